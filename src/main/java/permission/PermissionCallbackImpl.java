/*
 * Default handling of permission results for a BaseActivity. A denial shows a dialog that can
 * re-request the same permissions through RetryClickListener. A permanent denial shows one that
 * can open the app settings. First use is reported once, and grants need no action here.
 */
package permission;

import android.content.DialogInterface;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.PrefStore;

import java.util.ArrayList;

import analytics.EventTracker;
import callback.ResponseCallback;

import org.json.JSONObject;

/**
 * permission callback
 */
public class PermissionCallbackImpl implements PermissionCallback {
    public final BaseActivity activity;

    /**
     * Callback used when a retry re-requests the permissions; it starts as this object.
     */
    protected PermissionCallback callback;

    public PermissionCallbackImpl(BaseActivity activity) {
        this.activity = activity;
        callback = this;
    }

    @Override
    public void onGranted(ArrayList<String> permissions) {

    }

    @Override
    public void onPermanentlyDenied(ArrayList<String> permissions) {
        String message = PermissionMessages.buildMessage(permissions);
        // The buttons read Cancel and Go to settings. Only the positive button opens settings, and
        // either button closes the dialog.
        activity.createTwoButtonMessageDialog(activity.getString(R.string.custom_dialog_title), message,
            "取消", "前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        PermissionManager.getInstance().openSettings(activity);
                    }
                }
            }, Boolean.FALSE);
    }

    @Override
    public void onFirstUse() {
        // The flag is set only when the report returns code 0, so a failed report is sent again on
        // a later call.
        if (!PrefStore.getAppBoolean("isFirstUse")) {
            EventTracker.reportFirstUse(new ResponseCallback() {
                @Override
                public void call(int code, String message, JSONObject response) {
                    if (code == 0) {
                        PrefStore.putAppBoolean("isFirstUse", true);
                    }
                }
            });
        }
    }

    @Override
    public void onDenied(ArrayList<String> permissions) {
        String message = PermissionMessages.buildMessage(permissions);
        // The buttons read Cancel and Choose again; RetryClickListener re-requests only on the
        // positive button.
        activity.createTwoButtonMessageDialog(activity.getString(R.string.custom_dialog_title), message,
            "取消", "重新选择",
            new RetryClickListener(this, permissions),
            Boolean.FALSE);
    }
}
