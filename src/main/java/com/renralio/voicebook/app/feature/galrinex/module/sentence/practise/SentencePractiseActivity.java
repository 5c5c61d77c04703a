/*
 * Shows the sentences of one level, or the user's collected sentences when started without a
 * "type" extra, and lets the user hear, record and score each one. Content arrives either through
 * presenter.loadContent and then showContent, or from SocketManager2 in collected mode. Both paths
 * end in buildContentView, which fills the adapter. Scoring results reach the activity through
 * showWords and showScore in either order: pinyin that arrives before a score waits in
 * pendingScores, and once lastScore is set, updateSentenceScores lays the words out over one or
 * two ChameleonText overlays. fetchAccount decides canShowSP, which gates the radar chart fed by
 * EvaluatorResultEvent on the EventBus.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.EventTracker;
import analytics.PurchaseManager;
import app.socket.SocketManager2;
import app.socket.ValueCallback2;
import callback.ResultCallback;
import config.AppConstants;
import evaluation.EvaluatorResultEvent;
import image.ImageLoader2;
import logging.Logger;
import permission.PermissionManager;
import permission.PermissionRequester;
import com.renralio.voicebook.util.PrefStore;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.data.BaseAccountBean;
import com.renralio.voicebook.app.feature.payv2.view.activity.AnswerCardDetailActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.GalriNexSettingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.RankingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.game.SentenceGameActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.level.SentenceLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.dialog.MemberTipDialogFragment;
import com.renralio.voicebook.app.feature.galrinex.widget.ChameleonText;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;
import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SentencePractiseActivity extends BaseActivity implements PractiseActivityView {
    /**
     * Content currently listed; adapter positions index directly into getContents(). It is null
     * until showContent runs or the collected fetch returns.
     */
    public SentenceLevelContentDataEntity contentEntity;
    public RvAdapter adapter;

    /**
     * Set at the end of initData and passed to EventTracker in onDestroy as the start of the
     * tracked duration.
     */
    public long startTime = 0;
    public IContract.Presenter presenter;
    public String title;
    public String type;
    public String levelName;
    public FindTypeContentDataEntity.LevelArrBean levelBean;
    /**
     * True between startRecording and any of stopRecording, showRecordEnd or onDetailClick.
     * onExpandClick uses it to decide between stopping and starting.
     */
    public boolean recording = false;
    /**
     * Set by playSentenceAudio and cleared by stopPlayback or stopPlayAnimation. onThumbClick
     * toggles on it.
     */
    public boolean playing = false;
    /**
     * -1 means no score has arrived for the current item since the last resetState. Otherwise it
     * holds the last score, compared with AppConstants.SCORE_THRESHOLD to decide whether words
     * replace pinyin.
     */
    public int lastScore = -1;
    /**
     * Pinyin list that showWords received before any score existed. showScore feeds it to
     * updateSentenceScores, and resetState drops it.
     */
    public String[] pendingScores = null;
    /**
     * Set when showScore has to stop a running recording, so that exactly one following showScore
     * call is ignored.
     */
    public boolean skipNextScore = false;
    /**
     * Static, so it holds the value from the most recently built instance. It is read when the
     * game button is clicked to decide between opening the ranking and showing a toast.
     */
    public static boolean levelFinished;
    /**
     * True when the intent has no "type" extra, meaning collected-sentence mode.
     */
    public boolean needsLoad;
    /** 20 when opened from the exercise book (no type given), as the settings screen reads it. */
    public int moduleType;
    /**
     * Static copy of the last entity delivered to showContent, read through getCurrentEntity and
     * getCurrentEntityKey.
     */
    public static SentenceLevelContentDataEntity currentEntity;
    /**
     * One-shot receiver set by requestLevel. showContent calls it once and then clears it.
     */
    public EntityCallback pendingCallback;
    public Runnable pendingRunnable;
    /**
     * Starts from the persisted "can_show_key" flag and is overwritten by each successful
     * fetchAccount. It gates both the radar chart and the ivOpen click.
     */
    public boolean canShowSP = PrefStore.getAppBoolean("can_show_key");

    @BindView(R.id.iv_back_2)
    public ImageView ivBack;
    @BindView(R.id.iv_setting)
    public ImageView ivSetting;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.tv_title_2)
    public TextView tvTitle;

    // 权限相关
    public String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Receiver for the next entity delivered by showContent. It is used only through requestLevel.
     */
    public interface EntityCallback {
        void onEntity(SentenceLevelContentDataEntity entity);
    }

    /**
     * Returns null until some instance has received content through showContent.
     */
    public static SentenceLevelContentDataEntity getCurrentEntity() {
        return currentEntity;
    }

    /**
     * These extra keys are the ones initData reads. Because "type" is always put here, activities
     * started through launch always run in level mode, never in collected mode.
     */
    public static void launch(Context ctx, FindTypeContentDataEntity.LevelArrBean bean,
            String type, String levelName) {
        Intent intent = new Intent(ctx, SentencePractiseActivity.class);
        intent.putExtra("level_arr_bean", bean);
        intent.putExtra("type", type);
        intent.putExtra("name", levelName);
        ctx.startActivity(intent);
    }

    /**
     * levelBean must be non-null here. The result arrives later and asynchronously, through
     * showContent.
     */
    public final void loadLevel() {
        presenter.loadContent(type, levelBean.getKey());
    }

    /**
     * Only one callback is kept, so a second call before showContent replaces the first callback.
     */
    public void requestLevel(EntityCallback callback) {
        pendingCallback = callback;
        loadLevel();
    }

    /**
     * View callback that resets the flag and the play icon on the current holder. Unlike
     * stopPlayback, it does not call back into the presenter.
     */
    @Override
    public void stopPlayAnimation() {
        playing = false;
        RvAdapter.Holder holder = adapter.currentHolder();
        if (holder != null && holder.ivThumb != null) {
            holder.ivThumb.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * True once showScore has stored a score since the last resetState.
     */
    public final boolean hasScorePosition() {
        return lastScore != -1;
    }

    public boolean isFromList() {
        return needsLoad;
    }

    public final boolean hasPendingScores() {
        return pendingScores != null;
    }

    /**
     * Fills the title and the rows, and wires the game button. The button is disabled only while
     * the click is handled and is re-enabled before the listener returns. showProgress(100) closes
     * the progress started at 0 in initData.
     */
    public final void buildContentView(SentenceLevelContentDataEntity entity) {
        tvTitle.setText(entity.getValue());
        adapter.updateContents(entity.getContents());
        adapter.setGameListener(new ResultCallback<View>() {
            @Override
            public void onResult(View v) {
                FrameLayout view = (FrameLayout) v;
                view.setEnabled(false);
                // Reads the static flag at click time, so the flag set below by this call is the
                // one normally seen.
                if (levelFinished) {
                    Intent intent = new Intent(SentencePractiseActivity.this, RankingActivity.class);
                    intent.putExtra("module", "sentence");
                    // The ranking screen takes its type and level from the first content item, so
                    // the list must not be empty on this path.
                    intent.putExtra("type", contentEntity.getContents().get(0).getType());
                    intent.putExtra("level", contentEntity.getContents().get(0).getLevel());
                    intent.putExtra("background_url", SentenceLevelActivity.typeUrl);
                    intent.putExtra("level_title", title);
                    startActivity(intent);
                } else {
                    ToastUtils.postShortToast("请先完成闯关");
                }
                view.setEnabled(true);
            }
        });
        title = entity.getValue();
        // In collected mode levelBean is a fresh LevelArrBean, so this flag takes that object's
        // default value.
        levelFinished = levelBean.isIsFinished();
        showProgress(100);
    }

    /**
     * Static forwarders such as this one let the anonymous runnables and the inner listener
     * classes reach instance methods and flags; each one only delegates.
     */
    public static void showEntity(SentencePractiseActivity activity,
            SentenceLevelContentDataEntity entity) {
        activity.buildContentView(entity);
    }

    /**
     * Called before each recording and on every expand, so a score or pinyin from the previous
     * sentence cannot be applied to the next one.
     */
    public final void resetState() {
        lastScore = -1;
        pendingScores = null;
    }

    /**
     * rv must already be bound, which is why initView calls this after ButterKnife.bind. The
     * adapter starts with no data and is filled later by updateContents.
     */
    public final void initAdapter() {
        adapter = new RvAdapter(this, null, new ItemClickListener(), rv);
        adapter.setToggleListener(new ExpandToggleListener());
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Two-line layout. The overlays are looked up by tag, so repeated scores reuse the same views
     * instead of stacking new ones. The top overlay sits 45dp down and the bottom one at the
     * bottom edge; both are 20dp tall and aligned with pinYinText's left edge.
     */
    public final void updateTopBottomChameleon(String[] topPhrases, String[] bottomPhrases,
            String[] topPinyins, String[] bottomPinyins, RvAdapter.Holder holder) {
        ChameleonText ct1 = (ChameleonText) holder.flRoot
                .findViewWithTag("tag_top_chameleon");
        ChameleonText ct2 = (ChameleonText) holder.flRoot
                .findViewWithTag("tag_bottom_chameleon");
        if (ct1 == null) {
            ct1 = new ChameleonText(this);
            ct1.setTag("tag_top_chameleon");
            FrameLayout.LayoutParams ctParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(this, 20.0f));
            ctParams.topMargin = DensityUtils.dp2px(this, 45.0f);
            // getLeft is relative to the parent and is only meaningful once pinYinText has been
            // laid out.
            ctParams.leftMargin = holder.pinYinText.getLeft();
            holder.flRoot.addView(ct1, ctParams);
        }
        ct1.setPinyin(topPhrases, topPinyins);
        if (ct2 == null) {
            ct2 = new ChameleonText(this);
            ct2.setTag("tag_bottom_chameleon");
            FrameLayout.LayoutParams ctParams2 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(this, 20.0f));
            ctParams2.gravity = Gravity.BOTTOM;
            ctParams2.leftMargin = holder.pinYinText.getLeft();
            holder.flRoot.addView(ct2, ctParams2);
            ct2.setPinyin(bottomPhrases, bottomPinyins);
        } else {
            ct2.setPinyin(bottomPhrases, bottomPinyins);
        }
    }

    /**
     * Single-line layout. It first blanks any bottom overlay left over from a two-line result,
     * then pairs words with pinyin up to the shorter of the two lengths.
     */
    public final void updateTopText(String[] pinyinList,
            List<Pair<String, String>> segments, RvAdapter.Holder holder) {
        ChameleonText topCt;
        ChameleonText bottomCt = (ChameleonText) holder.flRoot.findViewWithTag("tag_bottom_chameleon");
        if (bottomCt != null) {
            bottomCt.setPinyin(new String[0], new String[0]);
        }
        // 没有折行：取前 min(拼音数, 词数) 个词
        String[] contents;
        String[] pinyins;
        // Example: 3 pinyin and 4 words keeps 3 of each; 5 pinyin and 4 words keeps the 4 words
        // and the first 4 pinyin.
        if (pinyinList.length <= segments.size()) {
            pinyins = pinyinList;
            contents = new String[pinyins.length];
            for (int j = 0; j < pinyins.length; j++) {
                contents[j] = segments.get(j).second;
            }
        } else {
            contents = new String[segments.size()];
            for (int j = 0; j < contents.length; j++) {
                contents[j] = segments.get(j).second;
            }
            pinyins = new String[contents.length];
            System.arraycopy(pinyinList, 0, pinyins, 0, pinyins.length);
        }
        // At or above the threshold, the words themselves replace the pinyin in the display, and
        // the cache stores the words as well.
        if (lastScore >= AppConstants.SCORE_THRESHOLD) {
            pinyinList = contents;
            pinyins = pinyinList;
        }
        // Unless the threshold branch ran, the cache gets the full, untrimmed pinyin list rather
        // than the trimmed array.
        adapter.cachePinyin(segments, pinyinList);
        topCt = (ChameleonText) holder.flRoot.findViewWithTag("tag_top_chameleon");
        if (topCt != null) {
            topCt.setPinyin(contents, pinyins);
            return;
        }
        int left = holder.pinYinText.getLeft();
        topCt = new ChameleonText(this);
        topCt.setTag("tag_top_chameleon");
        FrameLayout.LayoutParams ctParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, 20.0f));
        ctParams.topMargin = DensityUtils.dp2px(this, 45.0f);
        ctParams.leftMargin = left;
        holder.flRoot.addView(topCt, ctParams);
        topCt.setPinyin(contents, pinyins);
    }

    /**
     * Each missing piece (holder, expanded state, detail view) ends the call early with a log line
     * and no change to the views.
     */
    public final void showRadarChart(EvaluatorResultEvent event) {
        RvAdapter.Holder holder = adapter.currentHolder();
        if (holder == null) {
            LogUtils.i("showRadarChart", "holder is null");
            return;
        }
        // The boolean returned by updateImageVisibility is treated as whether the row is expanded.
        boolean isExpanded = adapter.updateImageVisibility(holder);
        if (!isExpanded) {
            LogUtils.i("showRadarChart", "item is not expanded");
            return;
        }
        View detailView = holder.detailView;
        if (detailView == null) {
            LogUtils.i("showRadarChart", "detailView is null");
            return;
        }
        detailView.setVisibility(View.VISIBLE);
        LogUtils.i("showRadarChart",
                "showing detail view for position: " + holder.getAdapterPosition());
        // Update radar chart data
        if (holder.radarChart != null) {
            // Mapping from evaluator fields: waveformScore comes from getPhoneScore, completeness
            // from getInterScore, and accuracy from getTotalScore.
            float fluency = event.getResult().getFluencyScore();
            float toneScore = event.getResult().getToneScore();
            float waveformScore = event.getResult().getPhoneScore();
            float completeness = event.getResult().getInterScore();
            float accuracy = event.getResult().getTotalScore();
            // Set radar chart data: 流畅度、声韵分、完整度、调型分、准确度
            holder.radarChart.setItemNames(
                    Arrays.asList("流畅度", "声韵分", "完整度", "调型分", "准确度"));
            // Values are matched to the five names by position, so this order must follow the
            // order of the names list above.
            holder.radarChart.setItemValues(
                    Arrays.asList(
                            fluency,
                            waveformScore,
                            completeness,
                            toneScore,
                            accuracy));
            holder.radarChart.setLabelTextSize(28);
            holder.radarChart.setVisibility(View.VISIBLE);
            // Forces a redraw with the new values.
            holder.radarChart.invalidate();
            LogUtils.i("showRadarChart",
                    "radar chart updated for position: " + holder.getAdapterPosition());
        }
    }

    /**
     * Only items whose segments form a single line are handled; any item with more than one line
     * returns here. The split point is the first index from getLineFirstIndex. Example: 6 words
     * split at 4 with 6 pinyin gives pinyin 0–3 to the top line and 4–5 to the bottom.
     */
    public final void updateSentenceScores(String[] newPinyinList) {
        RvAdapter.Holder holder = adapter.currentHolder();
        // A current holder must exist, because its adapter position selects the segments.
        List<List<Pair<String, String>>> lines = adapter.getSegments(holder.getAdapterPosition());
        if (lines.size() > 1)
            return;
        if (!adapter.updateImageVisibility(holder))
            return;
        List<Integer> firstLineIdx = holder.pinYinText.getLineFirstIndex();
        List<Pair<String, String>> lineWords = lines.get(0);
        if (firstLineIdx.isEmpty()) {
            updateTopText(newPinyinList, lineWords, holder);
            return;
        }
        int index = firstLineIdx.get(0);
        // Too few pinyin to fill the first line, or no wrap at all, falls back to the single-line
        // layout.
        if (newPinyinList.length < index) {
            updateTopText(newPinyinList, lineWords, holder);
            return;
        }
        // subList returns views over lineWords, and they are only read here.
        List<Pair<String, String>> line1 = lineWords.subList(0, index);
        List<Pair<String, String>> line2 = lineWords.subList(index, lineWords.size());
        String[] topPhrases = new String[line1.size()];
        String[] bottomPhrases = new String[line2.size()];
        for (int j = 0; j < line1.size(); j++) {
            topPhrases[j] = line1.get(j).second;
        }
        for (int j = 0; j < line2.size(); j++) {
            bottomPhrases[j] = line2.get(j).second;
        }
        String[] topPinyins = new String[topPhrases.length];
        String[] bottomPinyins = new String[bottomPhrases.length];
        // Safe for the length because the check above guarantees newPinyinList has at least index
        // entries.
        System.arraycopy(newPinyinList, 0, topPinyins, 0, topPinyins.length);
        // Extra pinyin beyond the word count are dropped. Example: 7 pinyin for 6 words split at 4
        // copies entries 4 and 5 only.
        if (newPinyinList.length > lineWords.size()) {
            System.arraycopy(newPinyinList, index, bottomPinyins, 0, bottomPinyins.length);
        } else {
            // With fewer pinyin than words, missing slots become empty strings. Example: 5 pinyin,
            // 6 words split at 4 gives bottom entries p4 and "".
            for (int j = 0; j < bottomPinyins.length; j++) {
                if (j < newPinyinList.length - index) {
                    bottomPinyins[j] = newPinyinList[j + index];
                } else {
                    bottomPinyins[j] = "";
                }
            }
        }
        // Above the threshold, both lines show words, and the combined list is rebuilt so the
        // cache matches what is displayed.
        if (lastScore >= AppConstants.SCORE_THRESHOLD) {
            topPinyins = topPhrases;
            bottomPinyins = bottomPhrases;
            newPinyinList = new String[topPinyins.length + bottomPinyins.length];
            System.arraycopy(topPinyins, 0, newPinyinList, 0, topPinyins.length);
            System.arraycopy(bottomPinyins, 0, newPinyinList, topPinyins.length, bottomPinyins.length);
        }
        adapter.cachePinyin(lineWords, newPinyinList);
        updateTopBottomChameleon(topPhrases, bottomPhrases, topPinyins, bottomPinyins, holder);
    }

    /**
     * Stops any speech and playback and clears earlier score state before showing the detail and
     * share views. The sentence text sent to the presenter is the item's value segments joined
     * with no separator, together with the item key.
     */
    public final void startRecording(ImageView iv, int position, RvAdapter.Holder holder) {
        presenter.stopSpeaking();
        stopPlayback();
        resetState();
        holder.rlDetail.setVisibility(View.VISIBLE);
        holder.ivShare.setVisibility(View.VISIBLE);
        ImageLoader2.getInstance().loadInto(this, R.drawable.ic_share, holder.ivShare);
        List<String> value = contentEntity.getContents().get(position).getValue();
        StringBuilder sentence = new StringBuilder();
        for (String s : value) {
            sentence.append(s);
        }
        String text = sentence.toString();
        String key = contentEntity.getContents().get(position).getKey();
        presenter.startRecording(text, key);
        recording = true;
    }

    public static void resetPractise(SentencePractiseActivity activity) {
        activity.resetState();
    }

    public static void triggerFetchAccount(SentencePractiseActivity activity) {
        activity.fetchAccount();
    }

    public static void stopRecordingFor(SentencePractiseActivity activity, RvAdapter.Holder holder) {
        activity.stopRecording(holder);
    }

    public static void startRecordingFor(SentencePractiseActivity activity,
            ImageView iv, int position, RvAdapter.Holder holder) {
        activity.startRecording(iv, position, holder);
    }

    public static boolean isRecording(SentencePractiseActivity activity) {
        return activity.recording;
    }

    public static boolean isPlaying(SentencePractiseActivity activity) {
        return activity.playing;
    }

    public static IContract.Presenter getPresenter(SentencePractiseActivity activity) {
        return activity.presenter;
    }

    public static void stopPlaying(SentencePractiseActivity activity) {
        activity.stopPlayback();
    }

    public static void playSentence(SentencePractiseActivity activity, ImageView iv, int position) {
        activity.playSentenceAudio(iv, position);
    }

    /**
     * Speaks the item's value segments joined with no separator and sets the flag that
     * onThumbClick toggles on.
     */
    public final void playSentenceAudio(ImageView iv, int position) {
        playing = true;
        List<String> value = contentEntity.getContents().get(position).getValue();
        StringBuilder sentence = new StringBuilder();
        for (String s : value) {
            sentence.append(s);
        }
        String text = sentence.toString();
        presenter.speak(text);
        // While playing, the icon shows an animation. stopPlayback and stopPlayAnimation restore the
        // static icon on the current holder.
        Glide.with(this).load(R.drawable.ic_iv_3).into(iv);
    }

    /**
     * Hides the share and detail views and ends the presenter's recording. lastScore and
     * pendingScores are left as they are.
     */
    public final void stopRecording(RvAdapter.Holder holder) {
        holder.ivShare.setVisibility(View.GONE);
        holder.rlDetail.setVisibility(View.GONE);
        presenter.finishRecording();
        recording = false;
    }

    /**
     * Clears the flag, restores the static play icon and tells the presenter to stop.
     */
    public final void stopPlayback() {
        playing = false;
        RvAdapter.Holder holder = adapter.currentHolder();
        if (holder != null && holder.ivThumb != null) {
            holder.ivThumb.setImageResource(R.drawable.ic_play);
        }
        presenter.stopPlayback();
    }

    /**
     * With a score already present the list is applied at once. Otherwise it is buffered: a longer
     * buffer absorbs a short list, and anything else replaces it.
     */
    @Override
    public void showWords(String[] phrases) {
        if (hasScorePosition()) {
            updateSentenceScores(phrases);
            return;
        }
        String[] cached = pendingScores;
        // Example: a buffer of 8 with 3 new gives 8 > 5, so the result is 11 merged entries; a
        // buffer of 4 with 3 new gives 4 > 5 false, so the buffer becomes the 3 new ones.
        if (cached != null && cached.length > phrases.length + 2) {
            String[] merged = new String[cached.length + phrases.length];
            System.arraycopy(cached, 0, merged, 0, cached.length);
            System.arraycopy(phrases, 0, merged, cached.length, phrases.length);
            pendingScores = merged;
            return;
        }
        pendingScores = phrases;
    }

    /**
     * A result is applied only when it matches the sentence at the current holder's position.
     * After the score is shown and stored, any buffered pinyin is flushed into the layout.
     */
    @Override
    public void showScore(int score, String matchContent) {
        if (skipNextScore) {
            skipNextScore = false;
            return;
        }
        RvAdapter.Holder holder = adapter.currentHolder();
        int position = holder.getAdapterPosition();
        if (!adapter.updateImageVisibility(holder))
            return;
        if (holder.progressView == null)
            return;
        List<String> value = contentEntity.getContents().get(position).getValue();
        StringBuilder sentence = new StringBuilder();
        for (String s : value) {
            sentence.append(s);
        }
        String text = sentence.toString();
        // \p{P} strips every Unicode punctuation character, including full-width ones, before the
        // comparison with matchContent.
        String nonPunctuation = text.replaceAll("\\p{P}", "");
        if (!nonPunctuation.equals(matchContent))
            return;
        // Stopping the recording here sets skipNextScore, so the next showScore call is dropped
        // once.
        if (recording) {
            skipNextScore = true;
            stopRecording(holder);
        }
        holder.ivShare.setVisibility(View.GONE);
        holder.rlDetail.setVisibility(View.GONE);
        if (holder.ivPending.getVisibility() == View.VISIBLE) {
            holder.ivPending.setVisibility(View.GONE);
        }
        // The progress view is shown by making its parent visible, not the view itself.
        if (((ViewGroup) holder.progressView.getParent()).getVisibility() != View.VISIBLE) {
            ((ViewGroup) holder.progressView.getParent()).setVisibility(View.VISIBLE);
        }
        holder.progressView.setProgress(score);
        holder.tvScore.setText(String.valueOf(score));
        holder.tvTopRightTriangle.setText(String.valueOf(score));
        // Written back into the content bean, so the score travels with contents, for example to
        // the game screen.
        contentEntity.getContents().get(position).setScore(Integer.valueOf(score).doubleValue());
        lastScore = score;
        if (hasPendingScores()) {
            updateSentenceScores(pendingScores);
        }
    }

    /**
     * Only logs.
     */
    public void onPlaybackDone() {
        Logger.log("showPlaybackDone");
    }

    /**
     * EventBus registration from initView is undone here, after the duration event and the
     * PurchaseManager timer handling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The duration is tracked only when a level name was passed in and its content has loaded,
        // so collected mode is not tracked.
        if (!TextUtils.isEmpty(levelName) && contentEntity != null) {
            // The event name joins the levelName extra and the content title.
            EventTracker.trackDuration("voiceGame", "句子." + levelName + "." + contentEntity.getValue(),
                    startTime, null);
        }
        // When the voice game is not enabled, the timer is restarted on leaving, both here and in
        // onPause.
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().removeCallback(pendingRunnable);
            PurchaseManager.getInstance().startTimer();
        }
        if (presenter != null) {
            presenter.finishRecording();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().startTimer();
        }
    }

    // 权限申请开始
    public void requestPermissions() {
        // If any of the three permissions is missing, an explanation dialog runs first and the
        // request is made from its confirm button; otherwise the request is made directly.
        boolean allGranted = true;
        if (!PermissionManager.isGranted(this, Manifest.permission.RECORD_AUDIO) ||
                !PermissionManager.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                !PermissionManager.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            allGranted = false;
        }
        if (!allGranted) {
            createTwoButtonMessageDialog("允许录音权限",
                    "声读想要获取您的【麦克风权限】来让朗读文字,【存储权限】来保存您的数据。",
                    "取消", "确定", (dialog, which) -> {
                        dialog.cancel();
                        PermissionRequester.requestPermissions(this, permissions);
                    }, Boolean.valueOf(false));
        } else {
            PermissionRequester.requestPermissions(this, permissions);
        }
    }

    /**
     * Clears the flag so the next expand click starts a new recording instead of stopping one.
     */
    @Override
    public void showRecordEnd() {
        recording = false;
    }

    @OnClick({ R.id.iv_back_2, R.id.iv_setting })
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finishActivity();
        } else if (viewId == R.id.iv_setting) {
            // 跳转到设置界面
            int settingType = this.moduleType == 20 ? 5 : 3;
            // moduleType 20 (collected mode) opens settings with 5; a level opens it with 3.
            GalriNexSettingActivity.start(this, settingType);
        }
    }

    /**
     * Delivered on the main thread while registered, which is from initView until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechEvalResultEvent(EvaluatorResultEvent event) {
        if (!canShowSP) {
            LogUtils.i("onSpeechEvalResultEvent", "canShowSP is false");
            return;
        }
        // 显示雷达图
        showRadarChart(event);
    }

    /**
     * When today's flag is stored, the account is re-fetched and isMember is set for the next
     * expand to consume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 检查SharedPreferences中，以当前日期为key的键值
        if (PrefStore.getAppBooleanDefault(buildDailyDetailKey(), false)) {
            fetchAccount();
            isMember = true;
        }
    }

    /**
     * Set true by onResume when today's flag exists, and by fetchAccount when its conditions hold.
     * onExpand consumes it by clearing it and re-fetching; onCollapse clears it.
     */
    public boolean isMember = false;

    /**
     * Posts the session token and parses the "data" string with Gson. Membership is updated only
     * when a speech-training card member object is present; otherwise isMember and canShowSP keep
     * their values.
     */
    public final void fetchAccount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserSession.getToken());
        } catch (JSONException e) {
            // A JSONException while building the request is rethrown unchecked.
            throw new RuntimeException(e);
        }
        HttpUtils.postJson("https://app.example/mobile/v11/getAccount", jsonObject,
                new HttpUtils.HttpServiceCallback() {
                    @Override
                    public void onResponse(JSONObject object, int httpCodes) {

                        try {
                            String data = object.getString("data");
                            Logger.log("返回图片数据是getAccount()：", data);
                            Gson gson = new Gson();
                            BaseAccountBean baseAccountBean = gson.fromJson(data, BaseAccountBean.class);
                            SharedPreferences preferences = getSharedPreferences("voicebook_pref",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // 会员状态检查
                            if (baseAccountBean != null && baseAccountBean.getAccount() != null) {
                                if (baseAccountBean.getAccount().getSpeechTrainingCardMember() != null) {
                                    // 判断productNumber字段是否为1201/1202/1203，且expire字段是否为false
                                    int productNumber = Integer.parseInt(
                                            baseAccountBean.getAccount().getSpeechTrainingCardMember().getProductNumber());
                                    boolean expire = baseAccountBean.getAccount().getSpeechTrainingCardMember().isExpire();
                                    if ((productNumber == 1201 || productNumber == 1202 || productNumber == 1203) && !expire) {
                                        isMember = true;
                                    } else {
                                        isMember = false;
                                    }
                                    // Persisted so the canShowSP initializer of later instances
                                    // starts with this result.
                                    PrefStore.putAppBoolean("can_show_key", isMember);
                                    canShowSP = isMember;
                                }
                            }
                        } catch (Exception e) {
                            Logger.log("返回图片数据是getAccount()", e.toString());
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The key carries the current local date as eight digits in yyyyMMdd form, so a flag stored
     * under it applies only for that calendar day.
     */
    public static String buildDailyDetailKey() {

        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // 生成键
        return "CAN_SHOW_DETAIL_" + dateFormat.format(currentDate);
    }

    /**
     * Chooses the mode from the presence of "type". Level mode reads the launch extras and loads
     * content through the presenter; collected mode builds an entity from the socket result.
     */
    @Override
    public void initData() {
        showProgress(0);
        presenter = new Presenter(this);
        // The presenter observes this activity's lifecycle.
        getLifecycle().addObserver(presenter);
        Intent intent = getIntent();
        this.needsLoad = !intent.hasExtra("type");
        this.moduleType = this.needsLoad ? 20 : 0;
        if (!this.needsLoad) {
            this.type = intent.getStringExtra("type");
            this.levelName = intent.getStringExtra("name");
            this.levelBean = (FindTypeContentDataEntity.LevelArrBean) intent
                    .getParcelableExtra("level_arr_bean");
            loadLevel();
        } else {
            // Collected mode has no game button, and the adapter must already exist for this call.
            adapter.hideGameButton();
            SocketManager2.getInstance().fetchCollectedContent("sentence", new ValueCallback2() {
                @Override
                public void accept(Object o) {
                    // The callback's value is cast unchecked to the list of content beans.
                    List<SentenceLevelContentDataEntity.ContentsBean> beans = (List<SentenceLevelContentDataEntity.ContentsBean>) o;
                    SentenceLevelContentDataEntity entity = new SentenceLevelContentDataEntity();
                    entity.setContents(beans);
                    entity.setValue(SentencePractiseActivity.this.getString(R.string.sentence_strengthen));
                    SentencePractiseActivity.this.contentEntity = entity;
                    // A fresh LevelArrBean keeps buildContentView from dereferencing a null
                    // levelBean.
                    SentencePractiseActivity.this.levelBean = new FindTypeContentDataEntity.LevelArrBean();
                    SentencePractiseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SentencePractiseActivity.showEntity(
                                    SentencePractiseActivity.this, SentencePractiseActivity.this.contentEntity);
                            // No loadContent call happens in this mode, so the presenter is given
                            // the content directly.
                            SentencePractiseActivity.getPresenter(SentencePractiseActivity.this)
                                    .setContentData(SentencePractiseActivity.this.contentEntity);
                        }
                    });
                }
            });
        }
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Registers for EventBus events, goes fullscreen, keeps the screen on, then binds views before
     * creating the adapter, which needs rv, and starts the first account check.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        keepScreenOnLocked();
        setContentView(R.layout.activity_sentence_practise);
        ButterKnife.bind(this);
        initAdapter();
        fetchAccount();
    }

    public void onPrepare() {

    }

    /**
     * The entity is assigned on the UI thread inside the runnable, while pendingCallback runs
     * immediately on the calling thread. The callback should therefore use its argument rather
     * than contentEntity.
     */
    @Override
    public void showContent(SentenceLevelContentDataEntity entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentEntity = entity;
                currentEntity = contentEntity;
                showEntity(SentencePractiseActivity.this, contentEntity);
            }
        });
        if (pendingCallback != null) {
            pendingCallback.onEntity(entity);
            pendingCallback = null;
        }
    }

    public static String getCurrentEntityKey() {
        // This returns null until a level has been loaded through showContent. Collected mode
        // never sets currentEntity.
        return currentEntity == null ? null : currentEntity.getKey();
    }

    /**
     * Handles per-row actions from the adapter, turning them into presenter calls and flag toggles
     * on the activity.
     */
    public class ItemClickListener implements RvAdapter.ItemActionListener {
        @Override
        public void onDetailClick(View detailView) {
            detailView.setVisibility(View.GONE);
            presenter.finishRecording();
            recording = false;
        }

        @Override
        public void onRankingClick(FrameLayout flRoot, int position) {
            String contentKey = contentEntity.getContents().get(position).getKey();
            presenter.playRecording(contentKey);
            stopPlaying(SentencePractiseActivity.this);
        }

        @Override
        public void onExpandClick(ImageView expandView, int position,
                RvAdapter.Holder targetHolder) {
            if (isRecording(SentencePractiseActivity.this)) {
                stopRecordingFor(SentencePractiseActivity.this, targetHolder);
            } else {
                startRecordingFor(SentencePractiseActivity.this, expandView, position, targetHolder);
            }
        }

        @Override
        public void onThumbClick(ImageView thumbView, int position) {
            if (isPlaying(SentencePractiseActivity.this)) {
                stopPlaying(SentencePractiseActivity.this);
            } else {
                playSentence(SentencePractiseActivity.this, thumbView, position);
            }
        }

        @Override
        public void onGameClick(View view) {
            Intent intent = new Intent(SentencePractiseActivity.this,
                    SentenceGameActivity.class);
            intent.putParcelableArrayListExtra("list_to_game", (ArrayList<? extends android.os.Parcelable>) contentEntity.getContents());
            intent.putExtra("title_level", SentencePractiseActivity.this.title);
            SentencePractiseActivity.this.startActivity(intent);
        }

        @Override
        public void onTriangleClick(View view, ImageView collectIcon, int position) {
            Logger.log(Integer.valueOf(position));
            ImageView iv = (ImageView) view;
            boolean isCollected = (boolean) view.getTag();
            if (isCollected) {
                ToastUtils.postShortToast("已取消收藏");
                collectIcon.setImageResource(R.drawable.ic_collect_icon_1);
                iv.setImageResource(R.drawable.ic_iv_2);
                iv.setTag(false);
                contentEntity.getContents().get(position).setIsCollected(false);
                presenter.updateContentStatus(contentEntity.getContents().get(position).getKey(), false);
            } else {
                ToastUtils.postShortToast("已收藏至练习本");
                collectIcon.setImageResource(R.drawable.ic_collect_icon_2);
                iv.setImageResource(R.drawable.ic_iv_1);
                iv.setTag(true);
                contentEntity.getContents().get(position).setIsCollected(true);
                presenter.updateContentStatus(contentEntity.getContents().get(position).getKey(), true);
            }
        }
    }

    /**
     * Reacts to rows opening and closing: resets score state and refreshes membership on open, and
     * stops recording on close.
     */
    public class ExpandToggleListener implements RvAdapter.ItemToggleListener {
        @Override
        public void onExpand(final RvAdapter.Holder holder) {
            resetPractise(SentencePractiseActivity.this);

            if (isMember) {
                isMember = false;
                triggerFetchAccount(SentencePractiseActivity.this);
            }

            holder.ivOpen.setOnClickListener((v) -> {
                if (canShowSP) {
                    holder.rlDetail.performClick();
                    return;
                }
                MemberTipDialogFragment dialog = new MemberTipDialogFragment(
                        this::noop,
                        this::openAnswerCard);
                dialog.show(getSupportFragmentManager(), "MemberTipDialog");
            });
        }

        @Override
        public void onCollapse(final RvAdapter.Holder holder) {
            stopRecordingFor(SentencePractiseActivity.this, holder);
            isMember = false;
        }

        /**
         * Dismiss action for the member dialog; it does nothing.
         */
        private Unit noop() {
            return null;
        }

        /**
         * Confirm action for the member dialog; it opens AnswerCardDetailActivity.
         */
        private Unit openAnswerCard() {
            Intent intent = new Intent(SentencePractiseActivity.this, AnswerCardDetailActivity.class);
            SentencePractiseActivity.this.startActivity(intent);
            return null;
        }
    }
}
