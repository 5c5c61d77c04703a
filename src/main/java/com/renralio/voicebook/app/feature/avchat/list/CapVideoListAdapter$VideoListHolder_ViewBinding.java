/*
 * Binds the six views of a contact list row to the holder's fields by id and clears them again on
 * unbind. The constructor runs on the UI thread with the inflated row, and unbind may be called
 * only once per binding.
 */
package com.renralio.voicebook.app.feature.avchat.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CapVideoListAdapter$VideoListHolder_ViewBinding implements Unbinder {
    public CapVideoListAdapter.VideoListHolder target;

    @UiThread
    public CapVideoListAdapter$VideoListHolder_ViewBinding(CapVideoListAdapter.VideoListHolder target,
                                                                                View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view has another type; the quoted field
        // name is used in that error.
        target.tvLetterTag = Utils.findRequiredViewAsType(source, R.id.tv_letter_tag, "field 'tvLetterTag'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        target.llFriendItem = Utils.findRequiredViewAsType(source, R.id.ll_friend_item, "field 'llFriendItem'", LinearLayout.class);
        target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item_view, "field 'rlItem'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CapVideoListAdapter.VideoListHolder target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLetterTag = null;
        target.ivIcon = null;
        target.tvNickName = null;
        target.tvPhoneNum = null;
        target.llFriendItem = null;
        target.rlItem = null;
    }
}
