// Stand-in for WhisperLink's registrar Connection (Fire TV SDK, not served): hands out the local registrar.
package platform;

import service.RegistrarClient;

public class RegistrarConnection {
    public static final RegistrarClient registrar = new RegistrarClient();

    public Object getClient() {
        return registrar;
    }

    public void close() {
    }
}
