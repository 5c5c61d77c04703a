/*
 * Binds the title TextView and the back container of VoiceTrainPinyinActivity, wiring back clicks
 * through a debouncing listener to onViewClicked. unbind reverses this by clearing the view field
 * and the click listener, and it refuses to run twice.
 */
package com.renralio.voicebook.activity.voicetrain;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class VoiceTrainPinyinActivity_ViewBinding implements Unbinder {
    private VoiceTrainPinyinActivity target;

    private View viewBack;

    public VoiceTrainPinyinActivity_ViewBinding(final VoiceTrainPinyinActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The back container is only held here for unbinding; it is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VoiceTrainPinyinActivity target = this.target;
        // The target is nulled on the first call, so a repeated unbind is detected here and
        // rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
    }
}
