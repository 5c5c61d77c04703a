/*
 * Connects the views of an OfflineActivity layout to that activity's fields and routes clicks on
 * 16 of those views to the activity's single onClick(View). The constructor does all lookups in
 * one pass over the source view. It stores each clickable view in a field of this binding,
 * including views the activity keeps no field for, so that unbind can later detach every listener.
 * unbind reverses the constructor and may run only once, because the binding's target is cleared
 * on the first call.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import jaygoo.widget.wlv.WaveLineView;

public class OfflineActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings are already
     * cleared, and a later unbind call then throws.
     */
    public OfflineActivity target;

    /**
     * Holds every view given a click listener, so unbind can remove the listener. askSpeakerView
     * through reconnectView have no matching field on the activity, so these fields are their only
     * reference here.
     */
    public View closeBannerView;
    public View settingView;
    public View sendView;
    public View playView;
    public View recordView;
    public View keyboardView;
    public View commonView;
    public View newMessageTipView;
    public View askSpeakerView;
    public View switchView;
    public View clearView;
    public View previousView;
    public View fontView;
    public View nextView;
    public View playAfterView;
    public View reconnectView;

    @UiThread
    public OfflineActivity_ViewBinding(final OfflineActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, since the same view goes both to a typed field on the
        // activity and to a listener field here.
        View view;
        // Kept as a plain View, so no type check is made on this element.
        target.rlTitle = Utils.findRequiredView(source, R.id.rlTitle, "field 'rlTitle'");
        target.rlCurrentMode = Utils.findRequiredViewAsType(source, R.id.rlCurrentMode, "field 'rlCurrentMode'", RelativeLayout.class);
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'mBannerContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_close_banner, "field 'tvCloseBanner' and method 'onClick'");
        // The lookup and the cast are separate steps because the untyped view is also needed below
        // for the listener; castView throws if the element is not a TextView.
        target.tvCloseBanner = Utils.castView(view, R.id.tv_close_banner, "field 'tvCloseBanner'", TextView.class);
        closeBannerView = view;
        // The anonymous listener captures target, so while it is attached the view holds a
        // reference to the activity; unbind detaches it to drop that reference.
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this constructor forwards to this same method, so the activity
                // must tell the sources apart by p0's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSetting, "field 'tvSetting' and method 'onClick'");
        target.tvSetting = Utils.castView(view, R.id.tvSetting, "field 'tvSetting'", TextView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvToast = Utils.findRequiredViewAsType(source, R.id.tvToast, "field 'tvToast'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPlay, "field 'tvPlay' and method 'onClick'");
        target.tvPlay = Utils.castView(view, R.id.tvPlay, "field 'tvPlay'", TextView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlRVContent = Utils.findRequiredViewAsType(source, R.id.rlRVContent, "field 'rlRVContent'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecording = Utils.findRequiredViewAsType(source, R.id.recording, "field 'mRecording'", LinearLayout.class);
        target.mRecordingImageView = Utils.findRequiredViewAsType(source, R.id.recording_anim, "field 'mRecordingImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mRecordView' and method 'onClick'");
        // The element at R.id.btn_send must be an AudioRecordView or a subclass, or binding throws.
        target.mRecordView = Utils.castView(view, R.id.btn_send, "field 'mRecordView'", AudioRecordView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvKeyboard, "field 'tvKeyboard' and method 'onClick'");
        target.tvKeyboard = Utils.castView(view, R.id.tvKeyboard, "field 'tvKeyboard'", TextView.class);
        keyboardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", LinearLayout.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.common, "field 'mCommon' and method 'onClick'");
        target.mCommon = Utils.castView(view, R.id.common, "field 'mCommon'", TextView.class);
        commonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.newMessageTip, "field 'mNewMessageTip' and method 'onClick'");
        // The tip view is a LinearLayout, yet it still gets its own listener like the text views.
        target.mNewMessageTip = Utils.castView(view, R.id.newMessageTip, "field 'mNewMessageTip'", LinearLayout.class);
        newMessageTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.toastProgress = Utils.findRequiredViewAsType(source, R.id.rlToastProgress, "field 'toastProgress'", LinearLayout.class);
        target.tvToastProgressTips = Utils.findRequiredViewAsType(source, R.id.tvToastProgressTips, "field 'tvToastProgressTips'", TextView.class);
        target.progressBarToast = Utils.findRequiredViewAsType(source, R.id.progressBarToast, "field 'progressBarToast'", ProgressBar.class);
        target.waveLineView = Utils.findRequiredViewAsType(source, R.id.water_view_retele, "field 'waveLineView'", WaveLineView.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
        // Each ViewStub is bound as the stub itself. Once a stub is inflated, Android takes it out
        // of the hierarchy, so these fields still point to the stub rather than to the inflated
        // content.
        target.vsMask = Utils.findRequiredViewAsType(source, R.id.vsMask, "field 'vsMask'", ViewStub.class);
        target.vsGuide1 = Utils.findRequiredViewAsType(source, R.id.vsGuide1, "field 'vsGuide1'", ViewStub.class);
        target.vsGuide2 = Utils.findRequiredViewAsType(source, R.id.vsGuide2, "field 'vsGuide2'", ViewStub.class);
        target.vsGuide3 = Utils.findRequiredViewAsType(source, R.id.vsGuide3, "field 'vsGuide3'", ViewStub.class);
        target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tvRecommend, "field 'tvRecommend'", TextView.class);
        target.bannerContainer2 = Utils.findRequiredViewAsType(source, R.id.bannerContainer2, "field 'bannerContainer2'", RelativeLayout.class);
        // This view and those below get only a listener and no activity field, which is why the
        // description mentions only the method.
        view = Utils.findRequiredView(source, R.id.tvCustomerService, "method 'onClick'");
        askSpeakerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_x, "method 'onClick'");
        switchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.f_tvMore, "method 'onClick'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibBack, "method 'onClick'");
        previousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVoicer, "method 'onClick'");
        fontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibTips, "method 'onClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAudioRecord, "method 'onClick'");
        playAfterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvReport, "method 'onClick'");
        reconnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the target first and then works on a local copy. A second call therefore finds null
     * and throws instead of clearing views twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        OfflineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views, so any code that reads these fields after
        // unbinding gets null.
        target.rlTitle = null;
        target.rlCurrentMode = null;
        target.mBannerContainer = null;
        target.tvCloseBanner = null;
        target.tvSetting = null;
        target.tvToast = null;
        target.tvSend = null;
        target.tvPlay = null;
        target.rlRVContent = null;
        target.mRecyclerView = null;
        target.mRecording = null;
        target.mRecordingImageView = null;
        target.mRecordView = null;
        target.tvKeyboard = null;
        target.mInputLayout = null;
        target.mInput = null;
        target.mCommon = null;
        target.mNewMessageTip = null;
        target.toastProgress = null;
        target.tvToastProgressTips = null;
        target.progressBarToast = null;
        target.waveLineView = null;
        target.rlMain = null;
        target.vsMask = null;
        target.vsGuide1 = null;
        target.vsGuide2 = null;
        target.vsGuide3 = null;
        target.tvRecommend = null;
        target.bannerContainer2 = null;

        // Each listener is removed before its field is cleared. Otherwise a view that outlives
        // this binding would keep the activity reachable through the captured target.
        closeBannerView.setOnClickListener(null);
        closeBannerView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        playView.setOnClickListener(null);
        playView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        keyboardView.setOnClickListener(null);
        keyboardView = null;
        commonView.setOnClickListener(null);
        commonView = null;
        newMessageTipView.setOnClickListener(null);
        newMessageTipView = null;
        askSpeakerView.setOnClickListener(null);
        askSpeakerView = null;
        switchView.setOnClickListener(null);
        switchView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        previousView.setOnClickListener(null);
        previousView = null;
        fontView.setOnClickListener(null);
        fontView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        playAfterView.setOnClickListener(null);
        playAfterView = null;
        reconnectView.setOnClickListener(null);
        reconnectView = null;
    }
}
