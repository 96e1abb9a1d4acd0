/*
 * Mutable holder for a server address string and an integer mode.
 */
package app.data;

public class ServerConfig {
    public String address;
    public int mode;
}
