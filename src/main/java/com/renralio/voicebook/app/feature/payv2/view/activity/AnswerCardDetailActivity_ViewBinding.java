/*
 * Connects AnswerCardDetailActivity's four view fields to views found by id under a given root,
 * and clears them again on unbind. The constructor fills the fields; unbind empties them and works
 * only once per binding.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AnswerCardDetailActivity_ViewBinding implements Unbinder {
  public AnswerCardDetailActivity target;

  @UiThread
  public AnswerCardDetailActivity_ViewBinding(AnswerCardDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.tvBecomeDueTime = Utils.findRequiredViewAsType(source, R.id.tv_become_due_time, "field 'tvBecomeDueTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llBuy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'llBuy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerCardDetailActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind fail here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBecomeDueTime = null;
    target.tvType = null;
    target.tvDesc = null;
    target.llBuy = null;
  }
}
