/*
 * Binds the video fragment's only RecyclerView from the root view into rvMain, throwing if the id
 * is absent or not a RecyclerView; unbind clears that field once.
 */
package com.renralio.voicebook.app.feature.sltrain;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SltVideoFragment_ViewBinding implements Unbinder {
  public SltVideoFragment target;

  @UiThread
  public SltVideoFragment_ViewBinding(SltVideoFragment target, View source) {
    this.target = target;

    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SltVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.rvMain = null;
  }
}
