package app.device;

/** devices.DeviceManager under the name the stream server uses; instance is set by it. */
public class DeviceManager extends devices.DeviceManager {
    public static DeviceManager instance;
}
