package app.model;

import app.data.ServerConfig;

public final class ServerSettings {
    public String address;
    public int mode;

    public ServerSettings(String str) {
        address = str;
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
