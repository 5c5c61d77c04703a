/*
 * Binds four views of the video help screen into VideoHelpActivity fields and sends clicks on the
 * back view to the activity's onViewClicked. The back view is kept in a field so that unbind can
 * remove its listener. unbind throws if called a second time, because the first call nulls the
 * activity reference it checks.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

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

public class VideoHelpActivity_ViewBinding implements Unbinder {
  public VideoHelpActivity activity;

  public View backView;

  @UiThread
  public VideoHelpActivity_ViewBinding(final VideoHelpActivity activity, View source) {
    this.activity = activity;

    View view;
    // Each lookup is required and throws if the id is missing or the view has another type.
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.vpVideo = Utils.findRequiredViewAsType(source, R.id.vp_video, "field 'vpVideo'", ViewPager.class);
    activity.listIndicator = Utils.findRequiredViewAsType(source, R.id.list_indicator, "field 'listIndicator'", MagicIndicator.class);
    activity.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoHelpActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.tvTitle = null;
    activity.vpVideo = null;
    activity.listIndicator = null;
    activity.layout = null;

    // Removing the listener ends the view's hold on the activity, which the listener captures.
    backView.setOnClickListener(null);
    backView = null;
  }
}
