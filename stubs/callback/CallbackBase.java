// Stand-in for WhisperLink's base class of callback services (Fire TV SDK, not served).
package callback;

public abstract class CallbackBase implements ServiceCallback {
}
