/*
 * Connects ChatRecordMainActivity's annotated fields to views under source and routes iv_icon and
 * iv_back clicks to onViewClicked. Each required lookup throws if the id is missing or, for typed
 * lookups, the view has another type. unbind reverses it once: it nulls the fields, detaches both
 * listeners and throws on a second call.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ChatRecordMainActivity_ViewBinding implements Unbinder {
  public ChatRecordMainActivity target;

  /**
   * Keeps the iv_back view so unbind can detach its listener; view2131362948 does the same for
   * iv_icon.
   */
  public View view2131363952;

  public View view2131362948;

  @UiThread
  public ChatRecordMainActivity_ViewBinding(final ChatRecordMainActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mChoiceButton = Utils.findRequiredViewAsType(source, R.id.mChoiceButton, "field 'mChoiceButton'", LinearLayout.class);
    target.mMonthTip = Utils.findRequiredViewAsType(source, R.id.mMonthTip, "field 'mMonthTip'", TextView.class);
    target.mTopTip = Utils.findRequiredViewAsType(source, R.id.mTopTip, "field 'mTopTip'", TextView.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.mBottomContainer, "field 'mBottomContainer'", RelativeLayout.class);
    target.mGrid = Utils.findRequiredViewAsType(source, R.id.mGrid, "field 'mGrid'", GridView.class);
    target.mTopImage = Utils.findRequiredViewAsType(source, R.id.mTopImage, "field 'mTopImage'", ImageView.class);
    target.mBottomImage = Utils.findRequiredViewAsType(source, R.id.mBottomImage, "field 'mBottomImage'", ImageView.class);
    target.mLastMonth = Utils.findRequiredViewAsType(source, R.id.mLastMonth, "field 'mLastMonth'", ImageButton.class);
    target.mNextMonth = Utils.findRequiredViewAsType(source, R.id.mNextMonth, "field 'mNextMonth'", ImageButton.class);
    // iv_icon is looked up as a plain View first, because the same view is both cast into the
    // field and given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onViewClicked'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    view2131362948 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly
    // before passing it to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // iv_back has no field in the activity, so it is looked up only for its click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131363952 = view;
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
    ChatRecordMainActivity target = this.target;
    // A null target means unbind already ran, so the repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard above.
    this.target = null;

    target.tvTitle = null;
    target.mChoiceButton = null;
    target.mMonthTip = null;
    target.mTopTip = null;
    target.mBottomContainer = null;
    target.mGrid = null;
    target.mTopImage = null;
    target.mBottomImage = null;
    target.mLastMonth = null;
    target.mNextMonth = null;
    target.ivIcon = null;
    target.tvSearch = null;

    // Removing the listeners drops the anonymous classes that reference the activity.
    view2131362948.setOnClickListener(null);
    view2131362948 = null;
    view2131363952.setOnClickListener(null);
    view2131363952 = null;
  }
}
