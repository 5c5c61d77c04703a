/*
 * Runs a one-shot ambient noise check before the hearing test. On each resume the fragment checks
 * that it holds the microphone permission. If it does not, it asks through an explanatory dialog
 * and then the permission manager. It then starts the SoundLevelMeter, which reports back through
 * the LevelListener callbacks: onDetectStart plays a lighting animation, onAverage moves the
 * indicator while the run continues, and onLevel stores the final result, updates indicator, tips
 * and enter button, and clears the detecting flag. The enter button opens the test only when the
 * last result was at or below 30 dB, and recheck starts a new run.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.DensityUtils;

import analytics.EventTracker;
import app.hearing.SoundLevelMeter;
import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;
import shadow.ShadowHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class AiEarEnvTestFragment extends LazyFragment implements SoundLevelMeter.LevelListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_hint)
    public TextView tvHint;
    @BindView(R.id.noise_indicator)
    public EnvNoiseIndicatorView noiseIndicator;
    @BindView(R.id.tv_indicator_val)
    public TextView tvIndicatorVal;
    @BindView(R.id.tv_enter_test)
    public TextView tvEnterTest;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.tv_recheck)
    public TextView tvRecheck;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    /**
     * Unbinder returned by ButterKnife.bind in initView and released in onDestroyView.
     */
    public Unbinder unbinder2;

    /**
     * Result of the latest finished measurement; false until onLevel reports, and it gates
     * openAiEarTest.
     */
    public boolean suitable = false;
    /**
     * True from startDetection until onLevel; it blocks overlapping runs and decides whether
     * onStop and onDestroyView stop the meter.
     */
    public boolean detecting = false;
    public SoundLevelMeter noiseDetector;
    /**
     * Reused for onAverage updates; after a final, animated update ends, its end listener sets
     * this to null so the next call builds a fresh animator.
     */
    public ValueAnimator levelAnimator;
    /**
     * Created lazily once and reused for every run; onLevel cancels it when the result arrives.
     */
    public ValueAnimator lightingAnimator;

    public String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * Set once the user has passed the explanatory dialog, so later onResume calls do not show it
     * again; only a confirmed rationale dialog resets it.
     */
    public boolean permissionRequested = false;

    public static AiEarEnvTestFragment newInstance() {
        return new AiEarEnvTestFragment();
    }

    @Override
    public void initView(View view) {
        // Reset on every view creation so a recreated view starts with no run marked active and
        // the enter button disabled.
        suitable = false;
        detecting = false;
        // The meter is created before binding and before any permission check; it only begins
        // measuring in startDetection.
        this.noiseDetector = new SoundLevelMeter(this);
        this.unbinder2 = ButterKnife.bind(this, view);

        tvTitle.setText(R.string.title_aiear_env_detect);
        ivIcon.setImageResource(R.mipmap.ic_aiear_mine);

        setupHintText();
        updateEnterButton(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_aiear_env_test;
    }

    public final void checkPermissionAndStart() {
        // This can run from onResume before lazy loading has bound the views; without the guard
        // startDetection would touch null views.
        if (!isLoaded() || noiseIndicator == null) return;
        if (PermissionManager.hasPermission(permissions[0])) {
            startDetection();
            return;
        }
        if (!permissionRequested) {
            showMessageDialog("允许录音权限",
                    "听语想要获取您的【麦克风权限】来让朗读文字,【存储权限】来保存您的数据。",
                    "取消", "确定", (dialog, which) -> {
                        dialog.cancel();
                        // The flag is set before the system request, so the onResume that follows
                        // the system prompt skips both the dialog and the request.
                        permissionRequested = true;
                        PermissionManager.getInstance().requestPermissions(getBaseActivity(), Arrays.asList(permissions), new PermissionCallback() {
                            @Override
                            public void onGranted(ArrayList<String> allowedList) {

                            }

                            @Override
                            public void onPermanentlyDenied(ArrayList<String> deniedList) {
                                String permissionText = getString(R.string.permission_record_audio) + PermissionMessages.FOOTER;
                                showMessageDialog(getString(R.string.permission_reject_dialog_title),
                                        permissionText, getString(R.string.cancel), getString(R.string.settings),
                                        (dialog12, which1) -> onSettingsDialogClick(dialog12, which1), Boolean.FALSE);
                            }

                            @Override
                            public void onFirstUse() {
                                // Posted to the indicator's queue so detection starts on the UI
                                // thread after this callback has returned.
                                noiseIndicator.post(() -> startDetection());
                            }

                            @Override
                            public void onDenied(ArrayList<String> rationaleList) {
                                String permissionText = getString(R.string.permission_record_audio) + PermissionMessages.FOOTER;
                                showMessageDialog(getString(R.string.permission_request_rationale_title), permissionText,
                                        getString(R.string.cancel), getString(R.string.confirm),
                                        (dialog1, which1) -> onRationaleDialogClick(dialog1, which1), Boolean.FALSE);
                            }

                            private void onRationaleDialogClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Clearing the flag lets the recursive call below show the
                                    // explanatory dialog and request the permission again.
                                    permissionRequested = false;
                                    checkPermissionAndStart();
                                }
                            }

                            private void onSettingsDialogClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    PermissionManager.getInstance().openAppSettings(getBaseActivity());
                                }
                            }
                        });
                    }
                    , Boolean.FALSE);
        }
    }

    public final void updateEnterButton(boolean active) {
        TextView textView;
        int bgColor;
        // Both states pass the same shadow parameters to ShadowHelper; only the text color and
        // background color differ.
        if (active) {
            tvEnterTest.setTextColor(getResources().getColor(R.color.main_color));
            textView = tvEnterTest;
            bgColor = Color.WHITE;
        } else {
            tvEnterTest.setTextColor(Color.WHITE);
            textView = tvEnterTest;
            bgColor = Color.parseColor("#FFA7A7A7");
        }
        ShadowHelper.setShadow(textView, bgColor, DensityUtils.dp2px(getBaseActivity(), 20f),
                Color.parseColor("#96424242"), DensityUtils.dp2px(getBaseActivity(), 4f), 0, 0);
    }

    public final void setupHintText() {
        String hintText = getString(R.string.aiear_env_detect_hint_text);
        // Precondition: the hint string must contain "30" with at least four characters starting
        // there, because the span ends at idx + 4; if "30" is absent idx is -1 and setSpan rejects
        // the range.
        int idx = hintText.indexOf("30");
        SpannableString spanString = new SpannableString(hintText);
        // The second argument makes 19 a size in dp rather than in pixels.
        spanString.setSpan(new AbsoluteSizeSpan(19, true), idx, idx + "30db".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), idx, idx + "30db".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, hintText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHint.setText(spanString);
    }

    public final void startLightingAnimation() {
        if (lightingAnimator == null) {
            lightingAnimator = new ValueAnimator();
            lightingAnimator.addUpdateListener(animation -> {
                float lightingSize = (float) animation.getAnimatedValue();
                if (noiseIndicator != null) {
                    noiseIndicator.setLightingSize(lightingSize);
                }
            });
        }
        lightingAnimator.setDuration(500);
        // Animates from 0 to 1 over 500 ms, handing each frame's fraction to setLightingSize.
        lightingAnimator.setFloatValues(0, 1);
        lightingAnimator.start();
    }

    public final void startDetection() {
        if (!detecting) {
            // A second call while a run is active does nothing, because detecting is already true.
            noiseDetector.start();
            noiseIndicator.setLighting(false);
            tvTips.setText(R.string.detecting_env_noise);
            updateEnterButton(false);
            detecting = true;
        }
    }

    @Override
    public void onLevel(double level) {
        // The environment counts as quiet enough at 30 dB or less
        suitable = level <= 30;
        // The result is stored even when the view is gone; only the UI updates depend on bound
        // views.
        if (isLoaded() && tvIndicatorVal != null) {
            showNoiseLevel(level, true);
            updateEnterButton(suitable);
            tvRecheck.setVisibility(View.VISIBLE);
            tvTips.setText(suitable ? R.string.suitable_env_4_hearing_test : R.string.unsuitable_env_4_hearing_test);
            // Stops this run's lighting animation so it cannot change the indicator after the
            // final state is shown.
            if (lightingAnimator != null) {
                lightingAnimator.cancel();
            }
            noiseIndicator.setLighting(true);
        }
        // Cleared whatever the view state, so the next resume or recheck can start a new run.
        detecting = false;
        if (suitable) {
            CrashReporter.getInstance().onLogSent("助听功能.环境噪声检测结果.适合测试");
        } else {
            CrashReporter.getInstance().onLogSent("助听功能.环境噪声检测结果.不适合测试");
        }
    }

    public final void openAiEarTest() {
        if (!suitable) {
            return;
        }
        Intent intent = new Intent(getContext(), AiEarTestActivity.class);
        startActivity(intent);
        // Finishing the host activity means leaving the test does not return to this check.
        getBaseActivity().finish();
    }

    public final void openReportList() {
        Intent intent = new Intent(getBaseActivity(), AiEarTestReportListActivity.class);
        startActivity(intent);
    }

    public final void showNoiseLevel(double level, boolean animate) {
        // Example: level 42.5 shows "42.50dB" in a locale with a dot separator and animates the
        // indicator to 0.425, so 100 dB fills it.
        tvIndicatorVal.setText(String.format(Locale.getDefault(), "%.2fdB", level));
        float percentage = (float) (level / 100);
        if (levelAnimator == null) {
            levelAnimator = new ValueAnimator();
            levelAnimator.setDuration(100);
            levelAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                if (noiseIndicator != null) {
                    noiseIndicator.setPercentage(value);
                    noiseIndicator.postInvalidate();
                }
            });
        }
        // Listeners are removed before cancel so a previous final update's end listener cannot
        // fire on this cancel and null the animator about to restart.
        levelAnimator.removeAllListeners();
        levelAnimator.cancel();
        // Starting from the indicator's current percentage lets consecutive readings glide instead
        // of jumping from zero.
        levelAnimator.setFloatValues(noiseIndicator.getPercentage(), percentage);
        if (animate) {
            levelAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only final readings drop the animator; onAverage readings keep reusing the
                    // same one.
                    levelAnimator = null;
                }
            });
        }
        levelAnimator.start();
    }

    @Override
    public void onDetectStart() {
        if (isLoaded() && noiseIndicator != null) {
            startLightingAnimation();
        }
    }

    @Override
    public void onAverage(double level) {
        if (isLoaded() && tvIndicatorVal != null) {
            showNoiseLevel(level, false);
        }
    }

    @Override
    public void onDestroyView() {
        if (detecting) {
            noiseDetector.stop();
        }
        super.onDestroyView();
        if (unbinder2 != null) {
            unbinder2.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission check and detection run again each time the fragment comes back to the
        // foreground, such as after returning from app settings.
        checkPermissionAndStart();
    }

    @Override
    public void onStop() {
        if (detecting) {
            noiseDetector.stop();
        }
        super.onStop();
    }

    @OnClick({R.id.tv_enter_test, R.id.tv_recheck, R.id.iv_icon, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                openReportList();
                break;

            case R.id.ll_back:
                getBaseActivity().finish();
                break;

            case R.id.tv_enter_test:
                openAiEarTest();
                break;

            case R.id.tv_recheck:
                // Recheck goes through startDetection, so it has no effect while a run is still in
                // progress.
                startDetection();
                EventTracker.onEvent("hearing", "听力检测.重新检测环境", 0, null);
                break;
        }
    }
}
