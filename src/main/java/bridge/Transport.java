package bridge;

import org.apache.thrift.transport.TTransport;

public abstract class Transport extends TTransport {
}
