/*
 * Runs a timed read-aloud game over the sentences passed in the starting Intent. Each sentence is
 * shown as per-character text, recorded to its own .pcm file, and then handed to the speech
 * evaluator. GameController reports each finished step through moveToStep, which stops the
 * recording, queues the finished sentence and starts the next one. Scores come back as
 * SpeechEvents on the main-thread event bus and are stored in arrival order; the last one submits
 * all scores and opens the ranking screen. While PurchaseManager reports the voice game as not
 * enabled, a paid-time timer follows the lifecycle, and a consumption dialog appears when the
 * remaining time reaches zero.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.game;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.pay.view.dialog.ConsumptionDialog;
import com.renralio.voicebook.app.feature.galrinex.module.common.StopDialog;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.RankingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.SentenceActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.level.SentenceLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.practise.SentencePractiseActivity;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.iflytek.Result;
import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.UploadFileName;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.UserSession;

import analytics.PurchaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import parser.ResultParser;

import upload.AudioUploader;
import evaluate.EvaluateHelper;
import evaluate.GameController;

import recorder.AudioRecorder;
import recorder.RecorderFactory;

import config.AppConstants;

import score.ScoreSubmitter;
import callback.ResultCallback;
import image.ImageLoader2;
import callback.ConsumptionCallback;
import id.SpeechEvent;
import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

public class SentenceGameActivity extends BaseActivity {
    /**
     * These are converted once, when the class loads, from sp or dp to pixels. renderBubbles uses
     * lineHeight, lineGap and bubblePadding to set the height of a multi-line bubble.
     */
    public static final int pinyinTextSize = DensityUtils.sp2px(19);
    public static final int pinyinSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 8);
    public static final int bubbleTextColor = Color.parseColor("#505050");
    public static final int lineHeight = DensityUtils.sp2px(19);
    public static final int lineGap = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 12);
    public static final int bubblePadding = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 5);

    @BindView(R.id.pb_top)
    public ProgressBar pbTop;
    @BindView(R.id.pinyin_text)
    public PinyinText pinyinText;
    @BindView(R.id.iv_stop)
    public ImageView ivStop;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.ll_bubble)
    public LinearLayout llBubble;

    public int totalCount;
    public String levelTitle;
    /**
     * Defaults to 10000. initView sets it from the first sentence's content type: 101 gives 10000,
     * 102 gives 20000, and any other type keeps the default. It is then passed to GameController.
     */
    public int totalScore = 10000;
    public ConsumptionDialog consumptionDialog;
    /**
     * Created and registered with PurchaseManager in initView only when the voice game is not
     * enabled. onDestroy removes it under the same check.
     */
    public Runnable timeUpRunnable;
    public BottomViewHolder bottomViewHolder;

    /**
     * Sentences from the "list_to_game" extra. Index i here matches index i in pinyinLists,
     * evaluateItems and, once scored, scores.
     */
    public ArrayList<SentenceLevelContentDataEntity.ContentsBean> contents;

    //在文本框的汉语拼音列表
    public List<List<List<Pair<String, String>>>> pinyinLists;
    /**
     * Created only in initView after the non-empty check. If initView returns early, it stays
     * null, and onStop and onRestart test for that.
     */
    public GameController gameController;
    public StopDialog stopDialog;

    /**
     * 存入的是录音评测数据，用于文本的评分
     */
    public List<EvaluateHelper.EvaluateItem> evaluateItems;

    /**
     * Records one file per sentence, at that sentence's evaluate-item path. It is stopped on every
     * step change and again in onDestroy.
     */
    public AudioRecorder recorder = RecorderFactory.create();

    public String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * moveToStep passes it the item of the sentence just finished. onSpeechEvent calls
     * evaluateNext after each recorded score.
     */
    public EvaluateHelper evaluateHelper = new EvaluateHelper("sentence");
    /**
     * Scores in arrival order. Its size minus one is taken as the index of the sentence just
     * scored, so results must arrive in sentence order. restartGame clears it so counting starts
     * again from sentence 0.
     */
    public ArrayList<Integer> scores = new ArrayList<>();


    @Override
    public void initData() {
    }

    /**
     * Asks for recording and storage permissions on entry. After a plain denial, the positive
     * button calls this method again, so the user can be asked any number of times. After a
     * permanent denial, the positive button opens the system settings instead.
     */
    @Override
    public void onPostCreateHook() {
        //进入时请求录音和存储权限
        PermissionManager.getInstance().request(this, Arrays.asList(permissions), new PermissionCallback() {
            @Override
            public void onFirstUse() {

            }

            @Override
            public void onDenied(ArrayList<String> deniedList) {
                createTwoButtonMessageDialog(
                        getString(R.string.tip),
                        "录音是语训功能的基本权限\n读取和写入存储是为了保存您的录音" + PermissionMessages.FOOTER,
                        getString(R.string.no),
                        getString(R.string.yes),
                        (dialog, which) -> {
                            dialog.cancel();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                onPostCreateHook();
                            }
                        }, false);
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> deniedList) {
                createTwoButtonMessageDialog(
                        getString(R.string.tip),
                        "录音是语训功能的基本权限\n读取和写入存储是为了保存您的录音" + PermissionMessages.FOOTER,
                        getString(R.string.no),
                        "前往设置",
                        (dialog, which) -> {
                            dialog.cancel();
                            // The positive button opens the app settings.
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                PermissionManager.getInstance().openSettings(SentenceGameActivity.this);
                            }
                        },
                        false);
            }


            @Override
            public void onGranted(ArrayList<String> grantedList) {
            }
        });

    }

    @Override
    public void setStatusBarTransparent() {
    }

    /**
     * The full-screen flag and keep-screen-on are applied before the layout is set. The view
     * injection must come before BottomViewHolder is built, because that constructor posts on
     * pbTop.
     */
    @Override
    public void initWidgets() {
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        keepScreenOnLocked();
        setContentView(R.layout.activity_sentence_game);
        ButterKnife.bind(this);
        bottomViewHolder = new BottomViewHolder();
        pinyinText.setTextSize(pinyinTextSize);
        pinyinText.setHorizontalSpacing(pinyinSpacing);
        pinyinText.setTextColor(Color.parseColor("#333333"));

        ImageLoader2.getInstance().display(this, R.drawable.fun_sentence_game_follow, ivNext);
    }


    @Override
    public void initView() {
        // Both values come from the starting Intent. The level title is only passed on to the
        // ranking screen.
        contents = getIntent().getParcelableArrayListExtra("list_to_game");
        levelTitle = getIntent().getStringExtra("title_level");

        // With no sentences there is nothing to play, so the screen closes before the controller,
        // timer callback or evaluator items are created.
        if (contents == null || contents.isEmpty()) {
            Logger.error("出错");
            showProgress(100);
            finish();
            return;
        }

        totalCount = contents.size();
        buildPinyinLists(contents);

        // Only the first sentence's type sets the score cap for the whole level.
        if (contents.get(0).getContentType() == 101) {
            totalScore = 10000;
        } else if (contents.get(0).getContentType() == 102) {
            totalScore = 20000;
        }

        // 注册等待评测的项目
        evaluateItems = new ArrayList<>(contents.size());
        // Each recording path is AUDIO_DIR/<key>.pcm. The reference text is all of the sentence's
        // lines joined with no separator; for example, lines "你好" and "再见" give "你好再见".
        for (SentenceLevelContentDataEntity.ContentsBean bean : contents) {
            String filePath = AppConstants.AUDIO_DIR + "/" + bean.getKey() + ".pcm";

            List<String> stringArray = bean.getValue();
            StringBuilder sb = new StringBuilder();
            for (String str : stringArray) {
                sb.append(str);
            }
            evaluateItems.add(new EvaluateHelper.EvaluateItem(filePath, sb.toString()));
        }
        // 初始化游戏进度控制
        gameController = new GameController(new GameController.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                pbTop.setProgress(progress);
            }
        }, new GameController.CompleteListener() {
            @Override
            public void onComplete(int totalTime) {
                moveToStep(totalTime);
            }
        }, totalScore, totalCount);
        // The check is posted to the UI thread, because it shows a dialog. It is skipped once the
        // activity is finishing.
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            timeUpRunnable = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (SentenceGameActivity.this.isFinishing()) {
                                return;
                            }
                            checkTimeUp();
                        }
                    });
                }
            };
            PurchaseManager.getInstance().addCallback(timeUpRunnable);
        }
        startGame();
    }

    /**
     * Returns true only when the user lacks unlimited access and the remaining time is exactly 0.
     * In that case it stops the paid timer (when the game is not enabled) and shows the
     * consumption dialog. Unlimited access returns false before the remaining time is read.
     */
    public final boolean checkTimeUp() {
        if (UserSession.getVip().isVoiGameUnlimited()) {
            return false;
        }
        if (UserSession.getVip().getVoiGameRemainderTime() == 0) {
            //剩余时间用完，暂停计时并弹出消费提示
            if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
                PurchaseManager.getInstance().stopTimer();
            }
            showConsumptionDialog();
            return true;
        } else {
            return false;
        }
    }

    public final void resumeGame() {
        gameController.resume();
    }

    /**
     * Finishes first, then sets the progress indicator to 100.
     */
    public final void exitGame() {
        finish();
        showProgress(100);
    }

    /**
     * 进入下一句
     */
    public final void nextSentence() {
        gameController.next();
    }

    /**
     * Clearing scores first means the next score again maps to sentence 0. evaluateItems and the
     * recording paths are reused.
     */
    public final void restartGame() {
        scores.clear();
        gameController.reset();
    }


    /**
     * Stops the controller while the dialog is open. The dialog is built once and reused. Option 0
     * resumes, 1 restarts and 2 exits, each after dismissing the dialog; any other id is ignored.
     */
    public final void showStopDialog() {
        gameController.stop();
        if (stopDialog == null) {
            stopDialog = new StopDialog(SentenceGameActivity.this, (optionId) -> {
                switch (optionId) {
                    case 0:
                        stopDialog.dismiss();
                        resumeGame();
                        break;
                    case 1:
                        stopDialog.dismiss();
                        restartGame();
                        break;
                    case 2:
                        stopDialog.dismiss();
                        exitGame();
                        break;
                }
            });
        }

        stopDialog.show();
    }

    /**
     * Builds one list per line for each sentence, with one pair per char of that line: the
     * character and an empty pinyin string. For example, lines "你好" and "再见" give two lists of two
     * pairs. Pairs come from Java chars, so a character outside the Basic Multilingual Plane
     * becomes two pairs.
     */
    public final void buildPinyinLists(List<SentenceLevelContentDataEntity.ContentsBean> contents) {
        // Any earlier structure is emptied before it is replaced, so a rebuild never mixes old and
        // new sentences.
        if (pinyinLists != null) {
            pinyinLists.clear();
        }
        pinyinLists = new ArrayList<>(contents.size());
        List<List<Pair<String, String>>> lineList;

        // 遍历所有句子内容
        for (int i = 0; i < contents.size(); i++) {
            SentenceLevelContentDataEntity.ContentsBean bean = contents.get(i);
            // 默认容量为2，超出时自动扩容
            lineList = new ArrayList<>(2);
            for (int line = 0; line < bean.getValue().size(); line++) {
                //一行文本的拼音
                char[] chars = bean.getValue().get(line).toCharArray();
                List<Pair<String, String>> pinyinList = new ArrayList<>(chars.length);
                for (char c : chars) {
                    pinyinList.add(Pair.create(String.valueOf(c), ""));
                }

                //加入一行文本
                lineList.add(pinyinList);
            }
            pinyinLists.add(lineList);
        }

    }

    /**
     * Stores the score, then uploads the matching recording under the module name, the sentence
     * key and the score. The index comes from how many scores are held; for example, the third
     * score maps to sentence 2 and its .pcm file.
     */
    public final void onScoreRecorded(int score) {
        scores.add(score);
        int step = scores.size() - 1;
        // 取出对应数据进行上传
        EvaluateHelper.EvaluateItem evaluateItem = evaluateItems.get(step);
        AudioUploader.upload(evaluateItem.getPath(), new UploadFileName(
                "sentence", contents.get(step).getKey(), String.valueOf(score)));

        //最后一项的话，那么就上传存储，进入排行版
        if (step == contents.size() - 1) {
            Logger.info("最后一项的分数拿到，准备进入排行榜");
            showRanking();
            SentenceLevelActivity.pendingReload = true;
        }

    }

    /**
     * 语音评测结果回调
     */
    public final void onSpeechEvent(SpeechEvent speechEvent) {
        switch (speechEvent.getEventType()) {
            case ON_EVALUATOR_ERROR:
                // 语音评测出错，分数记为0
                Logger.error("语音评测内容出错 errCode=" + speechEvent.getErrorCode() + " errDsc=" + speechEvent.getErrorMessage());
                onScoreRecorded(0);
                break;
            case ON_EVALUATOR_RESULT:
                // Partial results return here, before evaluateNext, so only the last part moves
                // the queue on.
                if (!speechEvent.isLast()) {
                    return;
                }
                String resultString = speechEvent.getText();
                ResultParser resultParser = new ResultParser();
                Result result = resultParser.parse(resultString);
                if (result != null) {
                    int score = (int) result.total_score;
                    Logger.info("语音评测内容=" + result.content + "  语音评测结果=" + score);
                    onScoreRecorded(score);
                    break;
                }
                // An unparseable final result scores 0, so the remaining sentences are still
                // evaluated.
                onScoreRecorded(0);
                break;
            default:
                return;

        }
        evaluateHelper.evaluateNext();
    }

    /**
     * step is the number of finished sentences. Sentence step-1 is queued for evaluation. A step
     * equal to totalCount ends play and shows a waiting message; a smaller step starts recording
     * sentence step. For example, with 3 sentences, step 1 evaluates sentence 0 and starts
     * sentence 1, and step 3 evaluates sentence 2 and stops.
     */
    public final void moveToStep(int step) {
        // The current recording is stopped before its file is handed to the evaluator.
        recorder.stopRecord();

        // Step 0 has no finished sentence yet, so nothing is queued.
        if (step != 0 && (step - 1) < evaluateItems.size()) {
            evaluateHelper.evaluate(evaluateItems.get(step - 1));
        }

        if (step == totalCount) {
            ivNext.setVisibility(View.GONE);
            updateProgress(0, "正在评分，请稍候...");
            gameController.stop();
        } else if (step > totalCount) {
            return;
        } else {
            EvaluateHelper.EvaluateItem evaluateItem = evaluateItems.get(step);
            // Any file left at this path, for example from before a restart, is deleted before the
            // new recording starts.
            AudioUploader.delete(new File(evaluateItem.getPath()));
            recorder.startRecord(evaluateItem.getPath());
            // The marker uses step + 1, so the first sentence shows "1/3" rather than "0/3".
            updateBottomSite(step + 1);
            renderBubbles(step);
        }
    }

    /**
     * 切换文本的显示，一把情况都需要切换
     *
     * @param step 步聚
     */
    public final void renderBubbles(int step) {
        if (pinyinLists.get(step).size() == 1) {
            //单行文本
            if (pinyinText.getVisibility() != View.VISIBLE) {
                pinyinText.setVisibility(View.VISIBLE);
            }
            if (llBubble.getVisibility() == View.VISIBLE) {
                llBubble.setVisibility(View.GONE);
            }

            List<Pair<String, String>> pairs = pinyinLists.get(step).get(0);
            pinyinText.setPinyinText(pairs);
        } else {
            if (pinyinText.getVisibility() == View.VISIBLE) {
                pinyinText.setVisibility(View.GONE);
            }
            if (llBubble.getVisibility() != View.VISIBLE) {
                llBubble.setVisibility(View.VISIBLE);
            }
            // Removing the old bubbles first keeps the previous sentence's lines from piling up.
            llBubble.removeAllViews();
            //多行文本，动态修改文本框的高度
            List<List<Pair<String, String>>> lists = pinyinLists.get(step);
            for (int i = 0; i < lists.size(); i++) {
                List<Pair<String, String>> pairs = lists.get(i);
                View bubble;//气泡布局
                final PinyinText text;
                if (i % 2 == 0) {
                    bubble = LayoutInflater.from(this).inflate(R.layout.sentence_text_layout_left, llBubble, false);
                    text = bubble.findViewById(R.id.pt);
                    text.setTextColor(Color.WHITE);
                } else {
                    bubble = LayoutInflater.from(this).inflate(R.layout.sentence_text_layout_right, llBubble, false);
                    text = bubble.findViewById(R.id.pt_right);
                    text.setTextColor(bubbleTextColor);
                }
                text.setTextSize(pinyinTextSize);
                text.setLineSpacing(pinyinSpacing);
                text.setPinyinText(pairs);
                llBubble.addView(bubble);

                // Runs after layout, because the line data is only known then. The line count is
                // the size of getLineFirstIndex plus one; for example, 2 entries give 3 lines, so
                // height = 3·lineHeight + 2·lineGap + bubblePadding. An empty list keeps the
                // inflated height.
                text.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text.getLineFirstIndex().size() == 0) {
                            return;
                        }
                        int line = text.getLineFirstIndex().size() + 1;
                        int height = line * lineHeight + (line - 1) * lineGap + bubblePadding;
                        ViewGroup.LayoutParams params = text.getLayoutParams();
                        params.height = height;
                        text.setLayoutParams(params);
                    }
                });
            }
        }
    }

    /**
     * Posting on pbTop delays the start of the controller and evaluator until the view's message
     * queue runs.
     */
    public final void startGame() {
        pbTop.post(new Runnable() {
            @Override
            public void run() {
                gameController.start();
                evaluateHelper.start();
            }
        });
    }

    public final void updateBottomSite(int position) {
        bottomViewHolder.updateSiteProgress(position);
    }

    /**
     * 进入排行榜
     */
    public final void showRanking() {
        ScoreSubmitter.submitSentences(contents, scores, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer score) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(() -> {
                    Intent intent = new Intent(SentenceGameActivity.this, RankingActivity.class);
                    intent.putExtra("score", score);
                    intent.putExtra("module", "sentence");
                    intent.putExtra("type", contents.get(0).getType());
                    intent.putExtra("level", contents.get(0).getLevel());
                    intent.putExtra("background_url", SentenceLevelActivity.typeUrl);
                    intent.putExtra("level_title", levelTitle);
                    startActivity(intent);
                    finish();
                    showProgress(100);
                    SentencePractiseActivity.levelFinished = true;
                });
            }
        });
    }

    /**
     * Removes the time-up callback under the same condition it was added, and stops any recording
     * still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().removeCallback(timeUpRunnable);
        }
        if (recorder != null) {
            recorder.stopRecord();
        }
    }

    /**
     * Speech events are handled here, on the main thread, before the base class sees the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof SpeechEvent) {
            SpeechEvent speechEvent = (SpeechEvent) event;
            onSpeechEvent(speechEvent);
        }
        super.onEventBusMessage(event);
    }

    /**
     * Scores are submitted only once the last sentence is scored, in onScoreRecorded.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen for any reason marks the level list for reload.
        SentenceLevelActivity.pendingReload = true;
        // The paid timer does not run while the screen is in the background.
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the paid timer only when access is unlimited or time remains. With no time
        // left, checkTimeUp shows the consumption dialog instead.
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            if (UserSession.getVip().isVoiGameUnlimited() || UserSession.getVip().getVoiGameRemainderTime() > 0) {
                PurchaseManager.getInstance().startTimer();
            } else {
                checkTimeUp();
            }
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
            evaluateHelper.start();
            if (stopDialog == null || !stopDialog.isShowing()) {
                resumeGame();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Speech events still arrive while stopped, so a score that comes then is kept; the base
        // class unregisters at destroy.
        if (gameController != null) {
            // Pauses the controller and the evaluator. onRestart starts them again.
            gameController.stop();
            evaluateHelper.stop();
            showProgress(100);
        }
    }

    /**
     * The stop button pauses the game behind the dialog. The next button asks the controller to
     * move on.
     */
    @OnClick({R.id.iv_stop, R.id.iv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_stop:
                showStopDialog();
                break;
            case R.id.iv_next:
                nextSentence();
                break;
        }
    }

    /**
     * The dialog is built once and reused. Continue returns to SentenceActivity and clears the
     * screens above it. When the dialog is dismissed while the game is still not enabled, the
     * timer restarts if time remains; otherwise it also returns to SentenceActivity.
     */
    public void showConsumptionDialog() {
        if (consumptionDialog == null) {
            consumptionDialog = new ConsumptionDialog(this, new ConsumptionCallback() {
                @Override
                public void onOpenContinue() {
                    Intent intent = new Intent(SentenceGameActivity.this, SentenceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }, true);
            consumptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PurchaseManager.getInstance().isVoiceGameEnabled()) {
                        return;
                    }
                    if (UserSession.getVip().getVoiGameRemainderTime() > 0) {
                        PurchaseManager.getInstance().startTimer();
                    } else {
                        Intent intent = new Intent(SentenceGameActivity.this, SentenceActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        }
        consumptionDialog.showForCardType(1);
    }

    /**
     * Moves the bottom position marker across its parent and updates its bar and its "n/total"
     * label. It binds its fields against the window's decor view, so the activity layout must
     * already be set.
     */
    public class BottomViewHolder {
        @BindView(R.id.pb_site)
        public ProgressBar pbSite;
        @BindView(R.id.tv_site)
        public TextView tvSite;
        @BindView(R.id.ll_site)
        public LinearLayout llSite;
        @BindView(R.id.fl_site_parent)
        public FrameLayout flSiteParent;
        /**
         * Pixels per step: the free width (parent width minus marker width) divided by totalCount.
         * For example, (600 − 100) / 5 gives 100. It stays 0 until the posted measurement runs,
         * and also when totalCount is 0.
         */
        public float stepRatio;

        public BottomViewHolder() {
            ButterKnife.bind(this, getWindow().getDecorView());
            pbTop.post(new Runnable() {
                @Override
                public void run() {
                    //划动区域的宽度
                    int rangeWidth = flSiteParent.getWidth() - llSite.getWidth();
                    //每一步要移动的宽度
                    if (totalCount == 0) {
                        stepRatio = 0;
                    } else {
                        stepRatio = (float) rangeWidth / totalCount;
                    }
                }
            });
        }

        /**
         * step is clamped to 0..totalCount for the margin and the bar. For example, step 2 of 5
         * with stepRatio 100 gives a 200 px left margin and progress 100·2/5 = 40. The label
         * clamps a copy of the input to the same range, so step 7 of 5 shows "5/5".
         */
        public final void updateSiteProgress(int step) {
            int trueStep = step;
            if (step > totalCount) {
                step = totalCount;
            } else if (step < 0) {
                step = 0;
            }
            float move = stepRatio * step;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llSite.getLayoutParams();
            params.leftMargin = (int) move;
            llSite.setLayoutParams(params);
            pbSite.setProgress(totalCount == 0 ? 0 : 100 * step / totalCount);

            if (trueStep > totalCount) {
                trueStep = totalCount;
            } else if (trueStep < 0) {
                trueStep = 0;
            }
            String text = trueStep + "/" + totalCount;
            tvSite.setText(text);
        }
    }
}
