/*
 * Dialog listener that turns an offered web download into a DownloadManager request. It derives a
 * file name from the URL, content disposition and MIME type, then queues the download into the
 * public Downloads folder with a completion notification. Finally it shows the downloads prompt
 * for that name.
 */
package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.fentalin.app.R;
import com.fentalin.app.baumannbrowser.activity.BrowserActivity;

import app.browser.DownloadsPrompt;

public final class DownloadTask implements DialogInterface.OnClickListener {
    public final BrowserActivity activity;
    public final String url;
    public final String contentDisposition;
    public final String mimeType;

    public DownloadTask(BrowserActivity activity, String url, String contentDisposition, String mimeType) {
        this.activity = activity;
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // guessFileName prefers the Content-Disposition name, then the URL's last path segment,
        // with an extension from the MIME type. For example, .../files/report.pdf with no header
        // gives report.pdf.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request;
        try {
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (IllegalArgumentException e) {
            // DownloadManager fetches only http and https urls, not blob: or data: ones.
            Toast.makeText(activity, R.string.download_unsupported, Toast.LENGTH_SHORT).show();
            return;
        }
        request.setMimeType(mimeType);
        request.setTitle(fileName);
        // The notification stays visible while downloading and remains after completion, so the
        // user can open the file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The guessed name is used for both the title and the file, so the notification matches
        // what lands in Downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The prompt appears right after the request is queued, before the download has finished.
        new DownloadsPrompt(activity).show(fileName);
    }
}
