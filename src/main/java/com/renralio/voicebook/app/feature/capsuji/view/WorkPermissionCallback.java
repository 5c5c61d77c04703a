/*
 * Receives the outcome of AfterActivity's record-audio permission request and turns it into the
 * next step. onFirstUse opens WorkActivity. A denial shows a two-button dialog whose message is
 * built from the denied permissions. A plain denial offers a retry through ReselectClickListener,
 * while a permanent one offers the settings screen through SettingsClickListener.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.content.Intent;

import com.renralio.voicebook.R;

import java.util.ArrayList;

import permission.PermissionCallback;
import permission.PermissionMessages;

public class WorkPermissionCallback implements PermissionCallback {
    /**
     * Set to this in the constructor, and getCallback reads it so ReselectClickListener can pass
     * this same object to a new request.
     */
    public PermissionCallback callback;
    public final AfterActivity activity;

    public WorkPermissionCallback(AfterActivity activity) {
        this.activity = activity;
        callback = this;
    }

    public static PermissionCallback getCallback(WorkPermissionCallback permissionCallback) {
        return permissionCallback.callback;
    }

    @Override
    public void onFirstUse() {
        activity.startActivity(new Intent(activity, WorkActivity.class));
    }

    @Override
    public void onGranted(ArrayList<String> list) {

    }

    @Override
    public void onDenied(ArrayList<String> list) {

        String builtMessage = PermissionMessages.buildMessage(list);
        // The denied list goes to ReselectClickListener, so a retry asks for exactly those
        // permissions.
        activity.createTwoButtonMessageDialog(activity.getString(R.string.request_permission_title), builtMessage, "取消", "重新选择", new ReselectClickListener(this, list), false);
    }

    @Override
    public void onPermanentlyDenied(ArrayList<String> list) {

        String builtMessage = PermissionMessages.buildMessage(list);
        // SettingsClickListener needs no list because it only opens settings.
        activity.createTwoButtonMessageDialog(activity.getString(R.string.request_permission_title), builtMessage, "取消", "前往设置", new SettingsClickListener(this), false);
    }
}
