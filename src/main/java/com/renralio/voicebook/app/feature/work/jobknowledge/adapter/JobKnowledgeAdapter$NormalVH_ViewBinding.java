/*
 * Binds the article row holder's cover image, title, count and time views from an inflated row,
 * and clears all four on unbind so the holder no longer points at them. Each lookup goes through a
 * required-view helper, so a layout missing any of these ids fails when the binding is built
 * rather than at first use.
 */
package com.renralio.voicebook.app.feature.work.jobknowledge.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class JobKnowledgeAdapter$NormalVH_ViewBinding implements Unbinder {
  public JobKnowledgeAdapter.NormalVH target;

  @UiThread
  public JobKnowledgeAdapter$NormalVH_ViewBinding(JobKnowledgeAdapter.NormalVH target,
      View source) {
    this.target = target;

    target.ivArticle = Utils.findRequiredViewAsType(source, R.id.iv_article, "field 'ivArticle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobKnowledgeAdapter.NormalVH target = this.target;
    // Clearing this.target before the fields makes any later unbind call throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArticle = null;
    target.tvTitle = null;
    target.tvNumber = null;
    target.tvTime = null;
  }
}
