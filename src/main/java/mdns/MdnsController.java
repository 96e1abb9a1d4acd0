/*
 * Plain holder of an enabled flag and an untyped manager reference.
 */
package mdns;

public class MdnsController {
    public boolean enabled;
    public Object manager;
}
