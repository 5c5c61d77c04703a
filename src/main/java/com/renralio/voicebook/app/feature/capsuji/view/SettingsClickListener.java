/*
 * Handles clicks on the dialog shown when a permission is permanently denied. It always dismisses
 * the dialog, and the positive button opens the settings screen through PermissionManager.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.content.DialogInterface;

import permission.PermissionManager;

public class SettingsClickListener  implements DialogInterface.OnClickListener {


    public final WorkPermissionCallback permissionCallback;


    public SettingsClickListener(WorkPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        permissionCallback.activity.cancelDialog(dialogInterface);
        // -1 is DialogInterface.BUTTON_POSITIVE, and any other button just closes the dialog.
        if (- 1 == which) {
            PermissionManager.getInstance().openSettings(permissionCallback.activity);
        }
    }
}
