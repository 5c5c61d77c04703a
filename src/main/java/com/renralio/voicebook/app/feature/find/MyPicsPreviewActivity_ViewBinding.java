package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.widget.PreviewViewPager;
import com.renralio.voicebook.R;

/**
 * Binds the pager, the counter text and the ivBack click; construction throws if any of these ids
 * is absent from source.
 */
public class MyPicsPreviewActivity_ViewBinding implements Unbinder {
  public MyPicsPreviewActivity target;

  public View view2131363041;

  @UiThread
  public MyPicsPreviewActivity_ViewBinding(final MyPicsPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.pvpViewPager = Utils.findRequiredViewAsType(source, R.id.pvpViewPager, "field 'pvpViewPager'", PreviewViewPager.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    // Kept so unbind() can detach the listener.
    view2131363041 = view;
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
    MyPicsPreviewActivity target = this.target;
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvpViewPager = null;
    target.tvNum = null;

    // Clearing the listener drops the view's reference to the activity.
    view2131363041.setOnClickListener(null);
    view2131363041 = null;
  }
}
