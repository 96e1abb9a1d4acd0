/*
 * Sends one HTTP request on an AsyncTask worker with OkHttp and passes the outcome to a
 * ProfileCallback. The main constructor stores the URL and method and fills in a SOAP envelope
 * asking for media profiles, with a SOAP content type. doInBackground sends that envelope as the
 * body only for POST; any other method goes without a body. The callback receives the status code
 * and body text, or code -1 with a null body when an IOException is thrown.
 */
package app.stream;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.net.HttpResponse;

public final class OnvifProfileFetcher extends AsyncTask {
    public ProfileCallback callback;
    public String contentType;
    public String httpMethod;
    public byte[] postBody;
    public String soapBody;
    public String url;

    public OnvifProfileFetcher(ProfileCallback callback, String url, String httpMethod) {
        this.callback = callback;
        this.url = url;
        this.httpMethod = httpMethod;
        // Because soapBody is filled here, postBody is sent only if a caller sets soapBody to
        // null.
        this.soapBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"\nxmlns:trt=\"http://www.onvif.org/ver10/media/wsdl\">\n   <soap:Body>\n      <trt:GetProfiles/>\n   </soap:Body>\n</soap:Envelope>";
        this.contentType = "application/soap+xml; charset=utf-8";
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        String requestUrl;
        String method;
        try {
            requestUrl = this.url;
            method = this.httpMethod;
            // A new client is built for every run, so no connection pool is shared between tasks.
            OkHttpClient client = new OkHttpClient().newBuilder().build();
            String type = this.contentType;
            MediaType mediaType = MediaType.get(type);

            RequestBody body;
            if (method.equalsIgnoreCase("POST")) {
                String soap = this.soapBody;
                if (soap == null) {
                    body = RequestBody.create(this.postBody, mediaType);
                } else {
                    body = RequestBody.create(soap, mediaType);
                }
            } else {
                body = null;
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(requestUrl);
            requestBuilder.method(method, body);
            // execute blocks this background thread until the reply arrives, and the callback
            // below also runs on this thread, not the UI thread.
            Response response = client.newCall(requestBuilder.build()).execute();
            String responseBody = response.body().string();
            Log.d("HttpConnectionManager", "response from uri " + requestUrl + " is " + responseBody + response.code());
            this.callback.onStatusResponse(new HttpResponse(response.code(), responseBody));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            this.callback.onStatusResponse(new HttpResponse(-1, null));
        } catch (ProtocolException e) {
            e.printStackTrace();
            this.callback.onStatusResponse(new HttpResponse(-1, null));
        } catch (IOException e) {
            e.printStackTrace();
            this.callback.onStatusResponse(new HttpResponse(-1, null));
        }
        return null;
    }

    /**
     * Leaves every field null, so url, httpMethod, contentType and callback must be set before the
     * task runs.
     */
    public OnvifProfileFetcher() {}
}
