/*
 * Binds WelfareActivity's four annotated view fields and routes clicks on the back view to
 * onViewClicked. unbind clears those fields and the listener, and throws if called a second time.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WelfareActivity_ViewBinding implements Unbinder {
  public WelfareActivity target;

  public View viewBack;

  @UiThread
  public WelfareActivity_ViewBinding(final WelfareActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vpVideo = Utils.findRequiredViewAsType(source, R.id.vp_video, "field 'vpVideo'", ViewPager.class);
    target.listIndicator = Utils.findRequiredViewAsType(source, R.id.list_indicator, "field 'listIndicator'", MagicIndicator.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.vpVideo = null;
    target.listIndicator = null;
    target.layout = null;

    // Only the back view has a listener, so it alone is kept in viewBack for removal here.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
