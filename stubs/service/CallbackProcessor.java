// Stand-in for WhisperLink's ServiceDiscoveryCb.Processor (Fire TV SDK, not served): reads one registrar
// callback message (as device.DiscoveryClient.Client writes it) and calls target.
package service;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TProtocol;

public class CallbackProcessor implements TProcessor {
    public final int kind;
    public RegistrarCallback target;

    public CallbackProcessor(int kind) {
        this.kind = kind;
    }

    @Override
    public void process(TProtocol in, TProtocol out) throws TException {
        String name = in.readMessageBegin().name;
        Device device = null;
        ServiceDescription desc = null;
        if (name.startsWith("service")) {
            device = Device.read(in);
            desc = ServiceDescription.read(in);
        }
        String text = in.readString();
        in.readMessageEnd();
        switch (name) {
            case "serviceAdded": target.serviceAdded(device, desc, text); break;
            case "serviceRemoved": target.serviceRemoved(device, desc, text); break;
            case "searchComplete": target.searchComplete(text); break;
            case "discoveryComplete": target.discoveryComplete(text); break;
            // An unknown name throws here, while libthrift's generated processors skip the
            // arguments, write a TApplicationException reply to out and return.
            default: throw new TApplicationException(TApplicationException.UNKNOWN_METHOD, name);
        }
    }
}
