package app.cast2;

import android.util.Log;

/**
 * One discovered TV or receiver: the base of every renderer. Device, RendererDevice and
 * devices.Renderer are this class under the names their callers use.
 */
public class CastDevice {
    public String id;
    public String name;
    public String type;
    public String alias = "";
    public String manufacturer;
    public String host;

    public String getFriendlyName() {
        return name;
    }

    public void playUri(String uri) {
        Log.d("CastDevice", name + " cannot play " + uri);
    }

    public void stop(String reason) {
        Log.d("CastDevice", name + " stop " + reason);
    }

    public void sendCommand(int retries, String command) {
        Log.d("CastDevice", name + " ignores " + command);
    }
}
