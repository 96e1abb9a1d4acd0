/*
 * Holds a single mutable owner reference with no synchronisation of its own.
 */
package popup;

public class SharedCache {
    public Object owner;
}
