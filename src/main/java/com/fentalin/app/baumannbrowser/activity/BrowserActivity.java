package com.fentalin.app.baumannbrowser.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.browser.web.CookieStore;
import app.browser.web.DownloadHandler;
import app.browser.web.JavascriptStore;
import app.browser.web.PermissionClickListener;
import app.browser.web.RemoteStore;

public class BrowserActivity extends AppCompatActivity {
    public WebView webView;
    public CookieStore cookieStore;
    public JavascriptStore javascriptStore;
    public RemoteStore remoteStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        reloadStores();
        webView.setDownloadListener(new DownloadHandler(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                applySiteSettings(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                new AlertDialog.Builder(BrowserActivity.this)
                        .setTitle(String.valueOf(request.getOrigin()))
                        .setMessage(TextUtils.join("\n", request.getResources()))
                        .setPositiveButton(android.R.string.ok, new PermissionClickListener(request, 0))
                        .setNegativeButton(android.R.string.cancel, new PermissionClickListener(request, 1))
                        .show();
            }
        });
        Uri uri = getIntent().getData();
        if (uri != null) {
            applySiteSettings(uri.toString());
            webView.loadUrl(uri.toString());
        }
    }

    public void applySiteSettings(String url) {
        CookieManager.getInstance().setAcceptCookie(CookieStore.matches(url));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(JavascriptStore.matches(url));
        boolean remote;
        synchronized (RemoteStore.remoteSet) {
            remote = url != null && RemoteStore.remoteSet.contains(Uri.parse(url).getHost());
        }
        settings.setBlockNetworkImage(!(remote || RemoteStore.matches(url)));
    }

    public void reloadStores() {
        cookieStore = new CookieStore(this);
        javascriptStore = new JavascriptStore(this);
        remoteStore = new RemoteStore(this);
        runOnUiThread(() -> {
            String url = webView.getUrl();
            if (url != null) {
                applySiteSettings(url);
                webView.reload();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
