/*
 * Assigns WelfareVideoHelpFragment's grid RecyclerView (video_course_list) and pull-to-refresh
 * layout (rotate_header_list_view) from the source view. Each lookup throws, naming the field, if
 * the id is missing or has another type. unbind nulls both fields and throws IllegalStateException
 * if it is called again.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WelfareVideoHelpFragment_ViewBinding implements Unbinder {
  private WelfareVideoHelpFragment target;

  public WelfareVideoHelpFragment_ViewBinding(WelfareVideoHelpFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_course_list, "field 'mRecyclerView'", RecyclerView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view, "field 'headerLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    WelfareVideoHelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.headerLayout = null;
  }
}
