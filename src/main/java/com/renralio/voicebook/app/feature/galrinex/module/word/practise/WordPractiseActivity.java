/*
 * Runs the word-practice screen: it shows one level's words, or the user's collected words in free
 * mode, as a list in which a single row can be expanded to record a reading, replay it, play the
 * word's audio, see a score and per-syllable pinyin marks, and toggle collection. initView creates
 * the presenter and calls loadLevel, and the presenter then hands content back through showContent
 * and showLevel, which fill the adapter. A row tap goes through ItemViewHolderHelper, which
 * collapses the previous row and binds the new one. Binding stores that row's views in activity
 * fields, and showProgress, applyScores and the EventBus handler then write into those fields. A
 * score and its pinyin marks can arrive in either order, so the marks are held in pendingScores
 * until a score is known. isMember, set from a per-day preference flag and from the account
 * request, gates replay and the detailed evaluation result.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.data.AdvWords16Bean;
import com.renralio.voicebook.app.feature.main.data.BaseAccountBean;
import com.renralio.voicebook.app.feature.main.voice_train.VoiceTrainFragment;
import com.renralio.voicebook.app.feature.payv2.view.activity.AnswerCardDetailActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.GalriNexSettingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.RankingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.dialog.MemberTipDialogFragment;
import com.renralio.voicebook.app.feature.galrinex.module.word.game.WordGameActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.level.WordLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.widget.ChameleonText;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;
import com.renralio.voicebook.app.feature.galrinex.widget.RadarChartView;
import com.renralio.voicebook.app.feature.galrinex.widget.RoundProgressView;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;
import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.RvClickHelper;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import logging.Logger;
import com.renralio.voicebook.util.PrefStore;
import analytics.EventTracker;
import analytics.PurchaseManager;
import app.socket.SocketManager2;
import app.socket.ValueCallback2;
import json.JsonUtils;
import evaluation.EvaluationResultEvent;
import image.ImageLoader2;
import permission.PermissionManager;
import permission.PermissionRequester;
import config.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import callback.ResultCallback;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 词语练习界面.
 */
public class WordPractiseActivity extends BaseActivity implements PractiseView, ResultCallback<View> {

    /**
     * Header views and the list, filled by ButterKnife.bind in initWidgets once setContentView has
     * run.
     */
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_setting)
    public ImageView ivSetting;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView rv;

    /**
     * Created in initRecyclerView with no contents; showLevel later supplies the words through
     * updateContents.
     */
    public RvAdapter adapter;

    /**
     * The level on screen. showContent sets it, or the collected-words callback in free mode does.
     * currentIndex and every row position index into its contents list.
     */
    public WordLevelContentDataEntity contentEntity;
    /**
     * Comes from the intent in level mode and is a newly constructed bean in free mode.
     * requestLevel reads its key and showLevel reads its finished flag.
     */
    public FindTypeContentDataEntity.LevelArrBean levelBean;
    public IContract.Presenter presenter;
    /**
     * Static, so it is shared by every instance. showLevel copies it from levelBean, and onResult
     * checks it before opening the ranking screen.
     */
    public static boolean levelFinished;
    /**
     * Static mirror of contentEntity read by the static accessors below. It keeps the last level
     * shown until another showContent replaces it.
     */
    public static WordLevelContentDataEntity currentLevelContent;
    /**
     * onResume sets it when today's flag is stored, and each fetchAccount response may change it.
     * Replay and onSpeechEvalResultEvent check it.
     */
    public boolean isMember = false;

    /**
     * The key embeds the current date in yyyyMMdd form, so a flag stored under it is read back
     * only on the same calendar day.
     */
    public static String getDailyDetailKey() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String today = dateFormat.format(new Date());
        return "CAN_SHOW_DETAIL_" + today;
    }

    /**
     * Returns null until some instance has shown a level.
     */
    public static String currentLevelKey() {
        return currentLevelContent == null ? null : currentLevelContent.getKey();
    }

    public static WordLevelContentDataEntity getCurrentLevelContent() {
        return currentLevelContent;
    }

    /**
     * putExtra adds the key even when the value is null, so loadLevel's hasExtra("type") is true
     * for intents built here. Intents from this starter therefore open level mode, never free
     * mode.
     */
    public static void start(Context context, FindTypeContentDataEntity.LevelArrBean levelBean, String type, String name) {
        Intent starter = new Intent(context, WordPractiseActivity.class);
        starter.putExtra("level_arr_bean", levelBean);
        starter.putExtra("type", type);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }

    public String levelName;

    public long startTime = 0;

    /**
     * Hides the stop image and the recording overlay of the row that was last bound, then asks the
     * presenter to stop. It needs a prior bindItemView, because recordingLayout stays null until
     * then.
     */
    public final void stopEvaluate(ImageView stopImage) {
        stopImage.setVisibility(View.GONE);
        recordingLayout.setVisibility(View.GONE);
        presenter.stopRecording();
        isRecording = false;
    }

    public boolean isRecording = false;
    public boolean isPlaying = false;
    /**
     * Maps a row's pinyin pair list to its last per-syllable marks, so bindItemView can restore
     * them when the row is expanded again. List and Pair compare by content, so two rows with
     * equal pinyin pairs share one entry.
     */
    public HashMap<List<Pair<String, String>>, String[]> scoresMap = new HashMap<>();

    /**
     * One button both starts and stops evaluation, choosing by isRecording.
     */
    public final void toggleEvaluate(final int currentIndex, ImageView stopImage) {
        if (isRecording) {
            stopEvaluate(stopImage);
        } else {
            startEvaluate(currentIndex, stopImage);
        }
    }

    public String contentType;
    public String levelTitle;
    public boolean isLastItemLaidOut = false;

    /**
     * Restores the play icon and pauses playback. startEvaluate calls it so that playback stops
     * before recording starts; recordButton stays null until a row has been bound.
     */
    public final void resetRecordButton() {
        isPlaying = false;
        if (recordButton != null) {
            recordButton.setImageResource(R.mipmap.record_play);
        }
        presenter.pauseRecording();
    }

    /**
     * The record image toggles playback of the recording, choosing by isPlaying.
     */
    public final void togglePlay(final int currentIndex, ImageView recordButton) {
        if (isPlaying) {
            resetRecordButton();
        } else {
            startPlay(currentIndex, recordButton);
        }
    }

    /**
     * A one-shot listener: showContent invokes it for the next loaded level and then clears it.
     */
    public EntityCallback entityCallback;

    /**
     * Position of the expanded row. onItemClick sets it before bindItemView, and showProgress,
     * applyScores and the collect toggle index contents with it.
     */
    public int currentIndex;
    public boolean isFreeMode;
    /** 20 when opened from the exercise book (no type given), as the settings screen reads it. */
    public int moduleType;

    @Override
    public void onPostCreateHook() {
        // All three permissions have to be held for granted to be true.
        boolean granted = PermissionManager.hasPermission(this, "android.permission.RECORD_AUDIO")
                && PermissionManager.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                && PermissionManager.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        // When all three are already held, the request is issued at once; otherwise an explanation
        // dialog comes first and its confirm button issues the same request.
        if (granted) {
            PermissionRequester.requestPermissions(this, permissions);
        } else {
            // 直接调出提示
            String title = "允许录音权限";
            String text = "听说宝想要获取您的【麦克风权限】来让朗读文字,【存储权限】来保存您的数据。";
            createTwoButtonMessageDialog(title, text, "取消", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    PermissionRequester.requestPermissions(WordPractiseActivity.this, permissions); // 再申请一次
                }
            }, false);
        }
    }

    /**
     * A field initializer, so it is set during construction, before either branch above reads it.
     */
    public String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onResume() {
        super.onResume();
        // Marks the user as a member straight away when today's flag is stored, then refreshes
        // from the server. The asynchronous response can set isMember back to false.
        if (PrefStore.getAppBooleanDefault(getDailyDetailKey(), false)) {
            fetchAccount();
            isMember = true;
        }
    }

    /**
     * Posts the session token and parses the "data" string with Gson. isMember becomes true only
     * when the speech-training card's product number is one of the three listed and the card has
     * not expired, and false for any other number or an expired card. If the bean, its account or
     * the card is null, isMember keeps its value. Parse failures, including a non-numeric product
     * number, are caught and logged, which also leaves isMember unchanged.
     */
    public final void fetchAccount() {
        //构建请求数据↓↓↓
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserSession.getToken());

        } catch (JSONException e) {
            // JSONObject.put with a non-null name and a String value does not throw, so this
            // branch is not reached in practice.
            throw new RuntimeException(e);
        }
        String url = "https://api.example/mobile/v11/getAccount";
        HttpUtils.postJson(url, jsonObject, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject response, int code) {
                try {
                    String base64Data = response.getString("data");
                    Log.d("返回图片数据是getAccount()：", base64Data);
                    BaseAccountBean baseAccountBean = new Gson().fromJson(base64Data, BaseAccountBean.class);
                    getSharedPreferences("voicebook_pref", MODE_PRIVATE).edit();
                    if (baseAccountBean != null && baseAccountBean.getAccount() != null && baseAccountBean.getAccount().getSpeechTrainingCardMember() != null) {
                        int productNumber = Integer.parseInt(baseAccountBean.getAccount().getSpeechTrainingCardMember().getProductNumber());
                        boolean expire = baseAccountBean.getAccount().getSpeechTrainingCardMember().isExpire();
                        if (productNumber == 1201 || productNumber == 1202 || productNumber == 1203) {
                            if (!expire) {
                                isMember = true;
                            } else {
                                isMember = false;
                            }
                        } else {
                            isMember = false;
                        }
                    }
                } catch (Exception e) {
                    Log.d("返回图片数据是getAccount()", e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean skipNextUpdate = false;

    /**
     * Syllable marks can arrive before or after the total score. With a score already recorded
     * they are applied now; otherwise they wait in pendingScores for showProgress.
     */
    @Override
    public void showWords(String[] results) {
        if (hasScore()) {
            applyScores(results);
        } else {
            pendingScores = results;
        }
    }

    /**
     * lastScore of -1 means the current attempt has no score yet. resetScores restores this state,
     * together with an empty buffer, whenever a row is bound or a recording starts, so marks from
     * an earlier attempt are not mixed in.
     */
    public String[] pendingScores = null;
    public int lastScore = -1;

    /**
     * Sets fullscreen and screen-on before inflating the layout. The EventBus registration here is
     * matched by the unregister in onDestroy.
     */
    @Override
    public void initWidgets() {
        hideStatusBar();
        keepScreenOnLocked();

        setContentView(R.layout.activity_word_practise);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initRecyclerView();
        fetchAccount();
    }

    public final void resetScores() {
        lastScore = -1;
        pendingScores = null;
    }

    /**
     * RvClickHelper passes item taps to ItemViewHolderHelper, which does all the expand and
     * collapse work.
     */
    public final void initRecyclerView() {
        adapter = new RvAdapter(this, null);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        rv.addOnItemTouchListener(new RvClickHelper(rv, new ItemViewHolderHelper()));
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.iv_setting)
    public void onViewClicked() {
    }

    /**
     * The settings screen gets 5 in free mode (moduleType 20) and 2 in level mode.
     */
    @OnClick({R.id.iv_back, R.id.iv_setting})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishActivity();
        } else if (id == R.id.iv_setting) {
            if (moduleType == 20) {
                GalriNexSettingActivity.start(this, 5);
            } else {
                GalriNexSettingActivity.start(this, 2);
            }
        }
    }

    /**
     * The UI update is posted to the main thread and dropped if the activity is finishing. The
     * callback runs on the calling thread, so off the main thread it can fire before showLevel has
     * run. Clearing it makes it fire once.
     */
    @Override
    public void showContent(WordLevelContentDataEntity entityToSend) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                contentEntity = entityToSend;
                currentLevelContent = contentEntity;
                showLevel(contentEntity);
            }
        });

        if (entityCallback != null) {
            entityCallback.onLoaded(entityToSend);
            entityCallback = null;
        }
    }

    /**
     * Playback has ended: restore the play icon and clear the flag so the next tap starts playing
     * again.
     */
    @Override
    public void showPlaying() {
        if (recordButton != null) {
            recordButton.setImageResource(R.mipmap.record_play);
        }
        isPlaying = false;
    }

    /**
     * 显示关卡内容
     */
    public final void showLevel(final WordLevelContentDataEntity entity) {
        tvTitle.setText(entity.getValue());
        adapter.updateContents(entity.getContents());
        adapter.setGameClickCallback(this);
        adapter.setRankingClickCallback(new ResultCallback<View>() {
            @Override
            public void onResult(View view) {
                Intent intent = new Intent(WordPractiseActivity.this, WordGameActivity.class);
                intent.putParcelableArrayListExtra("list_to_game", (ArrayList) entity.getContents());
                intent.putExtra("title_level", levelTitle);
                startActivity(intent);
            }
        });
        levelTitle = entity.getValue();

        // In free mode this reads the newly constructed bean that loadLevel creates.
        levelFinished = levelBean.isIsFinished();
        showProgress(100);
    }

    /**
     * Pinyin-mark view of the expanded row. applyScores does nothing while it is null, before any
     * row has been expanded.
     */
    public ChameleonText pinyinText;

    /**
     * The result area of the expanded row. isSameItem, bindItemView and showProgress reassign
     * these fields, and the evaluation handler reads them.
     */
    public ViewStub resultStub = null;
    public View resultView = null;

    public ConstraintLayout resultLayoutAlt = null;

    public ConstraintLayout resultLayout;

    /**
     * Reports the session, timed from startTime, only in level mode with content loaded; in free
     * mode levelName stays null. Stopping the presenter and unregistering from EventBus happen
     * even when tracking is skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(levelName) && contentEntity != null) {
            EventTracker.track("voiceGame", "词组." + levelName + "." + contentEntity.getValue(), startTime, null);
        }
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().removeCallback(playRunnable);
            PurchaseManager.getInstance().startTimer();
        }
        if (presenter != null) {
            presenter.stopRecording();
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Restarts the purchase timer on each pause while the voice game is not enabled.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().startTimer();
        }
    }

    public final void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Disables the tapped frame while the tap is handled. The ranking extras come from the first
     * content item, so the level must have at least one word. When the level is not finished, a
     * toast asks the user to clear the level first.
     */
    @Override
    public void onResult(View view) {
        final FrameLayout v = (FrameLayout) view;
        v.setEnabled(false);
        if (levelFinished) {
            Intent intent = new Intent(WordPractiseActivity.this, RankingActivity.class);
            intent.putExtra("module", "word");

            intent.putExtra("type", contentEntity.getContents().get(0).getType());
            intent.putExtra("level", contentEntity.getContents().get(0).getLevel());
            intent.putExtra("background_url", WordLevelActivity.typeUrl);
            intent.putExtra("level_title", levelTitle);
            startActivity(intent);
        } else {
            Toast.makeText(this, "请先完成闯关", Toast.LENGTH_SHORT).show();
        }
        v.setEnabled(true);
    }

    public boolean isFreeMode() {
        return isFreeMode;
    }

    /**
     * Setting the callback also issues the level request, so presenter and levelBean must already
     * be set.
     */
    public void setEntityCallback(EntityCallback entityCallback) {
        this.entityCallback = entityCallback;
        requestLevel();
    }

    public final boolean hasScore() {
        return lastScore != -1;
    }

    public final boolean hasPendingScores() {
        return pendingScores != null;
    }

    @Override
    public void showProgress(@IntRange(from = 0, to = 100) final int progress, String word) {
        Logger.info("updateScore " + progress + " " + word);
        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }
        Log.d("updateScore ", progress + " " + word);
        if (roundProgress == null) {
            Logger.warn("round progress view ==null");
            return;
        }
        if (!word.contains(contentEntity.getContents().get(currentIndex).getValue())) {
            return;
        }
        // The first score replaces the tip image with the progress ring's container.
        if (tipImage.getVisibility() == View.VISIBLE) {
            tipImage.setVisibility(View.GONE);
        }
        if (((ViewGroup) (roundProgress.getParent())).getVisibility() != View.VISIBLE) {
            Log.d("词语录音", "1");
            ((ViewGroup) (roundProgress.getParent())).setVisibility(View.VISIBLE);
        }
        // A score that arrives while recording stops the recording. The flag makes the one update
        // that follows the stop be ignored.
        if (isRecording) {
            skipNextUpdate = true;
            stopEvaluate(stopImage);
        }
        stopImage.setVisibility(View.GONE);
        recordingLayout.setVisibility(View.GONE);

        roundProgress.animateProgress(progress);
        scoreText.setText(String.valueOf(progress));
        scoreLabel.setText(String.valueOf(progress));
        // Storing the score in the bean lets bindItemView show it again when the row is
        // re-expanded.
        contentEntity.getContents().get(currentIndex).setScore((Integer.valueOf(progress)).doubleValue());
        lastScore = progress;
        replayImage.setVisibility(View.VISIBLE);
        // Now that lastScore is known, buffered syllable marks from showWords can be drawn.
        if (hasPendingScores()) {
            applyScores(pendingScores);
        }

        // String.valueOf turns a null score into "null", and both checks have to pass. The result
        // area is inflated from its stub the first time a score exists.
        if (!"null".equals(String.valueOf(contentEntity.getContents().get(currentIndex).getScore())) && contentEntity.getContents().get(currentIndex).getScore() != null) {
            if (resultView == null && resultStub != null) {
                resultView = resultStub.inflate();
            }
        } else {
            if (resultView != null) {
                resultView.setVisibility(View.GONE);
            }
        }

        if (resultView != null) {
            RadarChartView radarView = resultView.findViewById(R.id.radar_view);
            resultLayoutAlt = resultView.findViewById(R.id.result_layout_alt);
        }
    }

    /**
     * Sizes the mark array to the word's syllables, split on single spaces. If lastScore has
     * reached the threshold, the original pinyin is used as the marks. Longer input is cut and
     * shorter input is padded with "". Example: pinyin "a b" gives 2 slots; marks ["x"] become
     * ["x",""] and ["x","y","z"] become ["x","y"]. The result is saved in scoresMap under the
     * row's pinyin pairs and then drawn.
     */
    public final void applyScores(String[] scores) {
        if (pinyinText == null) {
            return;
        }
        String[] originalPinyin = contentEntity.getContents().get(currentIndex).getPinyin().split(" ");
        String[] spareScores = new String[originalPinyin.length];
        // 达到及格分时按原拼音全部显示
        if (lastScore >= AppConstants.SCORE_THRESHOLD) {
            scores = originalPinyin;
        }
        boolean b = scores.length > originalPinyin.length;
        if (b) {
            System.arraycopy(scores, 0, spareScores, 0, spareScores.length);
        } else {
            for (int i = 0; i < spareScores.length; i++) {
                if (i < scores.length) {
                    spareScores[i] = scores[i];
                } else {
                    spareScores[i] = "";
                }
            }
        }
        List<Pair<String, String>> pairs = adapter.getPinyinPairs(currentIndex);
        scoresMap.put(pairs, spareScores);
        pinyinText.setPinyin(originalPinyin, spareScores);
    }

    @Override
    public void showError() {

    }

    /**
     * Keeps one expanded row, selectedView: a tap collapses the previous row and expands the new
     * one. Heights are 160dp expanded and 80dp collapsed, converted once when initRecyclerView
     * creates the helper.
     */
    public class ItemViewHolderHelper implements RvClickHelper.OnItemClickListener {
        public final int expandedHeight = DensityUtils.dp2px(WordPractiseActivity.this, 160);
        public final int collapsedHeight = DensityUtils.dp2px(WordPractiseActivity.this, 80);
        public WordLevelContentDataEntity.ContentsBean selectedBean;
        public View selectedView;

        public ItemViewHolderHelper() {
        }


        @Override
        public boolean onItemClick(final View view, final int position) {
            // The position one past the last word is the trailing game-button item and is not
            // expanded.
            if (position == WordPractiseActivity.this.contentEntity.getContents().size()) { // last
                // item.
                return false;
            }
            // selectedBean is updated even when the tap turns out to be on the already expanded
            // row.
            selectedBean = WordPractiseActivity.this.contentEntity.getContents().get(position);
            // isSameItem runs only when the view is the selected one. It also repoints resultStub
            // and resultView at that row and refreshes its ad icon.
            if (view == selectedView && isSameItem(view)) { // same item clicked.
                return false;
            }
            final View oldView = selectedView;
            if (oldView != null) {
                resetItemView(oldView);
            }

            // Collapses the row once its view detaches, for example when scrolled away or
            // recycled, so a reused view does not come back expanded. The listener removes itself,
            // so it runs once per expansion.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    view.removeOnAttachStateChangeListener(this);
                    resetItemView(view);
                }
            });
            // This must come before bindItemView, because showProgress inside it matches the
            // result word against contents at currentIndex.
            WordPractiseActivity.this.currentIndex = position;
            bindItemView(view, position);
            // A recording still running from the previous row is stopped, with that row's stop
            // image passed in.
            if (oldView != null) {
                ImageView stopImage = oldView.findViewById(R.id.stop_image);
                if (WordPractiseActivity.this.isRecording) {
                    stopEvaluate(stopImage);
                }
            }
            selectedView = view;

            return true;
        }

        /**
         * Reports whether the row's record area is visible, meaning it is expanded. For an
         * expanded row, the ad icon appears only when the cached ad JSON parses to a non-empty
         * list.
         */
        public final boolean isSameItem(View viewHolder) {
            View v1 = viewHolder.findViewById(R.id.record_layout);
            ImageView imClick = viewHolder.findViewById(R.id.im_click);
            resultStub = viewHolder.findViewById(R.id.result_stub);
            resultView = viewHolder.findViewById(R.id.result_layout);
            if (v1.getVisibility() == View.VISIBLE && VoiceTrainFragment.cachedAdData != null && VoiceTrainFragment.cachedAdData.length() != 0) {
                List<AdvWords16Bean> advWords16Beans = JsonUtils.parseList(VoiceTrainFragment.cachedAdData, AdvWords16Bean.class);
                if (advWords16Beans != null && advWords16Beans.size() != 0) {
                    imClick.setVisibility(View.VISIBLE);
                } else {
                    imClick.setVisibility(View.GONE);
                }
            } else {
                imClick.setVisibility(View.GONE);
            }
            return v1.getVisibility() == View.VISIBLE;
        }

        /**
         * resets explicitly, always usable.
         */
        public final void resetItemView(View item) {
            item.setBackgroundColor(getResources().getColor(R.color.bg_title));
            final View recordLayout = item.findViewById(R.id.record_layout);
            View resultLayout = item.findViewById(R.id.result_layout);
            ImageView im_click = item.findViewById(R.id.im_click);
            im_click.setVisibility(View.GONE);
            if (recordLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            recordLayout.setVisibility(View.GONE);
            if (resultLayout != null) {
                resultLayout.setVisibility(View.GONE);
            }
            //图片切换
            ((ImageView) recordLayout.findViewById(R.id.record_image)).setImageResource(R.mipmap.record);

            FrameLayout contentLayout = item.findViewById(R.id.content_layout);
            ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
            contentLayoutParams.height = collapsedHeight;
            contentLayout.setLayoutParams(contentLayoutParams);

            PinyinText itemText = item.findViewById(R.id.pinYinText);
            // Collapsed sizes come from RvAdapter's textSize, pinyinTextSize and
            // horizontalSpacing. INVISIBLE keeps the pinyin marks' space while hiding them.
            itemText.setTextSize(RvAdapter.textSize);
            itemText.setPinyinTextSize(RvAdapter.pinyinTextSize);
            itemText.setHorizontalSpacing(RvAdapter.horizontalSpacing);
            FrameLayout.LayoutParams itemTextLayoutParams = (FrameLayout.LayoutParams) itemText.getLayoutParams();
            itemTextLayoutParams.gravity = Gravity.CENTER;
            itemTextLayoutParams.topMargin = 0;
            itemText.setLayoutParams(itemTextLayoutParams);
            ImageView collectImage = item.findViewById(R.id.collect_image);
            collectImage.setVisibility(View.VISIBLE);
            //点击收藏/取消收藏
            ImageView collectionToggle = item.findViewById(R.id.collect_toggle_image);
            collectionToggle.setVisibility(View.GONE);

            TextView scoreView = item.findViewById(R.id.score_text);
            scoreView.setVisibility(View.VISIBLE);
            ChameleonText pinyinText = item.findViewById(R.id.pinyin_text);
            pinyinText.setVisibility(View.INVISIBLE);
        }

        /**
         * set visible and tags based on current state.
         */
        public final void bindItemView(final View view, final int position) {
            // Clears scores of any previous attempt, enlarges the row, swaps the static collect
            // icon for the clickable toggle, hides the score text and sets the ad icon the same
            // way isSameItem does.
            resetScores();
            view.setBackgroundColor(Color.WHITE);
            FrameLayout contentLayout = view.findViewById(R.id.content_layout);
            ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
            contentLayoutParams.height = expandedHeight;
            contentLayout.setLayoutParams(contentLayoutParams);
            final ImageView collectImage = view.findViewById(R.id.collect_image);
            collectImage.setVisibility(View.GONE);
            final ImageView collectionToggle = view.findViewById(R.id.collect_toggle_image);
            collectionToggle.setVisibility(View.VISIBLE);
            TextView scoreView = view.findViewById(R.id.score_text);
            scoreView.setVisibility(View.GONE);
            ImageView im_click = view.findViewById(R.id.im_click);
            if (VoiceTrainFragment.cachedAdData != null && VoiceTrainFragment.cachedAdData.length() != 0) {
                List<AdvWords16Bean> advWords16Beans = JsonUtils.parseList(VoiceTrainFragment.cachedAdData, AdvWords16Bean.class);
                if (advWords16Beans != null && advWords16Beans.size() != 0) {
                    im_click.setVisibility(View.VISIBLE);
                } else {
                    im_click.setVisibility(View.GONE);
                }
            } else {
                im_click.setVisibility(View.GONE);
            }

            // The toggle's tag holds the current collected state as a Boolean. It is set here
            // before the click listener is attached, and toggleCollect casts it back.
            if (selectedBean.isIsCollected()) {
                collectionToggle.setImageResource(R.mipmap.collected);
                collectionToggle.setTag(true);
            } else {
                collectionToggle.setImageResource(R.mipmap.collect);
                collectionToggle.setTag(false);
            }
            collectionToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCollect(collectionToggle, collectImage, currentIndex);
                }
            });

            ImageView recordingImage = view.findViewById(R.id.recording_image);
            ImageView recordImage = view.findViewById(R.id.record_image);
            FrameLayout roundProgressLayout = view.findViewById(R.id.round_progress_layout);
            resultLayout = view.findViewById(R.id.result_layout);

            // These activity fields now point at this row, so presenter callbacks and showProgress
            // update the row just expanded.
            WordPractiseActivity.this.stopImage = view.findViewById(R.id.stop_image);
            recordingLayout = view.findViewById(R.id.recording_layout);
            // A missing recording image means the stubs have not been inflated yet, so the first
            // expansion inflates the record and result areas and attaches the stop listener. Later
            // expansions of the same view only show record_layout again.
            if (recordingImage == null) {
                // 首次展开时加载录音区和结果区
                View inflate = ((ViewStub) view.findViewById(R.id.record_stub)).inflate();
                ((ViewStub) view.findViewById(R.id.result_stub)).inflate();
                resultLayout = view.findViewById(R.id.result_layout);
                recordingImage = inflate.findViewById(R.id.recording_image);
                recordImage = inflate.findViewById(R.id.record_image);
                roundProgressLayout = inflate.findViewById(R.id.round_progress_layout);

                WordPractiseActivity.this.stopImage = inflate.findViewById(R.id.stop_image);

                recordingLayout = view.findViewById(R.id.recording_layout);
                WordPractiseActivity.this.stopImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (WordPractiseActivity.this.isRecording) {
                            Logger.info("点击gif来停止录音");

                            recordingLayout.setVisibility(View.GONE);
                            presenter.stopRecording();
                            isRecording = false;
                        }
                    }
                });
            } else {
                ((FrameLayout) view.findViewById(R.id.record_layout)).setVisibility(View.VISIBLE);
            }
            replayImage = view.findViewById(R.id.reload_image);

            roundProgress = roundProgressLayout.findViewById(R.id.roundProgress);
            final ImageView finalRecordingImage = recordingImage;
            // Members replay by clicking the recording image, which goes through toggleEvaluate.
            // Others get the membership dialog, whose second callback opens
            // AnswerCardDetailActivity while the first does nothing.
            replayImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isMember) {
                        finalRecordingImage.performClick();
                    } else {
                        MemberTipDialogFragment memberTipDialogFragment = new MemberTipDialogFragment(
                            () -> null, () -> {
                            openAnswerCardDetail();
                            return null;
                        });
                        memberTipDialogFragment.show(getSupportFragmentManager(), "MemberTipDialog");
                    }
                }

                private Unit openAnswerCardDetail() {
                    Intent intent = new Intent(WordPractiseActivity.this, AnswerCardDetailActivity.class);
                    startActivity(intent);
                    return null;
                }

            });
            scoreText = roundProgressLayout.findViewById(R.id.progress_score_text);
            tipImage = roundProgressLayout.findViewById(R.id.tip_image);
            if (resultLayout != null) {
                resultLayout.setVisibility(View.GONE);
            }
            resultStub = view.findViewById(R.id.result_stub);
            resultView = resultLayout;
            resultLayoutAlt = resultView == null ? null : resultView.findViewById(R.id.result_layout_alt);

            pinyinText = view.findViewById(R.id.pinyin_text);
            scoreLabel = scoreView;

            pinyinText.setVisibility(View.INVISIBLE);
            // A null score prints as "null", which shows the tip and hides the ring. Otherwise the
            // score is parsed from its string form and truncated, so 87.6 becomes 87.
            Object score = contentEntity.getContents().get(position).getScore();
            String word = contentEntity.getContents().get(position).getValue();
            if (!"null".equals(String.valueOf(score))) {
                showProgress((int) (Double.parseDouble(score + "")), word);
            } else {
                if (tipImage.getVisibility() != View.VISIBLE) {
                    tipImage.setVisibility(View.VISIBLE);
                }
                if (((ViewGroup) (roundProgress.getParent())).getVisibility() == View.VISIBLE) {
                    Log.d("词语录音", "2");
                    ((ViewGroup) (roundProgress.getParent())).setVisibility(View.GONE);
                }
            }
            final PinyinText itemText = view.findViewById(R.id.pinYinText);//汉字
            // Expanded sizes come from RvAdapter's footerHeight, titleTextSize and
            // verticalSpacing. The word text is tapped programmatically one second after
            // expansion.
            itemText.setTextSize(RvAdapter.footerHeight);
            itemText.setPinyinTextSize(RvAdapter.titleTextSize);
            itemText.setHorizontalSpacing(RvAdapter.verticalSpacing);
            itemText.postDelayed(itemText::performClick, 1000);
            FrameLayout.LayoutParams itemTextLayoutParams = (FrameLayout.LayoutParams) itemText.getLayoutParams();
            itemTextLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            itemTextLayoutParams.topMargin = DensityUtils.dp2px(WordPractiseActivity.this, 62);
            itemText.setLayoutParams(itemTextLayoutParams);

            // Saved marks for this row's pinyin are reapplied after layout, and the row is skipped
            // if the activity is finishing in the meantime.
            final String[] pinyinArr = scoresMap.get(adapter.getPinyinPairs(position));
            if (pinyinArr != null) {
                itemText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        applyScores(pinyinArr);
                    }
                });
            } else {
                pinyinText.setVisibility(View.INVISIBLE);
            }

            // The recording image starts or stops evaluation, the record image plays the
            // recording, and the ring plays the word's audio. Each listener captures this row's
            // position.
            recordingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    toggleEvaluate(position, WordPractiseActivity.this.stopImage);
                }
            });

            recordButton = recordImage;
            recordImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    togglePlay(position, (ImageView) v);
                }
            });
            roundProgressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playWordAt(position, (FrameLayout) v);
                }
            });
            // On the first expansion of the last word, the trailing game-button item is resized to
            // the screen height minus 48dp minus this row's height, so the last row can scroll to
            // the top. Example: 1920 px screen, 48dp = 144 px, 480 px row gives 1296 px. It is
            // posted so that getHeight reflects the expanded layout.
            if (currentIndex == contentEntity.getContents().size() - 1 && !isLastItemLaidOut) {
                final View lastItemView = adapter.getGameButtonView();
                itemText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        ViewGroup.LayoutParams lastItemLayoutParams = lastItemView.getLayoutParams();
                        WindowManager wm = getWindowManager();
                        if (wm == null) {
                            Logger.warn("wm==null");
                            return;
                        }
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(displayMetrics);
                        lastItemLayoutParams.height = displayMetrics.heightPixels - DensityUtils.dp2px(WordPractiseActivity.this, 48) - view.getHeight();
                        lastItemView.setLayoutParams(lastItemLayoutParams);
                        isLastItemLaidOut = true;
                    }
                });
            }
            // The local named currentIndex holds the row's top offset in pixels. Scrolling by it
            // brings the expanded row to the top of the list.
            rv.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    int currentIndex = view.getTop();
                    rv.smoothScrollBy(0, currentIndex);
                }
            });
        }
    }

    /**
     * 展示测评结果.
     *
     * @param evaluationResultEvent 测评结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechEvalResultEvent(EvaluationResultEvent evaluationResultEvent) {
        if (!isMember) return;
        if (resultLayout != null) {
            resultLayout.setVisibility(View.VISIBLE);
        }
        // resultLayoutAlt is assigned in bindItemView and showProgress for the expanded row.
        if (resultLayoutAlt != null) {
            resultLayoutAlt.setVisibility(View.GONE);
        }
        if (resultView != null) {
            View view1 = resultView.findViewById(R.id.layout_four_analysis_content);
            ImageView iv_p = view1.findViewById(R.id.iv_p);
            ImageView iv_y = view1.findViewById(R.id.iv_y);
            ImageView iv_d = view1.findViewById(R.id.iv_d);
            ImageView iv_j = view1.findViewById(R.id.iv_j);
            ImageView iv_l = view1.findViewById(R.id.iv_l);
            ImageView iv_h = view1.findViewById(R.id.iv_h);
            iv_p.setImageResource(evaluationResultEvent.getCheckResults().get(0) ? R.mipmap.answer_right : R.mipmap.answer_error);
            iv_y.setImageResource(evaluationResultEvent.getCheckResults().get(1) ? R.mipmap.answer_right : R.mipmap.answer_error);
            iv_d.setImageResource(evaluationResultEvent.getCheckResults().get(2) ? R.mipmap.answer_right : R.mipmap.answer_error);
            iv_j.setImageResource(evaluationResultEvent.getCheckResults().get(3) ? R.mipmap.answer_right : R.mipmap.answer_error);
            iv_l.setImageResource(evaluationResultEvent.getCheckResults().get(4) ? R.mipmap.answer_right : R.mipmap.answer_error);
            iv_h.setImageResource(evaluationResultEvent.getCheckResults().get(5) ? R.mipmap.answer_right : R.mipmap.answer_error);
            TextView tv_one = view1.findViewById(R.id.tv_one);
            TextView tv_two = view1.findViewById(R.id.tv_two);
            // Only the first two recognised characters are shown. One character fills the first
            // field only, null or empty clears both, and anything past the second is ignored.
            String stextContent = evaluationResultEvent.getResult().getReadWord().getRecPaper().getReadWord().getContent();
            if (stextContent == null || stextContent.length() < 2) {
                if (stextContent == null || stextContent.length() != 1) {
                    tv_one.setText("");
                } else {
                    tv_one.setText(String.valueOf(stextContent.charAt(0)));
                }
                tv_two.setText("");
            } else {
                tv_one.setText(String.valueOf(stextContent.charAt(0)));
                tv_two.setText(String.valueOf(stextContent.charAt(1)));

            }
        }
    }

    /**
     * levelBean must be set, which happens in level mode or after the free-mode callback. The
     * presenter answers through showContent.
     */
    public final void requestLevel() {
        presenter.loadContent(contentType, levelBean.getKey());
    }

    /**
     * A missing "type" extra selects free mode. That mode hides the game button and builds a level
     * from the collected words under a title from a string resource. The fields are set on the
     * callback's thread, then the level is shown and passed to the presenter on the main thread.
     * Level mode reads the extras and requests the level.
     */
    public final void loadLevel() {
        Intent intent = getIntent();
        isFreeMode = !intent.hasExtra("type"); // no type means free mode.
        moduleType = isFreeMode ? 20 : 0;
        if (isFreeMode) {
            adapter.hideGameButton();
            SocketManager2.getInstance().fetchCollectedContent("word", new ValueCallback2() {
                @Override
                public void accept(Object o) {
                    List contents = (List) o;
                    WordLevelContentDataEntity entity = new WordLevelContentDataEntity();
                    entity.setContents(contents);
                    entity.setValue(getString(R.string.shou_cang_li_xi));

                    contentEntity = entity;
                    levelBean = new FindTypeContentDataEntity.LevelArrBean();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            showLevel(contentEntity);
                            presenter.submitEntity(contentEntity);
                        }
                    });
                }
            });

        } else {
            contentType = intent.getStringExtra("type");
            levelName = intent.getStringExtra("name");
            levelBean = intent.getParcelableExtra("level_arr_bean");
            requestLevel();
        }
    }

    public ImageView recordButton;

    /**
     * Flips the state held in the toggle's tag and updates both icons. Writing the flag into the
     * bean lets a later bind show the right icon, and the presenter records the word's key with
     * the new state.
     */
    public final void toggleCollect(final ImageView his_collectionToggle, final ImageView collectImage, int currentIndex) {
        boolean collected;
        if ((boolean) his_collectionToggle.getTag()) {
            ToastUtils.postShortToast("已取消收藏");
            collectImage.setImageResource(R.mipmap.collection_gray);
            his_collectionToggle.setImageResource(R.mipmap.collect);
            his_collectionToggle.setTag(false);
            collected = false;
        } else {
            ToastUtils.postShortToast("已收藏至练习本");
            collectImage.setImageResource(R.mipmap.collection_yellow);
            his_collectionToggle.setImageResource(R.mipmap.collected);
            his_collectionToggle.setTag(true);
            collected = true;
        }
        contentEntity.getContents().get(currentIndex).setIsCollected(collected);
        presenter.recordWord(contentEntity.getContents().get(currentIndex).getKey(), collected);
    }

    /**
     * Only clears the flag; the recording overlay keeps its visibility.
     */
    @Override
    public void showRecordFinished() {
        isRecording = false;
    }

    /**
     * Views of the most recently bound row, reassigned by every bindItemView.
     */
    public Runnable playRunnable;
    public RoundProgressView roundProgress;
    public ImageView replayImage;
    public TextView scoreText;
    public TextView scoreLabel;
    public ImageView tipImage;
    public RelativeLayout recordingLayout;
    public ImageView stopImage;

    /**
     * Calls presenter.startRecording with the row's word and shows the animated image in the
     * tapped button. showPlaying or resetRecordButton puts the icon back.
     */
    public final void startPlay(final int currentIndex, final ImageView GifImageView) {
        isPlaying = true;
        String word = contentEntity.getContents().get(currentIndex).getValue();
        presenter.startRecording(word);
        Glide.with(this).load(R.mipmap.recording_cute).into(GifImageView);
    }

    /**
     * Resets the presenter, stops any playback and shows the overlay before saveRecord starts.
     * Clearing scores afterwards makes the next syllable marks wait for this attempt's score.
     */
    public final void startEvaluate(final int currentIndex, final ImageView stopImage) {
        Logger.info("startEvaluate");
        final String word = contentEntity.getContents().get(currentIndex).getValue();
        String key = contentEntity.getContents().get(currentIndex).getKey();

        presenter.reset();

        resetRecordButton();

        stopImage.setVisibility(View.VISIBLE);
        recordingLayout.setVisibility(View.VISIBLE);
        ImageLoader2.getInstance().load(this, R.mipmap.recording, stopImage);
        presenter.saveRecord(word, key);
        isRecording = true;
        resetScores();

    }

    /**
     * The presenter must exist and observe the lifecycle before loadLevel, which calls it.
     * startTime feeds the session report in onDestroy.
     */
    @Override
    public void initView() {
        this.showProgress(0);
        presenter = new WordPractisePresenter(this);
        getLifecycle().addObserver(presenter);
        loadLevel();
        startTime = System.currentTimeMillis();

    }

    /**
     * plays the word of the item located at {@code position}.
     */
    public final void playWordAt(final int position, final FrameLayout roundProgressLayout) {
        String word = contentEntity.getContents().get(position).getValue();
        presenter.playAudio(word);
    }

    /**
     * One-shot notification of a loaded level, fired and then cleared by showContent.
     */
    public interface EntityCallback {
        void onLoaded(WordLevelContentDataEntity entity);
    }
}
