/*
 * ButterKnife binding for ArticleListActivity. The constructor fills the title, list and empty-tip
 * fields from the source view and makes the back arrow call onViewClicked. unbind clears those
 * fields and that listener so the activity's views are no longer referenced.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ArticleListActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards marks the bindings as cleared.
   */
  public ArticleListActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  public View backButton;

  @UiThread
  public ArticleListActivity_ViewBinding(final ArticleListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'mRecyclerView'", ArticleListRecyclerView.class);
    target.llListEmptyTip = Utils.findRequiredViewAsType(source, R.id.ll_list_empty, "field 'llListEmptyTip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backButton = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not go back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mRecyclerView = null;
    target.llListEmptyTip = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
