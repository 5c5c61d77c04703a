/*
 * Looks up the four views of a MessageViewHolder by ID inside the given root view and writes them
 * into the holder's fields; unbind sets the same fields back to null.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class MessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  public MessageAdapter.MessageViewHolder target;

  @UiThread
  public MessageAdapter$MessageViewHolder_ViewBinding(MessageAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type, and the quoted field
    // name goes into that error.
    target.systemTipLayout = Utils.findRequiredViewAsType(source, R.id.systemTipLayout, "field 'systemTipLayout'", RelativeLayout.class);
    target.systemTipTime = Utils.findRequiredViewAsType(source, R.id.systemTipTime, "field 'systemTipTime'", TextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.messageContent, "field 'messageContent'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.MessageViewHolder target = this.target;
    // A second call throws, because the first one clears target before touching the holder's
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systemTipLayout = null;
    target.systemTipTime = null;
    target.messageContent = null;
    target.llMain = null;
  }
}
