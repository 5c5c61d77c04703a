/*
 * Binds the footer holder's tip text view from an inflated row and clears that reference on
 * unbind. The constructor does the lookup once, and unbind may run only once per binding.
 */
package com.renralio.voicebook.app.feature.work.jobknowledge.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class JobKnowledgeAdapter$FootVH_ViewBinding implements Unbinder {
  public JobKnowledgeAdapter.FootVH target;

  @UiThread
  public JobKnowledgeAdapter$FootVH_ViewBinding(JobKnowledgeAdapter.FootVH target, View source) {
    this.target = target;

    target.tvFootTips = Utils.findRequiredViewAsType(source, R.id.tv_foot_tips, "field 'tvFootTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobKnowledgeAdapter.FootVH target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFootTips = null;
  }
}
