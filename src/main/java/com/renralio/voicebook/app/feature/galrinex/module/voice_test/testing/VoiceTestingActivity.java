/*
 * Runs a timed pronunciation test over a server-supplied syllable list, either initials or finals,
 * chosen by the test_type extra. initView creates a DataRepo, adds it as a lifecycle observer and
 * requests the list. onDataLoaded builds the scores, the two syllable lines, one audio file per
 * syllable and a GameController whose completion callback drives advanceToStep. Recording starts
 * only once the data has arrived and the countdown has run out, whichever comes last. Each step
 * records one syllable and sends the previous one for evaluation. EventBus evaluator events score
 * and upload it, and after the last syllable the sorted scores go to the result screen.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.VoiceTestResultActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.dialog.PauseDialog;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.dialog.WarnExitDialog;
import com.renralio.voicebook.app.feature.galrinex.widget.SyllableSingleLineText;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.iflytek.Result;
import com.renralio.voicebook.entity.galrinex.SimpleKeyValueEntity;
import com.renralio.voicebook.entity.galrinex.TestScoreEntity;
import com.renralio.voicebook.entity.galrinex.UploadFileName;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import logging.Logger;
import id.SpeechEvent;
import kc.ContractView;
import parser.ResultParser;
import image.ImageLoader2;
import upload.AudioUploader;
import evaluate.EvaluateHelper;
import evaluate.GameController;
import recorder.AudioRecorder;
import recorder.RecorderFactory;
import config.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceTestingActivity extends BaseActivity implements ContractView {
    /**
     * Length of the pre-test countdown in milliseconds, ticked once per second.
     */
    private static final int COUNT_DOWN_TIME = 5000;//开始测试前的倒计时
    /**
     * Passed to GameController as the length of each phase, together with the syllable count.
     */
    private static final int PHASE_GAP = 5000;//此时的5秒是录音时间
    /**
     * Static, so the list is shared by every instance of this screen; initView replaces it only
     * when an initials test starts.
     */
    private static List<TestScoreEntity> initialScores;
    private List<TestScoreEntity> finalScores;
    private IContract$Model model;
    @BindView(R.id.tv_start_test)
    TextView tvStartTest;
    @BindView(R.id.tv_count_down_title)
    TextView tvCountDownTitle;
    @BindView(R.id.tv_count_down_second)
    TextView tvCountDownSecond;
    @BindView(R.id.fl_count_down)
    FrameLayout flCountDown;
    @BindView(R.id.ll_test_intro)
    LinearLayout llTestIntro;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    @BindView(R.id.tv_cur_syllable)
    TextView tvCurSyllable;
    @BindView(R.id.syllable_first)
    SyllableSingleLineText syllableFirst;
    @BindView(R.id.syllable_second)
    SyllableSingleLineText syllableSecond;
    @BindView(R.id.pb_top)
    ProgressBar pbTop;
    @BindView(R.id.iv_recording_gif)
    ImageView ivRecordingGif;
    /**
     * Created in onDataLoaded and null until the list arrives, so code that can run earlier either
     * checks it for null or goes through canRecord.
     */
    GameController recorder;//控制流程和进度的类
    private List<SimpleKeyValueEntity> syllables;//音节列表
    /**
     * Parallel to syllables: the item at position i holds the .pcm path recorded for syllable i
     * and that syllable's value text for evaluation.
     */
    private List<EvaluateHelper.EvaluateItem> audioItems;//待评测的音节列表

    private EvaluateHelper evaluator = new EvaluateHelper("syllable");
    private AudioRecorder audioRecorder = RecorderFactory.create();
    private String currentAudioPath;
    private boolean dataLoaded = false;//是否已经从服务器获取数据
    private boolean testStarted = false;//是否应该开始录音

    private boolean isInitials;
    /**
     * Position of the syllable whose score is recorded next; recordScore advances it, separately
     * from the GameController step that drives recording.
     */
    private int index = 0;//第几个音节
    private PauseDialog pauseDialog;
    private WarnExitDialog warnExitDialog;
    private CountDownTimer countDownTimer;

    /**
     * 启动韵母测试
     */
    public static void startFinalsTest(Context context) {
        Intent intent = new Intent(context, VoiceTestingActivity.class);
        intent.putExtra("test_type", "type_finals");
        context.startActivity(intent);
    }

    /**
     * 启动声母测试
     */
    public static void startInitialsTest(Context context) {
        Intent intent = new Intent(context, VoiceTestingActivity.class);
        intent.putExtra("test_type", "type_initials");
        context.startActivity(intent);
    }

    /**
     * 开始录音不是一开始就开始 需要加一个限制条件，即数据已加载完并且手动点击开始测试
     */
    private boolean canRecord() {
        // Both flags are needed because the data load and the countdown can finish in either
        // order; each one calls startRecording, and only the later call passes this check.
        return dataLoaded && testStarted;
    }

    public void toggleRecorderState() {
        if (recorder == null) {
            return;
        }
        recorder.toggle();
    }

    private void pauseRecording() {
        if (canRecord()) {
            // Only the GameController timer is stopped and the animation hidden; audioRecorder is
            // left as it is.
            recorder.stop();
            ivRecordingGif.setVisibility(View.INVISIBLE);
        }
    }

    private void resumeRecording() {
        if (canRecord()) {
            recorder.resume();
            ivRecordingGif.setVisibility(View.VISIBLE);
        }
    }


    private void showPauseDialog() {
        if (pauseDialog == null) {
            // The dialog and its listener are built once and reused on later calls.
            pauseDialog = new PauseDialog(this, new PauseDialog.PauseListener() {
                @Override
                public void onResume(View view) {
                    pauseDialog.dismiss();
                    if (testStarted) {
                        //测试已经开始才恢复录音
                        resumeRecording();
                    }
                }

                @Override
                public void onExit(View view) {
                    // Exit does not end the test here; it opens the confirmation dialog, and only
                    // that dialog's confirm button tears the test down.
                    showWarnExitDialog();
                    pauseDialog.dismiss();


                }
            });
        }
        pauseDialog.show();
    }

    private void showWarnExitDialog() {
        if (warnExitDialog == null) {
            warnExitDialog = new WarnExitDialog(this, new WarnExitDialog.WarnExitListener() {

                @Override
                public void onResume(View view) {
                    warnExitDialog.dismiss();
                    if (testStarted) {
                        //测试已经开始才恢复录音
                        resumeRecording();
                    }
                }

                @Override
                public void onConfirmExit(View view) {
                    warnExitDialog.dismiss();
                    if(recorder!=null){
                        recorder.stop();
                    }
                    // Before finishing, the step timer, the audio file being written and the
                    // countdown are all stopped.
                    audioRecorder.stopRecord();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Asks the server for the exit count; DataRepo stores the reply in
                    // AppConstants.voiceTestResult even if this screen has already finished.
                    model.loadTestCount();
                    finish();
                }
            });

        }
        warnExitDialog.show();
    }

    /**
     * 开始测试
     */
    private void startCountdown() {
        llTestIntro.setVisibility(View.GONE);
        flCountDown.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left minus one, so the display reaches 0 a second early; e.g. 1500
                // ms left gives 1500/1000 - 1 = 0, which hides the countdown, sets testStarted and
                // tries startRecording.
                int secondsLeft = (int) (millisUntilFinished / 1000) - 1;
                if (secondsLeft == 0) {
                    flCountDown.setVisibility(View.GONE);
                    testStarted = true;//准备工作做完，可以开始录音
                    startRecording();
                }
                Logger.info("secondsLeft" + secondsLeft + " millisUntilFinished=" + millisUntilFinished);
                tvCountDownSecond.setText(String.valueOf(secondsLeft));
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    private void startRecording() {
        if (canRecord()) {
            // Starts the step timer and the evaluator together, then loads the recording
            // animation.
            recorder.start();
            evaluator.start();
            ImageLoader2.getInstance().load(this, R.drawable.gif_voice_recording, ivRecordingGif);
        }
    }

    /**
     * 根据评测结果计分
     *
     * @param result 评测总分，乘以20后记录
     */
    private void recordScore(float result) {
        // Writes into the list for the current test type at index, which matches the syllable's
        // position in syllables because both lists are filled in the same order.
        List<TestScoreEntity> scores = isInitials ? initialScores : finalScores;
        // The total is scaled by 20 and truncated; e.g. 4.5 gives 90, and 2.47 gives (int) 49.4 =
        // 49.
        scores.get(index).setValue((int) (result * 20.0f));//记录最后的分数
        // On the last syllable index is not advanced; the test finishes instead.
        if (index == syllables.size() - 1) {
            //最后一个音节了
            finishTest();
        } else {
            index++;
        }

    }

    private void finishTest() {
        // Unregistering first stops further evaluator events from reaching recordScore after the
        // last score.
        EventBus.getDefault().unregister(this);
        recorder.stop();
        if (isInitials) {
            //声母测试完毕，跳转到结果展示页面
            Collections.sort(initialScores);
            // Waits 2 seconds on the progress bar's handler, then opens the result screen and
            // finishes; the finals branch below differs only in list and type.
            pbTop.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(VoiceTestingActivity.this, VoiceTestResultActivity.class);
                    // The cast needs the list to be an ArrayList, which is how initView creates
                    // it.
                    intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) initialScores);
                    intent.putExtra("type", "type_initials");
                    startActivity(intent);
                    showProgress(100);
                    finish();
                }
            }, 2000);
        } else {
            //测试完毕，跳转到结果展示页面
            Collections.sort(finalScores);
            pbTop.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(VoiceTestingActivity.this, VoiceTestResultActivity.class);
                    intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) finalScores);
                    intent.putExtra("type", "type_finals");
                    startActivity(intent);
                    showProgress(100);
                    finish();
                }
            }, 2000);


        }

    }

    private void showSyllable(final int index) {
        //括号及其后的部分用单独的字号显示
        String text = syllables.get(index).getKey() + "(" + syllables.get(index).getValue() + ")";
        final int sizeStart = text.indexOf("(");
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(36, true);
        // The span runs from the first ( to the end of the text at size 36 in dip units; e.g. key
        // a with value b shows a(b), with (b) in the smaller size.
        spannableString.setSpan(textSize, sizeStart, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCurSyllable.setText(spannableString);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it pauses and shows the same dialog as the pause button.
        pauseRecording();
        showPauseDialog();
    }

    @Override
    public void registerEventBus() {
    }

    @Override
    public void unregisterEventBus() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown keeps its ticks from calling startRecording after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent message) {
        // Only SpeechEvent messages are handled here, and every message, these included, is still
        // passed to the base class.
        if (message instanceof SpeechEvent) {
            handleEvaluatorEvent((SpeechEvent) message);
        }
        super.onEventBusMessage(message);
    }

    private void handleEvaluatorEvent(SpeechEvent event) {
        BaseEvent.EventType type = event.getEventType();
        switch (type) {
            case ON_EVALUATOR_RESULT:
                //语音评测收到回调信息
                if (event.isLast()) {
                    //语音评测成功
                    String content = event.getText();
                    Result result = new ResultParser().parse(content);
                    if (result != null) {
                        float evaluationResult = result.total_score;
                        Logger.info("语音评测内容=" + result.content + "  语音评测结果=" + evaluationResult);
                        // The upload name uses index + 1, so the first initial uploads as
                        // shengmu_1; it must run before recordScore, which advances index.
                        uploadScore((isInitials ? "shengmu_" : "yunmu_") + (index + 1), evaluationResult + "");//音频上传文件名
                        recordScore(evaluationResult);
                        break;
                    }
                    // An unparseable final result scores 0, like an evaluator error.
                    recordScore(0);
                    break;
                }
                // A non-final result records nothing, skips finishStep and leaves index unchanged.
                return;
            case ON_EVALUATOR_ERROR:
                Logger.info("语音评测内容出错 errCode=" + event.getErrorCode() + " errDsc=" + event.getErrorMessage());
                // An evaluator error still moves on: the syllable scores 0 and the next item is
                // evaluated.
                recordScore(0);
                break;
            default:
                return;
        }
        // Reached only after exactly one recordScore call, so one more item is evaluated per final
        // result or error.
        evaluator.evaluateNext();
    }

    private void uploadScore(String audioName, String score) {
        // Uploads the audio file of the syllable at index, the one just scored, with its name and
        // score as metadata.
        AudioUploader.upload(audioItems.get(index).getPath(), new UploadFileName("test", audioName, score));
    }

    @OnClick({R.id.tv_start_test, R.id.iv_pause, R.id.iv_recording_gif})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_test:
                startCountdown();
                break;
            case R.id.iv_pause:
                pauseRecording();
                showPauseDialog();
                break;
            case R.id.iv_recording_gif:
                toggleRecorderState();
                break;
        }
    }

    /**
     * 开始对每一组音节做检测
     */
    protected void advanceToStep(int step) {
        // The previous file is closed first, so the file handed to the evaluator below is no
        // longer being written.
        audioRecorder.stopRecord();//终止上一段录音
        if (step != 0) {
            //第一段录音不需要滚动
            if (step - 1 <= 12) {
                syllableFirst.advance();
            } else {
                syllableSecond.advance();
            }

            //已完成上一段的录音，可以进入评测环节
            if (step - 1 < audioItems.size())
                evaluator.evaluate(audioItems.get(step - 1));//已经迭代完了上一段
        }
        // At step equal to the syllable count no new recording starts; e.g. with 20 syllables,
        // step 20 evaluates item 19 and stops the timer, and the final score arrives later through
        // handleEvaluatorEvent.
        if (step == syllables.size()) {
            //已经迭代完了所有段，可以开始评分
            updateProgress(0, "正在评分，请稍候...");
            ivRecordingGif.setVisibility(View.INVISIBLE);
            recorder.stop();
            return;
        } else if (step > syllables.size()) {
            return;
        }

        showSyllable(step);
        //需要录这段了
        currentAudioPath = audioItems.get(step).getPath();
        Logger.info(currentAudioPath);
        // Any file left at this path from an earlier run is deleted before recording into it.
        AudioUploader.delete(new File(currentAudioPath));//录制之前先清空内容
        audioRecorder.startRecord(currentAudioPath);
    }

    @Override
    public void onStart() {
        super.onStart();
        //测试进行中回到前台时弹出暂停框
        if (canRecord()) {
            showPauseDialog();
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Dialogs are dismissed on stop so onStart can offer the pause dialog again.
        if (warnExitDialog != null) {
            warnExitDialog.dismiss();
        }
        if (pauseDialog != null) {
            pauseDialog.dismiss();
        }
        if (recorder != null) {
            pauseRecording();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWidgets() {
        // Views are bound here; anything that later touches the bound fields depends on this
        // having run first.
        keepScreenOnLocked();
        setContentView(R.layout.activity_voice_testing);
        ButterKnife.bind(this);
        flCountDown.setVisibility(View.GONE);
        llTestIntro.setVisibility(View.VISIBLE);
    }


    @Override
    public void initView() {
        model = new DataRepo(this);
        getLifecycle().addObserver(model);
        // The two launchers set test_type to one of these values; a missing extra makes this
        // String switch throw NullPointerException.
        switch (getIntent().getStringExtra("test_type")) {
            case "type_finals":
                isInitials = false;
                model.loadFinals();
                finalScores = new ArrayList<>();
                break;
            case "type_initials":
                isInitials = true;
                model.loadInitials();
                initialScores = new ArrayList<>();
                break;
        }
        // Finals skip the intro and start the countdown at once; initials wait for the start
        // button.
        if (!isInitials) {
            //韵母直接开始测试
            llTestIntro.setVisibility(View.GONE);
            startCountdown();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDataLoaded(List<SimpleKeyValueEntity> list) {
        // Called by DataRepo with the server list; every score starts at 0, in the same order as
        // syllables, which recordScore relies on.
        syllables = list;
        Iterator<SimpleKeyValueEntity> iterator = list.iterator();
        if (isInitials) {
            while (iterator.hasNext()) {
                SimpleKeyValueEntity entity = iterator.next();
                initialScores.add(new TestScoreEntity(entity.getKey(), 0.0f));
            }
        } else {
            while (iterator.hasNext()) {
                SimpleKeyValueEntity entity = iterator.next();
                finalScores.add(new TestScoreEntity(entity.getKey(), 0.0f));
            }
        }
        Logger.info(syllables);
        // Line setup changes views, so it is posted to the UI thread; the first line reads
        // syllables 0 to 12, so the list needs at least 13 entries, and the second line takes the
        // rest.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<SyllableSingleLineText.SyllableEntity> firstLineSyllables = new ArrayList<>(12);
                for (int i = 0; i <= 12; i++) {
                    SimpleKeyValueEntity simpleKeyValueEntity = syllables.get(i);
                    firstLineSyllables.add(new SyllableSingleLineText.SyllableEntity(simpleKeyValueEntity.getKey(), true));
                }
                syllableFirst.setSyllableList(firstLineSyllables);
                List<SyllableSingleLineText.SyllableEntity> secondLineSyllables = new ArrayList<>(syllables.size() - 12);
                for (int i = 13; i < syllables.size(); i++) {
                    SimpleKeyValueEntity simpleKeyValueEntity = syllables.get(i);
                    secondLineSyllables.add(new SyllableSingleLineText.SyllableEntity(simpleKeyValueEntity.getKey(), true));
                }
                syllableSecond.setSyllableList(secondLineSyllables);
            }
        });

        audioItems = new ArrayList<>(syllables.size());
        for (SimpleKeyValueEntity syllable : syllables) {
            // Each syllable records to voiTestDir/<key>.pcm; e.g. key b gives voiTestDir/b.pcm.
            String path = AppConstants.voiTestDir + "/" + syllable.getKey() + ".pcm";//录到的音频文件
            EvaluateHelper.EvaluateItem item = new EvaluateHelper.EvaluateItem(path, syllable.getValue());
            audioItems.add(item);
        }
        // GameController gets PHASE_GAP and the syllable count; it reports progress to the top bar
        // and passes its completed count to advanceToStep.
        recorder = new GameController(new GameController.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                pbTop.setProgress(progress);
            }
        }, new GameController.CompleteListener() {
            @Override
            public void onComplete(int count) {
                advanceToStep(count);
            }
        }, PHASE_GAP, syllables.size());

        // Set before startRecording so that, if the countdown has already finished, recording
        // starts from here.
        dataLoaded = true;
        startRecording();
    }
}
