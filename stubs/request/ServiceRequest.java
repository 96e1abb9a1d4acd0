// Stand-in for a WhisperLink install-service request (Fire TV SDK, not served).
package request;

public class ServiceRequest {
}
