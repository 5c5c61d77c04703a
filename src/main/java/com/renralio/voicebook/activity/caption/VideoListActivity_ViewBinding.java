/*
 * Binds VideoListActivity's number field, confirm button and list from its layout, forwards clicks
 * on the button to onViewClicked, and clears all of them in a one-time unbind.
 */
package com.renralio.voicebook.activity.caption;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class VideoListActivity_ViewBinding implements Unbinder {
    private VideoListActivity target;
    private View enterOkView;

    public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
        this.target = target;

        View view;
        target.etEnterId = Utils.findRequiredViewAsType(source, R.id.et_enter_id, "field 'etEnterId'", EditText.class);
        // The button is both a field and a click target, so it is found once, cast to Button, and
        // also kept in enterOkView for unbind.
        view = Utils.findRequiredView(source, R.id.btn_enter_ok, "field 'btnEnterOk' and method 'onViewClicked'");
        target.btnEnterOk = Utils.castView(view, R.id.btn_enter_ok, "field 'btnEnterOk'", Button.class);
        enterOkView = view;
        // Clicks pass through the debouncing listener, so a fast double tap on the button reaches
        // onViewClicked once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.videoList = Utils.findRequiredViewAsType(source, R.id.recycle_view_video_list, "field 'videoList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VideoListActivity target = this.target;
        // Calling unbind twice throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etEnterId = null;
        target.btnEnterOk = null;
        target.videoList = null;

        enterOkView.setOnClickListener(null);
        enterOkView = null;
    }
}
