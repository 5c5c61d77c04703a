/*
 * Handles clicks on the dialog shown after a permission denial. It always dismisses the dialog,
 * and only for the positive button asks PermissionManager again for the same permissions. The
 * retry uses the original WorkPermissionCallback, so the next result goes to the same handler.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.content.DialogInterface;

import java.util.ArrayList;

import permission.PermissionManager;

public class ReselectClickListener implements DialogInterface.OnClickListener {
    public final WorkPermissionCallback permissionCallback;
    public final ArrayList list;


    public ReselectClickListener(WorkPermissionCallback permissionCallback, ArrayList list) {
        this.permissionCallback = permissionCallback;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        permissionCallback.activity.cancelDialog(dialogInterface);
        // -1 is DialogInterface.BUTTON_POSITIVE, and any other button only dismisses.
        if (- 1 == which) {
            PermissionManager manager = PermissionManager.getInstance();
            manager.requestPermissions(permissionCallback.activity, list, WorkPermissionCallback.getCallback(permissionCallback));
        }
    }
}
