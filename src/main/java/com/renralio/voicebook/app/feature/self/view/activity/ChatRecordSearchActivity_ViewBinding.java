package com.renralio.voicebook.app.feature.self.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * Connects ChatRecordSearchActivity's etSearch and rvMain to views under source, throwing if
 * either is missing or of another type, and routes iv_close and tv_cancel clicks to onViewClicked
 * through debouncing listeners. unbind nulls the fields and detaches both listeners, and throws if
 * called a second time.
 */
public class ChatRecordSearchActivity_ViewBinding implements Unbinder {
  public ChatRecordSearchActivity target;

  /**
   * Keep the tv_cancel and iv_close views so unbind can remove their listeners.
   */
  public View view2131365415;

  public View view2131362869;

  @UiThread
  public ChatRecordSearchActivity_ViewBinding(final ChatRecordSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131362869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view2131365415 = view;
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
    ChatRecordSearchActivity target = this.target;
    // target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvMain = null;

    view2131362869.setOnClickListener(null);
    view2131362869 = null;
    view2131365415.setOnClickListener(null);
    view2131365415 = null;
  }
}
