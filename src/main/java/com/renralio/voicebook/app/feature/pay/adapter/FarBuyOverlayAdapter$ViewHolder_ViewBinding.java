/*
 * Wires the content text, tip text and item container of one overlay product row into its holder's
 * fields. A missing ID or a view of the wrong type fails at once with an exception that names the
 * field. unbind may run only once, and it nulls all three fields.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class FarBuyOverlayAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FarBuyOverlayAdapter.ViewHolder target;

  @UiThread
  public FarBuyOverlayAdapter$ViewHolder_ViewBinding(FarBuyOverlayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FarBuyOverlayAdapter.ViewHolder target = this.target;
    // Reached on a second unbind call, because the first call cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTip = null;
    target.rlItem = null;
  }
}
