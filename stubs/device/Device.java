// Stand-in for WhisperLink's DeviceCallback (Fire TV SDK, not served): where a callback service listens.
package device;

public class Device {
    public final String host;
    public final int port;

    public Device(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
