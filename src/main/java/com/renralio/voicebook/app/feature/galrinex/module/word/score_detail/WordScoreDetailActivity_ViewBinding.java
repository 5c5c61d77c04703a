/*
 * Binds a WordScoreDetailActivity's views from a root view into its fields and routes back-button
 * clicks to the activity's onViewClicked. unbind later clears those fields and detaches the
 * listener. The constructor must run before unbind, which relies on viewIvBack being set. unbind
 * may run only once: a second call finds target null and throws.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.score_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WordScoreDetailActivity_ViewBinding implements Unbinder {
    public WordScoreDetailActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view that received it.
     */
    public View viewIvBack;

    @UiThread
    public WordScoreDetailActivity_ViewBinding(final WordScoreDetailActivity target, View source) {
        this.target = target;

        View view;
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        // Required lookups throw if the id is absent from the layout, so a missing view fails at
        // bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WordScoreDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as released, so a repeated unbind hits the
        // exception above.
        this.target = null;

        target.ivBackground = null;
        target.ivBack = null;
        target.tvTotalScore = null;
        target.tvPercent = null;
        target.rv = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
