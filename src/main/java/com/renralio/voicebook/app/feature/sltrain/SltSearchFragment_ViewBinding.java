/*
 * Binds the search fragment's views from a root view and wires their clicks. The edit text and the
 * list go into the fragment's fields. The cancel row and the tv_cancel text view both forward
 * debounced clicks to the fragment's onViewClicked. The constructor does every lookup and throws
 * if a required id is absent or of the wrong type. unbind undoes this once, clearing the fields
 * and both click listeners.
 */
package com.renralio.voicebook.app.feature.sltrain;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SltSearchFragment_ViewBinding implements Unbinder {
  public SltSearchFragment target;

  public View viewLlCancel;

  public View viewTvSearch;

  @UiThread
  public SltSearchFragment_ViewBinding(final SltSearchFragment target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The cancel row is stored in the fragment's field and also kept here, so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
    target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    viewLlCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    // tv_cancel only gets a click handler; it is held in viewTvSearch just so unbind can detach
    // it.
    viewTvSearch = view;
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
    SltSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // cleared.
    this.target = null;

    target.etSearch = null;
    target.llCancel = null;
    target.rvMain = null;

    viewLlCancel.setOnClickListener(null);
    viewLlCancel = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
