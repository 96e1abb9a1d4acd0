/*
 * Answers each WebView download request by showing a dialog titled with the guessed file name. A
 * DownloadTask carrying the url, content disposition and MIME type is handed to the dialog
 * builder, which leaves the download itself to that task and the dialog.
 */
package app.browser.web;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.fentalin.app.R;
import com.fentalin.app.baumannbrowser.activity.BrowserActivity;

import java.util.Objects;

import app.dialog.DialogBuilder;
import app.di.DialogAction;
import app.download.DownloadTask;

public final class DownloadHandler implements DownloadListener {
    public final BrowserActivity activity;

    public DownloadHandler(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.activity.getString(R.string.message_download));
        sb.append(" - ");
        // guessFileName takes the Content-Disposition name when there is one, else the last
        // segment of the url, so a url ending in report.pdf gives the title "<download message> -
        // report.pdf".
        sb.append(URLUtil.guessFileName(url, contentDisposition, mimeType));
        String title = sb.toString();
        DialogBuilder dialogBuilder = new DialogBuilder(this.activity);
        dialogBuilder.params.title = title;
        dialogBuilder.setTask(new DownloadTask(this.activity, url, contentDisposition, mimeType));
        dialogBuilder.setAction(new DialogAction(18));
        Dialog dialog = dialogBuilder.build();
        dialog.show();
        Window window = dialog.getWindow();
        // This throws NullPointerException if the shown dialog has no window, before gravity is
        // set.
        Objects.requireNonNull(window);
        // Show the dialog at the bottom of the screen
        window.setGravity(Gravity.BOTTOM);
    }
}
