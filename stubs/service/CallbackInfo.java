// Stand-in for WhisperLink's DeviceCallback as registered with the registrar (Fire TV SDK, not served).
package service;

public class CallbackInfo extends device.Device {
    public CallbackInfo(String host, int port) {
        super(host, port);
    }
}
