/*
 * Generated ButterKnife binding for VoiceTrainActivity. The constructor looks up the title view
 * and the back row in the source view and wires the back row's click to onViewClicked. unbind
 * undoes both and may run only once.
 */
package com.renralio.voicebook.activity.voicetrain;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class VoiceTrainActivity_ViewBinding implements Unbinder {
    private VoiceTrainActivity target;

    private View backView;

    public VoiceTrainActivity_ViewBinding(final VoiceTrainActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VoiceTrainActivity target = this.target;
        // A cleared target marks an unbind that has already run, so a second call fails here
        // instead of touching null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
