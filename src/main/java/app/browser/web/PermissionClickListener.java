/*
 * Settles a WebView permission request from a dialog button: action 0 grants every resource the
 * request asked for, and any other value denies it. The pressed button index is ignored, so the
 * outcome is fixed when the listener is built.
 */
package app.browser.web;

import android.content.DialogInterface;
import android.webkit.PermissionRequest;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PermissionRequest request;

    public PermissionClickListener(PermissionRequest permissionRequest, int action) {
        this.action = action;
        this.request = permissionRequest;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                this.request.grant(this.request.getResources());
                return;
            default:
                this.request.deny();
                return;
        }
    }
}
