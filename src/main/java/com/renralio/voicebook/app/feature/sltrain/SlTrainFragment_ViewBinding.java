/*
 * Binds the training fragment's toolbar, tab indicator, pager and divider, and sends clicks on the
 * back button and the search icon to onViewClicked. The constructor fills the fragment's fields.
 * unbind clears them, detaches both listeners, and throws if it is called a second time.
 */
package com.renralio.voicebook.app.feature.sltrain;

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

public class SlTrainFragment_ViewBinding implements Unbinder {
  public SlTrainFragment fragment;

  public View toolbarIconView;

  public View backView;

  @UiThread
  public SlTrainFragment_ViewBinding(final SlTrainFragment target, View source) {
    this.fragment = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The search icon is both a bound field and a click target, so it is looked up once and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_icon, "field 'ivToolbarIcon' and method 'onViewClicked'");
    target.ivToolbarIcon = Utils.castView(view, R.id.iv_toolbar_icon, "field 'ivToolbarIcon'", ImageView.class);
    toolbarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.miMain = Utils.findRequiredViewAsType(source, R.id.mi_main, "field 'miMain'", MagicIndicator.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // Debounced like the icon listener, so quick repeated taps on back are ignored.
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
    SlTrainFragment target = this.fragment;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the fragment field first makes a later call fail the check above.
    this.fragment = null;

    target.tvTitle = null;
    target.ivToolbarIcon = null;
    target.miMain = null;
    target.vpMain = null;
    target.line = null;

    // Listeners are removed because each anonymous listener holds the fragment.
    toolbarIconView.setOnClickListener(null);
    toolbarIconView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
