/*
 * Fills an article row holder with the image, title, read-count and time views found in its row,
 * and clears them on unbind so the holder keeps no view references.
 */
package com.renralio.voicebook.app.feature.find.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ArticleAdapter$NormalVH_ViewBinding implements Unbinder {
  public ArticleAdapter.NormalVH target;

  @UiThread
  public ArticleAdapter$NormalVH_ViewBinding(ArticleAdapter.NormalVH target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the row layout lacks that id, so a
    // broken layout fails as soon as the first row holder is created.
    target.ivArticle = Utils.findRequiredViewAsType(source, R.id.article_iv, "field 'ivArticle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.article_title_tv, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.article_number_tv, "field 'tvNumber'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.article_time_tv, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleAdapter.NormalVH target = this.target;
    // Unbind works once: the target is cleared on the first call, and any repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArticle = null;
    target.tvTitle = null;
    target.tvNumber = null;
    target.tvTime = null;
  }
}
