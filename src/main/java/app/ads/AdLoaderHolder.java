/*
 * Plain holder of two untyped references, a config listener and an ad manager.
 */
package app.ads;

public class AdLoaderHolder {
    public Object configListener;
    public Object adManager;
}
