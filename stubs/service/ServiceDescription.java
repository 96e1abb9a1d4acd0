// Stand-in for WhisperLink's service Description (Fire TV SDK, not served).
package service;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

public class ServiceDescription {
    public String serviceId;
    public int accessLevel;
    public int security;
    public int flags;

    public void write(TProtocol out) throws TException {
        out.writeString(Device.text(serviceId));
        out.writeI32(accessLevel);
        out.writeI32(security);
        out.writeI32(flags);
    }

    public static ServiceDescription read(TProtocol in) throws TException {
        ServiceDescription desc = new ServiceDescription();
        desc.serviceId = in.readString();
        desc.accessLevel = in.readI32();
        desc.security = in.readI32();
        desc.flags = in.readI32();
        return desc;
    }
}
