/*
 * Binds the views of a TextToVoiceActivity layout to that activity, ButterKnife style. The
 * constructor fills the activity's view fields, required lookups included, from the root view. For
 * sixteen views it also attaches a debounced click listener that forwards to the single
 * onViewClicked(View) handler. Six of those sixteen are also stored in activity fields, found once
 * and cast to their field type. unbind() nulls every activity field and removes all sixteen
 * listeners, and may run only once. Construct on the UI thread after the content view is set.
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

public class TextToVoiceActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind(), the flag that makes a repeated unbind() throw.
     */
    public TextToVoiceActivity target;

    /**
     * The sixteen View fields below are kept only so unbind() can clear their listeners. Their
     * names need not match the ids: each holds the view assigned to it in the constructor.
     */
    public View soundSettingsView;

    public View deleteTextView;

    public View newMessageTipView;

    public View sendView;

    public View playView;

    public View voiceRestoreView;

    public View pluginView;

    public View keyboardMoreView;

    public View setModeView;

    public View keyboardListenView;

    public View cancelView;

    public View muteView;

    public View originView;

    public View videoCallView;

    public View phoneCallView;

    public View keyboardInputView;

    @UiThread
    public TextToVoiceActivity_ViewBinding(final TextToVoiceActivity target, View source) {
        this.target = target;

        View view;
        // Bound without a type check, so only presence is required and the field only needs to be
        // a View.
        target.rlTitle = Utils.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlCurrentMode = Utils.findRequiredViewAsType(source, R.id.rl_current_mode, "field 'rlCurrentMode'", RelativeLayout.class);
        // Fully qualified, but it is the same R class imported above.
        target.mBannerContainer = Utils.findRequiredViewAsType(source, com.renralio.voicebook.R.id.bannerContainer, "field 'mBannerContainer'", FrameLayout.class);
        target.flCaptionBottomLayout = Utils.findRequiredViewAsType(source, R.id.fl_caption_bottom_layout, "field 'flCaptionBottomLayout'", RelativeLayout.class);
        target.rlBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'rlBody'", RelativeLayout.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.rlRVContent = Utils.findRequiredViewAsType(source, R.id.rl_rv_content, "field 'rlRVContent'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecording = Utils.findRequiredViewAsType(source, R.id.recording, "field 'mRecording'", LinearLayout.class);
        target.mRecordingImageView = Utils.findRequiredViewAsType(source, R.id.recording_view, "field 'mRecordingImageView'", ImageView.class);
        target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'mInputLayout'", LinearLayout.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
        // The view is looked up once and serves two roles. castView checks the type and produces
        // the TextView stored in tvSoundSettings, while the untyped reference is kept for the
        // listener. A wrong type throws IllegalStateException naming the field.
        view = Utils.findRequiredView(source, R.id.tv_sound_settings_menu, "field 'tvSoundSettings' and method 'onViewClicked'");
        target.tvSoundSettings = Utils.castView(view, R.id.tv_sound_settings_menu, "field 'tvSoundSettings'", TextView.class);
        soundSettingsView = view;
        // Debounced: after one click on any debounced view, further clicks are ignored until the
        // next frame, so a double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete_text, "field 'tvDeleteText' and method 'onViewClicked'");
        target.tvDeleteText = Utils.castView(view, R.id.tv_delete_text, "field 'tvDeleteText'", TextView.class);
        deleteTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A LinearLayout can be a click target as well. It is stored as mNewMessageTip and also
        // routed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.newMessageTip, "field 'mNewMessageTip' and method 'onViewClicked'");
        target.mNewMessageTip = Utils.castView(view, R.id.newMessageTip, "field 'mNewMessageTip'", LinearLayout.class);
        newMessageTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A plain field binding placed between click bindings. Its position has no effect, since
        // every lookup is independent.
        target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_play, "field 'tvPlay' and method 'onViewClicked'");
        target.tvPlay = Utils.castView(view, R.id.tv_play, "field 'tvPlay'", TextView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These fields hold ViewStub objects. Inflating a stub replaces it in the hierarchy, so
        // the fields keep pointing at the stub and not at the inflated layout.
        target.vsMask = Utils.findRequiredViewAsType(source, R.id.vs_mask, "field 'vsMask'", ViewStub.class);
        target.vsGuide1 = Utils.findRequiredViewAsType(source, R.id.vs_guide1, "field 'vsGuide1'", ViewStub.class);
        target.vsGuide2 = Utils.findRequiredViewAsType(source, R.id.vs_guide2, "field 'vsGuide2'", ViewStub.class);
        target.vsGuide3 = Utils.findRequiredViewAsType(source, R.id.vs_guide3, "field 'vsGuide3'", ViewStub.class);
        target.toastProgress = Utils.findRequiredViewAsType(source, R.id.toast_progress, "field 'toastProgress'", LinearLayout.class);
        target.tvToastProgressTips = Utils.findRequiredViewAsType(source, R.id.tv_toast_progress_tips, "field 'tvToastProgressTips'", TextView.class);
        target.progressBarToast = Utils.findRequiredViewAsType(source, R.id.progress_bar_toast, "field 'progressBarToast'", ProgressBar.class);
        // A third-party view type. If the layout declares a different class at this id, the typed
        // lookup throws at bind time.
        target.waveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
        // The id R.id.activity_caption_body_multipart_recognize is what ends up in tvVoiceRestore
        // and voiceRestoreView.
        view = Utils.findRequiredView(source, R.id.activity_caption_body_multipart_recognize, "field 'tvVoiceRestore' and method 'onViewClicked'");
        target.tvVoiceRestore = Utils.castView(view, R.id.activity_caption_body_multipart_recognize, "field 'tvVoiceRestore'", TextView.class);
        voiceRestoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on, each id is bound only for clicks, with no activity field. For example
        // R.id.btn_far_3 is kept in pluginView, and onViewClicked must recognise it by id.
        view = Utils.findRequiredView(source, R.id.btn_far_3, "method 'onViewClicked'");
        pluginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_change_mode, "method 'onViewClicked'");
        keyboardMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // R.id.bt_set_mode goes to setModeView, while R.id.cl_change_mode above went to
        // keyboardMoreView. Both forward to the same handler.
        view = Utils.findRequiredView(source, R.id.bt_set_mode, "method 'onViewClicked'");
        setModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_view, "method 'onViewClicked'");
        keyboardListenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back_6, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.common, "method 'onViewClicked'");
        muteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The title-close id is stored in originView, not in cancelView. cancelView holds
        // R.id.iv_back_6.
        view = Utils.findRequiredView(source, R.id.activity_caption_body_title_close, "method 'onViewClicked'");
        originView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_far_2, "method 'onViewClicked'");
        videoCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_far_1, "method 'onViewClicked'");
        phoneCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last binding. If any required lookup above throws, the constructor stops there: target
        // and the earlier fields are already set and no later listener is attached.
        view = Utils.findRequiredView(source, R.id.tv_keyboard, "method 'onViewClicked'");
        keyboardInputView = view;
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
        TextToVoiceActivity target = this.target;
        // A repeated unbind() throws IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so the binding counts as released even while
        // the fields below are being reset.
        this.target = null;

        // Each activity field set in the constructor is nulled, so code running after unbind()
        // sees null rather than views of a discarded layout.
        target.rlTitle = null;
        target.rlCurrentMode = null;
        target.mBannerContainer = null;
        target.flCaptionBottomLayout = null;
        target.rlBody = null;
        target.rlMain = null;
        target.rlRVContent = null;
        target.mRecyclerView = null;
        target.mRecording = null;
        target.mRecordingImageView = null;
        target.mInputLayout = null;
        target.mInput = null;
        target.tvSoundSettings = null;
        target.tvDeleteText = null;
        target.mNewMessageTip = null;
        target.tvToast = null;
        target.tvSend = null;
        target.tvPlay = null;
        target.vsMask = null;
        target.vsGuide1 = null;
        target.vsGuide2 = null;
        target.vsGuide3 = null;
        target.toastProgress = null;
        target.tvToastProgressTips = null;
        target.progressBarToast = null;
        target.waveLineView = null;
        target.tvVoiceRestore = null;

        // Every listener is an anonymous class holding target. Detaching them keeps views that
        // outlive the activity from retaining it. These fields are non-null here because the
        // constructor finished before unbind() could be called.
        soundSettingsView.setOnClickListener(null);
        soundSettingsView = null;
        deleteTextView.setOnClickListener(null);
        deleteTextView = null;
        newMessageTipView.setOnClickListener(null);
        newMessageTipView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        playView.setOnClickListener(null);
        playView = null;
        voiceRestoreView.setOnClickListener(null);
        voiceRestoreView = null;
        pluginView.setOnClickListener(null);
        pluginView = null;
        keyboardMoreView.setOnClickListener(null);
        keyboardMoreView = null;
        setModeView.setOnClickListener(null);
        setModeView = null;
        keyboardListenView.setOnClickListener(null);
        keyboardListenView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        muteView.setOnClickListener(null);
        muteView = null;
        originView.setOnClickListener(null);
        originView = null;
        videoCallView.setOnClickListener(null);
        videoCallView = null;
        phoneCallView.setOnClickListener(null);
        phoneCallView = null;
        keyboardInputView.setOnClickListener(null);
        // After this, all sixteen listener-holding fields are null and the instance cannot be used
        // again.
        keyboardInputView = null;
    }
}
