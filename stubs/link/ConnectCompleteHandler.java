// Stand-in for WhisperLink's Connection.ConnectCompleteHandler (Fire TV SDK, not served).
package link;

import com.amazon.whisperplay.thrift.TException;

public interface ConnectCompleteHandler {
    void handle(Object client) throws Exception;

    void connectFail(int reason) throws TException;
}
