/*
 * Declares Renderer as a RendererDevice subclass that adds no members.
 */
package devices;

import app.cast2.RendererDevice;

public class Renderer extends RendererDevice {
}
