/*
 * Runs a timed word-reading game: initView turns the intent's word list into one recording path
 * per word and a GameController over totalCount steps, and startTimer starts the controller and
 * evaluator. Each completed step reaches advanceStep, which stops the current recording, queues
 * the previous word for evaluation and records the next. Speech events arrive through the event
 * bus; handleEvaluatorEvent records one score per result in order, recordScore uploads each
 * recording, and the last score opens the ranking screen. Unless PurchaseManager enables the voice
 * game, lifecycle callbacks run its timer and show a consumption dialog when VIP time runs out.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.game;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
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
import com.renralio.voicebook.app.feature.pay.view.dialog.ConsumptionDialog;
import com.renralio.voicebook.app.feature.galrinex.module.common.StopDialog;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.RankingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.WordActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.level.WordLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.WordPractiseActivity;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.iflytek.Result;
import com.renralio.voicebook.entity.galrinex.UploadFileName;
import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.PurchaseManager;

import recorder.AudioRecorder;
import recorder.RecorderFactory;

import callback.ResultCallback;

import config.AppConstants;

import image.ImageLoader2;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import parser.ResultParser;

import callback.ConsumptionCallback;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import score.ScoreSubmitter;

import id.SpeechEvent;

import upload.AudioUploader;
import evaluate.EvaluateHelper;
import evaluate.GameController;

/**
 * 单词游戏
 */
public class WordGameActivity extends BaseActivity {

    @BindView(R.id.pbTop)
    ProgressBar pbTop;
    @BindView(R.id.ivStop)
    ImageView ivStop;
    @BindView(R.id.tvContent)
    PinyinText tvContent;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    /**
     * Requested in onPostCreateHook; recording and storage access are needed to write each word's
     * audio file.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Word count of the level, set in initView; it is both the controller's step count and the
     * denominator of the bottom progress strip.
     */
    private int totalCount;

    private ArrayList<WordLevelContentDataEntity.ContentsBean> contents;
    /**
     * One item per word, at the same index as contents: the file the word is recorded to, plus the
     * expected text.
     */
    private List<EvaluateHelper.EvaluateItem> audioItems;
    /**
     * Scores in arrival order. The i-th score is paired with the i-th word, so results must come
     * back in the order items were queued.
     */
    private List<Integer> scores;

    private GameController gameController;
    private AudioRecorder audioRecorder = RecorderFactory.create();
    private EvaluateHelper evaluator = new EvaluateHelper("word");

    private ConsumptionDialog consumptionDialog;
    /**
     * Registered with PurchaseManager only when the voice game isn't enabled; onDestroy removes it
     * under the same condition.
     */
    private Runnable timeLimitTask;
    /**
     * Passed on to the ranking screen.
     */
    private String levelTitle;

    @Override
    public void setStatusBarTransparent() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same condition as the registration in initView, so only a callback that was
        // added is removed.
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().removeCallback(timeLimitTask);
        }
        // Stops a recording that is still running when the screen closes mid-word.
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
        }
    }

    /**
     * Speech events are handled here on the main thread, before the event is passed to the base
     * class.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event) {
        // 评测事件
        if (event instanceof SpeechEvent) {
            handleEvaluatorEvent((SpeechEvent) event);
        }
        super.onEventBusMessage(event);
    }


    /**
     * Leaving the screen marks the level list for refresh. Scores are submitted only once the last
     * word is scored, in recordScore.
     */
    @Override
    public void onPause() {
        super.onPause();
        WordLevelActivity.needsReload = true;
        // The PurchaseManager timer is started while the game is off screen; onResume stops it
        // again when time remains.
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().startTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PurchaseManager.getInstance().isVoiceGameEnabled()) {
            return;
        }
        // Unlimited play or remaining time stops the timer. Otherwise enforceTimeLimit runs, and
        // it shows the consumption dialog when the remaining time is exactly 0.
        if (UserSession.getVip().isVoiGameUnlimited() || (UserSession.getVip().getVoiGameRemainderTime() > 0)) {
            PurchaseManager.getInstance().stopTimer();
        } else {
            enforceTimeLimit();
        }
    }

    /**
     * Coming back after onStop takes up the game where it stopped: the evaluator starts again, and
     * so does the clock unless the stop dialog holds it.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (gameController != null) {
            evaluator.start();
            // The stop dialog paused the controller on purpose. Resuming while it is open would
            // run the clock behind the dialog.
            if (stopDialog == null || !stopDialog.isShowing()) {
                gameController.resume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Speech events still arrive while stopped, so a score that comes then is kept; the base
        // class unregisters at destroy.
        // gameController is null when initView finished early on empty contents.
        if (gameController != null) {
            gameController.pause();
            evaluator.stop();
            showProgress(100);
        }
    }

    @OnClick({R.id.ivStop, R.id.ivNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivStop:
                showStopDialog();
                break;
            case R.id.ivNext:
                // The next button only asks the controller to move on. Stopping the recording and
                // starting the next word happen when the controller reports the step to
                // advanceStep.
                pauseRecording();
                break;
        }
    }

    @Override
    public void initView() {
        // The list comes from the caller as a parcelable extra. A missing or empty list closes the
        // screen before any controller or score list exists.
        contents = getIntent().getParcelableArrayListExtra("list_to_game");
        levelTitle = getIntent().getStringExtra("title_level");
        if (contents == null || contents.size() == 0) {
            Logger.error("出错");
            showProgress(100);
            finish();
            return;
        }
        totalCount = contents.size();
        audioItems = new ArrayList<>(contents.size());
        scores = new ArrayList<>(contents.size());
        for (WordLevelContentDataEntity.ContentsBean content : contents) {
            // For example, a key "k1" gives AUDIO_DIR/k1.pcm. Two words with the same key would
            // therefore share one file.
            String audioFileName = AppConstants.AUDIO_DIR + "/" + content.getKey() + ".pcm";
            audioItems.add(new EvaluateHelper.EvaluateItem(audioFileName, content.getValue()));
        }
        // The controller sends the remaining progress of each step to pbTop and each completed
        // step to advanceStep, which does all the per-word work.
        gameController = new GameController(
                new GameController.ProgressListener() {
                    @Override
                    public void onProgress(int left) {
                        pbTop.setProgress(left);
                    }
                },
                new GameController.CompleteListener() {
                    @Override
                    public void onComplete(int site) {
                        advanceStep(site);
                    }
                },
                5000,
                totalCount
        );
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            // The callback posts its check to the UI thread and skips it once the activity is
            // finishing.
            timeLimitTask = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                enforceTimeLimit();
                            }
                        }
                    });
                }
            };
            PurchaseManager.getInstance().addCallback(timeLimitTask);
        }
        // startTimer posts to pbTop, so the controller and evaluator start from the view's message
        // queue rather than inside initView.
        startTimer();
    }

    @Override
    public void initData() {
    }


    /**
     * Returns true and shows the consumption dialog only when play isn't unlimited and the
     * remaining time is exactly 0. Before that it starts the PurchaseManager timer, unless the
     * voice game is enabled. No caller here uses the result.
     */
    private boolean enforceTimeLimit() {
        if (!UserSession.getVip().isVoiGameUnlimited()) {
            if (UserSession.getVip().getVoiGameRemainderTime() == 0) {
                if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
                    PurchaseManager.getInstance().startTimer();
                }
                showConsumptionDialog();
                return true;
            }
        }
        return false;
    }

    private void finishGame() {
        showProgress(100);
        finish();
    }

    @Override
    public void onPostCreateHook() {
        // On a denial, the positive button re-runs the whole request; after a permanent denial it
        // opens the app settings instead. The negative button only closes the dialog.
        PermissionManager.getInstance().request(this, Arrays.asList(permissions), new PermissionCallback() {
            @Override
            public void onFirstUse() {
            }

            @Override
            public void onGranted(ArrayList<String> permission) {

            }

            @Override
            public void onDenied(ArrayList<String> permission) {
                createTwoButtonMessageDialog(getString(R.string.permission_dialog_title),
                        "录音是语训功能的基本权限\n" +
                                "读取和写入存储是为了保存您的录音" +
                                PermissionMessages.FOOTER,
                        getString(R.string.permission_apply),
                        getString(R.string.permission_exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    onPostCreateHook();
                                }
                            }
                        }, false);
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permission) {
                createTwoButtonMessageDialog(getString(R.string.permission_dialog_title),
                        "录音是语训功能的基本权限\n" +
                                "读取和写入存储是为了保存您的录音" +
                                PermissionMessages.FOOTER,
                        getString(R.string.permission_apply),
                        "前往设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    PermissionManager.getInstance().openSettings(WordGameActivity.this);
                                }
                            }
                        }, false);
            }
        });
    }

    @Override
    public void initWidgets() {
        // Full-screen and the screen-on lock are set before the content view. BottomViewHolder is
        // created after ButterKnife.bind because it reads pbTop and binds views from the same
        // window.
        setFullScreen();
        keepScreenOnLocked();
        setContentView(R.layout.activity_read_game);
        ButterKnife.bind(this);
        bottomViewHolder = new BottomViewHolder();
        // The next button is made visible and its image loaded in a posted task, after the view is
        // attached.
        ivNext.post(new Runnable() {
            @Override
            public void run() {
                ivNext.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().load(WordGameActivity.this, R.drawable.discs_word, ivNext);
            }
        });
    }

    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    private void pauseRecording() {
        gameController.next();
    }

    private void resumeRecording() {
        gameController.resume();
    }

    /**
     * Restart drops all collected scores and resets the controller, so steps are reported again
     * from the first word.
     */
    private void discardRecording() {
        scores.clear();
        gameController.reset();
    }

    private void startTimer() {
        pbTop.post(new Runnable() {
            @Override
            public void run() {
                gameController.start();
                evaluator.start();
            }
        });
    }

    /**
     * site is the index of the word to start next. With 3 words, site 0 starts word 0 and
     * evaluates nothing; site 1 queues word 0's audio and starts word 1; site 3 queues word 2, and
     * because it equals totalCount it hides the next button, shows the scoring message and pauses
     * the controller.
     */
    private void advanceStep(int site) {
        // The running recording is stopped before its file is queued for evaluation and before the
        // next file is opened.
        audioRecorder.stopRecord();

        if (site != 0) {
            int preIndex = site - 1;
            // Guards against a site past the list. For a site above totalCount nothing is
            // evaluated, and only an error is logged below.
            if (preIndex < audioItems.size()) {
                evaluator.evaluate(audioItems.get(preIndex));
            }
        }

        if (site == totalCount) {
            ivNext.setVisibility(View.GONE);
            updateProgress(0, "正在评分，请稍候...");
            gameController.pause();
        } else if (site > totalCount) {
            Logger.error(site);
        } else {
            String audioFileName = audioItems.get(site).getPath();
            AudioUploader.prepareFile(new File(audioFileName));
            audioRecorder.startRecord(audioFileName);
            // The strip counts from 1, so word 0 shows as 1/total.
            updateSite(site + 1);
            showContent(contents.get(site).getValue());
        }
    }


    /**
     * 更新进度数据
     *
     * @param site 下标。进度下标1开始
     */
    private void updateSite(int site) {
        bottomViewHolder.updateSite(site);
    }

    /**
     * The game is paused before the dialog shows. Option 0 (continue) resumes, option 1 (restart)
     * starts over, and option 2 ends the game.
     */
    private void showStopDialog() {
        gameController.pause();
        initStopDialog();
        stopDialog.show();
    }

    /**
     * Created lazily once and reused. onRestart reads it to decide whether the clock may resume.
     */
    private StopDialog stopDialog;

    private void initStopDialog() {
        if (stopDialog == null) {
            stopDialog = new StopDialog(this, new StopDialog.OptionListener() {
                @Override
                public void onOptionSelected(int indexSelected) {
                    switch (indexSelected) {
                        case 2:
                            stopDialog.dismiss();
                            finishGame();
                            break;
                        case 0:
                            stopDialog.dismiss();
                            resumeRecording();
                            break;
                        case 1:
                            stopDialog.dismiss();
                            discardRecording();
                            break;
                    }
                }
            });
        }
    }

    /**
     * 显示内容文本
     */
    private void showContent(String content) {
        // Each character becomes its own entry with an empty pinyin, so the word is drawn one
        // character per cell; a two-character word gives two pairs.
        List<Pair<String, String>> pinyinList = new ArrayList<>(content.length());
        for (int i = 0; i < content.length(); i++) {
            pinyinList.add(Pair.create(content.substring(i, i + 1), ""));
        }

        tvContent.setTextSize(DensityUtils.sp2px(30));
        tvContent.setPinyinText(pinyinList);
        tvContent.setHorizontalSpacing(DensityUtils.dp2px(this, 18));
    }


    /**
     * A parsed success, an unparseable final result (scored 0) or an error (scored 0) records a
     * score and moves the evaluator to the next queued item. A non-final result returns without
     * advancing.
     */
    private void handleEvaluatorEvent(SpeechEvent event) {
        switch (event.getEventType()) {
            case ON_EVALUATOR_RESULT:
                if (event.isLast()) {
                    // The total score is cast to int, which drops any fraction, so 87.6 is
                    // recorded as 87.
                    Result result = new ResultParser().parse(event.getText());
                    if (result != null) {
                        int score = (int) result.total_score;
                        Logger.info("语音评测内容=" + result.content + "  语音评测结果=" + score);
                        recordScore(score);
                    } else {
                        recordScore(0);
                    }
                } else {
                    return;
                }
                break;
            case ON_EVALUATOR_ERROR:
                Logger.error("语音评测内容出错 errCode=" + event.getErrorCode() + " errDsc=" + event.getErrorMessage());
                recordScore(0);
                break;
            default:
                return;
        }
        // Reached only after a score has been recorded, so exactly one queued item is started per
        // score.
        evaluator.evaluateNext();
    }

    /**
     * A score's index is its position in scores, which pairs it with the audio file and content
     * key at that index. With 3 words, the third score (index 2) uploads the last recording and
     * triggers goToRanking.
     */
    private void recordScore(int score) {
        scores.add(score);
        int index = scores.size() - 1;
        AudioUploader.upload(audioItems.get(index).getPath(), new UploadFileName("word", contents.get(index).getKey(), String.valueOf(score)));
        if (index == contents.size() - 1) {
            Logger.info("最后一项的分数拿到，准备进入排行榜");
            goToRanking();
            WordLevelActivity.needsReload = true;
        }
    }


    private void goToRanking() {
        // The callback skips the ranking screen if the activity is already finishing, and
        // otherwise opens it on the UI thread. Type and level are read from the first word only.
        ScoreSubmitter.submit(contents, scores, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer ranking) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(() -> openRanking(ranking));
            }

            private void openRanking(Integer ranking) {
                Intent intent = new Intent(WordGameActivity.this, RankingActivity.class);
                intent.putExtra("score", ranking);
                intent.putExtra("module", "word");
                intent.putExtra("type", contents.get(0).getType());
                intent.putExtra("level", contents.get(0).getLevel());
                intent.putExtra("background_url", WordLevelActivity.typeUrl);
                intent.putExtra("level_title", levelTitle);
                WordGameActivity.this.startActivity(intent);
                WordGameActivity.this.showProgress(100);
                WordGameActivity.this.finish();
                WordPractiseActivity.levelFinished = true;
            }
        });

    }


    private BottomViewHolder bottomViewHolder;

    /**
     * Slides the llSite marker across its parent as words advance, and shows the position as a
     * percentage on pbSite and as a fraction on tvSite.
     */
    class BottomViewHolder {
        @BindView(R.id.pbSite)
        ProgressBar pbSite;
        @BindView(R.id.tvSite)
        TextView tvSite;
        @BindView(R.id.llSite)
        LinearLayout llSite;
        @BindView(R.id.flSiteParent)
        FrameLayout flSiteParent;

        private float stepWidth;

        private BottomViewHolder() {
            ButterKnife.bind(this, getWindow().getDecorView());
            pbTop.post(new Runnable() {
                @Override
                public void run() {
                    // Measured in a posted task once the views have widths; until then stepWidth
                    // is 0. For example, a 1000 px parent, a 100 px marker and 9 words give a
                    // stepWidth of 100, so position 9 sets the left margin to 900, flush with the
                    // right end.
                    int progressWidth = flSiteParent.getWidth() - llSite.getWidth();
                    if (totalCount == 0) {
                        stepWidth = 0f;
                    } else {
                        stepWidth = progressWidth / (float) totalCount;
                    }
                }
            });
        }

        /**
         * 刷新进度条
         *
         * @param site 进度下标，从1开始
         */
        private void updateSite(int site) {
            // Clamps the site to 0..totalCount. With 4 words, site 3 gives a left margin of 3 ×
            // stepWidth, progress 3*100/4 = 75 and the text 3/4; site 6 is treated as 4.
            int validSite = site;
            if (site > totalCount) {
                validSite = totalCount;
            } else if (site < 0) {
                validSite = 0;
            }
            float off = stepWidth * validSite;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llSite.getLayoutParams();
            params.leftMargin = (int) off;
            llSite.setLayoutParams(params);
            pbSite.setProgress(totalCount == 0 ? 0 : validSite * 100 / totalCount);
            String text = validSite + "/" + totalCount;
            tvSite.setText(text);
        }
    }

    /**
     * The dialog is built once and reused, so its listeners are attached a single time. Continuing
     * opens WordActivity with FLAG_ACTIVITY_CLEAR_TOP, which drops the screens above it when it is
     * already in the task.
     */
    public void showConsumptionDialog() {
        if (consumptionDialog == null) {
            consumptionDialog = new ConsumptionDialog(this, new ConsumptionCallback() {
                @Override
                public void onOpenContinue() {
                    Intent intent = new Intent(WordGameActivity.this, WordActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }, true);
            consumptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismissal, remaining time stops the timer and the game goes on. With no
                    // time left, the user is sent back to WordActivity.
                    if (PurchaseManager.getInstance().isVoiceGameEnabled()) {
                        return;
                    }
                    if ((UserSession.getVip().getVoiGameRemainderTime() > 0)) {
                        PurchaseManager.getInstance().stopTimer();
                    } else {
                        Intent intent = new Intent(WordGameActivity.this, WordActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        }
        consumptionDialog.showForCardType(1);
    }
}
