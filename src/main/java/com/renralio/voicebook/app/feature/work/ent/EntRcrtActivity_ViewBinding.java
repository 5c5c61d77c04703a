/*
 * Binds the activity's list view and back button from an inflated layout, and undoes that binding.
 * The constructor stores the list in the target and keeps the back view so that unbind can detach
 * its debounced click listener. Unbind works once; a second call throws.
 */
package com.renralio.voicebook.app.feature.work.ent;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class EntRcrtActivity_ViewBinding implements Unbinder {
  public EntRcrtActivity target;

  public View backView;

  @UiThread
  public EntRcrtActivity_ViewBinding(final EntRcrtActivity target, View source) {
    this.target = target;

    View view;
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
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
    EntRcrtActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
