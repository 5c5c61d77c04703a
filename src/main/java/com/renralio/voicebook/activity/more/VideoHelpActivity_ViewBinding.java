/*
 * Binds VideoHelpActivity's views for ButterKnife. The constructor fills tvTitle and routes
 * debounced clicks from the ll_back and ll_text rows to onViewClicked with the clicked view. Each
 * row is kept in a field so unbind can detach its listener, and unbind clears target so the
 * binding can be released only once.
 */
package com.renralio.voicebook.activity.more;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class VideoHelpActivity_ViewBinding implements Unbinder {
    private VideoHelpActivity target;

    private View view2131296704;

    private View view2131296772;

    public VideoHelpActivity_ViewBinding(final VideoHelpActivity target, View source) {
        this.target = target;

        View view;
        // This throws if tv_title is missing from source or is not a TextView; the quoted text
        // names the field for that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view2131296704 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The local variable is reused for the second row, and the first row's reference is
        // already stored.
        view = Utils.findRequiredView(source, R.id.ll_text, "method 'onViewClicked'");
        view2131296772 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoHelpActivity target = this.target;
        // A second unbind finds target null and throws before touching any views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        // Each listener is removed before its reference is cleared, so the rows no longer reach
        // the activity after unbinding.
        view2131296704.setOnClickListener(null);
        view2131296704 = null;
        view2131296772.setOnClickListener(null);
        view2131296772 = null;
    }
}
