/*
 * Runs one timed essay-reading round of voice training. It picks an essay, splits it into single
 * scored characters and segments that end in punctuation, and checks speech-recognition results
 * against the highlighted segment. handleUserChange passes recognized text to joinChatRoom, which
 * marks each character of the current or user-selected segment, updates the pass ratio, recolors
 * spans and moves the highlight on. The shared EssayIndex lists and the offset-keyed span maps are
 * filled by showEssay and must exist before any scoring or tap handling runs. Every span change is
 * shown by setting essaySpannable on the text view again. initLoadingDialog ends the round by
 * computing the score, the running pass rate and the next round number.
 */
package com.renralio.voicebook.activity.voicetrain;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.SentenceWordAdapter;
import com.renralio.voicebook.base.BaseVoiceTrainActivity;
import com.renralio.voicebook.config.VoiceTrainConfig;
import com.renralio.voicebook.entity.Essay;
import com.renralio.voicebook.entity.SentenceEntity;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.EventReporter;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceTrainEssayActivity extends BaseVoiceTrainActivity implements View.OnLongClickListener {
	/**
	 * The formatted essay text. Every offset held in index, clickSpans and highlightSpans points
	 * into this string, and onWordLongPressed cuts clauses from it.
	 */
	private String essayContent;
	/**
	 * Built in showEssay over essayContent and reused by onWordLongPressed, which restarts it with
	 * find(int) at each step.
	 */
	private Matcher punctuationMatcher;

	/**
	 * Must stay in ascending order for Arrays.binarySearch, and each position lines up with the
	 * same position in chineseDigits.
	 */
	private static final String[] digits = {
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
	};
	private static final String[] chineseDigits = {
			"零", "一", "二", "三", "四", "五", "六", "七", "八", "九",
	};

	/**
	 * Makes onEssayPassed count a pass once per essay even though every later result above the
	 * threshold calls it again; loadRandomEssay clears it.
	 */
	private boolean passed = false;
	private Integer roundNumber;
	/**
	 * The segment the next recognition result is scored against. It only moves forward and skips
	 * segments that have no characters.
	 */
	private Integer currentIndex;
	/**
	 * The segment the user picked to read again, or -1 when none is picked; while it is set,
	 * results score it instead of currentIndex.
	 */
	private Integer selectedIndex;
	private Double passRatio;

	/**
	 * Keyed by the character's offset in essayContent, so refreshSpans can remove the old span
	 * before it attaches a recolored one.
	 */
	private Map<Integer, WordClickSpan> clickSpans = new HashMap<>();
	private Map<Integer, BackgroundColorSpan> highlightSpans = new HashMap<>();

	private TextView roundText;
	private TextView essayText;
	private TextView recognizedText;
	private SeekBar progressBar3;

	private Essay currentEssay;

	private EssayIndex index;
	private View sentenceView;

	private SpannableStringBuilder essaySpannable;

	/**
	 * Parallel lists: boundaries and boundaryPassed share one index per segment, and
	 * charPositions, charStrings and charPassed share one index per scored character; each pass
	 * state is null until scored.
	 */
	private class EssayIndex {
		// 分段：结尾标点的位置及该段是否通过
		public List<Integer> boundaries = new LinkedList<Integer>();
		public List<Boolean> boundaryPassed = new LinkedList<>();
		// 词：北   京   天   安   门   上    太 阳      升
		public List<Integer> charPositions = new LinkedList<Integer>();
		public List<String> charStrings = new LinkedList<String>();
		public List<Boolean> charPassed = new LinkedList<>();
	}

	/**
	 * Loads the essays asynchronously and returns true at once; showEssay runs one second after
	 * the callback.
	 */
	private boolean loadRandomEssay() {
		passed = false;
		// CAUTION 随机取得文章。
		// 条件2：优先满足未通过的文章
		CommonSentenceManager.getInstance().loadEssays(new ThreadUtils.ResultCallback<List<Essay>>() {
			@Override public void onResult(List<Essay> essays) {
				synchronized (VoiceTrainEssayActivity.this) {
					// 条件1：随机获取文章
					int size = essays.size();
					int initialIndex = (int) (Math.random() * size);
					int index = initialIndex;
					int loopCount = 0;
					// Walks the list in a circle from a random start and takes the first essay
					// with no passed time. loopCount reaches 2 when the walk comes back to the
					// start. For example, with 3 essays and a start of 1, essays 1, 2 and 0 are
					// checked, and if all have passed, essay 1 is taken in the else branch.
					while (currentEssay == null) {
						if (index == initialIndex) {
							loopCount++;
						}
						if (loopCount < 2) {
							Essay essay = essays.get(index);
							// CAUTION 若文章已通过通关，则略过
							if (essay.getPassedTime() == null || essay.getPassedTime().isEmpty()) {
								currentEssay = essay;
							}
						} else {
							// CAUTION 计数轮询2周后，若没有未通过文章，则不受限随机选择文章
							Essay essay = essays.get(index);
							essay.setPassedTime(null);
							essay.setStatus(-1);
							currentEssay = essay;
						}
						index = (index + 1) % size;
					}
				}
				// 延迟显示文章
				essayText.postDelayed(new Runnable() {
					@Override public void run() {
						// postDelayed runs this on essayText's thread, the main thread, whatever
						// thread delivered the essays.
						showEssay();
					}
				}, 1000);
			}
		}, false);
		return true;
	}

	private void showEssay() {
		essayContent = PhoneUtils.formatForTextView(essayText, currentEssay.getContent());
		// 色标
		essaySpannable = new SpannableStringBuilder();
		essaySpannable.append(essayContent);
		// 解析
		Matcher matcher = Pattern.compile("[^\\p{P}\\s]").matcher(essayContent);
		int start = 0;
		while (matcher.find(start)) {
			start = matcher.start();
			index.charPositions.add(start);
			// WARNING 汉字匹配
			index.charStrings.add(essayContent.substring(start, start + 1));
			index.charPassed.add(null);
			// 样式表
			WordClickSpan clickSpan = new WordClickSpan();
			essaySpannable.setSpan(clickSpan, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			clickSpans.put(start, clickSpan);
			start++;
		}
		essayText.setText(essaySpannable, TextView.BufferType.SPANNABLE);
		// 标点
		// WARNING 标点匹配
		punctuationMatcher = Pattern.compile("\\p{P}+").matcher(essayContent);
		// Re-finds the first scored character, so punctuation before it never becomes a boundary.
		matcher.find(0);
		start = matcher.start();
		// Each punctuation run after that point closes a segment. For "北京，天安门。" the scored
		// characters sit at 0, 1, 3, 4 and 5, and the boundaries are 2 and 6. Characters after the
		// last punctuation run belong to no segment.
		while (punctuationMatcher.find(start)) {
			int punctuationStart = punctuationMatcher.start();
			if (punctuationStart != start) {
				index.boundaries.add(punctuationStart);
				index.boundaryPassed.add(null);
			}
			start = punctuationMatcher.end();
		}
		// 文章高亮
		setRangeHighlight(currentIndex, true);
	}

	/**
	 * Example: 10 characters with 8 marked true give passRatio 0.8, and 8*10 >= 10*8 triggers
	 * onEssayPassed. The integer form keeps the 80% test exact.
	 */
	private void updatePassRatio() {
		int passed = 0;
		int size = index.charPassed.size();
		for (int i = 0; i < size; i++) {
			if (Boolean.TRUE.equals(index.charPassed.get(i))) {
				passed++;
			}
		}
		passRatio = 1.0 * passed / size;
		if (passed * 10 >= index.charPassed.size() * 8) {
			onEssayPassed();
		}
	}

	private void onEssayPassed() {
		if (!passed) {
			currentEssay.setPassedTime(TimeUtils.formatTime(0, System.currentTimeMillis()));
			totalScore++;
			createResultDialog();
			showToastMessage(getString(R.string.train_essay_passed));
			passed = true;
		}
	}

	private void onWordTapped(TextView textView) {
		int selectionStart = textView.getSelectionStart();
		int selectionEnd = textView.getSelectionEnd();
		// LinkMovementMethod sets the selection to the touched WordClickSpan, so a one-character
		// selection means a scored character was tapped.
		if (selectionStart + 1 == selectionEnd && selectionStart >= 0 && selectionEnd >= 0) {
			int tapIndex = findBoundaryIndex(selectionStart);
			// With nothing selected, tapping an already scored segment moves the highlight there
			// for re-reading. With a segment selected, tapping the current segment returns the
			// highlight to it. Any other tap shows the character with its pinyin.
			if (index.boundaryPassed.get(tapIndex) != null && selectedIndex == -1) {
				setRangeHighlight(currentIndex, false);
				selectedIndex = tapIndex;
				setRangeHighlight(selectedIndex, true);
			} else if (selectedIndex != -1 && tapIndex == currentIndex) {
				setRangeHighlight(selectedIndex, false);
				selectedIndex = -1;
				setRangeHighlight(currentIndex, true);
			} else {
				String tapWord = textView.getText().subSequence(selectionStart, selectionEnd).toString();
				String pinyin;
				// WARNING 数字匹配
				if (isDigitString(tapWord)) {
					pinyin = PhoneUtils.toPinyin(toChineseDigit(tapWord));
				} else {
					pinyin = PhoneUtils.toPinyin(tapWord);
				}
				SentenceEntity sentenceEntity = new SentenceEntity();
				sentenceEntity.setPinyins(Arrays.asList(new String[] { pinyin }));
				sentenceEntity.setWords(Arrays.asList(new String[] { tapWord }));
				showSentenceDialog(sentenceEntity, 24, 36);
			}
		}
	}

	/**
	 * 播放句子音频
	 */
	private void playSentenceAudio(SentenceEntity sentenceEntity) {
		// Pauses first through initToastDialog, which stops recognition while the audio plays;
		// onSpeakCompleted resumes it.
		if (!isPaused) {
			initToastDialog();
			StringBuffer buffer = new StringBuffer();
			Object[] objects = sentenceEntity.getWords().toArray();
			for (int i = 0; i < objects.length; i++) {
				buffer.append(objects[i].toString());
			}
			SpeechManager.getInstance().speak(buffer.toString());
		}
	}

	private void showSentenceDialog(final SentenceEntity sentence, float minDpTextSize, float maxDpTextSize) {
		// The dialog view is inflated once and reused; only the adapter and the progress bar are
		// bound again on each call.
		if (sentenceView == null) {
			sentenceView = getLayoutInflater().inflate(R.layout.fragment_voicegame_sentence, null, false);
			sentenceView.findViewById(R.id.ll_voicegame_sentence_tip).setVisibility(View.GONE);
			final LinearLayout layout = (LinearLayout) sentenceView.findViewById(R.id.ll_sentence_words_container);
			int padding = (int) (30.0f * getResources().getDisplayMetrics().density + 0.5f);
			layout.setPadding(padding, padding, padding, padding);
		}
		progressBar3 = (SeekBar) sentenceView.findViewById(R.id.sb_voicegame);
		final GridView gridView = (GridView) sentenceView.findViewById(R.id.gv_sentence_words);
		final SentenceWordAdapter adapter = new SentenceWordAdapter(VoiceTrainEssayActivity.this, sentence, minDpTextSize, maxDpTextSize);
		// Posting defers the adapter swap to the grid's queue. Columns are capped at 7, so a
		// 9-word clause wraps onto two rows.
		gridView.post(new Runnable() {
			@Override
			public void run() {
				gridView.setAdapter(adapter);
				gridView.setNumColumns(Math.min(adapter.getCount(), 7));
			}
		});
		showViewDialogWithButtons(null, sentenceView, getString(R.string.negative_button), getString(R.string.essay_detail_dialog_play), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any button other than play stops speech, hides the progress bar and resumes
				// recognition before it closes the dialog.
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						playSentenceAudio(sentence);
						break;
					default:
						SpeechManager.getInstance().stopSpeaking();
						onSpeakCompleted();
						dialog.cancel();
						break;
				}
			}
		}, true);
	}
	
	/**
	 * Takes indexes into the character lists, not text offsets, and swaps each character's span
	 * for one colored by its result.
	 */
	private void refreshSpans(List<Integer> indexes) {
		for (int i = 0; i < indexes.size(); i++) {
			int indexI = indexes.get(i);
			Boolean ok = index.charPassed.get(indexI);
			int indexIc = index.charPositions.get(indexI);
			if (clickSpans.get(indexIc) != null) {
				essaySpannable.removeSpan(clickSpans.get(indexIc));
			}
			if (Boolean.TRUE.equals(ok)) {
				WordClickSpan clickSpan = new WordClickSpan(ActivityCompat.getColor(VoiceTrainEssayActivity.this, R.color.colorTrainPassed));
				essaySpannable.setSpan(clickSpan, indexIc, indexIc + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				clickSpans.put(indexIc, clickSpan);
			} else if (Boolean.FALSE.equals(ok)) {
				WordClickSpan clickSpan = new WordClickSpan(ActivityCompat.getColor(VoiceTrainEssayActivity.this, R.color.colorTrainNotPassed));
				essaySpannable.setSpan(clickSpan, indexIc, indexIc + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				clickSpans.put(indexIc, clickSpan);
			}
		}
		runOnUiThread(new Runnable() {
			@Override public void run() {
				essayText.setText(essaySpannable, TextView.BufferType.SPANNABLE);
			}
		});
	}

	/**
	 * Indexes at or past the number of segments are ignored, which happens once currentIndex runs
	 * off the end. Spans are stored by offset, so a later call with false removes the same
	 * objects.
	 */
	private void setRangeHighlight(int boundaryIndex, boolean doHighlight) {
		if (boundaryIndex >= index.boundaries.size()) {
			return;
		}
		List<Integer> indexes = getWordCharIndexes(boundaryIndex);
		for (int i = 0; i < indexes.size(); i++) {
			int indexI = indexes.get(i);
			int indexIc = index.charPositions.get(indexI);
			if (doHighlight) {
				BackgroundColorSpan colorSpan = new BackgroundColorSpan(ActivityCompat.getColor(VoiceTrainEssayActivity.this, R.color.colorTrainEssayPlan));
				essaySpannable.setSpan(colorSpan, indexIc, indexIc + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				highlightSpans.put(indexIc, colorSpan);
			} else {
				BackgroundColorSpan colorSpan = highlightSpans.get(indexIc);
				if (colorSpan != null) {
					essaySpannable.removeSpan(colorSpan);
				}
			}
		}
		// The view update is posted to the main thread so this method can be called from any
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				essayText.setText(essaySpannable, TextView.BufferType.SPANNABLE);
			}
		});
	}

	private void onWordLongPressed(TextView textView) {
		int selectionStart = textView.getSelectionStart();
		int selectionEnd = textView.getSelectionEnd();
		if (selectionStart + 1 == selectionEnd && selectionStart >= 0 && selectionEnd >= 0) {
			int leftMatch = selectionStart;
			// Grows the selection to the clause around the character. Each pass finds the next
			// punctuation run from leftMatch. A run after the character pulls selectionEnd to its
			// start, and leftMatch steps back until a run at or before the character is found; the
			// clause then starts just after that run. A long press on 安 (4) in "北京，天安门。" gives
			// 3..6, "天安门". With no punctuation after the character, only that character is used.
			while (leftMatch > 0 && punctuationMatcher.find(leftMatch)) {
				int start = punctuationMatcher.start();
				if (start >= selectionEnd) {
					selectionEnd = punctuationMatcher.start();
				} else if (start <= selectionStart) {
					leftMatch = punctuationMatcher.end();
					break;
				}
				leftMatch = leftMatch - 1;
			}
			leftMatch = leftMatch >= 0 ? leftMatch : 0;
			String tapWords = PhoneUtils.removePunctuation(essayContent.substring(leftMatch, selectionEnd));
			StringBuilder wordsBuilder = new StringBuilder();
			for (int i = 0; i < tapWords.length(); i++) {
				wordsBuilder.append((i == 0 ? "" : " ") + PhoneUtils.toPinyin("" + tapWords.charAt(i)));
			}
			SentenceEntity sentence = new SentenceEntity();
			// The pinyins are joined with spaces and split again, giving one pinyin per character
			// to match the words list.
			sentence.setPinyins(Arrays.asList(wordsBuilder.toString().split(" ")));
			List<String> words = new ArrayList<String>(tapWords.length());
			for (int i = 0; i < tapWords.length(); i++) {
				words.add("" + tapWords.charAt(i));
			}
			sentence.setWords(words);
			showSentenceDialog(sentence, 12, 20);
		}
	}

	/**
	 * Returns the first segment whose boundary is at or after the offset. With boundaries 2 and 6,
	 * offset 4 gives segment 1.
	 */
	private int findBoundaryIndex(int charIndex) {
		int i = 0;
		while (index.boundaries.get(i) < charIndex) {
			i++;
		}
		return i;
	}

	/**
	 * 取得第 boundaryIndex 个分段（以标点结尾）中各字在字列表里的索引
	 */
	private List<Integer> getWordCharIndexes(int boundaryIndex) {
		List<Integer> indexes = new LinkedList<Integer>();
		// With character offsets 0, 1, 3, 4, 5 and boundaries 2, 6, segment 0 gives indexes 0 and
		// 1. Segment 1 takes the offsets strictly between 2 and 6, giving indexes 2, 3 and 4.
		if (boundaryIndex == 0) {
			int end = index.boundaries.get(boundaryIndex);
			int i = 0;
			while (i < index.charPositions.size() && index.charPositions.get(i) < end) {
				indexes.add(i);
				i++;
			}
		} else {
			int start = index.boundaries.get(boundaryIndex - 1);
			int end = index.boundaries.get(boundaryIndex);
			int i = 0;
			while (i < index.charPositions.size()) {
				if (index.charPositions.get(i) > start) {
					if (index.charPositions.get(i) >= end) {
						break;
					} else {
						indexes.add(i);
					}
				}
				i++;
			}
		}
		return indexes;
	}

	/**
	 * Scores recognized text against one segment by position: the i-th character of the segment is
	 * checked against the i-th recognized character. Missing recognized characters count as misses
	 * and extra ones are ignored. So "天安" read against "天安门" marks 天 and 安 true, marks 门 false,
	 * and leaves the segment not passed.
	 */
	private void joinChatRoom(String essayContent) {
		// Nothing is scored once currentIndex has run past the last segment, unless a segment is
		// selected for re-reading.
		if (currentIndex >= index.boundaries.size() && selectedIndex == -1) {
			return;
		}
		// 投递文本 —— 语言识别的文本作为基准，文稿字作为判断
		char[] essay = new char[essayContent.length()];
		for (int i = 0; i < essayContent.length(); i++) {
			essay[i] = essayContent.charAt(i);
		}
		int charIndex = 0;
		boolean boundaryPassed = true;
		int effectiveCurrentIndex = (selectedIndex == null || -1 == selectedIndex) ? currentIndex : selectedIndex;
		List<Integer> wordCharIndexes = getWordCharIndexes(effectiveCurrentIndex);
		for (int i = 0; i < wordCharIndexes.size(); i++) {
			int indexI = wordCharIndexes.get(i);
			String norm = index.charStrings.get(indexI);
			if (charIndex < essay.length) {
				// Equal pinyin accepts homophones, so a recognized character with the same sound
				// still passes.
				if (norm.equals("" + essay[charIndex]) || PhoneUtils.toPinyin(norm).equals(PhoneUtils.toPinyin("" + essay[charIndex]))) {
					index.charPassed.set(indexI, true);
				} else {
					index.charPassed.set(indexI, false);
					boundaryPassed = false;
				}
			} else {
				index.charPassed.set(indexI, false);
				boundaryPassed = false;
			}
			// 索引
			charIndex++;
		}
		index.boundaryPassed.set(effectiveCurrentIndex, boundaryPassed);
		updatePassRatio();
		// 刷新字
		refreshSpans(wordCharIndexes);
		// 跳到下一个含字的分段
		if (effectiveCurrentIndex == currentIndex) {
			// After the current segment is scored, currentIndex skips any segment with no
			// characters, such as punctuation runs separated only by whitespace. Re-reading a
			// selected segment leaves currentIndex unchanged and moves the highlight back to it.
			setRangeHighlight(currentIndex, false);
			do {
				currentIndex++;
			} while (currentIndex < index.boundaries.size() && getWordCharIndexes(currentIndex).size() < 1);
			if (currentIndex < index.boundaries.size()) {
				setRangeHighlight(currentIndex, true);
			}
		} else {
			setRangeHighlight(selectedIndex, false);
			selectedIndex = -1;
			setRangeHighlight(currentIndex, true);
		}
	}

	private boolean isDigitString(String digitString) {
		return Arrays.binarySearch(digits, digitString) >= 0;
	}

	private String toChineseDigit(String digitString) {
		int chineseDigitsIndex = Arrays.binarySearch(digits, digitString);
		return chineseDigitsIndex >= 0 ? chineseDigits[chineseDigitsIndex] : digitString;
	}

	/**
	 * The level figures use the passed-essay count loaded in initCustomDialog plus essays passed
	 * this round. nextLevel is how many more passes are needed to reach the next threshold.
	 */
	private void createResultDialog() {
		final Integer allNumber = levelNumber + totalScore;
		final String currentLevel = CommonSentenceManager.getInstance().getLevelName(allNumber);
		final Integer nextLevel = CommonSentenceManager.getInstance().getNextLevelThreshold(allNumber) - allNumber;
		final String nextLevelName = CommonSentenceManager.getInstance().getNextLevelName(allNumber);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				currentLevelText.setText(currentLevel);
				allNumberText.setText(allNumber.toString());
				nextLevelText.setText(nextLevel.toString());
				nextLevelNameText.setText(nextLevelName);
			}
		});
	}

	/**
	 * progress is drawn as the bar's secondary value and secondaryProgress as its primary value.
	 */
	@Override
	protected void onSpeakProgress(final int progress, final int secondaryProgress) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar3.setSecondaryProgress(progress);
				progressBar3.setProgress(secondaryProgress);
			}
		});
	}

	/**
	 * 处理语音识别结果
	 */
	@Override
	protected void handleUserChange(String inputText) {
		// Punctuation is stripped so the positional comparison in joinChatRoom lines up with the
		// essay's scored characters, which also exclude punctuation.
		final String finalResult = PhoneUtils.removePunctuation(inputText);
		joinChatRoom(finalResult);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				recognizedText.setText(finalResult);
			}
		});
	}

	@Override protected void initLayout() {
		setContentView(R.layout.more_voice_train_essay_activity);
		bindViews();
		roundText = (TextView) findViewById(R.id.tv_voicegame_round);
		essayText = (TextView) findViewById(R.id.tv_voicegame_essay);
		// LinkMovementMethod makes the WordClickSpans touchable and sets the selection that
		// onWordTapped and onWordLongPressed read.
		essayText.setMovementMethod(LinkMovementMethod.getInstance());
		essayText.setHighlightColor(ActivityCompat.getColor(VoiceTrainEssayActivity.this, R.color.colorLightGray));
		recognizedText = (TextView) findViewById(R.id.tv_voicegame_recognizer_essay);
	}

	@Override protected void initView() {
		setListeners();
		essayText.setOnClickListener(VoiceTrainEssayActivity.this);
		essayText.setOnLongClickListener(VoiceTrainEssayActivity.this);
	}

	@Override protected void initData() {
	}

	/**
	 * The index, currentIndex and selectedIndex are reset here, before loadRandomEssay, because
	 * its delayed showEssay fills and highlights them.
	 */
	@Override
	protected void initCustomDialog() {
		isPaused = false;
		isStopped = false;
		totalScore = 0;
		roundNumber = UserSession.getEssayRound();
		currentEssay = null;
		index = new EssayIndex();
		passRatio = 0.0;
		currentIndex = 0;
		selectedIndex = -1;
		loadRandomEssay();
		setTimerRunning(VoiceTrainConfig.TRAIN_DURATION);
		SpeechManager.getInstance().startRecognizing();
		CommonSentenceManager.getInstance().loadPassedEssayCount(new ThreadUtils.ResultCallback<Integer>() {
			@Override public void onResult(Integer results) {
				levelNumber = results;
				createResultDialog();
			}
		}, true);
		this.runOnUiThread(new Runnable() {
			@Override public void run() {
				roundText.setText(roundNumber.toString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 暂停时文章点击交由父类处理
		if (isPaused) {
			super.onClick(v);
		} else {
			int id = v.getId();
			if (id == R.id.tv_voicegame_essay) {
				onWordTapped((TextView) v);
			} else {
				super.onClick(v);
			}
		}

	}

	@Override public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.tv_voicegame_essay:
				onWordLongPressed((TextView) v);
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Colors one character with no underline. Its onClick does nothing, because taps are handled
	 * through the selection in onWordTapped.
	 */
	private class WordClickSpan extends ClickableSpan {
		private int color;
		public WordClickSpan() {
			color = ActivityCompat.getColor(VoiceTrainEssayActivity.this, R.color.colorTrainNormal);
		}
		public WordClickSpan(int color) {
			this.color = color;
		}
		@Override public void onClick(View widget) {
		}
		@Override public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(color);
			ds.setUnderlineText(false);
		}
	}

	@Override
	protected void initLoadingDialog() {
		SpeechManager.getInstance().stopRecognizing();
		SpeechManager.getInstance().stopSpeaking();
		Integer finishedSeconds = VoiceTrainConfig.TRAIN_DURATION - countdownSeconds;
		// Running pass rate averaged over rounds. With round 3, a stored rate of 0.5 and passRatio
		// 0.9, (0.9 + 1.5) / 4 gives 0.6.
		double rateTotal = passRatio + UserSession.getEssayPassRate() * roundNumber;
		int plusNumber = 1;
		rateTotal = rateTotal / (roundNumber + plusNumber);
		int score;
		// Under 300 seconds the score is passRatio*100. From 300 up it is (90 + (360 - seconds) *
		// 10 / 60) * passRatio with integer division, so 330 seconds at 0.8 gives 95 * 0.8 = 76.
		// At 300 both forms give 100 * passRatio.
		if (finishedSeconds < 300) {
			score = (int) (passRatio * 100);
		} else {
			score = (int) ((90 + ((360 - finishedSeconds) * 10) / 60) * passRatio);
		}
		scoreText.setText(String.format("%d", score));
		timeText.setText(String.format("%d%s", finishedSeconds, getString(R.string.train_time_used_unit)));
		rateThisText.setText(String.format("%.2f%%", 100 * passRatio));
		rateTotalText.setText(String.format("%.2f%%", 100 * rateTotal));
		resultDialog.show();
		// share context
		shareExtras = new Bundle();
		shareExtras.putString("0x0001", getString(R.string.train_essay));
		shareExtras.putInt("0x0002", R.drawable.voicegame_share_headicon_essay);
		shareExtras.putString("0x0005", getString(R.string.train_essay_rank));
		shareExtras.putString("0x0003", "" + (roundNumber));
		shareExtras.putString("0x0004", "" + score);
		int missedNumber = levelNumber + totalScore;
		shareExtras.putString("0x0006", "" + missedNumber);
		// 上传至记录器
		String pathName = "语音训练." + getString(R.string.train_essay) + ".第" + roundNumber + "局_" + score + "分";
		EventReporter.getInstance().reportEvent(pathName, Long.valueOf(finishedSeconds));
		pathName = "语音训练." + getString(R.string.train_essay) + ".斩首数_" + missedNumber;
		EventReporter.getInstance().reportEvent(pathName, 0L);
		// 记录已读数目
		CommonSentenceManager.getInstance().saveEssay(currentEssay, null);
		roundNumber = roundNumber + 1;
		UserSession.setEssayRound(roundNumber);
		UserSession.setEssayPassRate((float) rateTotal);
	}

	@Override
	protected void initToastDialog() {
		isPaused = true;
		SpeechManager.getInstance().stopRecognizing();
		SpeechManager.getInstance().stopSpeaking();
		showToastMessage(String.format(getString(R.string.train_essay_now_passed), passRatio * 100.0));
	}

	@Override protected void onTrainResumed() {
		this.isPaused = false;
		SpeechManager.getInstance().startRecognizing();
	}

	@Override protected void onSpeakBegin() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar3.setSecondaryProgress(0);
				progressBar3.setProgress(0);
				progressBar3.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override protected void onSpeakCompleted() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar3.setVisibility(View.GONE);
			}
		});
		onTrainResumed();
	}
}
