/*
 * Binds a message row holder to its AutoSplitTextView by id; unbind clears that field and throws
 * if it has already been cleared.
 */
package com.renralio.voicebook.app.feature.slvchat.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.AutoSplitTextView;

public class MessageAdapter$VH_ViewBinding implements Unbinder {
  public MessageAdapter.VH target;

  @UiThread
  public MessageAdapter$VH_ViewBinding(MessageAdapter.VH target, View source) {
    this.target = target;

    // The lookup throws an IllegalStateException naming the field if the id is missing or the view
    // is of another type.
    target.tvCaptionVideoItemMessageContent = Utils.findRequiredViewAsType(source, R.id.tvCaptionVideoItemMessageContent, "field 'tvCaptionVideoItemMessageContent'", AutoSplitTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCaptionVideoItemMessageContent = null;
  }
}
