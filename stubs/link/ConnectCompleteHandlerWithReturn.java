// Stand-in for WhisperLink's Connection.ConnectCompleteHandlerWithReturn (Fire TV SDK, not served).
package link;

import com.amazon.whisperplay.thrift.TException;

import device.DiscoveryClient;

public interface ConnectCompleteHandlerWithReturn {
    boolean handle(DiscoveryClient client) throws Exception;

    void connectFail(int reason) throws TException;
}
