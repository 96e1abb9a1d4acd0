package app.cast;

/** The app metadata type under the name TcpSocketClient uses; AppInfo is the one in use. */
public class f1_2 {
}
