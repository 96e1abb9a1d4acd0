/*
 * Subclass of Device that adds nothing.
 */
package app.cast2;

public class RendererDevice extends Device {
}
