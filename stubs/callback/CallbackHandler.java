// Stand-in for WhisperLink's callback server (Fire TV SDK, not served): start() serves each callback's
// processor on its own loopback libthrift socket; getCallbackInfo tells where, for the registrar.
package callback;

import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;

import platform.ThreadUtils;
import service.CallbackInfo;

public class CallbackHandler {
    public final List<ServiceCallback> callbacks;
    private final Map<ServiceCallback, CallbackInfo> infos = new ConcurrentHashMap<>();

    public CallbackHandler(ServiceCallback[] callbacks) {
        this.callbacks = Arrays.asList(callbacks);
    }

    public void start() throws TTransportException {
        InetAddress host = InetAddress.getLoopbackAddress();
        for (ServiceCallback callback : callbacks) {
            TServerSocket socket = new TServerSocket(new InetSocketAddress(host, 0));
            TServer server = new TSimpleServer(new TServer.Args(socket).processor(callback.createProcessor()));
            CallbackInfo info = new CallbackInfo(host.getHostAddress(), socket.getServerSocket().getLocalPort());
            infos.put(callback, info);
            Log.d("CallbackHandler", "serving " + callback.getClass().getSimpleName() + " at " + info);
            ThreadUtils.execute("CallbackHandler", server::serve);
        }
    }

    public CallbackInfo getCallbackInfo(ServiceCallback callback) {
        return infos.get(callback);
    }
}
