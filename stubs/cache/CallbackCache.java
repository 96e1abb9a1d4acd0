// Stand-in for WhisperLink's CallbackConnectionCache (Fire TV SDK, not served): cached entries per callback.
package cache;

import android.util.Log;

import device.Device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackCache {
    public final Map<Device, Object> entries = new ConcurrentHashMap<>();

    public void remove(Device device) {
        Log.d("CallbackConnectionCache", "remove callback connection " + device);
        entries.remove(device);
    }
}
