package analytics;

import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.ShareUtil;

public class DialogOptionClickListener implements View.OnClickListener {
    public final AddFriendDialogListener owner;

    public DialogOptionClickListener(AddFriendDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Each known view id shares the app through its matching ShareUtil method.
        switch (v.getId()) {
            case R.id.weixin_group:
                ShareUtil.shareAppToWeChat(owner.activity);
                break;
            case R.id.qq:
                ShareUtil.shareAppToQQ(owner.activity);
                break;
            case R.id.weixinpyq:
                ShareUtil.shareAppToWeChatTimeline(owner.activity);
                break;
            case R.id.other:
                ShareUtil.shareAppToOther(owner.activity);
                break;
        }
        // Runs for every click, unknown ids included, so the share dialog always closes.
        ShareUtil.dismissShareDialog();
    }
}
