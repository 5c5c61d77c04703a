/*
 * Connects the article list footer holder to its tip text view, and disconnects it again on
 * unbind.
 */
package com.renralio.voicebook.app.feature.find.article;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ArticleAdapter$FootVH_ViewBinding implements Unbinder {
  public ArticleAdapter.FootVH target;

  @UiThread
  public ArticleAdapter$FootVH_ViewBinding(ArticleAdapter.FootVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no R.id.tv_tips view; the quoted field name
    // appears in that error message.
    target.tvFootTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvFootTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleAdapter.FootVH target = this.target;
    // A second unbind throws, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFootTips = null;
  }
}
