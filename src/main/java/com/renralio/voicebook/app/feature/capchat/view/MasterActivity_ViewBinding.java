/*
 * Binds a MasterActivity's layout views and click handlers from a source view, and clears them
 * again. The constructor puts three looked-up views into the target's fields. It wires three more
 * views so that a click on any of them calls the target's onViewClicked. Those clicked views are
 * kept in fields so unbind can remove their listeners. Unbind works once after construction; a
 * second call throws because the first call nulls the target.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class MasterActivity_ViewBinding implements Unbinder {
  public MasterActivity target;

  /**
   * Kept only so unbind can detach its click listener; the next two view fields serve the same
   * purpose.
   */
  public View view2131363952;

  public View view2131364019;

  public View view2131364036;

  @UiThread
  public MasterActivity_ViewBinding(final MasterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another class, and the
    // quoted text names the field in that error.
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view2131363952 = view;
    // All three listeners call the same onViewClicked, so that method has to tell the views apart
    // by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_user, "method 'onViewClicked'");
    view2131364019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qr, "method 'onViewClicked'");
    view2131364036 = view;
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
    MasterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing anything makes any later unbind call fail at the check
    // above.
    this.target = null;

    target.llView = null;
    target.tvTitle = null;
    target.rlTitle = null;

    view2131363952.setOnClickListener(null);
    view2131363952 = null;
    view2131364019.setOnClickListener(null);
    view2131364019 = null;
    view2131364036.setOnClickListener(null);
    view2131364036 = null;
  }
}
