/*
 * Binds a friend-list row holder to its four views, looking each one up by id in the row and
 * storing it in the holder's fields; unbind clears those fields and throws if it has already run.
 */
package com.renralio.voicebook.app.feature.slvchat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class FriendListAdapter$VideoListHolder_ViewBinding implements Unbinder {
  public FriendListAdapter.VideoListHolder target;

  @UiThread
  public FriendListAdapter$VideoListHolder_ViewBinding(FriendListAdapter.VideoListHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type ends the lookup with an IllegalStateException naming
    // the quoted field.
    target.tvLetterTag = Utils.findRequiredViewAsType(source, R.id.tvLetterTag, "field 'tvLetterTag'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvRelieve = Utils.findRequiredViewAsType(source, R.id.tvRelieve, "field 'tvRelieve'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target before the fields makes a second unbind throw.
    FriendListAdapter.VideoListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLetterTag = null;
    target.ivIcon = null;
    target.tvNickName = null;
    target.tvRelieve = null;
  }
}
