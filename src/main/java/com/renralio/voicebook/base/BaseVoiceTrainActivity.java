/*
 * Drives a timed voice training screen: after a permission check it hands setup to subclasses,
 * runs a preparation countdown, then a per-second training clock, while passing speech recognition
 * and synthesis events to overridable callbacks. Both countdowns are TimerTask objects on one
 * java.util.Timer, whose background thread is why UI changes go through runOnUiThread or
 * View.post. The shared countdownSeconds links the clock to pause and resume: pausing cancels the
 * clock task, resuming schedules a new one from the saved seconds. stopTraining ends either phase
 * and builds the result dialog, whose buttons choose retry, share or leaving.
 */
package com.renralio.voicebook.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.voicetrain.VoiceTrainShareActivity;
import com.renralio.voicebook.config.VoiceTrainConfig;
import com.renralio.voicebook.event.SpeechEvent;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseVoiceTrainActivity extends BaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener{
    /**
     * Single timer shared by the preparation task and each CountdownTask; onDestroy cancels it,
     * after which Timer rejects any further schedule call.
     */
    protected final Timer timer = new Timer();
    /**
     * Seconds left on the training clock, set by onCountdownFinished and updated on the timer
     * thread by each CountdownTask tick, then read when resuming.
     */
    protected volatile Integer countdownSeconds;
    /**
     * False from startCountdown until the preparation countdown ends; onBackNavigate ignores back
     * presses while it is false.
     */
    private boolean countdownDone;
    /**
     * Holds the clock task scheduled by setTimerRunning(false); setTimerRunning(true) cancels it
     * and sets it back to null.
     */
    protected TimerTask countdownTask;
    private TimerTask prepareTask;
    protected Integer totalScore;
    protected Integer levelNumber;
    protected boolean isPaused;
    protected boolean isStopped;
    protected AlertDialog resultDialog;
    protected TextView scoreText;
    protected TextView nextLevelNameText;
    protected TextView nextLevelText;
    protected TextView allNumberText;
    protected TextView timeText;
    protected TextView rateThisText;
    protected TextView rateTotalText;
    protected TextView minuteText;
    protected TextView secondText;
    protected TextView wordText;
    protected TextView currentLevelText;
    protected ImageView backIcon;
    protected ImageView shareIcon;
    protected Button backButton;
    protected Button againButton;
    protected Button stopButton;
    protected Button pauseButton;
    protected RelativeLayout timeTipContainer;
    protected TextView timeTipView;
    protected Bundle shareExtras;

    /**
     * Routes each speech event type to one callback; buffer progress and play progress share
     * onSpeakProgress, and evaluator or other types are ignored.
     */
    private void handleVoiceEvent(SpeechEvent event){
        switch (event.getEventType()){
            case ON_LISTEN_BEGIN:
                onListenBegin();
                break;
            case ON_LISTEN_VOLUME_CHANGED:
                onVolumeChanged(event.getVolume());
                break;
            case ON_LISTEN_RESULT:
                // isLast marks the final result of a recognition session, which showMessageOrStop
                // uses to restart listening.
                showMessageOrStop(event.getText(), event.isLast());
                break;
            case ON_LISTEN_END:
                onListenEnd();
                break;
            case ON_LISTEN_ERROR:
                onErrorOccurred(event.getErrorCode(), event.getErrorMessage());
                break;

            case ON_SPEAK_BEGIN:
                onSpeakBegin();
                break;
            case ON_SPEAK_BUFFER_PROGRESS:
                onSpeakProgress(event.getBufferPercent(), event.getSpeakPercent());
                break;
            case ON_SPEAK_PROGRESS:
                onSpeakProgress(event.getBufferPercent(), event.getSpeakPercent());
                break;
            case ON_SPEAK_PAUSED:
                onSpeakPaused();
                break;
            case ON_SPEAK_RESUMED:
                onSpeakResumed();
                break;
            case ON_SPEAK_COMPLETED:
                onSpeakCompleted();
                break;
            case ON_SPEAK_ERROR:
                onSpeakError(event.getErrorCode(), event.getErrorMessage());
                break;
        }
    }
    /**
     * 刷新剩余时间
     */
    private void showCountdown(final Integer t) {
        // Called from the preparation TimerTask on the timer thread, so the text update is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (1 == t) {
                    timeTipView.setText(String.format(Locale.CHINA, "%d" , t));
                } else {
                    timeTipView.setText(String.format(Locale.CHINA, "%d" , t));
                }
            }
        });
    }
    private void showTime(final Integer t){
        minuteText.post(new Runnable() {
            @Override
            public void run() {
                // Splits seconds into minutes and seconds, both zero padded: 125 gives 02 and 05.
                Integer minute = t / 60;
                Integer second = t % 60;
                minuteText.setText(String.format("%02d", minute));
                secondText.setText(String.format("%02d", second));
            }
        });
    }

    private void createResultDialog() {
        View dialogP = LayoutInflater.from(this).inflate(R.layout.dialog_voicegame_result, null, false);
        resultDialog = new AlertDialog.Builder(this).setView(dialogP).create();
        // Outside touches cannot cancel, so cancellation comes from the back key or the result
        // back button, both reaching onCancel and leaving the screen.
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setOnCancelListener(this);
        scoreText = (TextView) dialogP.findViewById(R.id.tv_voicegame_result_score);
        timeText = (TextView) dialogP.findViewById(R.id.tv_voicegame_result_time);
        rateThisText = (TextView) dialogP.findViewById(R.id.tv_voicegame_result_rate_this);
        rateTotalText = (TextView) dialogP.findViewById(R.id.tv_voicegame_result_rate_total);

        shareIcon = (ImageView) dialogP.findViewById(R.id.iv_voicegame_share);

        backButton = (Button) dialogP.findViewById(R.id.btn_voicegame_result_back);
        againButton = (Button) dialogP.findViewById(R.id.btn_voicegame_result_again);

        shareIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    protected void openShareActivity(){
        // Nothing happens until a subclass fills shareExtras, which become the extras of the share
        // activity intent.
        if (shareExtras!=null) {
            Intent intent = new Intent(this, VoiceTrainShareActivity.class);
            intent.putExtras(shareExtras);
            startActivity(intent);
        }
    }
    /**
     * Retry and the start after permission is granted both lead here, so initCustomDialog is where
     * a subclass begins a round.
     */
    protected void restartTraining(){
        initCustomDialog();
    }
    protected abstract void initCustomDialog();
    protected abstract void initLoadingDialog();
    protected abstract void initToastDialog();

    protected void bindViews() {
        timeTipContainer = (RelativeLayout)findViewById(R.id.rl_time_tip_container);
        timeTipView = (TextView)findViewById(R.id.tv_time_tip);
        backIcon = (ImageView)findViewById(R.id.iv_voicegame_back);
        minuteText = (TextView)findViewById(R.id.tv_voicegame_minute);
        secondText = (TextView)findViewById(R.id.tv_voicegame_second);
        wordText = (TextView)findViewById(R.id.tv_recognizer_word);
        currentLevelText = (TextView)findViewById(R.id.tv_voicegame_current_level_tv);
        allNumberText = (TextView)findViewById(R.id.tv_voicegame_all_number);
        nextLevelNameText = (TextView)findViewById(R.id.tv_voicegame_next_level_name);
        nextLevelText = (TextView)findViewById(R.id.voicegame_next_level_tv);
        stopButton = (Button)findViewById(R.id.btn_voicegame_stop);
        pauseButton = (Button)findViewById(R.id.btn_voicegame_pause);
        // Resets pause state whenever views are bound; the result dialog's views are bound
        // separately in createResultDialog.
        isPaused = false;
    }

    protected void setListeners() {
        backIcon.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    /**
     * 语音游戏结束时调用
     **/
    protected void stopTraining(){
        // Cancelling the preparation task keeps it from calling onCountdownFinished later, so
        // stopping during preparation does not start the clock afterwards.
        if (prepareTask != null) {
            prepareTask.cancel();
        }
        // true here means stop: the clock task is cancelled, then the display is forced to 00:00
        // whatever time was left.
        setTimerRunning(true);
        showTime(0);

        // isStopped makes the next back press leave the screen; isPaused keeps speech callbacks
        // from restarting listening.
        isPaused = true;
        isStopped = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wordText.setText(R.string.voice_train_stopped_status);

                // The dialog is built once and reused across rounds; initLoadingDialog decides
                // what the subclass shows next.
                if (resultDialog == null) {
                    createResultDialog();
                }

                initLoadingDialog();
            }
        });
    }

    protected void retryTraining() {
        // dismiss, unlike cancel, does not fire onCancel, so the screen stays open for the new
        // round.
        resultDialog.dismiss();
        restartTraining();
    }

    protected void closeResultDialog() {
        if (resultDialog != null) {
            // cancel fires onCancel, which leaves the screen through the parent back handling.
            resultDialog.cancel();
        }
    }


    protected void onListenBegin(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wordText.setText(R.string.voice_train_listen_prepared);
            }
        });
    }

    protected void onVolumeChanged(int v){

    }

    protected void onListenEnd(){

    }

    protected void onSpeakPaused(){

    }

    protected void onSpeakResumed(){

    }

    protected abstract void onSpeakBegin();

    protected abstract void onSpeakCompleted();

    /**
     * Runs on the timer thread from the preparation task; it stores the given length, shows it,
     * starts the clock, and only then marks the countdown done.
     */
    protected synchronized void onCountdownFinished(int remainingTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeTipContainer.setVisibility(View.GONE);
            }
        });

        countdownSeconds = remainingTime;
        showTime(countdownSeconds);
        // false means start: a CountdownTask is scheduled from countdownSeconds, so the assignment
        // above must come first.
        setTimerRunning(false);
        countdownDone = true;
    }


    protected abstract void onSpeakProgress(int i, int j);

    /**
     * 语音合成出错时调用
     * @param status 错误码
     */
    protected void onSpeakError(int status, String message){
        showAlert(message);
        // After a synthesis error, listening resumes only if the round is neither paused nor
        // stopped, since stopTraining also sets isPaused.
        if (!isPaused) {
            SpeechManager.getInstance().startListening();
        }
    }
    protected void onErrorOccurred(int status, String message){
        if (10118 == status) {
            //该错误码不弹提示，未暂停时直接继续监听
            if (!isPaused) {
                SpeechManager.getInstance().startListening();
            }
        } else {
            // Any other code shows the message and resumes listening only after the user clicks
            // the dialog, if training is not paused by then.
            showMessageDialog(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!isPaused) {
                        SpeechManager.getInstance().startListening();
                    }
                }
            });
        }
    }

    @Override
    protected void onPostCreated() {
        //需要申请的权限
        List<Integer> requiredList = new ArrayList<>();

        // Permission code 4 is the only one checked; each missing code goes into the request list.
        if (!PermissionUtil.hasPermission((Activity) this, 4)) {
            requiredList.add(4);
        }

        // With nothing missing, the grant callback is called directly, so both paths reach
        // restartTraining the same way.
        if (requiredList.size() < 1) {
            onPermissionGranted(requestType, true);
        } else {
            //申请没通过的权限
            int[] permissions = new int[requiredList.size()];
            // Copies the boxed list into the int array that requestPermissions takes.
            for (int i = 0; i < requiredList.size(); i++) {
                permissions[i] = requiredList.get(i);
            }

            PermissionUtil.requestPermissions(this, permissions, requestType);
        }
    }


    @Override
    protected void onPermissionGranted(int requestCode, boolean isGranted) {
        if (!isGranted) {
            StringBuffer buffer = new StringBuffer();
            // Only the tip for a permission still missing is collected, then the text stored under
            // key 0 is appended.
            if (!PermissionUtil.hasPermission(this, 4)) {
                buffer.append(PermissionUtil.permissionTips.get(4));
            }

            showTextDialogWithButtons(getString(R.string.custom_dialog_title),
                    buffer.toString() + PermissionUtil.permissionTips.get(0), getString(R.string.negative_button),
                    getString(R.string.select_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                //继续尝试申请
                                onPostCreated();
                            } else {
                                //不再申请
                                finish();
                            }
                        }
                    }, false);

        } else {
            restartTraining();
        }
    }


    /**
     * 显示准备倒计时，结束后以给定时长开始计时
     **/
    protected void startCountdown(final Integer t) {
        // Reset so back presses are ignored until onCountdownFinished runs.
        countdownDone = false;

        timeTipContainer.post(new Runnable() {
            @Override
            public void run() {
                timeTipContainer.setVisibility(View.VISIBLE);
                timeTipView.setText(String.format(Locale.CHINA, "%d", VoiceTrainConfig.COUNTDOWN_SECONDS));
            }
        });

        // The task keeps its own count starting from COUNTDOWN_SECONDS, which the tip already
        // shows, first ticking after one second. For a setting of 3: the ticks show 2, then 1, and
        // the third tick calls onCountdownFinished(t), three seconds after the start.
        timer.schedule(prepareTask = new TimerTask() {
            private int remaining = VoiceTrainConfig.COUNTDOWN_SECONDS;

            @Override
            public void run() {
                if (remaining > 1) {
                    showCountdown(--remaining);
                } else {
                    // cancel stops further runs of this task before the clock task takes over.
                    cancel();
                    onCountdownFinished(t);
                }
            }
        }, 1000, 1000);
    }

    protected void onPauseToggled(Object tag){
        // The tag holds TRUE only while paused; a null tag, as on the first press, counts as
        // running and leads to a pause, so presses alternate.
        if (Boolean.TRUE.equals(tag)) {
            // Resume: a new clock task starts from countdownSeconds, which needs
            // onCountdownFinished to have set it first.
            setTimerRunning(false);
            pauseButton.setTag(false);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pauseButton.setText(R.string.train_pause);
                    wordText.setText(R.string.voice_train_default_status);
                    isPaused = false;
                    onTrainResumed();
                }
            });
        } else {
            // Pause: the clock task is cancelled, and the seconds it last saved stay in
            // countdownSeconds for the next resume.
            setTimerRunning(true);
            pauseButton.setTag(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pauseButton.setText(R.string.train_continue);
                    wordText.setText(R.string.voice_train_pause_status);
                    isPaused = true;
                    initToastDialog();
                }
            });
        }
    }

    protected abstract void onTrainResumed();

    protected abstract void handleUserChange(String newWord);

    /**
     * Partial results go to the subclass; a final result restarts listening when not paused, so
     * recognition loops until pause or stop.
     */
    protected void showMessageOrStop(String newWord, boolean isEnded){
        if (!isEnded) {
            handleUserChange(newWord);
        }

        if (isEnded && !isPaused) {
            SpeechManager.getInstance().startListening();
        }
    }

    /**
     * 设置定时暂停
     */
    protected void setTimerRunning(boolean isStop){
        // true cancels the clock and purge drops cancelled tasks from the timer queue; false
        // schedules a new CountdownTask ticking after one second. countdownTask keeps only the
        // newest task, so each start needs a stop before it.
        if (isStop) {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }

            timer.purge();
        } else {
            timer.schedule(countdownTask = new CountdownTask(countdownSeconds), 1000, 1000);
        }
    }

    @Override
    protected boolean onBackNavigate(){
        // Back always reports handled: ignored during preparation, stops a running round, and only
        // after a stop goes to the parent handling.
        if (!countdownDone) {

        } else if (!isStopped) {
            //在训练进行中
            stopTraining();
        } else {
            //训练已结束
            super.onBackNavigate();
        }
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Calls the parent back handling directly, skipping this class's countdown checks.
        super.onBackNavigate();
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.iv_voicegame_back:
                this.onBackNavigate();
                break;
            case R.id.btn_voicegame_pause:
                onPauseToggled(v.getTag());
                break;
            case R.id.btn_voicegame_stop:
                stopTraining();
                break;
            case R.id.btn_voicegame_result_again:
                retryTraining();
                break;
            case R.id.btn_voicegame_result_back:
                closeResultDialog();
                break;
            case R.id.iv_voicegame_share:
                openShareActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            // purge then cancel discards pending tasks and ends the timer thread, so no later tick
            // runs against the destroyed activity.
            timer.purge();
            timer.cancel();
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        // Parent handling runs first; only SpeechEvent instances reach the speech dispatch.
        super.onEventBusMessage(event);
        if(event instanceof SpeechEvent){
            handleVoiceEvent((SpeechEvent) event);
        }
    }



    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setFullScreen(false);
    }

    /**
     * Ticks every second. It saves the value after this tick's decrement, so starting from 60
     * shows 59 and saves 59. A resume after a pause therefore starts from the shown
     * time. At 0 it calls stopTraining one tick after showing 0.
     */
    private class CountdownTask extends TimerTask {
        private int remainingSeconds;

        public CountdownTask(int seconds) {
            remainingSeconds = seconds;
        }

        @Override
        public void run() {
            if (remainingSeconds <= 0) {
                // Stores the zero, then stopTraining cancels this very task through
                // setTimerRunning(true), so it fires only once at zero.
                countdownSeconds = remainingSeconds;
                stopTraining();
            } else {
                showTime(--remainingSeconds);
                countdownSeconds = remainingSeconds;
            }
        }
    }
}
