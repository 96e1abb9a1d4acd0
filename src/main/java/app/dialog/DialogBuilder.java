/*
 * Collects a context, dialog parameters, a download task and a cancel action. build then makes an
 * AlertDialog titled from params, where OK runs the DownloadTask and Cancel runs the DialogAction.
 * setTask and setAction only take effect if called before build.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import app.alert.DialogParams;
import app.di.DialogAction;
import app.download.DownloadTask;

public final class DialogBuilder {
    public final Context context;
    public final DialogParams params = new DialogParams();
    private DownloadTask task;
    private DialogAction action;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    public void setAction(DialogAction action) {
        this.action = action;
    }

    /**
     * A null task or action still shows its button, and a click on it then only dismisses the
     * dialog.
     */
    public Dialog build() {
        return new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setPositiveButton(android.R.string.ok, task)
                .setNegativeButton(android.R.string.cancel, action)
                .create();
    }
}
