// Stand-in for WhisperLink's thrift client factories (Fire TV SDK, not served); kind 14 builds the registrar
// callback client (ServiceDiscoveryCb.Client).
package transport;

import device.DiscoveryClient;

import org.apache.thrift.protocol.TProtocol;

public class Owner {
    public final int kind;

    public Owner(int kind) {
        this.kind = kind;
    }

    public Object getClient(TProtocol protocol) {
        if (kind == 14) return new DiscoveryClient.Client(protocol);
        throw new IllegalArgumentException("no client of kind " + kind);
    }
}
