// Stand-in for WhisperLink's WPTException (Fire TV SDK, not served): a connection failure with a WhisperLink
// reason code (getType), e.g. 1006 when the callback is gone.
package com.amazon.whisperlink.exception;

import com.amazon.whisperplay.thrift.TException;

public class WPTException extends TException {
    public WPTException(int type, String message) {
        super(type, message);
    }
}
