/*
 * Connects AfterActivity's view fields and click handler to the inflated layout through
 * ButterKnife. The constructor looks up each required view by id, stores it in the activity's
 * fields, and gives the four clickable views a debouncing listener that forwards to onViewClicked.
 * Those views are also kept here so unbind can detach them. unbind reverses all of this and can
 * run only once.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AfterActivity_ViewBinding implements Unbinder {
    public AfterActivity target;

    /**
     * Kept only so unbind can remove their listeners, and the back and logout views have no field
     * on the activity.
     */
    public View startFastRememberView;
    public View captionListView;
    public View backView;
    public View logoutView;

    @UiThread
    public AfterActivity_ViewBinding(AfterActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is missing or the view has the wrong type, and
        // the quoted text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llLoginTip = Utils.findRequiredViewAsType(source, R.id.ll_login_tip, "field 'llLoginTip'", LinearLayout.class);


        // Reused for each of the four listeners below.
        View.OnClickListener onClickListener;
        View view = Utils.findRequiredView(source, R.id.tv_start_fast_remember, "field 'tvStartFastRemember' and method 'onViewClicked'");
        target.tvStartFastRemember = Utils.castView(view, R.id.tv_start_fast_remember, "field 'tvStartFastRemember'", TextView.class);
        startFastRememberView = view;
        // The debouncing listener filters quick repeated taps, so a double tap is handled once.
        onClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        view.setOnClickListener(onClickListener);



        View view2 = Utils.findRequiredView(source, R.id.tv_caption_shorthand_list, "field 'tvCaptionShorthandList' and method 'onViewClicked'");
        target.tvCaptionShorthandList = Utils.castView(view2, R.id.tv_caption_shorthand_list, "field 'tvCaptionShorthandList'", TextView.class);
        captionListView = view2;
        onClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        view2.setOnClickListener(onClickListener);


        // Only a click handler is bound for iv_back, since the activity has no field for it.
        View view3 = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view3;
        onClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        view3.setOnClickListener(onClickListener);


        View view4 = Utils.findRequiredView(source, R.id.ll_logout, "method 'onViewClicked'");
        logoutView = view4;
        onClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        view4.setOnClickListener(onClickListener);
    }

    @Override
    @CallSuper
    public void unbind() {
        AfterActivity afterActivity = target;
        // A second unbind throws, because the first one has already cleared target.
        if (afterActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        afterActivity.tvTitle = null;
        afterActivity.llLoginTip = null;
        afterActivity.tvStartFastRemember = null;
        afterActivity.tvCaptionShorthandList = null;
        // Each listener captures the activity, so removing it stops the views from referencing a
        // destroyed screen.
        startFastRememberView.setOnClickListener((View.OnClickListener) null);
        startFastRememberView = null;
        captionListView.setOnClickListener((View.OnClickListener) null);
        captionListView = null;
        backView.setOnClickListener((View.OnClickListener) null);
        backView = null;
        logoutView.setOnClickListener((View.OnClickListener) null);
        logoutView = null;
    }
}
