/*
 * Immutable holder that pairs two objects, first and second, both set once by the constructor.
 */
package app.common;

public final class ConfigListener {
    public final Object first;
    public final Object second;

    public ConfigListener(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
    }
}
