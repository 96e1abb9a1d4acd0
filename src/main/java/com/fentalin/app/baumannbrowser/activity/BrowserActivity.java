/*
 * Runs a one-WebView browser whose per-site cookie, JavaScript and remote-image rules come from
 * CookieStore, JavascriptStore and RemoteStore. applySiteSettings runs again at every page start
 * and after the stores reload, so each page gets the rules for its own URL. Certificate errors,
 * form resubmissions, web permission requests and location prompts each open an AlertDialog, and
 * that dialog's buttons decide the outcome. The options menu offers three per-host grants, and
 * confirming one passes a column name and the host to a BrowserTask.
 */
package com.fentalin.app.baumannbrowser.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.fentalin.app.R;

import app.browser.BrowserTask;
import app.browser.web.CookieStore;
import app.browser.web.DownloadHandler;
import app.browser.web.JavascriptStore;
import app.browser.web.PermissionClickListener;
import app.browser.web.RemoteStore;
import app.di.DialogAction;
import app.feedback.DialogClickListener;

public class BrowserActivity extends AppCompatActivity {
    public WebView webView;
    public CookieStore cookieStore;
    public JavascriptStore javascriptStore;
    public RemoteStore remoteStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is created in code and becomes the whole content view, so webView is set
        // before any callback below can fire.
        webView = new WebView(this);
        setContentView(webView);
        // Because onCreate runs on the UI thread, the runOnUiThread step inside runs at once. No
        // page is loaded yet, so getUrl is null and the call only builds the stores.
        reloadStores();
        webView.setDownloadListener(new DownloadHandler(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Rules are chosen per navigation, so each page loads with the cookie, script and
                // image settings of its own URL rather than those of the previous page.
                applySiteSettings(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The dialog shows the failing URL, and OK passes the handler to
                // DialogClickListener. Dismissing the dialog calls handler.cancel, so the error
                // still gets an answer.
                new AlertDialog.Builder(BrowserActivity.this).setTitle(R.string.browser_ssl_error).setMessage(error.getUrl())
                        .setPositiveButton(android.R.string.ok, new DialogClickListener(5, handler))
                        .setNegativeButton(android.R.string.cancel, new DialogAction(18))
                        .setOnCancelListener(d -> handler.cancel()).show();
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // OK passes the resend message to DialogClickListener, while dismissing the dialog
                // sends dontResend instead.
                new AlertDialog.Builder(BrowserActivity.this).setTitle(R.string.browser_resend)
                        .setPositiveButton(android.R.string.ok, new DialogClickListener(4, resend))
                        .setNegativeButton(android.R.string.cancel, new DialogAction(18))
                        .setOnCancelListener(d -> dontResend.sendToTarget()).show();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The title is the requesting origin and the message lists the requested
                // resources, one per line. OK and Cancel share PermissionClickListener, told apart
                // by 0 and 1, and dismissing the dialog denies the request.
                new AlertDialog.Builder(BrowserActivity.this)
                        .setTitle(String.valueOf(request.getOrigin()))
                        .setMessage(TextUtils.join("\n", request.getResources()))
                        .setPositiveButton(android.R.string.ok, new PermissionClickListener(request, 0))
                        .setNegativeButton(android.R.string.cancel, new PermissionClickListener(request, 1))
                        .setOnCancelListener(d -> request.deny())
                        .show();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // A page gets location only when the app already holds fine location. Otherwise
                // this request is answered false, and the dialog's OK goes to DialogClickListener
                // with this activity.
                boolean held = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (!held) {
                    new AlertDialog.Builder(BrowserActivity.this).setTitle(R.string.browser_location).setMessage(origin)
                            .setPositiveButton(android.R.string.ok, new DialogClickListener(6, BrowserActivity.this))
                            .setNegativeButton(android.R.string.cancel, null).show();
                }
                // The origin is answered at once, whether or not the dialog is shown. Retain false
                // means the answer is not remembered for later requests.
                callback.invoke(origin, held, false);
            }
        });
        // For a launch URI, the rules are applied before loadUrl, so the very first request
        // already uses that URL's cookie setting.
        Uri uri = getIntent().getData();
        if (uri != null) {
            applySiteSettings(uri.toString());
            webView.loadUrl(uri.toString());
        }
    }

    /**
     * Sets three WebView rules from the URL. Cookies are accepted when CookieStore matches.
     * JavaScript is enabled when JavascriptStore matches. Network images load when the host is in
     * remoteSet or RemoteStore matches.
     */
    public void applySiteSettings(String url) {
        CookieManager.getInstance().setAcceptCookie(CookieStore.matches(url));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(JavascriptStore.matches(url));
        boolean remote;
        // Locks the same set that TaskRunnable fills from the database, so this lookup cannot
        // overlap its addAll.
        synchronized (RemoteStore.remoteSet) {
            // A null URL, or one without a host, never counts as remote. For example,
            // "about:blank" parses to a null host, which TaskRunnable never adds.
            remote = url != null && RemoteStore.remoteSet.contains(Uri.parse(url).getHost());
        }
        // Images are blocked unless at least one of the two remote checks passes.
        settings.setBlockNetworkImage(!(remote || RemoteStore.matches(url)));
    }

    /**
     * Rebuilds all three stores. Then, on the UI thread, it re-applies the rules to the current
     * page and reloads it so the new rules take effect.
     */
    public void reloadStores() {
        cookieStore = new CookieStore(this);
        javascriptStore = new JavascriptStore(this);
        remoteStore = new RemoteStore(this);
        runOnUiThread(() -> {
            // When no page is loaded there is nothing to refresh.
            String url = webView.getUrl();
            if (url != null) {
                applySiteSettings(url);
                webView.reload();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 0, 1 and 2 index the column array in onOptionsItemSelected, so they must
        // stay in the order "COOKIE", "JAVASCRIPT", "REMOTE".
        menu.add(0, 0, 0, R.string.browser_allow_cookies);
        menu.add(0, 1, 0, R.string.browser_allow_javascript);
        menu.add(0, 2, 0, R.string.browser_allow_remote);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a loaded URL, or with a URL that has no host, there is no site to grant, so the
        // superclass handles the item. Ids above 2 also go to the superclass.
        String host = webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
        if (host == null || item.getItemId() > 2) {
            return super.onOptionsItemSelected(item);
        }
        // The dialog names the permission and the host, and OK runs a BrowserTask with them. For
        // example, item 2 on a page at example.org gives "REMOTE" and "example.org".
        new AlertDialog.Builder(this).setTitle(item.getTitle()).setMessage(host)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(2,
                        new BrowserTask(this, new String[]{"COOKIE", "JAVASCRIPT", "REMOTE"}[item.getItemId()], host)))
                .setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when that history is
        // empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
