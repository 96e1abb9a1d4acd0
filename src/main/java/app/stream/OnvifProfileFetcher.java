package app.stream;

import I.S_2;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import s9.o_2;
import s9.q_2;
import s9.s_2;

import w9.h_2;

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
        this.soapBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"\nxmlns:trt=\"http://www.onvif.org/ver10/media/wsdl\">\n   <soap:Body>\n      <trt:GetProfiles/>\n   </soap:Body>\n</soap:Envelope>";
        this.contentType = "text/plain";
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        String requestUrl;
        String method;
        try {
            requestUrl = this.url;
            method = this.httpMethod;
            q_2 client = new q_2(new q_2().a());
            String type = this.contentType;
            o_2 mediaType = j7.a_2.t(type);

            S_2 body;
            if (method.equalsIgnoreCase("POST")) {
                String soap = this.soapBody;
                if (soap == null) {
                    body = S_2.g(mediaType, this.postBody);
                } else {
                    body = S_2.f(soap, mediaType);
                }
            } else {
                body = null;
            }
            x3.d_2 requestBuilder = new x3.d_2();
            requestBuilder.f(requestUrl);
            requestBuilder.e(method, body);
            s_2 response = new h_2(client, requestBuilder.a()).f();
            Log.d("HttpConnectionManager", "response from uri " + requestUrl + " is " + response.B.f() + response.u);
            this.callback.onResponse(response);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public OnvifProfileFetcher() {}
}
