/*
 * Shows a dialog titled with the file name. OK hands off to DialogClickListener with 3 and this
 * prompt, and Cancel only dismisses the dialog.
 */
package app.browser;

import android.app.Activity;
import android.app.AlertDialog;

import app.feedback.DialogClickListener;

public final class DownloadsPrompt {
    public final Activity activity;

    public DownloadsPrompt(Activity activity) {
        this.activity = activity;
    }

    public void show(String fileName) {
        new AlertDialog.Builder(activity)
                .setTitle(fileName)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(3, this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
