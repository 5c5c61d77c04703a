/*
 * Binds the activity's views and click handlers for Butter Knife. The constructor finds each
 * required view under source, checks its type and stores it in the activity's field. It attaches a
 * debouncing click listener to five views, each forwarding to onViewClicked, which switches on the
 * view id. It keeps those five views so unbind can detach their listeners, and unbind also nulls
 * every bound field in the activity.
 */
package com.renralio.voicebook.app.feature.avchat.sign_simply;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignSimplyChattingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    public SignSimplyChattingActivity target;
    public View hangUpOnCallView;
    public View callSmallView;
    public View hangUp2View;
    public View acceptCallView;
    public View cancelMakeCallView;

    @UiThread
    public SignSimplyChattingActivity_ViewBinding(final SignSimplyChattingActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler. findRequiredView throws if the
        // id is missing under source, and this description names the field and method in that
        // error.
        view = Utils.findRequiredView(source, R.id.tv_hang_up_on_call, "field 'tvHangUpOnCall' and method 'onViewClicked'");
        target.tvHangUpOnCall = Utils.castView(view, R.id.tv_hang_up_on_call, "field 'tvHangUpOnCall'", TextView.class);
        this.hangUpOnCallView = view;
        // The debouncing listener drops further clicks until the main thread runs the re-enable it
        // posts after the first one, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType also checks the view's class and throws with the description when
        // the cast fails.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.rlOnCall = Utils.findRequiredViewAsType(source, R.id.rl_on_call, "field 'rlOnCall'", RelativeLayout.class);
        target.cvTargetAvatar = Utils.findRequiredViewAsType(source, R.id.cv_target_avatar, "field 'cvTargetAvatar'",
                CircleImageView.class);
        target.tvTargetNickname = Utils.findRequiredViewAsType(source, R.id.tv_target_nickname, "field 'tvTargetNickname'", TextView.class);
        target.clMakeCall = Utils.findRequiredViewAsType(source, R.id.cl_make_call, "field 'clMakeCall'", ConstraintLayout.class);
        target.tvCaller = Utils.findRequiredViewAsType(source, R.id.tv_caller, "field 'tvCaller'", TextView.class);
        target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'cvAvatar'", CircleImageView.class);
        target.clAcceptCall = Utils.findRequiredViewAsType(source, R.id.cl_accept_call, "field 'clAcceptCall'",
                ConstraintLayout.class);
        target.ivCallBig = Utils.findRequiredViewAsType(source, R.id.iv_call_big, "field 'ivCallBig'", ImageView.class);
        target.flSelf = Utils.findRequiredViewAsType(source, R.id.fl_self, "field 'flSelf'", FrameLayout.class);
        target.flOther = Utils.findRequiredViewAsType(source, R.id.fl_other, "field 'flOther'", FrameLayout.class);

        // These four views are bound only for their click handlers, so only a reference is kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.iv_call_small, "method 'onViewClicked'");
        this.callSmallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hang_up2, "method 'onViewClicked'");
        this.hangUp2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_accept_call, "method 'onViewClicked'");
        this.acceptCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cancel_make_call, "method 'onViewClicked'");
        this.cancelMakeCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignSimplyChattingActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHangUpOnCall = null;
        target.tvTime = null;
        target.rlOnCall = null;
        target.cvTargetAvatar = null;
        target.tvTargetNickname = null;
        target.clMakeCall = null;
        target.tvCaller = null;
        target.cvAvatar = null;
        target.clAcceptCall = null;
        target.ivCallBig = null;
        // With flSelf null, endCall skips its delayed finish when called after unbind.
        target.flSelf = null;
        target.flOther = null;

        // Each listener is removed so the view stops forwarding clicks to the activity before the
        // reference is dropped.
        this.hangUpOnCallView.setOnClickListener(null);
        this.hangUpOnCallView = null;
        this.callSmallView.setOnClickListener(null);
        this.callSmallView = null;
        this.hangUp2View.setOnClickListener(null);
        this.hangUp2View = null;
        this.acceptCallView.setOnClickListener(null);
        this.acceptCallView = null;
        this.cancelMakeCallView.setOnClickListener(null);
        this.cancelMakeCallView = null;
    }
}
