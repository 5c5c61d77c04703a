/*
 * Binds StudyVideoActivity's views for ButterKnife. The constructor fills tvTitle and tvVideoTag
 * and sends clicks on ll_back and ll_text to the same onViewClicked, passing the clicked view so
 * the activity can switch on its id. unbind reverses all of this once.
 */
package com.renralio.voicebook.activity.more;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class StudyVideoActivity_ViewBinding implements Unbinder {
    private StudyVideoActivity target;

    private View view2131296704;

    private View view2131296772;

    public StudyVideoActivity_ViewBinding(final StudyVideoActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // tvVideoTag is bound here even though the activity never reads it; a layout without
        // tv_video_tag would still make this constructor throw.
        target.tvVideoTag = Utils.findRequiredViewAsType(source, R.id.tv_video_tag, "field 'tvVideoTag'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        // Each clickable row is kept in its own field so unbind can later remove exactly that
        // listener.
        view2131296704 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The local view variable is reused for the second row; the first view is already saved in
        // view2131296704.
        view = Utils.findRequiredView(source, R.id.ll_text, "method 'onViewClicked'");
        view2131296772 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing p0 on lets onViewClicked tell ll_text apart from ll_back.
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        StudyVideoActivity target = this.target;
        // target acts as the "still bound" flag, so a second unbind throws here before any
        // listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvVideoTag = null;

        // The listeners are detached before the references are dropped, so the rows stop calling
        // into a destroyed activity.
        view2131296704.setOnClickListener(null);
        view2131296704 = null;
        view2131296772.setOnClickListener(null);
        view2131296772 = null;
    }
}
