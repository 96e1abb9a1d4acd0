package discovery;

import link.ClientConnection;

/** A cached discovery-callback connection and whether it may still be used. */
public class CallbackRecord {
    public boolean active = true;
    public ClientConnection connection;
}
