/*
 * Binds FollowFansActivity's tab layout, pager and three tip texts into its fields. Taps on
 * tv_tips_friend2, tv_tips_friend3 and iv_back_3 are routed into the activity's onClick through
 * debouncing listeners. Those three views are kept in fields so unbind can detach their listeners.
 * unbind also clears the activity's view fields and may run only once.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;

public class FollowFansActivity_ViewBinding implements Unbinder {
  public FollowFansActivity target;

  public View tipsFriend2View;

  public View tipsFriend3View;

  public View backView;

  @UiThread
  public FollowFansActivity_ViewBinding(final FollowFansActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvTipsFriend = Utils.findRequiredViewAsType(source, R.id.tv_tips_friend, "field 'tvTipsFriend'", TextView.class);
    // This view is both a field and a click target, so it is found once untyped and then cast,
    // letting one lookup serve both roles.
    view = Utils.findRequiredView(source, R.id.tv_tips_friend2, "field 'tvTipsFriend2' and method 'onClick'");
    target.tvTipsFriend2 = Utils.castView(view, R.id.tv_tips_friend2, "field 'tvTipsFriend2'", TextView.class);
    tipsFriend2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips_friend3, "field 'tvTipsFriend3' and method 'onClick'");
    target.tvTipsFriend3 = Utils.castView(view, R.id.tv_tips_friend3, "field 'tvTipsFriend3'", TextView.class);
    tipsFriend3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_3, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFansActivity target = this.target;
    // FollowFansActivity.onDestroy nulls its unbinder after the first call, so a repeated destroy
    // does not reach this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tvTipsFriend = null;
    target.tvTipsFriend2 = null;
    target.tvTipsFriend3 = null;

    // Removing each listener releases the activity reference captured by the anonymous listener.
    tipsFriend2View.setOnClickListener(null);
    tipsFriend2View = null;
    tipsFriend3View.setOnClickListener(null);
    tipsFriend3View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
