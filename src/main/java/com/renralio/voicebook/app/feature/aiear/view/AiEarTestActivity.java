/*
 * Runs a sixteen-step hearing test in which the user sets a volume for each step, either by
 * dragging a thumb along a bar or with the +/- buttons, and every value is sent to hearingTest for
 * the current step. Steps 1-8 are the left ear and 9-16 the right ear. Each step reuses the same
 * eight frequency labels and wave flags. Confirming a step resets that step's level, advances
 * currentStep, returns the thumb to defaultVolume and applies the new step's config. Confirming
 * the last step stops and restarts the test, and the listener callbacks then show dialogs that end
 * in finish(). currentStep, currentVolume and the bar geometry are shared by the touch listener,
 * the buttons and the step methods, and the geometry only becomes valid once initVolumeBar has run
 * after layout.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvifen.hearingaid.audio.Pelvifen;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.Locale;

import analytics.EventTracker;

import app.hearing.HearingTest;

import app.dialog.DismissDialog;

/**
 * Hearing test screen: steps through eight frequencies for the left ear and then
 * eight for the right ear, letting the user adjust the tone volume for each step.
 */
public class AiEarTestActivity extends BaseActivity implements Pelvifen.OnHeadsetChangeListener, HearingTest.HearingTestListener {

    @BindView(R.id.cl_body)
    public ConstraintLayout clBody;
    @BindView(R.id.cl_setting)
    public ConstraintLayout clSetting;
    @BindView(R.id.guide_mask)
    public GuideMaskView guideMask;
    @BindView(R.id.iv_volume_move)
    public ImageView ivVolumeMove;
    @BindView(R.id.sv)
    public ScrollView mSv;
    @BindView(R.id.rl_guide)
    public RelativeLayout rlGuide;
    @BindView(R.id.tv_back_to_last)
    public TextView tvBackToLast;
    @BindView(R.id.tv_guide)
    public TextView tvGuide;
    @BindView(R.id.tv_hz)
    public TextView tvHz;
    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    @BindView(R.id.tv_sure)
    public TextView tvSure;
    @BindView(R.id.tv_tips_test)
    public TextView tvTipsTest;
    @BindView(R.id.tv_tips_top)
    public TextView tvTipsTop;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_volume)
    public TextView tvVolume;
    @BindView(R.id.v_bar_bg)
    public View vBarBg;
    @BindView(R.id.v_bar_fg)
    public View vBarFg;
    @BindView(R.id.wave)
    public AiEarTestWaveView wave;

    /**
     * Top of the volume scale. Thumb position and volume map linearly, volume = translationX /
     * volumeRange * maxVolume. This field is static, so it is shared by every instance.
     */
    public static int maxVolume = 90;
    /**
     * An unset static int, so 0. clampVolume keeps every volume within minVolume to maxVolume.
     */
    public static int minVolume;
    /**
     * The thumb goes back to this value on every step change. With maxVolume 90 it sits one sixth
     * of the way along volumeRange.
     */
    public static int defaultVolume = 15;

    /**
     * 1-based once initView runs, and ranges from 1 to 16. (currentStep - 1) % 8 picks the wave
     * flag and the hzLabels entry for either ear.
     */
    public int currentStep = 0;

    /**
     * Last headset state reported. 0 is the value for which the screen shows the exit dialog at
     * start or a connect-headset toast later.
     */
    public int headsetState = 0;

    /**
     * Thumb travel limits in pixels, set by initVolumeBar. volumeRange stays 0 until then, so
     * volume math done earlier divides or multiplies by zero.
     */
    public float barLeftX;
    public float barRightX;
    public float volumeRange;

    /**
     * Index of the guide page being shown, from 0 to 2.
     */
    public int guideStep = 0;

    public HearingTest hearingTest;
    public DismissDialog exitDialog;
    /**
     * Last value passed to updateVolume. The +/- buttons step by 1 from it.
     */
    public int currentVolume;
    /**
     * Only indices 0 to 7 are read, through (currentStep - 1) % 8.
     */
    public String[] hzLabels;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_ai_ear_test);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.ai_ear_test_title);
        hearingTest = new HearingTest(this, this);
        exitDialog = new DismissDialog(this);
        // Read here: initView, which runs before initData, labels the first step with it.
        hzLabels = getResources().getStringArray(R.array.hz);
        // Logs the start-of-test event once per screen creation.
        EventTracker.track("hearing", "听力检测.开始测试", 0L, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData() {
        ivVolumeMove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Moves the thumb so its centre follows the finger. event.getX() is
                        // relative to the thumb, so subtracting half its width centres it.
                        // Example: translation 100, width 40, touch x 30 gives 100 + 30 - 20 =
                        // 110.
                        float x = v.getTranslationX() + event.getX() - (v.getWidth() / 2.0f);
                        // Clamps travel to 0..volumeRange so the thumb stays between barLeftX and
                        // barRightX.
                        if (x > volumeRange) {
                            x = volumeRange;
                        } else if (x < 0) {
                            x = 0;
                        }
                        v.setTranslationX(x);
                        // Truncates toward zero. Example: volumeRange 520 and translation 110 give
                        // 110 / 520 * 90 ≈ 19.04, so 19.
                        int volume = (int) (v.getTranslationX() / volumeRange * maxVolume);
                        updateVolume(volume);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger counts as a click, matching the
                        // ClickableViewAccessibility suppression.
                        v.performClick();
                        break;
                    default:
                        break;
                }
                // Returning true for every action, including DOWN, keeps the MOVE events coming to
                // this listener.
                return true;
            }
        });
    }

    @Override
    public void initView() {
        // Posted so vBarBg and ivVolumeMove have been laid out. Otherwise getLeft and getWidth
        // would still be 0 and volumeRange would be wrong.
        vBarBg.post(() -> initVolumeBar());
        currentStep = 1;
        wave.setLeftFlag(currentStep - 1, true);
        tvHz.setText(String.format(Locale.getDefault(), "%dHZ", hearingTest.getFrequency(currentStep)));
        tvTipsTest.setText(String.format(Locale.getDefault(), getString(R.string.ai_ear_test_tips), getString(R.string.left), hzLabels[currentStep - 1]));
        headsetState = hearingTest.getHeadset();
        // With no headset reported, the exit dialog is posted so it appears after the first layout
        // pass.
        if (headsetState == 0) {
            vBarBg.post(this::showExitDialog);
        }
        hearingTest.setHeadsetListener(this);

        // The flag is stored before the guide is shown, so it appears automatically only once,
        // even if the user leaves midway. iv_more_lg can still reopen it.
        if (!PrefStore.getInfoBoolean("first_ai_ear_test_guide")) {
            PrefStore.putInfoBoolean("first_ai_ear_test_guide", Boolean.TRUE);
            clBody.post(() -> showGuide());
        }

    }

    private void initVolumeBar() {
        // The thumb may run 10dp past each end of vBarBg. The right limit subtracts the thumb
        // width because translation positions its left edge. Example: bar left 100, width 500,
        // thumb 40, 10dp = 30px gives barLeftX 70, barRightX 590 and volumeRange 520.
        barLeftX = vBarBg.getLeft() - DensityUtils.dp2px(this, 10);
        barRightX = vBarBg.getLeft() + vBarBg.getWidth() - ivVolumeMove.getWidth() + DensityUtils.dp2px(this, 10);
        volumeRange = (barRightX - barLeftX);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivVolumeMove.getLayoutParams();
        // Puts translation 0, which is volume 0, at barLeftX.
        layoutParams.leftMargin = (int) barLeftX;
        ivVolumeMove.setLayoutParams(layoutParams);
        // Posted so the new left margin is laid out before updateVolume reads
        // ivVolumeMove.getLeft() to size the foreground bar.
        ivVolumeMove.post(this::moveVolumeToDefault);
        wave.setLeftFlag(0, true);
    }

    private void showExitDialog() {
        exitDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calls the base class version directly. The override below only sets pageName.
        super.recordResumeTime();
    }

    @Override
    public void onDestroy() {
        // Releases the hearing test and closes a still-open exit dialog before the window goes
        // away.
        hearingTest.release();
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        recordPageLeave();
        super.onStop();
    }

    @Override
    public void recordResumeTime() {
        // Overrides the base behaviour with just the page name. onStart still reaches the base
        // version through super.
        pageName = "助听功能.听力检测";
    }

    @Override
    public void showToast(String message) {
        // Returns early when already finishing, so the toast and finish() are not repeated.
        if (isFinishing()) {
            return;
        }
        // Any toast routed through this method also sets progress to 100 and closes the screen.
        showProgress(100);
        ToastUtils.postShortToast(message);
        finish();
    }

    @OnClick({R.id.iv_back, R.id.iv_more_lg, R.id.iv_setting, R.id.tv_decrease, R.id.tv_increase, R.id.tv_sure, R.id.iv_tutorial, R.id.tv_help, R.id.tv_back_to_last})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
                clSetting.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_more_lg:
                showGuide();
                break;
            case R.id.tv_help:
                openHelp();
                break;
            case R.id.iv_tutorial:
                openVideoTutorial();
                break;
            case R.id.tv_increase:
                // moveVolumeTo clamps, so at 90 the increase does nothing and at 0 the decrease
                // does nothing.
                moveVolumeTo(currentVolume + 1);
                break;
            case R.id.tv_decrease:
                moveVolumeTo(currentVolume - 1);
                break;
            case R.id.tv_sure:
                nextStep();
                break;
            case R.id.tv_back_to_last:
                backToLastStep();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float y = ev.getY();
            // While the guide is visible, every ACTION_DOWN is consumed so the views under the
            // overlay get nothing. A tap that isTouchInView reports inside tvSkip hides the guide;
            // any other tap advances it.
            if (rlGuide.getVisibility() == View.VISIBLE) {
                if (isTouchInView(x, y, tvSkip)) {
                    hideGuide();
                } else {
                    nextGuideStep();
                }
                return true;
            } else {
                // A down that isTouchInView does not report inside clSetting hides the settings
                // panel. The event still goes to super, so the tapped view also gets it; tapping
                // iv_setting hides and then reopens the panel on release.
                if (!isTouchInView(ev.getX(), ev.getY(), clSetting)) {
                    clSetting.setVisibility(View.GONE);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // Steps 1-8 test the left ear, steps 9-16 the right ear.
    public final void nextStep() {
        if (currentStep < 16) {
            // Resets the level of the step being left, before currentStep changes.
            hearingTest.resetLevel(currentStep);
            currentStep++;
            // Runs after the increment, so updateVolume sends defaultVolume to hearingTest for the
            // new step.
            moveVolumeToDefault();
            if (currentStep <= 8) {
                wave.setLeftFlag(currentStep - 1, true);
            } else if (currentStep <= 16) {
                // Maps right-ear steps onto the same eight flag slots: step 9 gives 0 and step 16
                // gives 7.
                wave.setRightFlag((currentStep - 1) % 8, true);
            }
            hearingTest.applyConfig(currentStep);
            wave.postInvalidate();
            refreshTestTips();
        } else {
            // Only on confirming step 16. The level is reset, the test is stopped, progress goes
            // to 0 and the test is started again.
            hearingTest.resetLevel(currentStep);
            hearingTest.stopTest();
            showProgress(0);
            hearingTest.startTest();
        }
    }

    public final void backToLastStep() {
        // No-op at step 1, which is also when tvBackToLast is hidden.
        if (currentStep <= 1) {
            return;
        }
        // Runs before the decrement, so defaultVolume is sent for the step being abandoned. Its
        // wave flag is then cleared. Example: from step 9, right flag 0 is cleared and the screen
        // returns to step 8, left ear.
        moveVolumeToDefault();
        if (currentStep <= 8) {
            wave.setLeftFlag(currentStep - 1, false);
        } else if (currentStep <= 16) {
            wave.setRightFlag((currentStep - 1) % 8, false);
        }

        wave.postInvalidate();
        currentStep--;
        hearingTest.applyConfig(currentStep);
        refreshTestTips();
    }

    public final void hideGuide() {
        rlGuide.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void showGuide() {
        rlGuide.setVisibility(View.VISIBLE);
        guideMask.setOvalMode(true);
        // Starts over at the first page each time the guide is opened.
        guideStep = 0;
        guideMask.setMaskColor(Color.parseColor("#B2080808"));
        showGuideStep(guideStep);
    }

    public final void nextGuideStep() {
        // Pages 0, 1 and 2. A tap on the last page closes the guide.
        if (guideStep < 2) {
            guideStep++;
            showGuideStep(guideStep);
        } else {
            hideGuide();
        }
    }

    public final void showGuideStep(int step) {
        switch (step) {
            case 0:
                // Scrolls to the top so the wave view is on screen before the mask hole is
                // measured around it.
                mSv.scrollTo(0, 0);
                guideMask.setPiercedInfoRectByViewWithPadding(wave,
                    DensityUtils.dp2px(this, 48), DensityUtils.dp2px(this, 44),
                    DensityUtils.dp2px(this, 28), DensityUtils.dp2px(this, 37.5f));
                guideMask.invalidate();
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tvGuide.getLayoutParams();
                // Places the guide text 40dp below the hole.
                params1.topMargin = (int) (guideMask.getPiercedInfoRect().bottom + DensityUtils.dp2px(this, 40));
                tvGuide.setLayoutParams(params1);
                tvGuide.setText(R.string.ai_ear_guide_step1);
                break;
            case 1:
                // Scrolls to the bottom only when the content is taller than the scroll view, so
                // the volume bar is visible for the hole.
                if (clBody.getHeight() > mSv.getHeight()) {
                    mSv.scrollTo(0, clBody.getHeight() - mSv.getHeight());
                }
                guideMask.setPiercedInfoRectByViewWithPadding(vBarBg,
                    DensityUtils.dp2px(this, 48), DensityUtils.dp2px(this, 48),
                    DensityUtils.dp2px(this, 38.5f), DensityUtils.dp2px(this, 38));
                guideMask.invalidate();
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tvGuide.getLayoutParams();
                // The text goes 72dp above the hole, since the bar sits near the bottom.
                params2.topMargin = (int) (guideMask.getPiercedInfoRect().top - DensityUtils.dp2px(this, 72));
                tvGuide.setLayoutParams(params2);
                tvGuide.setText(R.string.ai_ear_guide_step2);
                break;
            case 2:
                // Does not scroll, so it relies on the bottom scroll left by page 1 to keep tvSure
                // in view.
                guideMask.setPiercedInfoRectByViewWithPadding(tvSure,
                    DensityUtils.dp2px(this, 36), DensityUtils.dp2px(this, 36),
                    DensityUtils.dp2px(this, 18), DensityUtils.dp2px(this, 18));
                guideMask.invalidate();
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) tvGuide.getLayoutParams();
                params3.topMargin = (int) (guideMask.getPiercedInfoRect().top - DensityUtils.dp2px(this, 72));
                tvGuide.setLayoutParams(params3);
                tvGuide.setText(R.string.ai_ear_guide_step3);
                break;
            default:
                break;
        }
    }


    public final void refreshTestTips() {
        tvHz.setText(String.format(Locale.getDefault(), "%dHZ", hearingTest.getFrequency(currentStep)));
        // Example: step 12 gets the right-ear text and hzLabels[3], the same label as step 4.
        if (currentStep <= 8) {
            tvTipsTest.setText(String.format(Locale.getDefault(), getString(R.string.ai_ear_test_tips), getString(R.string.left), hzLabels[currentStep - 1]));
        } else if (currentStep <= 16) {
            tvTipsTest.setText(String.format(Locale.getDefault(), getString(R.string.ai_ear_test_tips), getString(R.string.right), hzLabels[(currentStep - 1) % 8]));
        }
        if (currentStep > 1) {
            tvBackToLast.setVisibility(View.VISIBLE);
        } else {
            tvBackToLast.setVisibility(View.GONE);
        }
        // The top hint switches to the right-ear text from step 9 on.
        tvTipsTop.setText(currentStep >= 9 ? R.string.ai_ear_test_tips_right : R.string.ai_ear_test_tips_left);
    }

    private void moveVolumeToDefault() {
        moveVolumeTo(defaultVolume);
    }

    public final void moveVolumeTo(int volume) {
        // Clamps first, so out-of-range button presses keep the thumb at the nearest end.
        volume = clampVolume(volume);
        // The float cast keeps 15 / 90 from becoming integer 0. Example: 15 / 90 * 520 ≈ 86.67px.
        ivVolumeMove.setTranslationX((float) volume / maxVolume * volumeRange);
        updateVolume(volume);
    }

    public final int clampVolume(int volume) {
        if (volume > maxVolume) {
            return maxVolume;
        } else if (volume < minVolume) {
            return minVolume;
        }
        return volume;
    }

    public final void updateVolume(int volume) {
        currentVolume = volume;
        tvVolume.setText(String.format("%sdB", volume));
        // Each change, from dragging, buttons or a step change, is sent to hearingTest under the
        // current step.
        hearingTest.setVolume(currentStep, volume);
        // The foreground bar runs from vBarFg's left edge to the thumb centre. Example: thumb left
        // 70, translation 86.67, width 40 and fg left 100 give 76px, then clamped to 0..vBarBg
        // width.
        int width = (int) (ivVolumeMove.getLeft() + ivVolumeMove.getTranslationX() + ivVolumeMove.getWidth() / 2.0f - vBarFg.getLeft());
        setVolumeBarWidth(width >= 0 ? (width > vBarBg.getWidth() ? vBarBg.getWidth() : width) : 0);
    }

    public final void setVolumeBarWidth(int width) {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) vBarFg.getLayoutParams();
        layoutParams.width = width;
        vBarFg.setLayoutParams(layoutParams);
    }

    public final void openHelp() {
        Intent intent = new Intent(RenraLioApplication.getAppContext(), AiEarWebActivity.class);
        // Passes a page title, an address and a function name under the string keys shown.
        // openVideoTutorial uses the same keys.
        intent.putExtra("0x00000002", getString(R.string.ai_ear_help_feedback));
        intent.putExtra("0x00000001", "https://help.app.example/hearing/help/#/");
        intent.putExtra("function_Name", "助听功能.帮助与反馈");
        startActivity(intent);
    }

    public final void openReport() {
        Intent intent = new Intent(this, AiEarTestReportActivity.class);
        // The report screen gets this test's id from hearingTest.getUuid().
        intent.putExtra("key_test_id", hearingTest.getUuid());
        startActivity(intent);
        EventTracker.track("hearing", "听力检测.测试报告", 0L, null);
    }

    public final void openVideoTutorial() {
        Intent intent = new Intent(RenraLioApplication.getAppContext(), AiEarWebActivity.class);
        intent.putExtra("0x00000002", getString(R.string.ai_ear_help_video));
        intent.putExtra("0x00000001", "https://help.app.example/hearing/video/#/");
        intent.putExtra("function_Name", "助听功能.视频教程");
        startActivity(intent);
    }

    @Override
    public void onHeadsetChange(int state) {
        // Only real changes are handled, and only a change to 0 shows the connect-headset toast.
        if (headsetState != state) {
            headsetState = state;
            if (state == 0) {
                showCenterToast(getString(R.string.connect_headset));
            }
        }
    }

    @Override
    public void onPrepareError(int code, String error) {
        // Skips the dialog when the screen is already closing.
        if (isFinishing()) {
            return;
        }
        // Both the button listener and the dismiss listener end with the screen closing, since
        // dismissing triggers onBackDismissFinish.
        createTitledMessageDialog(getString(R.string.dialog_title_failure),
            getString(R.string.ai_ear_dialog_error_2),
            getString(R.string.i_know),
            getString(R.string.back),
            (dialog, which) -> dismissDialogClickBack(dialog, which),
            dialog -> onBackDismissFinish(dialog),
            Boolean.FALSE);
    }

    @Override
    public void onFailure(int code, String error) {
        if (isFinishing()) {
            return;
        }
        // Shows the error text from the callback as is. Any dismissal finishes the screen.
        createTitledMessageDialog(getString(R.string.dialog_title_failure),
            error,
            getString(R.string.i_know),
            getString(R.string.back),
            (dialog, which) -> dismissDialogClick(dialog, which),
            dialog -> onDialogDismissFinish(dialog),
            Boolean.FALSE);
    }

    @Override
    public void onStatusError(int code, String error) {
        // Progress goes to 100 before the dialog. The default message is the callback's error
        // text.
        showProgress(100);
        String title = getString(R.string.ai_ear_dialog_title);
        String message = error;
        String button1 = getString(R.string.i_know);
        String button2 = getString(R.string.go_check);
        DialogInterface.OnClickListener buttonListener2 = (dialog, which) -> dismissDialogClickNext(dialog, which);
        DialogInterface.OnDismissListener dismissListener = dialog -> onNextDismissFinish(dialog);
        Boolean cancelable = Boolean.FALSE;
        // For code 64011 only the message changes. The swapped listeners also just dismiss and
        // then finish, like the defaults.
        if (code == 64011) {
            message = getString(R.string.ai_ear_dialog_error_64011);
            buttonListener2 = (dialog, which) -> dismissDialogClickRetry(dialog, which);
            dismissListener = dialog -> onRetryDismissFinish(dialog);
            cancelable = Boolean.FALSE;
        }
        createTitledMessageDialog(title,
            message,
            button1,
            button2,
            buttonListener2,
            dismissListener,
            cancelable);
    }

    @Override
    public void onFinished() {
        CrashReporter.getInstance().onLogSent("助听功能.听力检测.完成");
        showProgress(100);
        // Whatever the choice, dismissal finishes this screen. The positive button also opens the
        // report first.
        createTitledMessageDialog(getString(R.string.ai_ear_dialog_title),
            getString(R.string.ai_ear_dialog_on_finished),
            getString(R.string.i_know),
            getString(R.string.go_check),
            (dialog, which) -> onSuccessDialogClick(dialog, which),
            dialog -> onSuccessDismissFinish(dialog),
            Boolean.FALSE);
    }

    private void onSuccessDialogClick(DialogInterface dialog, int which) {
        // Dismisses before openReport, so onSuccessDismissFinish's finish() and the report's start
        // happen together.
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            openReport();
        }
    }

    private void onSuccessDismissFinish(DialogInterface dialog) {
        finish();
    }

    private static void dismissDialogClickBack(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onBackDismissFinish(DialogInterface dialog) {
        finish();
    }

    private static void dismissDialogClickRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onRetryDismissFinish(DialogInterface dialog) {
        finish();
    }

    private static void dismissDialogClickNext(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onNextDismissFinish(DialogInterface dialog) {
        finish();
    }

    private void stopTestAfterDelay() {
        // Runs on a worker thread through ThreadUtils.submitTask, so the 300ms pause does not
        // block the UI. If interrupted, it still goes on to loadConfig.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        hearingTest.loadConfig();
    }

    @Override
    public void onReady() {
        // A ready signal that arrives while closing is ignored.
        if (isFinishing()) {
            return;
        }
        ThreadUtils.submitTask(() -> stopTestAfterDelay());
    }

    private void onDialogDismissFinish(DialogInterface dialog) {
        finish();
    }

    private static void dismissDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware volume keys, so they do not change the system volume while the
        // test plays tones.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
