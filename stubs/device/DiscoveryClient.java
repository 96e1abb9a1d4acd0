// Stand-in for WhisperLink's ServiceDiscoveryCb (Fire TV SDK, not served): the remote registrar callback;
// Client sends each call as a one-way libthrift message that service.CallbackProcessor reads.
package device;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;

import service.Device;
import service.RegistrarCallback;
import service.ServiceDescription;

public interface DiscoveryClient extends RegistrarCallback {
    final class Client extends TServiceClient implements DiscoveryClient {
        public Client(TProtocol protocol) {
            super(protocol);
        }

        private void send(String name, Device device, ServiceDescription desc, String text) throws TException {
            TProtocol out = getOutputProtocol();
            // Thrift-generated clients wrap the arguments in an args struct with field headers,
            // but this stub writes the values bare and in order, so a reader has to take them in
            // that same order.
            out.writeMessageBegin(new TMessage(name, TMessageType.ONEWAY, ++seqid_));
            if (device != null) {
                device.write(out);
                desc.write(out);
            }
            out.writeString(text == null ? "" : text);
            out.writeMessageEnd();
            out.getTransport().flush();
        }

        public void serviceAdded(Device device, ServiceDescription desc, String connector) throws TException {
            send("serviceAdded", device, desc, connector);
        }

        public void serviceRemoved(Device device, ServiceDescription desc, String connector) throws TException {
            send("serviceRemoved", device, desc, connector);
        }

        public void searchComplete(String query) throws TException {
            send("searchComplete", null, null, query);
        }

        public void discoveryComplete(String query) throws TException {
            send("discoveryComplete", null, null, query);
        }
    }
}
