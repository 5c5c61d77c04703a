/*
 * Looks up the send-message row's four views by ID in the given root, typing messageContent as
 * AutoSplitTextView and dvPlay as the Fresco SimpleDraweeView that MessageAdapter animates; unbind
 * nulls the same fields.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.AutoSplitTextView;

public class MessageAdapter$SendMessageViewHolder_ViewBinding implements Unbinder {
  public MessageAdapter.SendMessageViewHolder target;

  @UiThread
  public MessageAdapter$SendMessageViewHolder_ViewBinding(
      MessageAdapter.SendMessageViewHolder target, View source) {
    this.target = target;

    // Lookups throw if an ID is missing or the view's class differs from the field type.
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.messageContent, "field 'messageContent'", AutoSplitTextView.class);
    target.mainSet = Utils.findRequiredViewAsType(source, R.id.mainSet, "field 'mainSet'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.dvPlay = Utils.findRequiredViewAsType(source, R.id.dvPlay, "field 'dvPlay'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.SendMessageViewHolder target = this.target;
    // Clearing target first makes any second unbind throw instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageContent = null;
    target.mainSet = null;
    target.llMain = null;
    target.dvPlay = null;
  }
}
