/*
 * Handles a button press on the invite dialog that FriendManager shows for a phone number with no
 * registered account. The dialog is cancelled on every press, and only the positive button opens
 * the share sheet, whose option clicks go to DialogOptionClickListener.
 */
package analytics;

import android.content.DialogInterface;

import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.ShareUtil;

public class AddFriendDialogListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;

    public AddFriendDialogListener(FriendManager owner, BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling first closes the dialog before the share sheet opens, so the two are never
        // shown together.
        dialog.cancel();
        if (DialogInterface.BUTTON_POSITIVE == which) {
            ShareUtil.showShareDialogWithListener(activity, new DialogOptionClickListener(AddFriendDialogListener.this));
        }
    }
}
