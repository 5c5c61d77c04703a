/*
 * Butter Knife binding for SlvSearchFragment. The constructor finds the search box, cancel button
 * and grid in the inflated layout, assigns them to the fragment, and routes clicks on the cancel
 * and close areas to onViewClicked through debouncing listeners. unbind clears those fields and
 * detaches both listeners.
 */
package com.renralio.voicebook.app.feature.slvideo;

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

public class SlvSearchFragment_ViewBinding implements Unbinder {
  public SlvSearchFragment target;

  public View view2131363964;

  public View view2131365480;

  @UiThread
  public SlvSearchFragment_ViewBinding(final SlvSearchFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the layout lacks the id, naming the field in its message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The cancel area is both a field and a click target, so it is found once, then cast and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
    target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    view2131363964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
    // The close area has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.ll_stop_self_service, "method 'onViewClicked'");
    view2131365480 = view;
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
    SlvSearchFragment target = this.target;
    // Calling unbind twice throws. The fragment nulls its unbinder after the first call, so
    // onDestroyView unbinds only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.llCancel = null;
    target.rvMain = null;

    // Detaching listeners stops clicks from reaching a fragment whose view fields are already
    // null.
    view2131363964.setOnClickListener(null);
    view2131363964 = null;
    view2131365480.setOnClickListener(null);
    view2131365480 = null;
  }
}
