// Stand-in for WhisperLink's Connection.ConnectCompleteHandlerWithReturn (Fire TV SDK, not served), which the
// first commit names in this package.
package com.google.android.gms.internal.ads;

import com.amazon.whisperplay.thrift.TException;

import device.DiscoveryClient;

public interface dr {
    boolean d(DiscoveryClient client) throws Exception;

    void c(int reason) throws TException;
}
