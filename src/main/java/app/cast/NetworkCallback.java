/*
 * Receives a network response: its name, status code, error, body and headers.
 */
package app.cast;

import java.io.IOException;
import java.util.Map;

public interface NetworkCallback {
    void onResponse(String name, int code, IOException error, byte[] body, Map headers);
}
