/*
 * Lets the user tune hearing-aid compensation on a HearingAidManager obtained as a singleton. The
 * controls are a noise-reduction level chosen from three buttons, sixteen band values split across
 * a left and a right view, and a left/right balance. Each edit is pushed to the manager at once
 * and sets a modified flag that styles the reset button. Reset and onDestroy call revert, and save
 * shows a progress state that is closed by event-bus messages for save success or error. Headset
 * callbacks start the aid for states 1 and 4, and for any other state stop it and show a tip
 * dialog. Every screen update goes through runOnUiThread and is skipped once the activity is
 * finishing.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvifen.hearingaid.audio.Pelvifen;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;

import app.dialog.HintDialog;
import app.hearing.HearingAidManager;
import analytics.EventTracker;

import id.AiEarAidEvent;

import java.util.Locale;

/** 助听补偿参数调节
 */
public class AiEarAidCompensationActivity extends BaseActivity implements Pelvifen.OnHeadsetChangeListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;

    @BindView(R.id.tv_denoise_strong)
    public TextView tvDenoiseStrong;
    @BindView(R.id.tv_denoise_moderate)
    public TextView tvDenoiseModerate;
    @BindView(R.id.tv_denoise_nil)
    public TextView tvDenoiseNil;
    @BindView(R.id.tv_date_time)
    public TextView tvDateTime;
    @BindView(R.id.compensationLeftView)
    public AiEarCompensationLeftView compensationLeftView;
    @BindView(R.id.compensationRightView)
    public AiEarCompensationRightView compensationRightView;

    @BindView(R.id.balanceView)
    public AiEarBalanceView balanceView;

    @BindView(R.id.tv_balance_left)
    public TextView tvBalanceLeft;
    @BindView(R.id.tv_balance_right)
    public TextView tvBalanceRight;
    @BindView(R.id.tv_reset)
    public TextView tvReset;

    /**
     * Taken from getInstance in onCreate; every edit, save and revert on this screen goes through
     * it.
     */
    public HearingAidManager hearingAidManager;

    /** 当前与辅听耳机连接状态 */
    public int headsetState = 0;
    /**
     * Created on first use by showHeadsetTip and reused afterwards. It is dismissed when the
     * headset state becomes 1 or 4 again.
     */
    public HintDialog headsetTipDialog;


    /**
     * True once any edit has been pushed to the manager. Change it only through setModified so
     * that the reset button style follows it.
     */
    public boolean modified = false;
    /**
     * The last success toast, kept so that a new one can cancel it instead of stacking.
     */
    public Toast toast2;

    /**
     * Indexed by noiseReduction, so the order must match levels 0, 1 and 2. Used only for
     * analytics labels.
     */
    public @StringRes int[] presetNameIds = new int[]{
            R.string.ai_ear_aid_denoise_nil,
            R.string.ai_ear_aid_denoise_moderate,
            R.string.ai_ear_aid_denoise_strong };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must stay before super.onCreate, because initView and initData dereference this field
        // and the base class may call them from its onCreate.
        hearingAidManager = HearingAidManager.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The same revert the reset button uses, so edits that were not saved are undone when the
        // screen goes away.
        hearingAidManager.revert();
        super.onDestroy();
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        super.onEventBusMessage(baseEvent);
        // The handlers below post their work with runOnUiThread, so this method may be called on
        // any thread.
        if (baseEvent instanceof AiEarAidEvent) {
            AiEarAidEvent event = (AiEarAidEvent) baseEvent;
            switch (event.getEventType()) {
                case AI_EAR_AID_SAVE_SUCCESS:
                    postSaveSuccess();
                    break;
                case AI_EAR_AID_SAVE_ERROR:
                    postSaveError(event.getCode(), event.getMessage());
                    break;
                case AI_EAR_AID_DATA_UPDATE:
                    postRefresh();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Calls the base version directly; the override below, which only sets pageName, is not
        // what runs here.
        super.recordResumeTime();
        // headsetState holds the value read in initView or the last one seen by onHeadsetChange.
        // Returning from the report list, which stopped the aid, restarts it through this check.
        if(headsetState == 1 ||
            headsetState == 4){
            if(!hearingAidManager.isRunning()){
                hearingAidManager.startHearingAid();
            }
        }
        postRefresh();
        hearingAidManager.setHeadsetListener(this);
    }

    @Override
    public void onStop() {
        super.recordPageLeave();
        super.onStop();
    }

    @Override
    public void onHeadsetChange(int state) {
        // Repeated callbacks with an unchanged state are ignored, so duplicates neither restart
        // the aid nor show the tip again.
        if(headsetState != state) {
            headsetState = state;
            if (state == 1 ||
                    state == 4) {
                if(!hearingAidManager.isRunning()) {
                    hearingAidManager.startHearingAid();
                }
                if(headsetTipDialog != null && headsetTipDialog.isShowing()){
                    headsetTipDialog.dismiss();
                }
            } else {
                // Any state other than 1 or 4 stops the aid and shows the tip dialog.
                hearingAidManager.stopHearingAid();
                showHeadsetTip();
            }
        }
    }


    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_ai_ear_aid_compensation);
        // Must follow setContentView, because binding looks up the ids in the layout that was just
        // set.
        ButterKnife.bind(this);

        tvTitle.setText(R.string.ai_ear_aid_compensation_setting);
        ivIcon.setImageResource(R.drawable.ic_icon_1);
    }

    @Override
    public void initData() {
        // Each listener is a method reference, so changes on the three views land in applyBalance,
        // applyLeftCompensation and applyRightCompensation.
        balanceView.setOnBalanceChangeListener(this::applyBalance);
        compensationLeftView.setOnCompensationChangeListener(this::applyLeftCompensation);
        compensationRightView.setOnCompensationChangeListener(this::applyRightCompensation);

    }

    @Override
    public void recordResumeTime() {
        pageName = "助听功能.补偿配置";
    }

    @Override
    public void initView() {
        // Seeds the cached state that onStart and onHeadsetChange compare against.
        headsetState = hearingAidManager.getHeadset();
    }

    @OnClick({R.id.back, R.id.tv_denoise_strong, R.id.tv_denoise_moderate, R.id.tv_denoise_nil,
            R.id.tv_reset, R.id.tv_save, R.id.iv_icon })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_denoise_strong:
                // The levels are 2 for strong, 1 for moderate and 0 for none. The same number
                // indexes presetNameIds for the analytics label, so these values and that array
                // must stay in step.
                hearingAidManager.setNoiseReduction(2);
                updateDenoiseSelection(2);
                setModified(true);
                break;
            case R.id.tv_denoise_moderate:
                hearingAidManager.setNoiseReduction(1);
                updateDenoiseSelection(1);
                setModified(true);
                break;
            case R.id.tv_denoise_nil:
                hearingAidManager.setNoiseReduction(0);
                updateDenoiseSelection(0);
                setModified(true);
                break;
            case R.id.tv_reset:
                // Reset does nothing until an edit has been made. After one, it reverts the
                // manager, clears the flag and redraws every control from the manager's values.
                if(modified) {
                    hearingAidManager.revert();
                    setModified(false);
                    postRefresh();

                    // The label is read after revert, so it names the reverted level. A
                    // noiseReduction value outside 0 to 2 would throw here.
                    EventTracker.onEvent("hearing", "智能助听.补偿配置." +
                            getResources().getString(presetNameIds[hearingAidManager.noiseReduction]) +
                            ".重置", 0L, null);
                }
                break;
            case R.id.tv_save:
                saveConfig();
                break;
            case R.id.iv_icon:
                openTestReports();
                break;
            default:
                break;
        }
    }

    public final void saveConfig() {
        // The progress state stays open until a save success or error event reaches
        // showProgress(100) in the handlers below.
        showProgress(0);
        hearingAidManager.save();

        EventTracker.onEvent("hearing", "智能助听.补偿配置." +
                getResources().getString(presetNameIds[hearingAidManager.noiseReduction]) +
                ".保存", 0L, null);
    }

    private void applyLeftCompensation(int bandIndex, int progress) {
        // The boolean picks the side: false for left and true for right. refreshData reads the
        // left values from bands 0 to 7 and the right values from bands 8 to 15.
        hearingAidManager.setBand(false, bandIndex , progress);
        setModified(true);
    }

    private void applyRightCompensation(int bandIndex, int progress) {
        hearingAidManager.setBand(true, bandIndex , progress);
        setModified(true);
    }

    // 压下音量按键 保持音量大小
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so that the device volume does not change while the user tunes
        // the aid.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showHeadsetTip(){
        if(headsetTipDialog == null){
            headsetTipDialog = new HintDialog(this);
        }
        headsetTipDialog.show();
    }

    public final void openTestReports(){
        // The aid is stopped before leaving. onStart restarts it on return if the cached headset
        // state is 1 or 4.
        hearingAidManager.stopHearingAid();
        Intent intent = new Intent(this, AiEarTestReportListActivity.class);
        startActivity(intent);
    }


    public final void updateDenoiseSelection(int dn){
        // Highlights only the button that matches dn and resets the other two. A value outside 0
        // to 2 leaves all three plain.
        if(dn == 0){
            tvDenoiseNil.setTextColor(getResources().getColor(R.color.color_caption_card_details_1));
            tvDenoiseNil.setBackgroundResource(R.drawable.bg_denoise_nil);
        }else{
            tvDenoiseNil.setTextColor(Color.WHITE);
            tvDenoiseNil.setBackground(null);
        }

        if(dn == 1){
            tvDenoiseModerate.setTextColor(getResources().getColor(R.color.color_caption_card_details_1));
            tvDenoiseModerate.setBackgroundResource(R.drawable.bg_denoise_nil);
        }else{
            tvDenoiseModerate.setTextColor(Color.WHITE);
            tvDenoiseModerate.setBackground(null);
        }
        if(dn == 2){
            tvDenoiseStrong.setTextColor(getResources().getColor(R.color.color_caption_card_details_1));
            tvDenoiseStrong.setBackgroundResource(R.drawable.bg_denoise_nil);
        }else{
            tvDenoiseStrong.setTextColor(Color.WHITE);
            tvDenoiseStrong.setBackground(null);
        }

    }


    private void applyBalance(float ratio) {
        updateBalanceText(ratio);
        // Maps a ratio from 0 to 1 onto a volume from 1 to -1: ratio 0.5 gives 0, ratio 0 gives 1
        // and ratio 1 gives -1. refreshData applies the inverse, (1 - volume) / 2.
        float vol = ratio - 0.5f;
        hearingAidManager.setVolume(-vol * 2);
        setModified(true);
    }

    public final void updateBalanceText(float ratio){
        // The left label shows the truncated percentage and the right label its complement, so the
        // two always sum to 100; for example, ratio 0.337 gives 33 and 67.
        tvBalanceLeft.setText(String.format(Locale.getDefault(), getString(R.string.ai_ear_aid_volume_balance_left), (int)(ratio * 100)));
        tvBalanceRight.setText(String.format(Locale.getDefault(), getString(R.string.ai_ear_aid_volume_balance_right), 100 - (int)(ratio * 100)));
    }

    /**
     * 保存失败
     */
    public final void postSaveError(int errorCode, String error){
        // Nothing is posted once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(()->showSaveError(errorCode, error));
    }

    /**
     * 保存失败
     */
    private void showSaveError(int errorCode, String error) {
        showProgress(100);
        // 这两种错误码关闭页面并提示
        int resId = -1;
        // Codes 64011 and 64015 close the page and show a fixed string. Any other code shows the
        // message from the event and returns, so resId -1 never reaches the toast call.
        switch (errorCode) {
            case 64011:
                finish();
                resId = R.string.hearing_test_not_registered;
                break;
            case 64015:
                finish();
                resId = R.string.ai_ear_aid_save_error_no_using_report;
                break;
            default:
                ToastUtils.postShortToast(error);
                return;
        }
        ToastUtils.postShortToastRes(resId);
    }

    /**
     * 保存成功
     */
    public final void postSaveSuccess(){
        if (isFinishing()) {
            return;
        }
        runOnUiThread(this::showSaveSuccessToast);
    }

    private void showSaveSuccessToast() {
        showProgress(100);
        // Cancelling the earlier toast keeps repeated saves from queueing several long toasts.
        if (toast2 != null) {
            toast2.cancel();
        }
        toast2 = Toast.makeText(this, R.string.save_success, Toast.LENGTH_LONG);
        toast2.setGravity(Gravity.CENTER, 0, 0);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_image_view);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp2px(this, 20.0f);
        params.gravity = Gravity.CENTER;

        // The icon is inserted at index 0 so that it sits above the text. When getView returns
        // null, the toast is shown without the icon.
        LinearLayout toastView = (LinearLayout) toast2.getView();
        if (toastView != null) {
            toastView.addView(imageView, 0, params);
        }
        toast2.show();
    }

    /**
     * 更新界面
     */
    public final void postRefresh(){
        if (isFinishing()) {
            return;
        }
        runOnUiThread(this::refreshData);
    }
    private void refreshData() {
        // Reads every value back from the manager, which is how reset and data-update events
        // redraw the screen.
        updateDenoiseSelection(hearingAidManager.getNoiseReduction());

        tvDateTime.setText(String.format(Locale.getDefault(),
                getString(R.string.ai_ear_aid_data_time),
                TimeUtils.formatDefault(0, hearingAidManager.getTestTime())));

        // Sixteen bands are expected: the first eight fill the left view and the next eight fill
        // the right view. Each value is truncated to an int.
        int[] left = new int[8];
        for(int i = 0; i < left.length; i++) {
            left[i] = (int)hearingAidManager.getBands()[i];
        }
        compensationLeftView.setCompensations(left);

        int[] right = new int[8];
        for(int i = 0; i < right.length; i++) {
            right[i] = (int)hearingAidManager.getBands()[i + 8];
        }
        compensationRightView.setCompensations(right);

        // The inverse of applyBalance: volume 0 gives ratio 0.5, volume 1 gives 0 and volume -1
        // gives 1. invalidate makes the view redraw with the new ratio.
        float volume = (1- hearingAidManager.getVolume()) / 2f;
        balanceView.setRatio(volume);
        balanceView.invalidate();
        updateBalanceText(volume);
    }
    public final void setModified(boolean modified) {
        // Returns early when the value is unchanged, so the button is restyled only on a real
        // change.
        if (this.modified == modified) {
            return;
        }
        this.modified = modified;
        updateResetButton(modified);
    }

    public final void updateResetButton(boolean enabled) {
        // Enabled shows the primary colour on the highlight background; disabled shows white text
        // on the reset background.
        if (enabled) {
            tvReset.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvReset.setBackgroundResource(R.drawable.bg_denoise_nil);
        } else {
            tvReset.setTextColor(Color.WHITE);
            tvReset.setBackgroundResource(R.drawable.bg_reset);
        }
    }

}
