/*
 * A ButterKnife binding for SentenceActivity. The constructor finds four required views and
 * connects the back button to onViewClicked through a debouncing listener. unbind nulls the fields
 * and removes that listener.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SentenceActivity_ViewBinding implements Unbinder {
  public SentenceActivity target;

  public View llBackView;

  @UiThread
  public SentenceActivity_ViewBinding(final SentenceActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, for the error thrown when the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    // Kept here so unbind can remove the click listener after the activity's llBack field has been
    // nulled.
    llBackView = view;
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.rv = null;

    // Removing the listener stops it from calling into the activity after unbinding.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
