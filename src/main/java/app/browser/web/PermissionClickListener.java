package app.browser.web;

import android.content.DialogInterface;
import android.webkit.PermissionRequest;

/**
 * One listener per dialog button, where action decides whether a click grants or denies the
 * WebView permission request.
 */
public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PermissionRequest request;

    public PermissionClickListener(PermissionRequest permissionRequest, int i) {
        this.action = i;
        this.request = permissionRequest;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only action 0 grants, and it grants every resource requested. Any other value denies.
        switch (this.action) {
            case 0:
                PermissionRequest permissionRequest = this.request;
                permissionRequest.grant(permissionRequest.getResources());
                return;
            default:
                this.request.deny();
                return;
        }
    }
}
