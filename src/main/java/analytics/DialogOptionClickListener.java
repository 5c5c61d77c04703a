/*
 * Maps a click in the share sheet to the ShareUtil action with the same view id, using the
 * activity held by the owning AddFriendDialogListener, and then closes the sheet.
 */
package analytics;

import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.ShareUtil;

public class DialogOptionClickListener implements View.OnClickListener {
    /**
     * Only its activity field is read; it is passed on to every share call.
     */
    public final AddFriendDialogListener owner;

    public DialogOptionClickListener(AddFriendDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_share_wechat:
                ShareUtil.shareAppToWeChat(owner.activity);
                break;
            case R.id.menu_share_qq:
                ShareUtil.shareAppToQQ(owner.activity);
                break;
            case R.id.menu_share_wechat_tl:
                ShareUtil.shareAppToWeChatTimeline(owner.activity);
                break;
            case R.id.menu_share_other:
                ShareUtil.shareAppToOther(owner.activity);
                break;
        }
        // Runs after every click, including ids that match no case, so the sheet closes even when
        // nothing was shared.
        ShareUtil.dismissShareDialog();
    }
}
