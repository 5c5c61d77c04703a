/*
 * Binds an ArticleActivity.RvAdapter.Holder to its item views. The constructor looks up five views
 * in the source view by id and assigns them to the holder's fields, failing if a view is missing
 * or of the wrong type. unbind clears those fields again.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ArticleActivity$RvAdapter$Holder_ViewBinding implements Unbinder {
  public ArticleActivity.RvAdapter.Holder target;

  @UiThread
  public ArticleActivity$RvAdapter$Holder_ViewBinding(ArticleActivity.RvAdapter.Holder target,
      View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvArticleType = Utils.findRequiredViewAsType(source, R.id.tv_article_type, "field 'tvArticleType'", TextView.class);
    target.tvCurProgress = Utils.findRequiredViewAsType(source, R.id.tv_cur_progress, "field 'tvCurProgress'", TextView.class);
    target.shadeBlack = Utils.findRequiredView(source, R.id.shade_black, "field 'shadeBlack'");
    target.shadeWhite = Utils.findRequiredView(source, R.id.shade_white, "field 'shadeWhite'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleActivity.RvAdapter.Holder target = this.target;
    // unbind may run only once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvArticleType = null;
    target.tvCurProgress = null;
    target.shadeBlack = null;
    target.shadeWhite = null;
  }
}
