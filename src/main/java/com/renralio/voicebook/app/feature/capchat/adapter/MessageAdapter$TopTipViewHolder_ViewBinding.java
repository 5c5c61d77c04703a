/*
 * Finds the single tip TextView of a TopTipViewHolder by ID and clears it again on unbind; a
 * missing or mistyped view makes the constructor throw.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class MessageAdapter$TopTipViewHolder_ViewBinding implements Unbinder {
  public MessageAdapter.TopTipViewHolder target;

  @UiThread
  public MessageAdapter$TopTipViewHolder_ViewBinding(MessageAdapter.TopTipViewHolder target,
      View source) {
    this.target = target;

    target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tvTopTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.TopTipViewHolder target = this.target;
    // Throws when called twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopTip = null;
  }
}
