/*
 * Binds the fragment's views for ButterKnife. The constructor looks up each required view in the
 * source layout and stores it in the fragment's fields. On the four clickable views it attaches
 * debounced click listeners that forward to onViewClicked. The four View fields keep those
 * clickable views so unbind can detach their listeners after clearing the fragment's fields.
 * Binding and unbinding each happen once, on the UI thread.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiEarEnvTestFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind treats null here as a second call.
     */
    public AiEarEnvTestFragment target;

    public View enterTestView;
    public View recheckView;
    public View backView;
    public View iconView;

    @UiThread
    public AiEarEnvTestFragment_ViewBinding(final AiEarEnvTestFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so layout and fields must stay in sync.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.noiseIndicator = Utils.findRequiredViewAsType(source, R.id.noise_indicator, "field 'noiseIndicator'", EnvNoiseIndicatorView.class);
        target.tvIndicatorVal = Utils.findRequiredViewAsType(source, R.id.tv_indicator_val, "field 'tvIndicatorVal'", TextView.class);
        // One lookup serves both the field and the click target, and castView then checks the
        // view's type.
        view = Utils.findRequiredView(source, R.id.tv_enter_test, "field 'tvEnterTest' and method 'onViewClicked'");
        target.tvEnterTest = Utils.castView(view, R.id.tv_enter_test, "field 'tvEnterTest'", TextView.class);
        enterTestView = view;
        // DebouncingOnClickListener drops a click that follows right after an earlier one, so a
        // double tap does not trigger the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_recheck, "field 'tvRecheck' and method 'onViewClicked'");
        target.tvRecheck = Utils.castView(view, R.id.tv_recheck, "field 'tvRecheck'", TextView.class);
        recheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onViewClicked'");
        target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AiEarEnvTestFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any repeat call fails at the check above.
        this.target = null;

        target.tvTitle = null;
        target.tvHint = null;
        target.noiseIndicator = null;
        target.tvIndicatorVal = null;
        target.tvEnterTest = null;
        target.tvTips = null;
        target.tvRecheck = null;
        target.llBack = null;
        target.ivIcon = null;

        // Listeners are removed before the references are dropped, since they capture the fragment
        // and would keep it reachable from the views.
        enterTestView.setOnClickListener(null);
        enterTestView = null;
        recheckView.setOnClickListener(null);
        recheckView = null;
        backView.setOnClickListener(null);
        backView = null;
        iconView.setOnClickListener(null);
        iconView = null;
    }
}
