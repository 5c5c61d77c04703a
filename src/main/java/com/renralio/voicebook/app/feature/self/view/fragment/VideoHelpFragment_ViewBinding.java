/*
 * Fills VideoHelpFragment's RecyclerView and pull-to-refresh layout from views found by id in the
 * source view, and nulls them on unbind. Both lookups are required, so a layout missing either id
 * makes the constructor throw. unbind clears the target before the fields, so a second call
 * throws.
 */
package com.renralio.voicebook.app.feature.self.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 帮助使用视频
 */

public class VideoHelpFragment_ViewBinding implements Unbinder {
    public VideoHelpFragment target;

    @UiThread
    public VideoHelpFragment_ViewBinding(VideoHelpFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoHelpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.headerLayout = null;
    }
}
