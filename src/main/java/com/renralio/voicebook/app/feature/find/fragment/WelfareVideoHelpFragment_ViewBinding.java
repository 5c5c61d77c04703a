/*
 * ButterKnife binding for WelfareVideoHelpFragment, which looks up the course grid and the
 * pull-to-refresh header in the inflated layout and clears them again on unbind.
 */
package com.renralio.voicebook.app.feature.find.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WelfareVideoHelpFragment_ViewBinding implements Unbinder {
  public WelfareVideoHelpFragment target;

  /**
   * Both views are required: ButterKnife throws if either id is missing from source or has the
   * wrong type.
   */
  @UiThread
  public WelfareVideoHelpFragment_ViewBinding(WelfareVideoHelpFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_course_c, "field 'mRecyclerView'", RecyclerView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.phl_content_header_c, "field 'headerLayout'", PtrClassicFrameLayout.class);
  }

  /**
   * Clearing target first makes a second unbind throw; the fragment's two view fields stay null
   * until the views are bound again.
   */
  @Override
  @CallSuper
  public void unbind() {
    WelfareVideoHelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.headerLayout = null;
  }
}
