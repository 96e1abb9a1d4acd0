package app.cast;

/** ServiceClient under the names TcpSocketClient uses. */
public class P0_2 extends ServiceClient {
    public P0_2(AnalyticsRuntime runtime) {
        super(runtime);
    }

    public ServiceLogger zzj() {
        return logger();
    }

    public void n0() {
        onServiceUsed();
    }

    public r1_2 U() {
        return new r1_2(runtime);
    }
}
