/*
 * Runs one timed round of sentence reading practice. It pulls a set of sentences, shows them one
 * at a time in a ViewSwitcher with a word grid, and scores a sentence once recognized speech
 * covers all of its words. Base-class callbacks drive it: initCustomDialog starts the round,
 * handleUserChange feeds speech through matchWords into the current SentenceWordAdapter, and
 * initLoadingDialog computes the result and saves round, best rate and records. sentences,
 * currentIndex, currentAdapter and totalScore are shared between those callbacks and the runnables
 * they post to the UI thread. Speaking a sentence aloud pauses listening until onSpeakCompleted
 * resumes it.
 */
package com.renralio.voicebook.activity.voicetrain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.SentenceWordAdapter;
import com.renralio.voicebook.base.BaseVoiceTrainActivity;
import com.renralio.voicebook.config.VoiceTrainConfig;
import com.renralio.voicebook.entity.SentenceEntity;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.EventReporter;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 句子训练
 */
public class VoiceTrainSentenceActivity extends BaseVoiceTrainActivity {

    /**
     * Number of sentence slots per round; it sizes sentences and the wordAdapters cache and sets
     * the wrap-around in showPrevious and showNext.
     */
    private static final Integer SENTENCE_COUNT = VoiceTrainConfig.ITEMS_PER_ROUND;

    /**
     * Read from UserSession when the round starts, used as the weight of the stored best rate,
     * then incremented and saved when the round ends.
     */
    private Integer roundNumber;
    private TextView roundLabel;

    private ViewSwitcher sentenceSwitcher;
    private TextView recognizedText;
    private LinearLayout previousButton;
    private LinearLayout nextButton;
    private TextView passCountText;
    private TextView totalCountText;

    private SeekBar progressBar;
    /**
     * Index into sentences of the sentence on screen; loadSentences resets it to 0.
     */
    private int currentIndex;

    private List<SentenceEntity> sentences;
    /**
     * One adapter per slot, created lazily by showSentence and kept so a sentence's word match
     * marks survive navigating away and back.
     */
    private SentenceWordAdapter[] wordAdapters;
    /**
     * Adapter of the sentence shown last; handleUserChange matches speech against its words.
     */
    private SentenceWordAdapter currentAdapter;

    private Animation prevInAnimation;
    private Animation prevOutAnimation;
    private Animation nextInAnimation;
    private Animation nextOutAnimation;

    /**
     * 更新统计数据
     */
    private void updateStats() {
        // The shown total is the stored level count plus sentences finished this round; remain is
        // the gap to the value getLevelTotal returns for it, e.g. 50 and a total of 42 gives 8.
        final Integer total = levelNumber + totalScore;
        final String levelName = CommonSentenceManager.getInstance().getLevelName(total);
        final Integer remain = CommonSentenceManager.getInstance().getLevelTotal(total) - total;
        final String nextName = CommonSentenceManager.getInstance().getNextLevelName(total);
        // The lookups run on the calling thread and only the text updates are posted to the UI
        // thread.
        VoiceTrainSentenceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentLevelText.setText(levelName);
                allNumberText.setText(total.toString());
                nextLevelText.setText(remain.toString());
                nextLevelNameText.setText(nextName);
            }
        });
    }

    /**
     * 获取句子记录
     */
    private boolean loadSentences() {
        // Sentences arrive asynchronously, so this returns true before sentences is filled, and
        // the first sentence is shown from the callback.
        CommonSentenceManager.getInstance().fetchSentences(new ThreadUtils.ResultCallback<List<SentenceEntity>>() {
            @Override
            public void onResult(List<SentenceEntity> result) {
                // Holds the activity's lock while sentences and currentIndex are replaced.
                synchronized (VoiceTrainSentenceActivity.this) {
                    sentences = new ArrayList<>(SENTENCE_COUNT);
                    int total = SENTENCE_COUNT;
                    int size = result.size();
                    // Selection starts at a random index and walks the list circularly. times
                    // becomes 1 on the first step and 2 when the walk returns to start, so the
                    // first full pass adds only sentences with no user text and every later step
                    // adds a cleared copy. Example: 5 results, 3 slots, start 2, only index 3
                    // unpracticed: pass one adds 3, then copies of 2 and 3 fill the rest.
                    int hit = (int) (Math.random() * size);
                    int start = hit;
                    int times = 0;
                    while (sentences.size() < total) {
                        if (hit == start) {
                            times++;
                        }
                        if (times < 2) {
                            SentenceEntity entity = result.get(hit);
                            if (entity.getUserText() == null || entity.getUserText().isEmpty()) {
                                sentences.add(entity);
                            }
                        } else {
                            // The copy gets no user text and score -1 so the slot is scored
                            // afresh; the same sentence can fill more than one slot.
                            SentenceEntity sentence = result.get(hit).copy();
                            sentence.setUserText(null);
                            sentence.setScore(-1);
                            sentences.add(sentence);
                        }
                        // Wraps to the head of the list so the walk covers every result before
                        // repeating.
                        hit = (hit + 1) % size;
                    }
                    currentIndex = 0;
                }
                VoiceTrainSentenceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSentence(currentIndex);
                        totalCountText.setText(VoiceTrainSentenceActivity.SENTENCE_COUNT.toString());
                        passCountText.setText(String.format("%d", VoiceTrainSentenceActivity.this.currentIndex + 1));
                    }
                });
            }
        }, false);
        return true;
    }

    @Override
    protected void initLayout() {
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.more_voice_train_sentence_activity);
        bindViews();
        roundLabel = (TextView) findViewById(R.id.tv_voicegame_round);
        passCountText = (TextView) findViewById(R.id.pass_count_tv);
        totalCountText = (TextView) findViewById(R.id.total_count_tv);
        sentenceSwitcher = (ViewSwitcher) findViewById(R.id.sentence_view_switcher);
        recognizedText = (TextView) findViewById(R.id.voicegame_recognizer_sentence);
        previousButton = (LinearLayout) findViewById(R.id.voicegame_sentence_previous);
        nextButton = (LinearLayout) findViewById(R.id.voicegame_sentence_next);
        // The factory builds the switcher's pages; showSentence relies on getNextView returning
        // one of them.
        sentenceSwitcher.setFactory(new SentenceViewFactory());
    }

    @Override
    protected void initView() {
        setListeners();
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Previous slides the new page in from the left and the old one out to the right; next is
        // the mirror image.
        prevInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        prevOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        nextInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        nextOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
    }

    @Override
    protected void initCustomDialog() {
        // Pause and stop flags and the per-round score are reset before the load and countdown
        // start.
        this.isPaused = false;
        this.isStopped = false;
        this.totalScore = 0;
        roundNumber = UserSession.getSentenceRound();
        // A fresh cache each round, since loadSentences replaces the sentences the adapters wrap.
        wordAdapters = new SentenceWordAdapter[SENTENCE_COUNT];
        loadSentences();
        startCountdown(VoiceTrainConfig.ROUND_TIME);
        SpeechManager.getInstance().startListening();
        // levelNumber is only known once this callback fires; updateStats then shows it combined
        // with totalScore.
        CommonSentenceManager.getInstance().fetchLevelNumber(new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                levelNumber = result;
                updateStats();
            }
        }, true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                roundLabel.setText(roundNumber.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voicegame_sentence_previous:
                showPrevious();
                break;
            case R.id.voicegame_sentence_next:
                showNext();
                break;
            // Tap forwarded from a sentence page; v is the clicked view and is searched for its
            // progress bar.
            case R.id.iv_sentence:
                speakCurrentSentence(v);
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * 查看前一个句子
     */
    private void showPrevious() {
        // Adds SENTENCE_COUNT before the modulo so index 0 wraps to the last slot instead of going
        // negative, e.g. with 10 slots (0 - 1 + 10) % 10 = 9.
        currentIndex = (currentIndex - 1 + SENTENCE_COUNT) % SENTENCE_COUNT;
        // Animations are set before showSentence, whose posted runnable does the switch.
        sentenceSwitcher.setInAnimation(prevInAnimation);
        sentenceSwitcher.setOutAnimation(prevOutAnimation);
        showSentence(currentIndex);
    }

    /**
     * 查看下一个句子
     */
    private void showNext() {
        this.currentIndex = (currentIndex + 1) % SENTENCE_COUNT;
        sentenceSwitcher.setInAnimation(nextInAnimation);
        sentenceSwitcher.setOutAnimation(nextOutAnimation);
        showSentence(currentIndex);
    }

    /**
     * 朗读句子
     */
    private void speakCurrentSentence(View v) {
        // Taps are ignored while paused, which includes while a sentence is being spoken.
        if (isPaused) {
            return;
        }
        // Pauses and stops listening for the whole playback; onSpeakCompleted restarts it through
        // onTrainResumed.
        initToastDialog();
        // Kept in a field because onSpeakBegin, onSpeakProgress and onSpeakCompleted update this
        // bar later.
        progressBar = (SeekBar) v.findViewById(R.id.sb_voicegame);
        SentenceEntity sentence = sentences.get(currentIndex);
        StringBuffer buffer = new StringBuffer();
        // Words are joined with no separator, e.g. ["a", "b"] is spoken as "ab".
        for (Object word : sentence.getWords().toArray()) {
            buffer.append(word.toString());
        }
        SpeechManager.getInstance().speak(buffer.toString());
    }

    /**
     * 匹配识别到的词
     *
     * @param wordStates      句子中的词列表
     * @param cleanedSpeech   识别到的消息文本
     * @param speechComparing 识别到的消息文本用于比较
     * @param onlyMarkNext    是否继续查找匹配起始点
     * @return 是否匹配完整
     */
    private boolean matchWords(List<SentenceWordAdapter.WordState> wordStates, String cleanedSpeech, String[] speechComparing, boolean onlyMarkNext) {
        // 查找匹配起始点
        int m = 0;
        int n;
        // Phase one picks the start word m. For each m, speech token j is compared with word m+j,
        // either by comparable form or against the character of cleanedSpeech at position j,
        // stopping at the first mismatch.
        for (; m < wordStates.size(); m++) {
            n = m;
            int j;
            for (j = 0; j < speechComparing.length && n < wordStates.size(); j++, n++) {
                String comparing = PhoneUtils.toComparable(wordStates.get(n).text);
                if (speechComparing[j].equals(comparing) || (j < cleanedSpeech.length() && wordStates.get(n).text.equals("" + cleanedSpeech.charAt(j)))) {
                    // 字匹配情况
                } else if (j >= cleanedSpeech.length()) {
                    break;
                } else {
                    break;
                }
            }
            // Stops at this m when every token matched, the words ran out, or onlyMarkNext is
            // false; in the last case m stays 0.
            if (j == speechComparing.length || n == wordStates.size() || !onlyMarkNext) {
                break;
            }
            // Moving to the next m is allowed only from a matched position: at 0 the first word
            // must be marked matched or fit the first token, later the previous word must already
            // be marked matched.
            if (m == 0) {
                String comparing = PhoneUtils.toComparable(wordStates.get(m).text);
                if (Boolean.TRUE.equals(wordStates.get(0).matched)
                        || speechComparing[0].equals(comparing)
                        || wordStates.get(m).text.equals("" + cleanedSpeech.charAt(0))) {
                    // 匹配起始点情况
                } else {
                    break;
                }
            } else {
                if (!Boolean.TRUE.equals(wordStates.get(m - 1).matched)) {
                    break;
                }
            }
        }
        // 标记匹配结果
        boolean done = true;
        // Phase two marks words by position from m: word m+i is matched when token i fits it and
        // unmatched otherwise; words before m keep their old marks.
        n = m;
        int i = 0;
        for (; n < wordStates.size() && i < speechComparing.length; n++, i++) {
            String comparing = PhoneUtils.toComparable(wordStates.get(n).text);
            if (speechComparing[i].equals(comparing) || (i < cleanedSpeech.length() && wordStates.get(n).text.equals("" + cleanedSpeech.charAt(i)))) {
                // 字匹配情况
                wordStates.get(n).matched = true;
            } else {
                wordStates.get(n).matched = false;
                done = false;
            }
        }
        // 标记剩余未匹配情况
        while (n < wordStates.size()) {
            wordStates.get(n++).matched = false;
            done = false;
        }
        return done;
    }

    /**
     * 记录一个句子训练完成
     */
    private void recordSentenceDone(final int hit) {
        // Stores the finish time and the text now in recognizedText as user text; handleUserChange
        // stops scoring a slot once it has user text.
        sentences.get(hit).setFinishTime(TimeUtils.formatTime(0, System.currentTimeMillis()));
        sentences.get(hit).setUserText(recognizedText.getText().toString());
        totalScore++;
        // The round ends when finished sentences equal the slot count; otherwise the next sentence
        // follows after a 500 ms pause.
        if (totalScore == sentences.size()) {
            stopTraining();
        } else {
            recognizedText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNext();
                }
            }, 500);
        }
        // Runs on the last sentence too, so the level stats include it.
        updateStats();
    }

    /**
     * 显示句子
     */
    private void showSentence(final int hit) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Content goes into the switcher's hidden page, and showNext then flips it into
                // view with the animations set last.
                GridView wordLayout = (GridView) sentenceSwitcher.getNextView().findViewById(R.id.gv_sentence_words);
                if (wordAdapters[hit] == null) {
                    currentAdapter = new SentenceWordAdapter(VoiceTrainSentenceActivity.this, sentences.get(hit));
                    wordAdapters[hit] = currentAdapter;
                } else {
                    currentAdapter = wordAdapters[hit];
                }
                wordLayout.setAdapter(currentAdapter);
                // At most 10 columns, so longer sentences wrap, e.g. 14 words fill rows of 10 and
                // 4.
                wordLayout.setNumColumns(Math.min(currentAdapter.getCount(), 10));
                sentenceSwitcher.showNext();
                passCountText.setText(String.format("%d", hit + 1));
                currentAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onSpeakProgress(final int i, final int s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both values go to the bar found by the last speakCurrentSentence tap.
                progressBar.setSecondaryProgress(i);
                progressBar.setProgress(s);
            }
        });
    }

    @Override
    protected void handleUserChange(final String speech) {
        // A slot that already has user text is not matched again; the speech is only echoed.
        String recorded = sentences.get(currentIndex).getUserText();
        if (recorded == null || recorded.isEmpty()) {
            final String cleanedSpeech = PhoneUtils.cleanText(speech);
            // 转换成用于比较的文本
            final String speechComparing = PhoneUtils.toComparable(cleanedSpeech);
            // 按空格分隔成字或单词
            String[] sWords = speechComparing.split(" ");
            // matchWords changes these adapter words in place; the posted notifyDataSetChanged
            // redraws them.
            final List<SentenceWordAdapter.WordState> wordStates = currentAdapter.getWords();
            //匹配已识别到的词
            final boolean matched = matchWords(wordStates, cleanedSpeech, sWords, false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (matched) {
                        // Shows the speech cut to the word count, e.g. 4 words and 6 characters of
                        // speech shows the first 4. It must be set before recordSentenceDone,
                        // which saves this text.
                        recognizedText.setText(cleanedSpeech.substring(0, Math.min(wordStates.size(), cleanedSpeech.length())));
                        recordSentenceDone(currentIndex);
                    } else {
                        recognizedText.setText(cleanedSpeech);
                    }
                    currentAdapter.notifyDataSetChanged();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recognizedText.setText(speech);
                }
            });
        }
    }

    @Override
    protected void initLoadingDialog() {
        SpeechManager.getInstance().pauseListening();
        SpeechManager.getInstance().stopListening();
        // Elapsed seconds: the round length minus what is left on the countdown.
        int time = VoiceTrainConfig.ROUND_TIME - countdownSeconds;
        double prcs = (double) totalScore / VoiceTrainConfig.ITEMS_PER_ROUND;
        // The stored rate is weighted by roundNumber and averaged with this round. With best 0.5,
        // prcs 0.8 and round 2, totals = (1.0 + 0.8) / 3 = 0.6, which is saved as the new best rate.
        double totals = (UserSession.getBestRate() * roundNumber + prcs) / (roundNumber + 1);
        int score;
        // Under 100 s the full 100 points scale with completion. From 100 s on, the base falls
        // with integer division, e.g. at 140 s (40*10)/80 + 90 = 95, and 0.8 completion gives 76;
        // at 180 s the base is 90.
        if (time < 100) {
            score = (int) (100 * prcs);
        } else {
            score = (int) (((180 - time) * 10 / 80 + 90) * prcs);
        }
        scoreText.setText(String.format("%d", score));
        timeText.setText(String.format("%d%s", time, getString(R.string.train_time_used_unit)));
        rateThisText.setText(String.format("%.2f%%", prcs * 100));
        rateTotalText.setText(String.format("%.2f%%", totals * 100));
        resultDialog.show();
        // Extras for the share page; the keys are the ones VoiceTrainShareActivity.initData reads
        // for train name, head icon, rank label, round, score and rank count.
        shareExtras = new Bundle();
        shareExtras.putString("0x0001", getString(R.string.train_sentence));
        shareExtras.putInt("0x0002", R.drawable.voicegame_share_headicon_sentence);
        shareExtras.putString("0x0005", getString(R.string.train_sentence_rank));
        shareExtras.putString("0x0003", "" + roundNumber);
        shareExtras.putString("0x0004", "" + score);
        // Same sum that updateStats shows as the total.
        int rank = levelNumber + totalScore;
        shareExtras.putString("0x0006", "" + rank);
        // Analytics event named by train, round and score, with the elapsed time as its value.
        String name = "语音训练." + getString(R.string.train_sentence) + ".第" + roundNumber + "局_" + score + "分";
        EventReporter.getInstance().reportEvent(name, Long.valueOf(time));
        name = "语音训练." + getString(R.string.train_sentence) + ".斩首数_" + rank;
        EventReporter.getInstance().reportEvent(name, Long.valueOf(0));
        // Records are saved and the round counter moves on only after totals has used the old
        // round as its weight.
        CommonSentenceManager.getInstance().saveRecords(sentences, null);
        roundNumber++;
        UserSession.setSentenceRound(roundNumber);
        UserSession.setBestRate((float) totals);
    }

    @Override
    protected void initToastDialog() {
        // isPaused makes speakCurrentSentence ignore taps until onTrainResumed clears it.
        isPaused = true;
        SpeechManager.getInstance().pauseListening();
        SpeechManager.getInstance().stopListening();
    }

    @Override
    protected void onTrainResumed() {
        isPaused = false;
        SpeechManager.getInstance().startListening();
    }

    @Override
    protected void onSpeakBegin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setSecondaryProgress(0);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onSpeakCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Resumes listening once playback ends, undoing initToastDialog.
        onTrainResumed();
    }

    /**
     * Builds the two pages the ViewSwitcher alternates between, each forwarding its clicks to the
     * activity's onClick.
     */
    private class SentenceViewFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            LayoutInflater inflater = LayoutInflater.from(VoiceTrainSentenceActivity.this);
            View v = inflater.inflate(R.layout.fragment_voicegame_sentence, null, false);
            v.setOnClickListener(VoiceTrainSentenceActivity.this);
            return v;
        }
    }
}
