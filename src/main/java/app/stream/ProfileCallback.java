/*
 * Receives the status code and body that OnvifProfileFetcher reports after each request, or -1 on
 * failure.
 */
package app.stream;

import app.net.HttpResponse;

public interface ProfileCallback {
    void onStatusResponse(HttpResponse response);
}
