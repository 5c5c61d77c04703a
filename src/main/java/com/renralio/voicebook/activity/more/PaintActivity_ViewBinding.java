/*
 * Binds PaintActivity's views for ButterKnife. The constructor fills tvTitle and puts a debounced
 * click listener on the ll_back row that calls onViewClicked. unbind undoes both and clears the
 * target, so a binding can be released only once.
 */
package com.renralio.voicebook.activity.more;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PaintActivity_ViewBinding implements Unbinder {
    private PaintActivity target;

    private View view2131296704;

    public PaintActivity_ViewBinding(final PaintActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if tv_title is absent from source or is not a TextView,
        // and the quoted text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        // Kept so unbind can detach the listener; the local view variable would be lost after the
        // constructor.
        view2131296704 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PaintActivity target = this.target;
        // target doubles as the "still bound" flag, so a repeated unbind fails fast here instead
        // of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        view2131296704.setOnClickListener(null);
        view2131296704 = null;
    }
}
