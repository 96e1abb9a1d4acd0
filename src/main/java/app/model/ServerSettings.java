/*
 * Holds a server address and mode, with mode starting at 0 in the one-argument constructor, and
 * copies both into a new ServerConfig through toModel.
 */
package app.model;

import app.data.ServerConfig;

public final class ServerSettings {
    public String address;
    public int mode;

    public ServerSettings(String address) {
        this.address = address;
        mode = 0;
    }

    public ServerConfig toModel() {
        ServerConfig config = new ServerConfig();
        config.address = address;
        config.mode = mode;
        return config;
    }

    public ServerSettings() {}
}
