// Stand-in for WhisperLink's Device (Fire TV SDK, not served): id, name and the routes (connector -> address)
// it is reachable over; written to and read from a thrift protocol for the registrar callbacks.
package service;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

public class Device {
    public String id;
    public String name;
    public HashMap<String, String> routes = new HashMap<>();

    public Device(String id, String name) {
        this.id = id;
        this.name = name;
    }

    static String text(String s) {
        return s == null ? "" : s;
    }

    public void write(TProtocol out) throws TException {
        out.writeString(text(id));
        out.writeString(text(name));
        out.writeI32(routes == null ? -1 : routes.size());
        if (routes != null) {
            for (Map.Entry<String, String> route : routes.entrySet()) {
                out.writeString(route.getKey());
                out.writeString(text(route.getValue()));
            }
        }
    }

    public static Device read(TProtocol in) throws TException {
        Device device = new Device(in.readString(), in.readString());
        int count = in.readI32();
        if (count < 0) device.routes = null;
        for (int i = 0; i < count; i++) device.routes.put(in.readString(), in.readString());
        return device;
    }

    @Override
    public String toString() {
        return name + " (" + id + ")";
    }
}
