/*
 * Wires the share button from a source view into the activity's ivShare field and forwards its
 * clicks through a debouncing listener to onViewClicked; unbind undoes this exactly once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SharingPicActivity_ViewBinding implements Unbinder {
  public SharingPicActivity target;

  public View viewIvShare;

  @UiThread
  public SharingPicActivity_ViewBinding(SharingPicActivity target, View source) {
    this.target = target;

    View view;
    // The button is fetched as a plain view and kept in viewIvShare so unbind can still detach the
    // click listener after the field on the activity has been nulled.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", Button.class);
    viewIvShare = view;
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
    SharingPicActivity target = this.target;
    // Calling unbind twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShare = null;

    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
