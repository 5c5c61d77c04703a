/*
 * Looks up the fragment's label strip and article list views in its layout, and clears both fields
 * on unbind.
 */
package com.renralio.voicebook.app.feature.find.article;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ArticleFragment_ViewBinding implements Unbinder {
  public ArticleFragment target;

  @UiThread
  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    this.target = target;

    // A missing id makes findRequiredViewAsType throw, naming the field in the message.
    target.rvNav = Utils.findRequiredViewAsType(source, R.id.article_nav_rv, "field 'rvNav'", RecyclerView.class);
    target.rvArticle = Utils.findRequiredViewAsType(source, R.id.article_rv, "field 'rvArticle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFragment target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNav = null;
    target.rvArticle = null;
  }
}
