/*
 * Wires the activity's back button and list by id, routing back-button clicks through a debouncing
 * listener to onViewClicked, and undoes this in unbind. The back view is kept in view2131362829 so
 * unbind can remove its click listener; unbind runs once, since the target is cleared first and a
 * second call throws.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class VoiceTestHomeActivity_ViewBinding implements Unbinder {
  private VoiceTestHomeActivity target;

  private View view2131362829;

  @UiThread
  public VoiceTestHomeActivity_ViewBinding(final VoiceTestHomeActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first so the same instance can be cast into ivBack and also given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131362829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceTestHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rv = null;

    view2131362829.setOnClickListener(null);
    view2131362829 = null;
  }
}
