/*
 * Dialog button handler that closes the dialog on any button. On the positive button it requests
 * the same permissions again with the owner's callback, so a further denial goes through the
 * owner's handling once more.
 */
package permission;

import android.content.DialogInterface;

import java.util.ArrayList;

public class RetryClickListener implements DialogInterface.OnClickListener {
    private final PermissionCallbackImpl owner;
    private final ArrayList permissions;

    public RetryClickListener(PermissionCallbackImpl owner, ArrayList permissions) {
        this.owner = owner;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (DialogInterface.BUTTON_POSITIVE == which) {
            final PermissionManager permissionManager = PermissionManager.getInstance();
            permissionManager.request(owner.activity, permissions, owner.callback);
        }
    }
}
