/*
 * Binds the activity's title, indicator, pager and divider views, and sets a debounced click
 * handler on the back area that calls onViewClicked. Every lookup requires its id, and the typed
 * lookups also require the stated view class, otherwise binding throws. The back view is kept so
 * that unbind can remove its listener. Unbind clears everything once; a second call throws.
 */
package com.renralio.voicebook.app.feature.work.jobknowledge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class JobKnowledgeActivity_ViewBinding implements Unbinder {
  public JobKnowledgeActivity target;

  public View backView;

  @UiThread
  public JobKnowledgeActivity_ViewBinding(final JobKnowledgeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.miMain = Utils.findRequiredViewAsType(source, R.id.mi_main, "field 'miMain'", MagicIndicator.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
    // The divider is bound as a plain View because only its visibility is used.
    target.lineTb = Utils.findRequiredView(source, R.id.line_tb, "field 'lineTb'");
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops taps that arrive before an earlier tap has been handled, so
    // the back action is not repeated.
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
    JobKnowledgeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.miMain = null;
    target.vpMain = null;
    target.lineTb = null;

    // The listener is removed before the reference is dropped, so the back view no longer points
    // to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
