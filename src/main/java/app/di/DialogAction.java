/*
 * Dialog button listener that cancels the dialog on a click, whichever button was pressed.
 */
package app.di;

import android.content.DialogInterface;

public final class DialogAction implements DialogInterface.OnClickListener {
    public DialogAction(int kind) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
