// Stand-in for WhisperLinkUtil (Fire TV SDK, not served): registrar connection, callback handler, local device.
package platform;

import callback.CallbackHandler;
import callback.ServiceCallback;

import org.apache.thrift.TException;

import service.Device;

public final class WhisperLinkUtil {
    public static CallbackHandler createCallbackHandler(ServiceCallback[] callbacks) {
        return new CallbackHandler(callbacks);
    }

    public static boolean isLocalDevice(Device device) {
        return device.id != null && device.id.equals(RegistrarConnection.registrar.localDeviceId);
    }

    public static RegistrarConnection connectToRegistrar() throws TException {
        return new RegistrarConnection();
    }
}
