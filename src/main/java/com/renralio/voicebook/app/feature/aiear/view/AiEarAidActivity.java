/*
 * Runs the hearing-aid screen. It shows the controls, sends volume, noise-reduction, microphone
 * and start/stop changes to the shared HearingAidManager, and reacts to headset changes and
 * event-bus results. onCreate sets up the manager first. onStart pulls the current state into the
 * views and registers for headset callbacks, and onDestroy releases the manager. The isPlaying and
 * headsetState fields are shared by togglePlay, onHeadsetChange and refreshState, and they decide
 * whether playback may start and which icon shows. A five-step guide overlay runs automatically on
 * the first visit and again from the help button, and while it shows, the overlay takes every
 * touch.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.EventTracker;
import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.pelvifen.hearingaid.audio.Pelvifen;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ToastUtils;
import app.dialog.HintDialog;
import id.AiEarAidEvent;
import app.hearing.HearingAidManager;
import shadow.ShadowHelper;

import java.util.Locale;

/**
 * Implements the headset listener so the manager can report connection changes; it is registered
 * in onStart.
 */
public class AiEarAidActivity extends BaseActivity implements Pelvifen.OnHeadsetChangeListener {


    @BindView(R.id.tb)
    public RelativeLayout tb;
    @BindView(R.id.iv_ani_earth)
    public ImageView ivAniEarth;
    @BindView(R.id.denoiseView)
    public AiEarAidDenoiseView denoiseView;
    @BindView(R.id.tvVolume)
    public TextView tvVolume;
    @BindView(R.id.volumeView)
    public AiEarAidVolumeView volumeView;
    @BindView(R.id.clMicSetting)
    public ConstraintLayout clMicSetting;
    @BindView(R.id.clSetting)
    public ConstraintLayout clSetting;
    @BindView(R.id.clBody)
    public ConstraintLayout clBody;
    @BindView(R.id.mSv)
    public ScrollView mSv;
    @BindView(R.id.rlGuide)
    public RelativeLayout rlGuide;
    @BindView(R.id.tvMicWhite)
    public TextView tvMicWhite;
    @BindView(R.id.tvCompensationWhite)
    public TextView tvCompensationWhite;
    @BindView(R.id.guideMask)
    public GuideMaskView guideMask;
    @BindView(R.id.ivPlay)
    public AppCompatImageView ivPlay;
    @BindView(R.id.ivMicTick)
    public ImageView ivMicTick;
    @BindView(R.id.tvCompensation)
    public TextView tvCompensation;
    @BindView(R.id.tvMic)
    public TextView tvMic;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvGuide)
    public TextView tvGuide;
    @BindView(R.id.tvNextGuide)
    public TextView tvNextGuide;
    @BindView(R.id.ivVolumeGuide)
    public ImageView ivVolumeGuide;
    @BindView(R.id.tvHeadsetMic)
    public TextView tvHeadsetMic;
    @BindView(R.id.tvPhoneMic)
    public TextView tvPhoneMic;
    @BindView(R.id.tvSkip)
    public TextView tvSkip;

    /**
     * Created lazily on the first permission error and reused after that, so its dismiss listener
     * is attached only once.
     */
    public ConfirmDialog permissionDialog;

    /**
     * Singleton fetched in onCreate; every settings and playback call in this screen goes through
     * it.
     */
    public HearingAidManager hearingAidManager;

    /**
     * Local copy of whether the aid is running. refreshState, togglePlay and onHeadsetChange all
     * set it, and it selects the play or pause icon.
     */
    public boolean isPlaying = false;
    /**
     * Last headset value reported. Only 1 and 4 count as usable anywhere in this class. It stays 0
     * until initView reads the manager.
     */
    public int headsetState = 0;
    /**
     * Created lazily and reused. It is dismissed automatically when a usable headset returns, and
     * again in onDestroy.
     */
    public HintDialog headsetDialog;
    /**
     * Current guide page, from 0 to 4; it is reset by startGuide and advanced by nextGuideStep.
     */
    public int guideStep = 0;

    @Override
    public void initWidgets() {
        // The progress indicator starts at 0 and is only set to 100 when data arrives or an error
        // path runs.
        showProgress(0);
        setContentView(R.layout.activity_ai_ear_aid);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.ai_ear_aid);
        tb.setBackgroundResource(R.drawable.aiear_top_shadow);
        //加载地球转动图
        Glide.with(AiEarAidActivity.this).load(R.drawable.ic_aiear_earth_ani).into(ivAniEarth);

        // The shadow sizes are given in dp and converted to pixels for this screen's density.
        ShadowHelper.setShadow(clMicSetting, Color.WHITE, DensityUtils.dp2px(this, 5), Color.parseColor("#4D424242"), DensityUtils.dp2px(this, 4), 0, 0);
        Glide.with(AiEarAidActivity.this).load(R.drawable.aiear_gif_volume_gesture_guide).into(ivVolumeGuide);
    }

    @Override
    public void initData() {
        // Both callbacks push the new value straight to the manager, so the views never hold
        // settings of their own.
        volumeView.setOnVolumeChangeListener(this::onVolumeChanged);
        denoiseView.setOnModeChangeListener(this::onDenoiseModeChanged);
    }

    @Override
    public void initView() {
        headsetState = hearingAidManager.getHeadset();
        // Any value other than 1 or 4 means no usable headset, so the dialog shows at once.
        if (headsetState != 1 && headsetState != 4) {
            //拔掉了耳机
            showHeadsetDialog();
        }

        // The flag is stored as true before the guide is posted, so the guide appears on the first
        // visit only. Posting to clBody waits until after layout, so the guide can read view
        // positions for the mask.
        boolean first = PrefStore.getInfoBoolean("first_ai_ear_aid_guide");
        if (!first) {
            PrefStore.putInfoBoolean("first_ai_ear_aid_guide", Boolean.TRUE);
            clBody.post(this::startGuide);
        }
    }

    private void onVolumeChanged(int volume) {
        // Only the volume level is set here; unlike the noise-reduction change, nothing is saved
        // explicitly afterwards.
        tvVolume.setText(String.format(Locale.getDefault(), "%d", volume));
        hearingAidManager.setVolumeLevel(volume);
    }

    /**
     * Maps the view's mode to the manager's value: 1 gives 2, 0 gives 1, and anything else gives
     * 0. setDenoiseMode applies the reverse mapping, so view mode 2 goes to 0 and comes back as 2.
     * The value is saved right after it is set.
     */
    private void onDenoiseModeChanged(int mode) {
        int value;
        switch (mode) {
            case 1:
                value = 2;
                break;
            case 0:
                value = 1;
                break;
            default:
                value = 0;
        }
        hearingAidManager.setNoiseReduction(value);
        hearingAidManager.save();
    }

    /**
     * Skipped while finishing. Otherwise it clears progress, shows the message as a toast and
     * closes the screen.
     */
    public void onInitError(String message) {
        if (isFinishing()) {
            return;
        }
        showProgress(100);
        ToastUtils.postShortToast(message);
        finish();
    }

    /**
     * Login success needs no action here.
     */
    public void onLoginSuccess() {
        //暂无处理
    }

    /**
     * autoDismiss is false and the confirm button only dismisses the dialog; the screen closes in
     * the dismiss listener, so any way of closing the dialog ends the activity.
     */
    public void onLoginError(int code, String message) {
        if (isFinishing()) {
            return;
        }
        showProgress(100);
        // Built on the UI thread, like onDataLoadError's dialog: the login result comes from an event callback.
        runOnUiThread(() -> createTitledMessageDialog(getString(R.string.hint), message,
                getString(R.string.confirm), getString(R.string.cancel_pair),
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }, dialogInterface -> finish(), Boolean.FALSE));
    }


    /**
     * Ignored when the screen is finishing or is not the top activity, so an error meant for this
     * screen never opens a dialog over another page.
     */
    public final void onDataLoadError(int code, String message) {
        if (isFinishing() || ActivityStackUtils.getTopActivity() != this) {
            return;
        }
        showProgress(100);
        runOnUiThread(() -> {
            showErrorDialog(code, message);
        });
    }

    /**
     * By default it shows the given message, and closing the dialog finishes the screen. Code
     * 64011 replaces the message with the unbind text. Code 64016 opens the permission dialog
     * instead and returns early. Both listener pairs dismiss the dialog and then finish.
     */
    private void showErrorDialog(int code, String message) {
        String title = getString(R.string.hint);
        String errorMsg = message;
        String cancel = getString(R.string.confirm);
        String negative = getString(R.string.cancel_pair);
        DialogInterface.OnClickListener positiveListener = AiEarAidActivity::dismissHeadsetDialog;
        DialogInterface.OnDismissListener dismissListener = this::finishOnHeadsetDismiss;
        Boolean autoDismiss = Boolean.FALSE;
        if (code == 64011) {
            errorMsg = getString(R.string.msg_unbind_aiear_aid);
            positiveListener = AiEarAidActivity::dismissDialog;
            dismissListener = this::finishOnDismiss;
        } else if (code == 64016) {
            showPermissionDialog();
            return;
        }
        createTitledMessageDialog(title, errorMsg, cancel, negative, positiveListener, dismissListener, autoDismiss);
    }

    /**
     * Static helper used as a click-listener method reference.
     */
    public static void dismissDialog(DialogInterface dialogInterface, int pos) {
        dialogInterface.dismiss();
    }

    private void finishOnDismiss(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Same behaviour as dismissDialog; it is the default positive listener in showErrorDialog.
     */
    public static void dismissHeadsetDialog(DialogInterface dialogInterface, int pos) {
        dialogInterface.dismiss();
    }

    private void finishOnHeadsetDismiss(DialogInterface dialogInterface) {
        finish();
    }

    @OnClick({R.id.ivBack, R.id.btnHelp, R.id.tvSetting, R.id.tv_compensation, R.id.iv_play,
            R.id.tv_mic, R.id.ivHistory, R.id.tvTutorial, R.id.tvFeedback, R.id.tv_headset_mic, R.id.tv_phone_mic})
    public void onViewClicked(View view) {
        // Each bound id leads to one action. Ids that reach no case do nothing.
        switch (view.getId()) {
            case R.id.iv_play:
                togglePlay();
                break;
            case R.id.ivHistory:
                openTestReportList();
                break;
            case R.id.tvTutorial:
                openVideoTutorial();
                break;
            case R.id.tv_compensation:
                openCompensation();
                break;
            case R.id.tv_mic:
                setMicSettingVisible(true);
                break;
            case R.id.tvFeedback:
                openFeedback();
                break;
            case R.id.tv_headset_mic:
                switchMicSource(true);
                // Choosing a microphone source is also recorded as a tracking event.
                EventTracker.trackEvent("hearing", "智能助听.话筒.耳机", 0L, null);
                break;
            case R.id.tv_phone_mic:
                switchMicSource(false);
                EventTracker.trackEvent("hearing", "智能助听.话筒.手机", 0L, null);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSetting:
                setSettingVisible(true);
                break;
            case R.id.btnHelp:
                startGuide();
                break;
        }

    }

    /**
     * Opens the list of saved test reports.
     */
    public final void openTestReportList() {
        startActivity(new Intent(this, AiEarTestReportListActivity.class));
    }

    /**
     * The Intent is built from the application context but started from this activity, so it needs
     * no new-task flag.
     */
    public final void openVideoTutorial() {
        Intent intent = new Intent(RenraLioApplication.getAppContext(), AiEarWebActivity.class);
        intent.putExtra("0x00000002", getString(R.string.video_teaching));
        intent.putExtra("0x00000001", "https://pro.hearing-app.example/pelvifen/video/#/");
        // The params extra is a single quoted key/value fragment with no surrounding braces,
        // passed to the web page unchanged.
        intent.putExtra("params", "\"videoName\": \"assistHearing\"");
        intent.putExtra("function_Name", "助听功能.视频教程");
        startActivity(intent);
    }

    /**
     * Opens the same web activity as the tutorial, with a help title and page and no params extra.
     */
    public final void openFeedback() {
        Intent intent = new Intent(RenraLioApplication.getAppContext(), AiEarWebActivity.class);
        intent.putExtra("0x00000002", getString(R.string.helpAndFeedback));
        intent.putExtra("0x00000001", "https://pro.hearing-app.example/pelvifen/help/#/");
        intent.putExtra("function_Name", "助听功能.帮助与反馈");
        startActivity(intent);
    }

    /**
     * Opens the compensation screen and records the tracking event after starting it.
     */
    public final void openCompensation() {
        startActivity(new Intent(RenraLioApplication.getAppContext(), AiEarAidCompensationActivity.class));
        EventTracker.trackEvent("hearing", "智能助听.补偿配置", 0L, null);
    }

    /**
     * Copies the saved noise reduction, the volume and the running flag from the manager into the
     * views. It runs on the UI thread by way of refreshData.
     */
    private void refreshState() {
        setDenoiseMode(hearingAidManager.getSavedNoiseReduction());
        volumeView.setCurrentVolume(hearingAidManager.getVolumeLevel());
        volumeView.invalidate();
        isPlaying = hearingAidManager.isRunning();
        updatePlayIcon();
    }

    /**
     * Converts a manager value to a view mode: 0 gives 2, 1 gives 0, 2 gives 1. Any other value
     * leaves the view's mode unchanged but still redraws it.
     */
    public final void setDenoiseMode(int mode) {
        switch (mode) {
            case 0:
                denoiseView.setMode(2);
                break;
            case 1:
                denoiseView.setMode(0);
                break;
            case 2:
                denoiseView.setMode(1);
                break;
        }
        denoiseView.invalidate();
    }

    /**
     * true selects the headset microphone. The tick moves by re-anchoring its top and bottom
     * constraints to the chosen row. The manager gets the negated flag, so setOutputMode(true)
     * means the phone microphone.
     */
    public final void switchMicSource(boolean inside) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivMicTick.getLayoutParams();
        if (inside) {
            tvHeadsetMic.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvPhoneMic.setTextColor(getResources().getColor(R.color.textColorGray9));
            layoutParams.topToTop = R.id.tvHeadsetMic;
            layoutParams.bottomToBottom = R.id.tvHeadsetMic;
            tvMic.setText(R.string.ai_ear_aid_earphone);
        } else {
            tvHeadsetMic.setTextColor(getResources().getColor(R.color.textColorGray9));
            tvPhoneMic.setTextColor(getResources().getColor(R.color.colorPrimary));
            layoutParams.topToTop = R.id.tvPhoneMic;
            layoutParams.bottomToBottom = R.id.tvPhoneMic;
            tvMic.setText(R.string.ai_ear_aid_phone);
        }
        ivMicTick.setLayoutParams(layoutParams);
        hearingAidManager.setOutputMode(!inside);
    }

    public final void setMicSettingVisible(boolean visible) {
        clMicSetting.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void updatePlayIcon() {
        ivPlay.setImageResource(isPlaying ? R.drawable.ic_big_pause : R.drawable.ic_big_play);
    }

    public final void togglePlay() {
        // Starting is refused unless the headset state is 1 or 4; stopping is always allowed.
        if (!isPlaying && (headsetState != 1 && headsetState != 4)) {
            showToast2(getString(R.string.headset_not_found));
            return;
        }
        isPlaying = !isPlaying;
        if (isPlaying) {
            hearingAidManager.startHearingAid();
        } else {
            hearingAidManager.stopHearingAid();
        }
        updatePlayIcon();
    }

    public final void setSettingVisible(boolean visible) {
        clSetting.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Places a white copy over tvCompensation for the guide. The window coordinates of the real
     * label become the copy's left and top margins in the overlay layout.
     */
    public final void setCompensationVisible(boolean visible) {
        if (visible) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvCompensationWhite.getLayoutParams();
            int[] loc = new int[2];
            tvCompensation.getLocationInWindow(loc);
            layoutParams.leftMargin = loc[0];
            layoutParams.topMargin = loc[1];
            tvCompensationWhite.setLayoutParams(layoutParams);
            tvCompensationWhite.setVisibility(View.VISIBLE);
        } else {
            tvCompensationWhite.setVisibility(View.GONE);
        }
    }

    /**
     * Works like setCompensationVisible, and also copies the label text, which changes with
     * switchMicSource.
     */
    public final void setMicHighlightVisible(boolean visible) {
        if (visible) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvMicWhite.getLayoutParams();
            int[] loc = new int[2];
            tvMic.getLocationInWindow(loc);
            layoutParams.leftMargin = loc[0];
            layoutParams.topMargin = loc[1];
            tvMicWhite.setLayoutParams(layoutParams);
            tvMicWhite.setText(tvMic.getText());
            tvMicWhite.setVisibility(View.VISIBLE);
        } else {
            tvMicWhite.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the step and the mask flags, because steps 2 and 4 switch on oval mode and outline
     * drawing. Without the reset, restarting from the help button would draw the first step in the
     * wrong style.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void startGuide() {
        rlGuide.setVisibility(View.VISIBLE);
        guideStep = 0;
        guideMask.setMaskColor(Color.parseColor("#B2080808"));
        guideMask.setDrawOutline(false);
        guideMask.setDrawPierced(true);
        guideMask.setOvalMode(false);
        tvNextGuide.setText(R.string.next);
        ivVolumeGuide.setVisibility(View.GONE);
        showGuideStep(guideStep);
    }

    /**
     * Each case points the mask at one control and places the hint and the next button relative to
     * the cut-out rectangle. Steps 3 and 4 reuse the hint positions set in step 2.
     */
    public final void showGuideStep(int step) {
        switch (step) {
            case 0:
                mSv.scrollTo(0, 0);
                guideMask.setPiercedInfoRectByView(denoiseView);
                guideMask.setPiercedCornerRadius(0);
                guideMask.invalidate();
                denoiseView.setGuideShowing(true);
                denoiseView.invalidate();
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) tvGuide.getLayoutParams();
                // Example: with a cut-out bottom of 600 px and a density of 2, the hint's top
                // margin is 600 + 5 = 605 px.
                layoutParams4.topMargin = (int) (guideMask.getPiercedInfoRect().bottom + DensityUtils.dp2px(this, 2.5f));
                tvGuide.setLayoutParams(layoutParams4);
                tvGuide.setText(R.string.guide_denoise);
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) tvNextGuide.getLayoutParams();
                layoutParams3.topMargin = (int) (guideMask.getPiercedInfoRect().bottom + DensityUtils.dp2px(this, 30));
                tvNextGuide.setLayoutParams(layoutParams3);
                break;
            case 1:
                denoiseView.setGuideShowing(false);
                denoiseView.invalidate();
                // Scrolls just far enough that volumeView's bottom meets the viewport's bottom.
                // With a bottom of 1400 and a scroll height of 1200, it scrolls by 200; if the
                // view already fits, there is no scroll.
                if (volumeView.getBottom() > mSv.getHeight()) {
                    mSv.scrollTo(0, volumeView.getBottom() - mSv.getHeight());
                }
                guideMask.setMaskColor(Color.parseColor("#B2080808"));
                guideMask.setPiercedInfoRectByView(volumeView);
                guideMask.invalidate();
                RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) tvGuide.getLayoutParams();
                layoutParams5.topMargin = (int) (guideMask.getPiercedInfoRect().top - DensityUtils.dp2px(this, 40));
                tvGuide.setLayoutParams(layoutParams5);
                tvGuide.setText(R.string.guide_volume);
                RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) tvNextGuide.getLayoutParams();
                layoutParams6.topMargin = (int) (guideMask.getPiercedInfoRect().bottom + DensityUtils.dp2px(this, 26.5f));
                tvNextGuide.setLayoutParams(layoutParams6);
                RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) ivVolumeGuide.getLayoutParams();
                layoutParams7.topMargin = (int) (guideMask.getPiercedInfoRect().top);
                ivVolumeGuide.setLayoutParams(layoutParams7);
                ivVolumeGuide.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivVolumeGuide.setVisibility(View.GONE);
                setCompensationVisible(true);
                // The padding values, in dp, are 16, 16, 14.5 and 13.5. Oval outline mode without
                // piercing then circles the white copy shown above.
                guideMask.setPiercedInfoRectByViewWithPadding(tvCompensation, DensityUtils.dp2px(this, 16), DensityUtils.dp2px(this, 16), DensityUtils.dp2px(this, 14.5f), DensityUtils.dp2px(this, 13.5f));
                guideMask.setOvalMode(true);
                guideMask.setDrawOutline(true);
                guideMask.setDrawPierced(false);
                guideMask.invalidate();
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvGuide.getLayoutParams();
                layoutParams1.topMargin = (int) (guideMask.getPiercedInfoRect().top - DensityUtils.dp2px(this, 89));
                tvGuide.setLayoutParams(layoutParams1);
                tvGuide.setText(R.string.guide_compensation);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvNextGuide.getLayoutParams();
                layoutParams.topMargin = (int) (guideMask.getPiercedInfoRect().top - DensityUtils.dp2px(this, 60));
                tvNextGuide.setLayoutParams(layoutParams);
                break;
            case 3:
                // Keeps step 2's oval outline style and only moves the highlight from the
                // compensation label to the mic label.
                tvGuide.setText(R.string.guide_mic);
                setCompensationVisible(false);
                setMicHighlightVisible(true);
                guideMask.setPiercedInfoRectByViewWithPadding(tvMic, DensityUtils.dp2px(this, 16), DensityUtils.dp2px(this, 16), DensityUtils.dp2px(this, 14.5f), DensityUtils.dp2px(this, 13.5f));
                guideMask.invalidate();
                break;
            case 4:
                tvGuide.setText(R.string.guide_play);
                setMicHighlightVisible(false);
                guideMask.setDrawOutline(true);
                guideMask.setDrawPierced(true);
                // The circle fits around the play button with 8 dp of margin; the next button
                // changes to "ok" because this is the last step.
                guideMask.setCirclePiercedByView(ivPlay, DensityUtils.dp2px(this, 8));
                guideMask.invalidate();
                tvNextGuide.setText(R.string.ok);
                break;
        }
    }

    /**
     * Advances through steps 0 to 4; a tap on step 4 closes the guide instead.
     */
    public final void nextGuideStep() {
        if (guideStep < 4) {
            guideStep += 1;
            showGuideStep(guideStep);
        } else {
            hideGuide();
        }
    }

    /**
     * Clears both white copies and the denoise highlight. The mask style is left as it is, because
     * startGuide sets it again.
     */
    public final void hideGuide() {
        setMicHighlightVisible(false);
        setCompensationVisible(false);
        denoiseView.setGuideShowing(false);
        denoiseView.invalidate();
        rlGuide.setVisibility(View.GONE);
    }

    /**
     * Reuses one dialog, so repeated headset loss never stacks copies.
     */
    public final void showHeadsetDialog() {
        if (headsetDialog == null) {
            headsetDialog = new HintDialog(this);
        }
        headsetDialog.show();
    }

    /**
     * Confirming opens the test entry page. Any dismissal finishes this screen unless it is
     * already finishing.
     */
    public final void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog(this, () -> openTestEnterPage());
            permissionDialog.setOnDismissListener(dialogInterface -> {
                finishIfNotFinishing(dialogInterface);
            });
        }
        permissionDialog.show();
    }

    private void finishIfNotFinishing(DialogInterface dialogInterface) {
        if (!isFinishing()) {
            finish();
        }
    }

    private void openTestEnterPage() {
        startActivity(new Intent(this, AiEarTestEnterActivity.class));
    }

    /**
     * Only ACTION_DOWN is handled. While the guide shows, every press is consumed: the skip label
     * closes the guide and any other press advances it. Otherwise, a press outside either settings
     * panel hides that panel, and the event still goes on to its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float rawX = ev.getX();
            float rawY = ev.getY();
            if (rlGuide.getVisibility() == View.VISIBLE) {
                if (isTouchInView(rawX, rawY, tvSkip)) {
                    hideGuide();
                } else {
                    nextGuideStep();
                }
                return true;
            }
            if (!isTouchInView(rawX, rawY, clSetting)) {
                setSettingVisible(false);
            }
            if (!isTouchInView(rawX, rawY, clMicSetting)) {
                setMicSettingVisible(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshData();
        hearingAidManager.setHeadsetListener(this);
    }

    public final void refreshData() {
        if (isFinishing()) {
            return;
        }
        // Posted to the UI thread because refreshData is also called from the event-bus handler.
        runOnUiThread(this::refreshState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both happen before super.onCreate, so the event bus and the manager field are ready
        // before the base class's create work runs.
        registerEventBus();
        hearingAidManager = HearingAidManager.getInstance();
        hearingAidManager.init(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Closing a dialog that is still showing keeps its window from outliving the activity.
        if (headsetDialog != null && headsetDialog.isShowing()) {
            headsetDialog.dismiss();
        }
        if (hearingAidManager != null) {
            hearingAidManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        if (event instanceof AiEarAidEvent) {
            AiEarAidEvent evt = (AiEarAidEvent) event;
            switch (evt.getEventType()) {
                case AI_EAR_AID_DATA_UPDATE:
                    refreshData();
                    showProgress(100);
                    break;
                case AI_EAR_AID_DATA_LOAD_ERROR:
                    onDataLoadError(evt.getCode(), evt.getMessage());
                    break;
                case AI_EAR_AID_INIT_ERROR:
                    onInitError(evt.getMessage());
                    break;
                case AI_EAR_AID_LOGIN_ERROR:
                    onLoginError(evt.getCode(), evt.getMessage());
                    break;
                case AI_EAR_AID_LOGIN_SUCCESS:
                    onLoginSuccess();
                    break;
            }
        }
    }

    @Override
    public void onHeadsetChange(int i) {
        if (headsetState != i) {
            headsetState = i;
            if ((i == 1 || i == 4)) {
                if (headsetDialog != null && headsetDialog.isShowing()) {
                    hearingAidManager.startHearingAid();
                    isPlaying = true;
                    updatePlayIcon();
                    headsetDialog.dismiss();
                }
            } else {
                hearingAidManager.stopHearingAid();
                isPlaying = false;
                updatePlayIcon();
                showHeadsetDialog();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed, so the hardware buttons do nothing here and volume changes
        // only through volumeView.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
