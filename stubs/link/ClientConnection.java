// Stand-in for WhisperLink's Connection (Fire TV SDK, not served): a libthrift socket to a device callback and
// the client the factory builds on it. A transport failure keeps its libthrift type code.
package link;

import com.amazon.whisperplay.thrift.TException;

import device.Device;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;

import transport.Owner;

public class ClientConnection {
    public final Device device;
    public final Owner factory;
    private TSocket socket;
    private Object client;

    public ClientConnection(Device device, Owner factory) {
        this.device = device;
        this.factory = factory;
    }

    public synchronized Object open(int timeoutMs) throws TException {
        if (client != null) return client;
        try {
            socket = new TSocket(device.host, device.port, timeoutMs);
            socket.open();
            client = factory.getClient(new TBinaryProtocol(socket));
            return client;
        } catch (TTransportException e) {
            close();
            throw new TException(e.getType(), e.getMessage());
        }
    }

    public synchronized void close() {
        if (socket != null) socket.close();
        socket = null;
        client = null;
    }
}
