/*
 * Runs one timed round of a word-speaking drill: a grid of words is loaded, speech recognition
 * listens, and each recognized phrase that matches an unfinished word marks it finished and raises
 * the score. initCustomDialog starts a round by resetting flags and score, loading the words and
 * the player's level asynchronously, and starting the countdown and listening. initLoadingDialog
 * ends it by scoring, showing the result dialog, reporting events, saving the words and advancing
 * the stored round. Tapping a word pauses listening and reads it aloud, and the speech callbacks
 * drive that cell's progress bar through currentHolder, then resume listening.
 */
package com.renralio.voicebook.activity.voicetrain;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.WordGridAdapter;
import com.renralio.voicebook.base.BaseVoiceTrainActivity;
import com.renralio.voicebook.config.VoiceTrainConfig;
import com.renralio.voicebook.entity.Word;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.EventReporter;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class VoiceTrainWordActivity extends BaseVoiceTrainActivity {
    private GridView wordGridView;
    private TextView roundTextView;
    /**
     * Filled by loadWords with exactly VoiceTrainConfig.wordCount entries; holder positions and
     * onWordFinished indexes refer to this list.
     */
    private List<Word> words;
    /**
     * Read from UserSession when a round starts, used to weight the running average in
     * initLoadingDialog, then incremented and saved there.
     */
    private Integer round;//局数

    private WordGridAdapter wordAdapter;
    /**
     * Set only by a tap on a word; the speak callbacks write to its progress bar, so they rely on
     * a tap having happened, and handleUserChange tries its word first.
     */
    private WordGridAdapter.WordGridHolder currentHolder;//当前holder

    /**
     * 点击单词：暂停识别并朗读该单词
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While paused (a word is being read aloud), taps are ignored, so only one word is
            // spoken at a time.
            if (!isPaused) {
                // Recognition is stopped before speaking, so the word read aloud is not heard back
                // as user input.
                initToastDialog();
                currentHolder = (WordGridAdapter.WordGridHolder) v.getTag();
                SpeechManager.getInstance().speak(words.get(currentHolder.position).getText());
            }
        }
    };

    /**
     * 加载单词
     */
    private boolean loadWords() {
        // The callback builds the list under the activity lock and sets the adapter through
        // runOnUiThread, since the grid may only be touched on the UI thread.
        CommonSentenceManager.getInstance().fetchWords(new ThreadUtils.ResultCallback<List<Word>>() {
            @Override
            public void onResult(List<Word> list) {
                synchronized (VoiceTrainWordActivity.this) {
                    int count = VoiceTrainConfig.wordCount;
                    words = new ArrayList<>(count);
                    int total = list.size();

                    // The walk starts at a random index and moves circularly; remaining counts how
                    // many times it has stood on start, so it becomes 2 once the list has wrapped
                    // fully.
                    int start = (int) (Math.random() * total);
                    int remaining = 0;
                    int i = start;

                    //第一轮只取未完成的单词，之后用重置过的副本补足
                    while (words.size() < count) {
                        if (start == i) {
                            remaining++;
                        }
                        // Example: 5 fetched words, count 3, start 3, words 0 to 2 already
                        // finished: indexes 3 and 4 are taken, 0 to 2 are skipped, then the walk
                        // reaches 3 again, remaining becomes 2, and a reset copy of word 3 fills
                        // the last slot.
                        if (remaining < 2) {
                            Word word = list.get(i);
                            if (word.getUserInput() == null || word.getUserInput().isEmpty()) {
                                words.add(word);
                            }
                        } else {
                            Word word = list.get(i).copy();
                            word.setRecognized(null);
                            word.setUserInput(null);
                            // Null user input is what the first pass and handleUserChange test as
                            // unfinished, so the reset copy can be matched again.
                            word.setStatus(-1);
                            words.add(word);
                        }
                        i = (i + 1) % total;
                    }

                }
                //在UI线程设置adapter
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wordGridView.setAdapter(wordAdapter = new WordGridAdapter(VoiceTrainWordActivity.this, words, itemClickListener));
                    }
                });
            }
        }, false);
        // Always returns true; the words arrive later through the callback.
        return true;
    }

    /**
     * @param index 完成的单词下标
     */
    private void onWordFinished(int index) {
        // The finish time is stored in the user input field, which marks the word as finished.
        words.get(index).setUserInput(TimeUtils.format(0, System.currentTimeMillis()));
        // Posted to the UI thread, where adapter notifications must run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wordAdapter.notifyDataSetChanged();
            }
        });
        totalScore++;
        // words.size() equals VoiceTrainConfig.wordCount once loaded, so finishing every word ends
        // the round before the countdown does.
        if (totalScore == words.size()) {//全部完成则结束训练
            stopTraining();
        }
        // Refreshes the level panel on every finish, including the one that ends the round.
        createResultDialog();
    }

    /**
     * 显示识别出的文字
     * @param s
     */
    private void joinChatRoom(final String s) {
        // Shows the matched word's text or, when nothing matched, the raw recognized string.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wordText.setText(s);
            }
        });
    }

    /**
     * 更新等级信息
     */
    private void createResultDialog() {
        // levelNumber here is the inherited field (the stored count); the local declared two lines
        // below shadows it only from there on. Example: stored 40 plus 2 finished gives all 42.
        final Integer all = levelNumber + totalScore;
        final String levelName = CommonSentenceManager.getInstance().getLevelName(all);//当前等级名
        // If getLevelScore(42) returned 50, the panel would show 8 words left to the next level.
        final Integer levelNumber = CommonSentenceManager.getInstance().getLevelScore(all) - all;//距下一等级的数量
        final String levelNextName = CommonSentenceManager.getInstance().getLevelNextName(all);//层级名
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentLevelText.setText(levelName);
                allNumberText.setText(all.toString());
                nextLevelText.setText(levelNumber.toString());
                nextLevelNameText.setText(levelNextName);
            }
        });
    }

    @Override
    protected void onSpeakProgress(final int secondaryProgress, final int progress) {
        // Draws into the tapped cell's bar, so currentHolder must already be set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentHolder.progressBar.setSecondaryProgress(secondaryProgress);
                currentHolder.progressBar.setProgress(progress);
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.more_voice_train_word_activity);
        bindViews();
        roundTextView = (TextView) findViewById(R.id.tv_voicegame_round);//round number
        wordGridView = (GridView) findViewById(R.id.voicegame_word_gridview);//word grid

    }

    @Override
    protected void initView() {
        setListeners();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initCustomDialog() {
        // Cleared at every start, so a round begun after an earlier one does not inherit its score
        // or pause.
        isPaused = false;
        isStopped = false;
        totalScore = 0;

        round = UserSession.getRound();
        // loadWords and fetchLevel return before their data is ready; each callback fills its part
        // in later.
        loadWords();
        startCountdown(VoiceTrainConfig.timeLimit);
        SpeechManager.getInstance().start();

        CommonSentenceManager.getInstance().fetchLevel(new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer integer) {
                // The fetched count becomes the base that totalScore is added to in
                // createResultDialog and initLoadingDialog.
                levelNumber = integer;
                createResultDialog();
            }
        }, true);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                roundTextView.setText(round.toString());
            }
        });
    }

    @Override
    protected void initLoadingDialog() {
        // Listening is stopped before scoring so no further word can be finished after the score
        // is computed.
        SpeechManager.getInstance().stopListening();
        SpeechManager.getInstance().cancel();

        // countdownSeconds is what is left of the limit, so the difference is the seconds used.
        int timeElapsed = VoiceTrainConfig.timeLimit - countdownSeconds;
        double percentage = (double) totalScore / VoiceTrainConfig.wordCount;//得分率多少
        // Running average over rounds: with round 2, a stored 0.6 and 0.9 this round, (0.6 * 2 +
        // 0.9) / 3 = 0.7.
        double totalPercentage = (UserSession.getTotalProgress() * round + percentage) / (round + 1);//总得分占比

        int score;
        // Under 100 seconds the rate scales a full 100; from 100 seconds on, the multiplier uses
        // integer division, e.g. 120 s gives 600 / 80 = 7, plus 90 is 97, and at rate 0.5 the
        // score is 48. At exactly 100 s the multiplier is still 100, so the branches meet.
        if (timeElapsed < 100) {
            score = (int) (100 * percentage);
        } else {
            score = (int) (((180 - timeElapsed) * 10 / 80 + 90) * percentage);
        }

        scoreText.setText(String.format("%d", score));
        timeText.setText(String.format("%d%s", timeElapsed, getString(R.string.train_time_used_unit)));
        rateThisText.setText(String.format("%.2f%%", percentage * 100));
        rateTotalText.setText(String.format("%.2f%%", totalPercentage * 100));
        resultDialog.show();

        // Bundle values are read back by their keys, so the share screen needs these same
        // hexadecimal string keys.
        shareExtras = new Bundle();
        shareExtras.putString("0x0001", getString(R.string.train_word));
        shareExtras.putInt("0x0002", R.drawable.voicegame_share_headicon_word);
        shareExtras.putString("0x0005", getString(R.string.train_word_rank));
        shareExtras.putString("0x0003", "" + round);
        shareExtras.putString("0x0004", "" + score);

        // Same total as the level panel: stored count plus words finished this round.
        int all = levelNumber + totalScore;
        shareExtras.putString("0x0006", "" + all);

        //上报事件：事件名 事件值:用时
        String eventCategory = "语音训练.";
        eventCategory = eventCategory + getString(R.string.train_word);
        String eventName = eventCategory + ".第" + round + "局_" + score + "分";
        EventReporter.getInstance().report(eventName, (long) timeElapsed);
        eventName = eventCategory + ".斩首数_" + all;
        EventReporter.getInstance().report(eventName, 0L);

        // Saved after onWordFinished stored finish times, so the first pass of the next load skips
        // these words.
        CommonSentenceManager.getInstance().saveWords(words, null);

        // Advanced only after the share extras and events have used the current round number.
        round += 1;
        UserSession.setRound(round);
        UserSession.setTotalProgress((float) totalPercentage);

    }

    @Override
    protected void initToastDialog() {
        // Set before stopping so further word taps are ignored until onTrainResumed.
        isPaused = true;
        SpeechManager.getInstance().stopListening();
        SpeechManager.getInstance().cancel();
    }

    @Override
    protected void onTrainResumed() {
        isPaused = false;
        SpeechManager.getInstance().start();
    }

    @Override
    protected void onSpeakBegin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before showing, so a reused cell does not start from the previous word's
                // progress.
                currentHolder.progressBar.setSecondaryProgress(0);
                currentHolder.progressBar.setProgress(0);
                currentHolder.progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onSpeakCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentHolder.progressBar.setVisibility(View.GONE);
            }
        });
        onTrainResumed();
    }

    /**
     * 匹配识别结果：优先匹配当前选中的单词，否则查找任一未完成的单词
     * @param recognized 识别结果
     */
    @Override
    protected void handleUserChange(String recognized) {

        // Only unfinished words (null or empty user input) can match; the tapped word is tried
        // first, against its stored recognized form or its normalized text.
        String normalized = PhoneUtils.normalize(recognized);
        Word targetWord = null;
        if (currentHolder != null) {
            Word word = words.get(currentHolder.position);
            if (word.getUserInput() == null || word.getUserInput().isEmpty()) {
                targetWord = word;
            }
        }
        if (targetWord != null && (normalized.equals(targetWord.getRecognized()) || normalized.equals(PhoneUtils.normalize(targetWord.getText())))) {
            joinChatRoom(targetWord.getText());
            onWordFinished(currentHolder.position);
            return;
        }
        // Fallback scan in list order: the first unfinished word whose stored recognized form
        // equals the normalized input, or whose text equals the raw input, is finished.
        for (int i = 0; i < words.size(); i++) {
            Word word = words.get(i);
            if ((word.getUserInput() == null || word.getUserInput().isEmpty()) && (normalized.equals(word.getRecognized()) || word.getText().equals(recognized))) {
                joinChatRoom(word.getText());
                onWordFinished(i);
                return;
            }
        }
        joinChatRoom(recognized);
    }
}
