/*
 * Binds ArticleExerciseListActivity's back button, title, title bar and list views by id, and
 * routes back taps to onViewClicked through a debouncing listener. unbind clears the activity's
 * fields, detaches the back listener kept in llBackClickView, and throws if called twice.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ArticleExerciseListActivity_ViewBinding implements Unbinder {
  public ArticleExerciseListActivity target;

  /**
   * Held only so unbind can take the click listener off the back view.
   */
  public View llBackClickView;

  @UiThread
  public ArticleExerciseListActivity_ViewBinding(final ArticleExerciseListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClickView = view;
    // Debouncing keeps a quick double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleExerciseListActivity target = this.target;
    // Guards against a second unbind; the target field is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.rv = null;

    // Removing the listener drops the activity reference captured by the view.
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
  }
}
