// Stand-in for WhisperLink's callback service interface (Fire TV SDK, not served).
package callback;

import org.apache.thrift.TProcessor;

import service.ServiceDescription;

public interface ServiceCallback {
    TProcessor createProcessor();

    Object getInterface();

    ServiceDescription getDescription();
}
