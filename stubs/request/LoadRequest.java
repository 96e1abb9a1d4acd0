// Stand-in for the ads SDK's AdRequest (not served): the request parameters an ad load sends.
package request;

import app.ads.RequestParams;

public class LoadRequest {
    public final RequestParams params;

    public LoadRequest(RequestParams params) {
        this.params = params;
    }
}
