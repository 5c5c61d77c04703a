/*
 * Binds CaptionShorthandListActivity's title, recycler view and empty-state tip from a source
 * view, and gives the back row a debouncing listener that calls the no-argument onViewClicked.
 * unbind may run only once; it nulls the three fields and detaches that listener. After that, the
 * activity's list callbacks see null views, which their null checks handle.
 */
package com.renralio.voicebook.activity.caption;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.view.SlideRecyclerView;

public class CaptionShorthandListActivity_ViewBinding implements Unbinder {
  private CaptionShorthandListActivity target;

  private View viewBack;

  public CaptionShorthandListActivity_ViewBinding(final CaptionShorthandListActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The layout's view must be a SlideRecyclerView; any other type fails the cast check here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_caption_shorthand_list, "field 'mRecyclerView'", SlideRecyclerView.class);
    target.llListEmptyTip = Utils.findRequiredViewAsType(source, R.id.ll_list_empty_tip, "field 'llListEmptyTip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CaptionShorthandListActivity target = this.target;
    // The first unbind nulls target, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mRecyclerView = null;
    target.llListEmptyTip = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
