/*
 * Subclass of CastDevice that adds nothing.
 */
package app.cast2;

public class Device extends CastDevice {
}
