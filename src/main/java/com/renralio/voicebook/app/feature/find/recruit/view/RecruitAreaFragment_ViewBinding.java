/*
 * Fills the fragment's location label, WebView and change row from the inflated view, and sends
 * taps on the change button to the fragment's onViewClicked(). unbind nulls those fields and
 * detaches the listener; it may run only once.
 */
package com.renralio.voicebook.app.feature.find.recruit.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * 求职招聘页面 碎片 UI绑定
 *
 */
public class RecruitAreaFragment_ViewBinding implements Unbinder {

    public RecruitAreaFragment fragment;

    /**
     * The change button has no field on the fragment, so unbind needs this reference to detach its
     * listener.
     */
    public View viewTvChange;

    @UiThread
    public RecruitAreaFragment_ViewBinding(final RecruitAreaFragment fragment, View source) {
        this.fragment = fragment;

        View view;
        fragment.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        fragment.wvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'wvMain'", WebView.class);
        fragment.llChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'llChange'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_change, "method 'onViewClicked'");
        viewTvChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The fragment's handler takes no arguments, so the tapped view is not passed on.
                fragment.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecruitAreaFragment fragment = this.fragment;
        // A second unbind throws, because the fragment reference was already cleared.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.tvLocation = null;
        // In the fragment's onDestroyView this runs after the WebView has been destroyed and its
        // field already nulled.
        fragment.wvMain = null;
        fragment.llChange = null;

        viewTvChange.setOnClickListener(null);
        viewTvChange = null;
    }
}
