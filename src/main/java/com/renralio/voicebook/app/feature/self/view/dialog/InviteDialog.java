package com.renralio.voicebook.app.feature.self.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.util.ShareUtil;

/**
 * 邀请好友：对方尚未使用本应用时，提示并打开邀请分享面板。
 */
public class InviteDialog extends AlertDialog {

    public final Activity activity;

    public InviteDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle("邀请好友");
        setMessage("对方还没有使用本应用，邀请TA一起来吧！");
        setButton(DialogInterface.BUTTON_POSITIVE, "去邀请", (dialog, which) -> {
            dialog.dismiss();
            ShareUtil.showInviteShareDialog(activity);
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dialog.dismiss());
    }

    /**
     * The invitation is built from the signed-in user (ShareUtil), so it is ready at once.
     */
    public void fetchInviteInfo() {
        show();
    }
}
