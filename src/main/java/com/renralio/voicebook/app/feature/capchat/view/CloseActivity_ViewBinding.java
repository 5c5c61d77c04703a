/*
 * Connects CloseActivity to the views of its layout. The constructor finds each required view
 * under a given root and stores 32 of them in typed activity fields. These cover the title and
 * mode bars, two banner containers, the message list, the recording and text-input controls, toast
 * and progress indicators, a wave view and four view stubs. Eighteen views get click listeners
 * that all forward to the activity's single onClick(View): eleven that also have activity fields
 * and seven bound for clicks only. unbind() nulls the 32 fields, then detaches the 18 listeners
 * through this object's own references, and may run only once.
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

public class CloseActivity_ViewBinding implements Unbinder {
    /**
     * Nulled first in unbind(); a null value marks the bindings as cleared and makes any further
     * unbind() throw IllegalStateException.
     */
    public CloseActivity target;

    /**
     * viewTvFloatTop through viewCardSubsidyBenefits repeat the activity's eleven clickable
     * fields, so their listeners can be removed after unbind() has nulled those fields.
     */
    public View viewTvFloatTop;

    public View viewTvSetting;

    public View viewTvSend;

    public View viewTvPlay;

    public View viewRecordView;

    public View viewTvKeyboard;

    public View viewTvTime;

    public View viewCommon;

    public View viewNewMessageTip;

    public View viewTvCloseBanner;

    public View viewCardSubsidyBenefits;

    /**
     * Views bound only for clicks, with no activity field: first to seventh hold ll_want_to_see,
     * ll_run, btn_far_2, cl_change_mode, iv_back_6, btn_far_1 and ll_voicer_dialog in that order.
     */
    public View firstClickView;

    public View secondClickView;

    public View thirdClickView;

    public View fourthClickView;

    public View fifthClickView;

    public View sixthClickView;

    public View seventhClickView;

    /**
     * Runs on the UI thread against an inflated root. An id absent from source, or a view of the
     * wrong class, throws an exception whose message carries the quoted field or method
     * description. This binding and the layout must therefore change together. Each assignment
     * stands alone, so their order only affects which missing view is reported first.
     */
    @UiThread
    public CloseActivity_ViewBinding(final CloseActivity target, View source) {
        this.target = target;

        View view;
        // Bound without a type argument, so rlTitle is typed as a plain View and any view class in
        // the layout is accepted.
        target.rlTitle = Utils.findRequiredView(source, R.id.rl_title_1, "field 'rlTitle'");
        // Clickable fields are fetched untyped first, so one reference serves the cast into the
        // activity field, the listener and this object's own field.
        view = Utils.findRequiredView(source, R.id.tv_float_top, "field 'tvFloatTop' and method 'onClick'");
        target.tvFloatTop = Utils.castView(view, R.id.tv_float_top, "field 'tvFloatTop'", TextView.class);
        viewTvFloatTop = view;
        // The debouncing listener drops clicks until the re-enable it posted after the previous
        // handled click has run. It then hands the view to onClick, which must tell the eighteen
        // sources apart by the view itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlCurrentMode = Utils.findRequiredViewAsType(source, R.id.rl_current_mode, "field 'rlCurrentMode'", RelativeLayout.class);
        // mBannerContainer is the FrameLayout with id bannerContainer. A second container,
        // bannerContainer2, is bound further down from a different id as a RelativeLayout.
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'mBannerContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onClick'");
        target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
        viewTvSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        viewTvSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_play_1, "field 'tvPlay' and method 'onClick'");
        target.tvPlay = Utils.castView(view, R.id.tv_play_1, "field 'tvPlay'", TextView.class);
        viewTvPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlRVContent = Utils.findRequiredViewAsType(source, R.id.rl_rv_content_1, "field 'rlRVContent'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_1, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecording = Utils.findRequiredViewAsType(source, R.id.recording, "field 'mRecording'", LinearLayout.class);
        target.mRecordingImageView = Utils.findRequiredViewAsType(source, R.id.recording_image_view, "field 'mRecordingImageView'", ImageView.class);
        // AudioRecordView is a view class from this package. The cast fails unless the record_view
        // element in the layout is that class or a subclass of it.
        view = Utils.findRequiredView(source, R.id.record_view, "field 'mRecordView' and method 'onClick'");
        target.mRecordView = Utils.castView(view, R.id.record_view, "field 'mRecordView'", AudioRecordView.class);
        viewRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_keyboard, "field 'tvKeyboard' and method 'onClick'");
        target.tvKeyboard = Utils.castView(view, R.id.tv_keyboard, "field 'tvKeyboard'", TextView.class);
        viewTvKeyboard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", LinearLayout.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.input_1, "field 'mInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        viewTvTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common, "field 'mCommon' and method 'onClick'");
        target.mCommon = Utils.castView(view, R.id.common, "field 'mCommon'", TextView.class);
        viewCommon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The new-message tip is a LinearLayout rather than a text view, so clicks anywhere inside
        // its area that reach it go to onClick.
        view = Utils.findRequiredView(source, R.id.new_message_tip, "field 'mNewMessageTip' and method 'onClick'");
        target.mNewMessageTip = Utils.castView(view, R.id.new_message_tip, "field 'mNewMessageTip'", LinearLayout.class);
        viewNewMessageTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.toastProgress = Utils.findRequiredViewAsType(source, R.id.toast_progress, "field 'toastProgress'", LinearLayout.class);
        target.tvToastProgressTips = Utils.findRequiredViewAsType(source, R.id.tv_toast_progress_tips, "field 'tvToastProgressTips'", TextView.class);
        target.progressBarToast = Utils.findRequiredViewAsType(source, R.id.progress_bar_toast, "field 'progressBarToast'", ProgressBar.class);
        // WaveLineView comes from an outside widget library, and the layout must declare that same
        // class for the cast to succeed.
        target.waveLineView = Utils.findRequiredViewAsType(source, R.id.wave_line_view, "field 'waveLineView'", WaveLineView.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        // These four fields hold ViewStub objects. Once the activity inflates a stub, the stub
        // removes itself from the hierarchy. The field still refers to the stub, not to the
        // inflated layout.
        target.vsMask = Utils.findRequiredViewAsType(source, R.id.vs_mask, "field 'vsMask'", ViewStub.class);
        target.vsGuide1 = Utils.findRequiredViewAsType(source, R.id.vs_guide1, "field 'vsGuide1'", ViewStub.class);
        target.vsGuide2 = Utils.findRequiredViewAsType(source, R.id.vs_guide2, "field 'vsGuide2'", ViewStub.class);
        target.vsGuide3 = Utils.findRequiredViewAsType(source, R.id.vs_guide3, "field 'vsGuide3'", ViewStub.class);
        target.watchAd = Utils.findRequiredViewAsType(source, R.id.watch_ad, "field 'watchAd'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_close_banner, "field 'tvCloseBanner' and method 'onClick'");
        target.tvCloseBanner = Utils.castView(view, R.id.tv_close_banner, "field 'tvCloseBanner'", TextView.class);
        viewTvCloseBanner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The activity field is named card_subsidy_benefits, unlike the camel-case names around
        // it. Renaming it in the activity means renaming it in both the assignment and the
        // unbind() line here.
        view = Utils.findRequiredView(source, R.id.card_subsidy_benefits, "field 'card_subsidy_benefits' and method 'onClick'");
        target.card_subsidy_benefits = Utils.castView(view, R.id.card_subsidy_benefits, "field 'card_subsidy_benefits'", TextView.class);
        viewCardSubsidyBenefits = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.bannerContainer2 = Utils.findRequiredViewAsType(source, R.id.banner_container2, "field 'bannerContainer2'", RelativeLayout.class);
        // From here on, views have no activity field and are bound only so that clicks on them
        // reach onClick.
        view = Utils.findRequiredView(source, R.id.ll_want_to_see, "method 'onClick'");
        firstClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_run, "method 'onClick'");
        secondClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_far_2, "method 'onClick'");
        thirdClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_change_mode, "method 'onClick'");
        fourthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_6, "method 'onClick'");
        fifthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_far_1, "method 'onClick'");
        sixthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_voicer_dialog, "method 'onClick'");
        seventhClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Call once, on the UI thread. Afterwards the 32 activity fields are null and none of the 18
     * views calls back into the activity, so activity code that still runs later must not touch
     * these fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        CloseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the remaining steps, so a throw partway through still leaves later
        // unbind() calls failing fast.
        this.target = null;

        // Activity fields are nulled first. The listeners are removed afterwards through this
        // object's own references, since the activity fields no longer point at the views.
        target.rlTitle = null;
        target.tvFloatTop = null;
        target.rlCurrentMode = null;
        target.mBannerContainer = null;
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
        target.tvTime = null;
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
        target.watchAd = null;
        target.tvCloseBanner = null;
        target.card_subsidy_benefits = null;
        target.bannerContainer2 = null;

        // Each held view loses its listener before its reference is dropped; the order among the
        // views does not matter.
        viewTvFloatTop.setOnClickListener(null);
        viewTvFloatTop = null;
        viewTvSetting.setOnClickListener(null);
        viewTvSetting = null;
        viewTvSend.setOnClickListener(null);
        viewTvSend = null;
        viewTvPlay.setOnClickListener(null);
        viewTvPlay = null;
        viewRecordView.setOnClickListener(null);
        viewRecordView = null;
        viewTvKeyboard.setOnClickListener(null);
        viewTvKeyboard = null;
        viewTvTime.setOnClickListener(null);
        viewTvTime = null;
        viewCommon.setOnClickListener(null);
        viewCommon = null;
        viewNewMessageTip.setOnClickListener(null);
        viewNewMessageTip = null;
        viewTvCloseBanner.setOnClickListener(null);
        viewTvCloseBanner = null;
        viewCardSubsidyBenefits.setOnClickListener(null);
        viewCardSubsidyBenefits = null;
        firstClickView.setOnClickListener(null);
        firstClickView = null;
        secondClickView.setOnClickListener(null);
        secondClickView = null;
        thirdClickView.setOnClickListener(null);
        thirdClickView = null;
        fourthClickView.setOnClickListener(null);
        fourthClickView = null;
        fifthClickView.setOnClickListener(null);
        fifthClickView = null;
        sixthClickView.setOnClickListener(null);
        sixthClickView = null;
        seventhClickView.setOnClickListener(null);
        seventhClickView = null;
    }
}
