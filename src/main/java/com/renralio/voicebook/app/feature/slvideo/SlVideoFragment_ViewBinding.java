/*
 * Butter Knife binding for SlVideoFragment. The constructor finds each required view in the
 * inflated layout, assigns the fragment's fields, and routes clicks on the toolbar icon and the
 * back area to onViewClicked through debouncing listeners. unbind reverses this by clearing the
 * fields and removing both listeners.
 */
package com.renralio.voicebook.app.feature.slvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SlVideoFragment_ViewBinding implements Unbinder {
  public SlVideoFragment target;

  /**
   * The two click-target views are kept so unbind can detach their listeners.
   */
  public View view2131363108;

  public View view2131363952;

  @UiThread
  public SlVideoFragment_ViewBinding(final SlVideoFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the layout lacks the id, naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle'", TextView.class);
    // The toolbar icon is both a field and a click target, so it is found once, then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_icon, "field 'ivToolbarIcon' and method 'onViewClicked'");
    target.ivToolbarIcon = Utils.castView(view, R.id.iv_toolbar_icon, "field 'ivToolbarIcon'", ImageView.class);
    view2131363108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.miMain = Utils.findRequiredViewAsType(source, R.id.mi_main, "field 'miMain'", MagicIndicator.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The back area has no field on the fragment; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131363952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SlVideoFragment target = this.target;
    // A second unbind throws. SlVideoFragment nulls its unbinder after the first call, so
    // onDestroyView unbinds only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivToolbarIcon = null;
    target.miMain = null;
    target.vpMain = null;
    target.line = null;

    // Removing the listeners stops clicks on a view that survives reaching a fragment whose fields
    // are already null.
    view2131363108.setOnClickListener(null);
    view2131363108 = null;
    view2131363952.setOnClickListener(null);
    view2131363952 = null;
  }
}
