/*
 * Immutable pair of an HTTP status code and the response body text.
 */
package app.net;

public class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
