// Stand-in for WhisperLinkUtil (Fire TV SDK, not served): registrar connection, callback handler, local device.
// The log half of the SDK is link.Logger2, which this extends.
package platform;

import callback.CallbackHandler;
import callback.ServiceCallback;

import org.apache.thrift.TException;

import service.Device;

public final class Logger2 extends link.Logger2 {
    public static CallbackHandler createCallbackHandler(ServiceCallback[] callbacks) {
        return new CallbackHandler(callbacks);
    }

    public static boolean shouldSkip(Device device) {
        return device.id != null && device.id.equals(RegistrarConnection.registrar.localDeviceId);
    }

    public static RegistrarConnection connectToRegistrar() throws TException {
        return new RegistrarConnection();
    }
}
