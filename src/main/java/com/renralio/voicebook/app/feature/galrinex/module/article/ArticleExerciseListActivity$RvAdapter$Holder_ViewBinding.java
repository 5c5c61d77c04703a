/*
 * Fills the title and author fields of an ArticleExerciseListActivity.RvAdapter.Holder from its
 * item view; each lookup fails if the id is missing or the view is not a TextView. unbind nulls
 * the fields again.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ArticleExerciseListActivity$RvAdapter$Holder_ViewBinding implements Unbinder {
  public ArticleExerciseListActivity.RvAdapter.Holder target;

  @UiThread
  public ArticleExerciseListActivity$RvAdapter$Holder_ViewBinding(
      ArticleExerciseListActivity.RvAdapter.Holder target, View source) {
    this.target = target;

    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleExerciseListActivity.RvAdapter.Holder target = this.target;
    // Only one unbind is allowed; the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArticleTitle = null;
    target.tvAuthor = null;
  }
}
