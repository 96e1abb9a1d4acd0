// Stand-in for the WhisperPlay SDK's bundled thrift TException (Fire TV SDK, not served). It is a libthrift
// TTransportException here, so the type code of a failed connection (getType) reaches the callers.
package com.amazon.whisperplay.thrift;

import org.apache.thrift.transport.TTransportException;

public class TException extends TTransportException {
    public TException(int type, String message) {
        super(type, message);
    }
}
