/*
 * Shows an article as spaced text and lets the user tap a character for its pinyin, long-press for
 * a whole sentence's pinyin, hear it synthesized with a growing highlight, and read it aloud
 * sentence by sentence for scoring. The presenter loads the article and calls showArticle, which
 * builds contentText, where every character is followed by two spaces, so character k of a line
 * sits at offset 3k from the line start; every sentence scan walks that string. A practice run
 * sends one sentence at a time to the presenter. It advances only after both the recognized text
 * and the score for that sentence have arrived. After the last sentence, showFinalScore averages
 * the scores and hands the result to the presenter.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.R2;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.article.practise.dialog.CharacterDialog;
import com.renralio.voicebook.app.feature.galrinex.module.article.practise.dialog.SentenceDialog;
import com.renralio.voicebook.app.feature.galrinex.module.common.GalriNexSettingActivity;
import com.renralio.voicebook.app.feature.galrinex.widget.RoundProgressView;
import com.renralio.voicebook.entity.galrinex.FindArticleDataEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import analytics.EventTracker;
import analytics.PurchaseManager;
import image.ImageLoader2;
import permission.PermissionManager;
import permission.PermissionRequester;

/**
 * 文章 -> 复习、练习界面
 */
public class ArticlePractiseActivity extends BaseActivity implements PractiseView {
    @BindView(R2.id.iv_setting)
    public ImageView ivSetting;
    @BindView(R2.id.tv_content)
    public TextView tvContent;
    @BindView(R2.id.iv_synthesize)
    public ImageView ivSynthesize;
    @BindView(R2.id.iv_record)
    public ImageView ivRecord;
    @BindView(R2.id.fl_playback)
    public FrameLayout flPlayback;
    @BindView(R2.id.fl_roundProgressView)
    public FrameLayout flRoundProgressView;
    @BindView(R2.id.rpv)
    public RoundProgressView rpv;
    @BindView(R2.id.tv_score)
    public TextView tvScore;
    @BindView(R2.id.iv_recordingGif)
    public ImageView ivRecordingGif;
    @BindView(R2.id.tv_titleArticle)
    public TextView tvTitleArticle;
    @BindView(R2.id.ll_add_end)
    public RelativeLayout rlRecording;
    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.iv_playback)
    public ImageView ivPlayback;
    @BindView(R2.id.tv_author)
    public TextView tvAuthor;
    @BindView(R2.id.iv_collect)
    public ImageView ivCollect;
    @BindView(R2.id.tv_titleType)
    public TextView tvTitleType;
    /**
     * Matches one Unicode punctuation character. Sentence boundaries everywhere in this class are
     * defined by it.
     */
    public Pattern punctuationPattern = Pattern.compile("\\p{P}");
    /**
     * The star also lets it match an empty string, but every caller passes a single character, so
     * in practice it tests whether that one character is whitespace.
     */
    public Pattern whitespacePattern = Pattern.compile("\\s*");
    /**
     * One entry per showScore call in the current practice run; startPractise and stopPractise
     * empty it.
     */
    public List<Integer> sentenceScores = new ArrayList<>();
    /**
     * sentenceCount is set once by countSentences after the text is built. currentSentenceIndex
     * counts the sentences finished in the current run and is passed to the presenter with each
     * new sentence.
     */
    public int sentenceCount = 0, currentSentenceIndex = 0;
    /**
     * One span is reused for synthesis: setting an already attached span again moves it, so
     * progress only stretches its range and resetHighlight shrinks it to 0..0.
     */
    public ForegroundColorSpan highlightSpan = new ForegroundColorSpan(greenColor);
    /**
     * Holds every per-character recognition span, both green and red, so clearHighlights can strip
     * them before a new run or synthesis.
     */
    public LinkedList<ForegroundColorSpan> errorSpans = new LinkedList<>();
    public FindArticleDataEntity articleEntity;
    /**
     * sentences holds the raw article sentences without padding. pinyinLines is read in parallel:
     * entry i is split on spaces and indexed by character offset within sentence i.
     */
    public List<String> sentences;
    public List<String> pinyinLines;
    public IContract.IPresenter presenter;
    public SentenceDialog sentenceDialog;
    public CharacterDialog characterDialog;
    public boolean fromExercise = false;
    /** 20 when opened from the exercise book, as the settings screen reads it. */
    public int moduleType;
    /**
     * fullText is the raw sentences joined, which is what gets synthesized; the three keys
     * identify the article for loadArticle.
     */
    public String fullText, typeKey = "", levelKey = "", articleKey = "";
    public String typeName = "", levelName = "";
    public Runnable syncRunnable;
    /**
     * Cursor for countSentences and findNextSentenceStart: the offset of the last character before
     * the previous sentence's punctuation, with -1 meaning the start of contentText.
     */
    public int searchIndex;
    /**
     * Requested in onPostCreateHook, either directly or after an explanatory dialog.
     */
    public String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 是否正在朗读
     */
    public boolean practising = false;
    /**
     * 是否正在语音合成
     */
    public boolean synthesizing = false;
    /**
     * 语音合成时已高亮的文字长度
     */
    public int highlightedLength = 0;
    /**
     * 当前主体正常亮起的颜色
     */
    public static final int greenColor = Color.parseColor("#3BCE72");
    /**
     * 当前主体高亮红色的颜色
     */
    public static final int redColor = Color.parseColor("#FF5E62");
    /**
     * 当前已评测句子的结束下标
     */
    public int sentenceStart = -1;
    /**
     * 该句子是否识别完成
     */
    public boolean sentenceRecognized = false;
    /**
     * 该句子是否已有了评测分数
     */
    public boolean scoreReceived = false;

    /**
     * Also passes type and level names; onDestroy sends its analytics event only when both are
     * non-blank. Neither launcher adds a "content_entity" extra, so the article arrives through
     * showArticle.
     */
    public static void startWithNames(Context context, String typeKey, String levelKey, String articleKey, boolean isFree, String typeName, String levelName) {
        Intent intent = new Intent(context, ArticlePractiseActivity.class);
        intent.putExtra("type", typeKey);
        intent.putExtra("level", levelKey);
        intent.putExtra("key", articleKey);
        intent.putExtra("isfree", isFree);
        intent.putExtra("is_from_exercise", false);
        intent.putExtra("type_name", typeName);
        intent.putExtra("level_name", levelName);
        context.startActivity(intent);
    }

    /**
     * Passes no display names, so typeName and levelName are read back as null in initView.
     */
    public static void startWithFlags(Context context, String typeKey, String levelKey, String articleKey, boolean isFree, boolean fromExercise) {
        Intent intent = new Intent(context, ArticlePractiseActivity.class);
        intent.putExtra("type", typeKey);
        intent.putExtra("level", levelKey);
        intent.putExtra("key", articleKey);
        intent.putExtra("isfree", isFree);
        intent.putExtra("is_from_exercise", fromExercise);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
    }

    /**
     * Registering the presenter as a lifecycle observer ties it to this activity's lifecycle
     * before loadArticle starts the request.
     */
    @Override
    public void initView() {
        // No effect here: showProgress returns at once while synthesizing is false.
        showProgress(0);
        presenter = new Presenter(this);
        getLifecycle().addObserver(presenter);
        Intent intent = getIntent();
        articleEntity = intent.getParcelableExtra("content_entity");
        typeKey = intent.getStringExtra("type");
        levelKey = intent.getStringExtra("level");
        articleKey = intent.getStringExtra("key");
        fromExercise = intent.getBooleanExtra("is_from_exercise", false);
        // 20 makes the settings button open mode 5 instead of 4.
        moduleType = fromExercise ? 20 : 0;
        typeName = intent.getStringExtra("type_name");
        levelName = intent.getStringExtra("level_name");
        presenter.loadArticle(typeKey, levelKey, articleKey);
        // resumeMillis is passed to EventTracker in onDestroy as the start time of this visit.
        resumeMillis = System.currentTimeMillis();
    }

    @Override
    public void initWidgets() {
        // The window flags and setContentView must come before ButterKnife.bind; otherwise the
        // bound view fields stay null.
        enableFullScreen();
        keepScreenOnLocked();
        setContentView(R.layout.activity_article_practise);
        ButterKnife.bind(this);
        Glide.with(this).load(R.mipmap.gif_recording).into(ivRecordingGif);
    }

    /**
     * When any of the three permissions is missing, shows a dialog whose confirm button requests
     * all three. When all are already granted, the else branch requests them directly.
     */
    @Override
    public void onPostCreateHook() {
        if (!PermissionManager.isGranted(this, Manifest.permission.RECORD_AUDIO)
                || !PermissionManager.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                || !PermissionManager.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            createTwoButtonMessageDialog("允许录音权限", "悦声想要获取您的【麦克风权限】来让朗读文字,【存储权限】来保存您的数据。", "取消", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    PermissionRequester.requestPermissions(ArticlePractiseActivity.this, permissions);
                }
            }, false);
        } else {
            PermissionRequester.requestPermissions(this, permissions);
        }
    }

    /**
     * Finds the sentence around the pressed character and shows each of its characters with its
     * pinyin. With the 201 layout "春  眠  不  觉  晓  ，  " and a press on 眠, the backward scan runs to
     * -1 and the forward scan stops at the comma at 15. The fragment becomes 春眠不觉晓, which sits at
     * offset 0 of its sentence, so it is paired with pinyin tokens 0 to 4.
     */
    @OnLongClick(R2.id.tv_content)
    public boolean clickContentLong() {
        stopSynthesis();
        int selectionStart = tvContent.getSelectionStart();
        int selectionEnd = tvContent.getSelectionEnd();
        // Continues only for a one-character selection. The clickable spans from
        // makeContentClickable produce exactly that, and getSelectionStart returns -1 when nothing
        // is selected.
        if (selectionStart + 1 != selectionEnd || selectionStart < 0 || selectionEnd < 0) {
            return true;
        }
        // A long press on punctuation is consumed without opening a dialog.
        if (punctuationPattern.matcher(String.valueOf(tvContent.getText().charAt(selectionStart))).matches()) {
            return true;
        }
        boolean isPunctuation = false;
        String selectCharacter = "";
        while (!isPunctuation) {
            selectionStart--;
            if (selectionStart < 0) {
                break;
            }
            selectCharacter = String.valueOf(tvContent.getText().charAt(selectionStart));
            isPunctuation = punctuationPattern.matcher(selectCharacter).matches();
        }
        isPunctuation = false;
        while (!isPunctuation) {
            selectionEnd++;
            if (selectionEnd >= tvContent.getText().length()) {
                break;
            }
            selectCharacter = String.valueOf(tvContent.getText().charAt(selectionEnd));
            isPunctuation = punctuationPattern.matcher(selectCharacter).matches();
        }
        // start+1 skips the opening punctuation, or starts at 0 after running off the front. end-1
        // drops the padding space just before the closing punctuation. Stripping whitespace then
        // leaves the raw sentence fragment.
        String sentence_simplifier_cn = tvContent.getText().subSequence(selectionStart + 1, selectionEnd - 1).toString().replaceAll("\\s*", "");
        int sentenceIndex = sentences.size(), sentenceStart = 0, index = 0;
        for (int i = 0; i < sentences.size(); i++) {
            String sentence = sentences.get(i);
            if (sentence.contains(sentence_simplifier_cn)) {
                sentenceStart = sentence.indexOf(sentence_simplifier_cn);
                // index is the offset of the fragment's last character within the raw sentence;
                // for a fragment of 5 characters at offset 0, it is 4.
                index = sentenceStart + sentence_simplifier_cn.length() - 1;
                sentenceIndex = i;
                break;
            }
        }
        String pinyinLine = pinyinLines.get(sentenceIndex);
        String[] pinyins = pinyinLine.split(" ");
        List<Pair<String, String>> list = new ArrayList<>();
        int j = 0;
        // i indexes the pinyin tokens by sentence offset while j walks the fragment. This relies
        // on the pinyin line holding one token for each character of the raw sentence.
        for (int i = sentenceStart; i <= index; i++) {
            list.add(Pair.create(sentence_simplifier_cn.substring(j, j + 1), pinyins[i]));
            j++;
        }
        logging.Logger.log(list);
        // The dialog is created lazily and reused for later long presses.
        if (sentenceDialog == null) sentenceDialog = new SentenceDialog(this);
        sentenceDialog.showSentence(list);
        return true;
    }

    /**
     * Dispatches the bound clicks. A tap on the content shows one character's pinyin, the settings
     * screen opens in mode 5 for exercise-book articles and 4 otherwise, and tapping the recording
     * animation ends the practice run.
     */
    @OnClick({R2.id.iv_back, R2.id.tv_content, R2.id.iv_setting, R2.id.iv_synthesize, R2.id.iv_record, R2.id.fl_playback, R2.id.iv_recordingGif, R2.id.iv_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finishActivity();
                break;
            case R.id.tvContent:
                showCharacterPinyin();
                break;
            case R.id.ivSetting:
                GalriNexSettingActivity.start(this, moduleType == 20 ? 5 : 4);
                break;
            case R.id.ivSynthesize:
                toggleSynthesis();
                break;
            case R.id.ivRecord:
                togglePractise();
                break;
            case R.id.flPlayback:
                onPlaybackTapped();
                break;
            case R.id.ivRecordingGif:
                stopPractise();
                break;
            case R.id.ivCollect:
                toggleCollect();
                break;
            default:
                break;
        }
    }

    /**
     * Runs setupContent on the UI thread because the callback may arrive on another thread and
     * setupContent touches views.
     */
    @Override
    public void showArticle(FindArticleDataEntity entity) {
        this.articleEntity = entity;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupContent();
            }
        });
    }

    /**
     * Order matters. fillArticleText sets tvContent and contentText; makeContentClickable rebuilds
     * spans from tvContent's text, so it must follow; countSentences scans contentText.
     */
    public final void setupContent() {
        setContentTypeLabel();
        fillArticleText();
        makeContentClickable();
        showScoreAndCollect();
        // Only has an effect if synthesis is already running.
        showProgress(100);
        sentenceCount = countSentences();
        logging.Logger.log("该文章总共有" + sentenceCount + "句");
    }

    /**
     * 显示分数与收藏状态
     */
    public final void showScoreAndCollect() {
        double score = articleEntity.getScore();
        logging.Logger.log(articleEntity);
        // A stored non-zero score replaces the playback button with the score ring, truncated to
        // an int, so 87.6 shows as 87. A zero score leaves the layout as it is.
        if (score != 0) {
            ivPlayback.setVisibility(View.INVISIBLE);
            flRoundProgressView.setVisibility(View.VISIBLE);
            int intScore = Double.valueOf(score).intValue();
            tvScore.setText(String.valueOf(intScore));
            rpv.setProgress(intScore);
        }
        // The collected state is kept as a Boolean tag on ivCollect, which toggleCollect reads
        // back.
        Boolean isCollected = articleEntity.isIsCollected();
        if (isCollected) {
            ivCollect.setImageResource(R.mipmap.ic_learned);
            ivCollect.setTag(true);
        } else {
            ivCollect.setImageResource(R.mipmap.ic_collect);
            ivCollect.setTag(false);
        }
    }

    public final void setContentTypeLabel() {
        // Exercise-book articles always get the same label. Otherwise codes 201 to 205 pick a
        // label, and any other code leaves the text view as it is.
        if (fromExercise) {
            tvTitleType.setText("文章巩固");
        } else {
            switch (articleEntity.getContentType()) {
                case 201:
                    tvTitleType.setText("唐诗");
                    break;
                case 202:
                    tvTitleType.setText("宋词");
                    break;
                case 203:
                    tvTitleType.setText("普通话");
                    break;
                case 204:
                    tvTitleType.setText("散文");
                    break;
                case 205:
                    tvTitleType.setText("绕口令");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the display string in which each character is followed by two spaces. Type 201 is
     * centered and breaks the line after every punctuation mark; the other types put each sentence
     * on its own indented line. For example, 201 turns "床前明月光，" into "床  前  明  月  光  ，  \n".
     */
    public final void fillArticleText() {
        presenter.setArticle(articleEntity);
        int contentType = articleEntity.getContentType();
        // Type 205 shows no title, and only types 201 to 203 show an author.
        if (contentType != 205) {
            String title = "《" + articleEntity.getTitle() + "》";
            tvTitleArticle.setText(title);
        }
        if (contentType == 201 || contentType == 202 || contentType == 203) {
            tvAuthor.setText(articleEntity.getAuthor());
        }
        sentences = articleEntity.getValue();
        pinyinLines = articleEntity.getPinyin();
        StringBuilder contentContent = new StringBuilder();
        StringBuilder articleContent = new StringBuilder();
        if (contentType == 201) {
            // The cast assumes tvContent sits in a LinearLayout. Width and gravity are changed so
            // the short 201 lines center horizontally.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tvContent.setLayoutParams(layoutParams);
            for (String sentence : sentences) {
                char[] sentenceChars = sentence.toCharArray();
                for (int i = 0; i < sentenceChars.length; i++) {
                    boolean isPunctuation = punctuationPattern.matcher(String.valueOf(sentenceChars[i])).matches();
                    if (isPunctuation) {
                        contentContent.append(sentenceChars[i]);
                        contentContent.append("  ");
                        contentContent.append("\n");  //末尾回车
                    } else {
                        contentContent.append(sentenceChars[i]);
                        contentContent.append("  ");
                    }
                }
                articleContent.append(sentence);
            }
        } else {
            for (String sentence : sentences) {
                StringBuilder content = new StringBuilder();
                char[] sentenceChars = sentence.toCharArray();
                for (char sentenceChar : sentenceChars) {
                    content.append(sentenceChar);
                    content.append("  ");
                }
                articleContent.append(sentence);
                // Each line starts with two full-width spaces followed by four ASCII spaces before
                // the padded characters.
                contentContent.append("　　")  //首行空格
                        .append("  ")  //对齐
                        .append("  ")  //对齐
                        .append(content.toString())
                        .append("\n");
            }
        }
        // fullText keeps the unpadded sentences for synthesis, while contentText keeps the padded
        // display text that all offset arithmetic uses.
        fullText = articleContent.toString();
        String content = contentContent.toString();
        tvContent.setText(content);
        contentText = content;
    }

    /**
     * Puts a ClickableSpan on every non-blank single character. LinkMovementMethod selects a
     * span's range when it is touched, which gives showCharacterPinyin its one-character
     * selection. onClick clears the highlight color and updateDrawState drops the underline, so
     * the text does not look like links.
     */
    public final void makeContentClickable() {
        SpannableStringBuilder clickableSpan = new SpannableStringBuilder(tvContent.getText());
        int start = 0;
        int end = start + 1;
        // A sliding window of width one: start and end advance together, so each character is
        // tested and spanned on its own.
        while (end <= clickableSpan.length()) {
            String spanValue = clickableSpan.subSequence(start, end).toString();
            String trim = spanValue.trim();
            if (!trim.equals("")) {
                clickableSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (view instanceof TextView) {
                            TextView tv = (TextView) view;
                            tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            end++;
            start++;
        }
        // The later casts of getText() to SpannableString rely on setting the text as SPANNABLE,
        // for which TextView's default factory creates a SpannableString.
        tvContent.setText(clickableSpan, TextView.BufferType.SPANNABLE);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public boolean isFromExercise() {
        return fromExercise;
    }

    /**
     * 按下听听
     */
    public final void onPlaybackTapped() {
        String bookKey = articleEntity.getKey();
        presenter.playRecord(bookKey);
        stopSynthesis();
    }

    /**
     * 显示评测结束
     */
    @Override
    public void showEvaluateEnd() {
        showFinalScore();
    }

    /**
     * Scores exactly one sentence per call. It skips separators after sentenceStart to reach the
     * sentence's first character, moves sentenceStart to the padding space before the next
     * punctuation, then compares position by position and colors each 3-character cell. For
     * sentence 春眠不觉晓 at offset 0 and recognized text 春眠不角, cells [0,3), [3,6) and [6,9) turn green
     * and [9,12) and [12,15) turn red.
     */
    @Override
    public void showRecognizedText(final String text) {
        int startIndex = sentenceStart + 1;
        do {
            Matcher isPunctuation = punctuationPattern.matcher(String.valueOf(contentText.charAt(startIndex)));
            Matcher isWhiteSpace = whitespacePattern.matcher(String.valueOf(contentText.charAt(startIndex)));
            if (isPunctuation.matches() || isWhiteSpace.matches() || contentText.charAt(startIndex) == '\n') {
                startIndex++;
                continue;
            }
            sentenceStart = startIndex;
            Matcher isPunctuation1 = punctuationPattern.matcher(String.valueOf(contentText.charAt(startIndex)));
            while (!isPunctuation1.matches()) { //找到下一个标点符号
                sentenceStart++;
                if (sentenceStart >= contentText.length()) {
                    break;
                }
                isPunctuation1 = punctuationPattern.matcher(String.valueOf(contentText.charAt(sentenceStart)));
            }
            sentenceStart--;
            // The whitespace-free sentence is compared with the recognized text by index, so an
            // extra or missing character shifts every later comparison.
            char[] sentence = contentText.substring(startIndex, sentenceStart + 1).replaceAll("\\s*", "").toCharArray();
            SpannableString spannableString = (SpannableString) tvContent.getText();
            boolean[] isEquals = new boolean[sentence.length];
            for (int i = 0; i < sentence.length; i++) {
                int next = i + 1;
                // If the recognized text is shorter, the remaining characters count as wrong;
                // extra recognized characters are ignored.
                if (next > text.length()) {  // 防止识别结果文字数量不足
                    isEquals[i] = false;
                } else {
                    isEquals[i] = text.substring(i, next).equals(String.valueOf(sentence[i]));
                }
            }
            for (int i = 0; i < isEquals.length; i++) {
                // 3*i maps a sentence index back to its cell in contentText. This works because a
                // sentence never spans a newline and each character is followed by exactly two
                // spaces.
                int start = startIndex + 3 * i;
                int end = start + 3;
                if (isEquals[i]) {
                    ForegroundColorSpan greenSpan = new ForegroundColorSpan(greenColor);
                    // Green spans go into errorSpans as well, so clearHighlights removes both
                    // colors.
                    errorSpans.add(greenSpan);
                    spannableString.setSpan(greenSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(spannableString, TextView.BufferType.SPANNABLE);
                } else {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(redColor);
                    errorSpans.add(redSpan);
                    spannableString.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(spannableString, TextView.BufferType.SPANNABLE);
                }
            }
            // Only marks recognition as done; advanceSentence moves on once the score has also
            // arrived, whichever of the two comes first.
            sentenceRecognized = true;
            advanceSentence();
            break;
        } while (startIndex < contentText.length());
    }

    /**
     * 收到本句评测成绩
     *
     * @param score 分数
     */
    @Override
    public void showScore(int score) {
        // Stores the score before advancing, so showFinalScore includes this sentence even when it
        // is the last one.
        scoreReceived = true;
        sentenceScores.add(score);
        logging.Logger.log("评测分数=" + score);
        advanceSentence();
    }

    /**
     * Continues only when both recognition and score have arrived for the current sentence. With
     * sentenceCount 3, the third completed pair raises currentSentenceIndex to 3 and ends the run
     * with showFinalScore.
     */
    public final void advanceSentence() {
        if (!sentenceRecognized) return;
        if (!scoreReceived) return;
        currentSentenceIndex++;
        logging.Logger.log("当前评测的句子的下标=" + currentSentenceIndex);
        if (currentSentenceIndex == sentenceCount) {
            showFinalScore();
            return;
        }
        // getNextSentence reads the sentenceStart that showRecognizedText has just moved, so it
        // returns the sentence after the one just scored.
        String nextSentence = getNextSentence();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.startEvaluate(nextSentence, currentSentenceIndex);
            }
        });
        ToastUtils.show("请朗读下一句");
        // The flags are cleared only after dispatching, so the next sentence again waits for both
        // callbacks.
        sentenceRecognized = false;
        scoreReceived = false;
    }

    /**
     * 语音合成结束
     */
    @Override
    public void hideSynthesizing() {
        // An end callback that arrives after stopSynthesis has already run is ignored.
        if (!synthesizing) return;
        highlightedLength = 0;
        resetHighlight();
        ivSynthesize.setImageResource(R.mipmap.ic_speech_black);
        synthesizing = false;
    }

    /**
     * 显示正在语音合成的文字长度
     *
     * @param progressInPercent 百分比
     */
    @Override
    public void showProgress(float progressInPercent) {
        // Maps percent to an offset in contentText, but grows the highlight by at most one
        // character per call. With length 60, 10 highlighted and 50%, the target of 30 is clamped
        // to 11, so the highlight can trail the real progress.
        if (!synthesizing) return;
        progressInPercent = progressInPercent > 100 ? 100 : progressInPercent;
        int nextHighlightedLength = (int) (contentText.length() * (progressInPercent / 100));  //已经合成的下标
        if (nextHighlightedLength - highlightedLength > 1) {
            nextHighlightedLength = highlightedLength + 1;
        }
        if (highlightedLength < nextHighlightedLength) {
            SpannableString spannableString = (SpannableString) tvContent.getText();
            spannableString.setSpan(highlightSpan, 0, nextHighlightedLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableString, TextView.BufferType.SPANNABLE);
            highlightedLength = nextHighlightedLength;
        }
    }

    /**
     * Counts sentences by calling findNextSentenceStart from the start. Each 0 counts, -2 counts
     * the final sentence that has no closing punctuation and stops, and -1 stops without counting.
     * "床  ，  \n月  。  \n" gives 0, 0, then -1, which makes 2. searchIndex is reset afterwards so
     * nothing else inherits the scan position.
     */
    public final int countSentences() {
        searchIndex = -1;
        int number = 0;
        while (true) {
            int startIndex = findNextSentenceStart();
            if (startIndex == -1) {
                break;
            } else {
                number++;
            }
            if (startIndex == -2) {
                break;
            }
        }
        searchIndex = -1;
        return number;
    }

    public final void enableFullScreen() {
        // Hides the status bar; initWidgets calls this before setContentView.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void registerEventBus() {
    }

    @Override
    public void unregisterEventBus() {
    }

    /**
     * Return codes: 0 means a sentence ending in punctuation was found and searchIndex is left on
     * the character before it. -2 means the sentence runs to the end of the text. -1 means only
     * separators remain.
     */
    public final int findNextSentenceStart() {
        int startIndex = searchIndex + 1;
        do {
            Matcher isPunctuation = punctuationPattern.matcher(String.valueOf(contentText.charAt(startIndex)));
            Matcher isWhiteSpace = whitespacePattern.matcher(String.valueOf(contentText.charAt(startIndex)));
            if (isPunctuation.matches() || isWhiteSpace.matches() || contentText.charAt(startIndex) == '\n') {
                startIndex++;
                continue;
            }
            searchIndex = startIndex;
            Matcher isPunctuation1 = punctuationPattern.matcher(String.valueOf(contentText.charAt(searchIndex)));
            while (!isPunctuation1.matches()) { //找到下一个标点符号
                searchIndex++;
                if (searchIndex >= contentText.length()) {
                    return -2;
                }
                isPunctuation1 = punctuationPattern.matcher(String.valueOf(contentText.charAt(searchIndex)));
            }
            searchIndex--;
            return 0;
        } while (startIndex < contentText.length());
        return -1;
    }

    /**
     * Uses the same scan as showRecognizedText but with a local sentenceStart that shadows the
     * field, so it reads the next sentence without moving the cursor. Returns it without
     * whitespace, or "" if only separators remain.
     */
    public final String getNextSentence() {
        int startIndex = sentenceStart + 1;
        do {
            Matcher isPunctuation = punctuationPattern.matcher(String.valueOf(contentText.charAt(startIndex)));
            Matcher isWhiteSpace = whitespacePattern.matcher(String.valueOf(contentText.charAt(startIndex)));
            if (isPunctuation.matches() || isWhiteSpace.matches() || contentText.charAt(startIndex) == '\n') {
                startIndex++;
                continue;
            }
            int sentenceStart = startIndex;
            Matcher isPunctuation1 = punctuationPattern.matcher(String.valueOf(contentText.charAt(sentenceStart)));
            while (!isPunctuation1.matches()) { //找到下一个标点符号
                sentenceStart++;
                if (sentenceStart >= contentText.length()) {
                    break;
                }
                isPunctuation1 = punctuationPattern.matcher(String.valueOf(contentText.charAt(sentenceStart)));
            }
            sentenceStart--;
            String nextSentence = contentText.substring(startIndex, sentenceStart + 1).replaceAll("\\s*", "");
            logging.Logger.log("下一个评测的句子=" + nextSentence);
            return nextSentence;
        } while (startIndex < contentText.length());
        return "";
    }


    /**
     * Removes the recognition colors from the current text; spans that are no longer attached are
     * skipped by removeSpan.
     */
    public final void clearHighlights() {
        SpannableString spannableString = (SpannableString) tvContent.getText();
        for (ForegroundColorSpan foregroundColorSpan : errorSpans) {
            spannableString.removeSpan(foregroundColorSpan);
        }
    }


    /**
     * Shrinks the shared highlight to 0..0 instead of removing it, so it stays attached but colors
     * nothing until showProgress stretches it again.
     */
    public final void resetHighlight() {
        SpannableString spannableString = (SpannableString) tvContent.getText();
        spannableString.setSpan(highlightSpan, 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Divides by sentenceCount rather than by the number of scores received, so ending early
     * lowers the result: 80 and 90 out of 4 sentences gives 170/4 = 42. The result is capped at
     * 100 and then passed to presenter.mergeRecords.
     */
    public final void showFinalScore() {
        sentenceRecognized = false;
        scoreReceived = false;
        practising = false;
        int totalScore = 0;
        for (Integer i : sentenceScores) {
            totalScore += i;
        }
        ivPlayback.setVisibility(View.INVISIBLE);
        ivRecordingGif.setVisibility(View.INVISIBLE);
        rlRecording.setVisibility(View.GONE);
        flRoundProgressView.setVisibility(View.VISIBLE);
        int finalScore = sentenceCount == 0 ? 0 : totalScore / sentenceCount;
        logging.Logger.log("最终得分=" + finalScore + " ");
        finalScore = finalScore > 100 ? 100 : finalScore;
        tvScore.setText(String.valueOf(finalScore));
        rpv.setProgress(finalScore);
        presenter.mergeRecords(finalScore);
    }

    /**
     * sentenceStart -1 makes getNextSentence start at offset 0, and index 0 marks the first
     * sentence. Earlier recognition colors and the synthesis highlight are cleared.
     */
    public final void startPractise() {
        if (synthesizing) stopSynthesis();
        practising = true;
        currentSentenceIndex = 0;
        sentenceScores.clear();
        sentenceStart = -1;
        ToastUtils.show("请朗读第1句");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.startEvaluate(getNextSentence(), 0);
            }
        });
        ivRecordingGif.setVisibility(View.VISIBLE);
        rlRecording.setVisibility(View.VISIBLE);
        clearHighlights();
        resetHighlight();
    }

    /**
     * 开始语音合成
     */
    public final void startSynthesis() {
        ImageLoader2.getInstance().load(this, R.mipmap.ic_speeching_multicolored, ivSynthesize);
        resetHighlight();
        // Synthesizes the unpadded fullText; showProgress maps the progress back onto contentText
        // by proportion.
        presenter.synthesize(fullText);
        synthesizing = true;
        clearHighlights();
    }

    /**
     * showFinalScore runs before the scores are cleared, so stopping by hand still submits the
     * average of the sentences scored so far.
     */
    public final void stopPractise() {
        practising = false;
        presenter.stopEvaluate();
        ivRecordingGif.setVisibility(View.GONE);
        rlRecording.setVisibility(View.GONE);
        showFinalScore();
        currentSentenceIndex = 0;
        sentenceScores.clear();
        sentenceStart = -1;
    }

    /**
     * 停止语音合成
     */
    public final void stopSynthesis() {
        // stopSpeaking is called even when nothing is playing; the highlight is reset only if
        // synthesis was active.
        ivSynthesize.setImageResource(R.mipmap.ic_speech_black);
        presenter.stopSpeaking();
        if (synthesizing) resetHighlight();
        synthesizing = false;
        highlightedLength = 0;
    }


    /**
     * Reads the tag set by showScoreAndCollect, sends the inverted state to the presenter and
     * flips the icon and tag right away.
     */
    public final void toggleCollect() {
        boolean tag = (boolean) ivCollect.getTag();
        presenter.updateCollect(!tag);
        if (tag) {
            ToastUtils.show("已取消收藏");
            ivCollect.setTag(false);
            ivCollect.setImageResource(R.mipmap.ic_collect);
        } else {
            ToastUtils.show("已收藏至练习本");
            ivCollect.setTag(true);
            ivCollect.setImageResource(R.mipmap.ic_learned);
        }
    }

    /**
     * Counts the real characters between the tap and the previous punctuation to get the tap's
     * position in the fragment. For a tap on 不 in "春  眠  不  觉  晓  ，", the count is 2, the fragment
     * 春眠不觉晓 is at offset 0, and token 2 of that sentence's pinyin line is shown.
     */
    public final void showCharacterPinyin() {
        stopSynthesis();
        int selectionStart = tvContent.getSelectionStart();
        int selectionEnd = tvContent.getSelectionEnd();
        if (selectionStart + 1 != selectionEnd || selectionStart < 0 || selectionEnd < 0) {
            return;
        }
        String selectCharacter = tvContent.getText().subSequence(selectionStart, selectionEnd).toString();
        if (punctuationPattern.matcher(selectCharacter).matches()) { //选中了标点符号
            return;
        }
        // Blank characters carry no clickable span; this check covers a selection that lands on
        // one by another route.
        if (whitespacePattern.matcher(selectCharacter).matches()) { //选中了空字符
            return;
        }
        boolean isPunctuation = false;

        int index = 0;
        while (!isPunctuation) {
            selectionStart--;
            if (selectionStart < 0) {
                break;
            }
            String character = String.valueOf(tvContent.getText().charAt(selectionStart));
            isPunctuation = punctuationPattern.matcher(character).matches();
            if (!whitespacePattern.matcher(character).matches() && !character.equals("\n") && !isPunctuation) {
                index++;
            }
        }
        isPunctuation = false;
        while (!isPunctuation) {
            selectionEnd++;
            if (selectionEnd >= tvContent.getText().length()) {
                break;
            }
            String character = String.valueOf(tvContent.getText().charAt(selectionEnd));
            isPunctuation = punctuationPattern.matcher(character).matches();
        }
        String sentence_simplifier_cn = tvContent.getText().subSequence(selectionStart + 1, selectionEnd - 1).toString().replaceAll("\\s*", "");
        int sentenceIndex = sentences.size(), sentenceStart = 0;
        for (int i = 0; i < sentences.size(); i++) {
            String sentence = sentences.get(i);
            if (sentence.contains(sentence_simplifier_cn)) {
                sentenceStart = sentence.indexOf(sentence_simplifier_cn);
                sentenceIndex = i;
                break;
            }
        }
        // The fragment offset within the raw sentence plus the count before the tap gives the
        // character's index in the space-separated pinyin tokens.
        int characterIndex = sentenceStart + index;
        String selectPy = pinyinLines.get(sentenceIndex).split(" ")[characterIndex];
        logging.Logger.log("  选中的字符=" + selectCharacter + " 拼音=" + selectPy);
        if (characterDialog == null) characterDialog = new CharacterDialog(this);
        characterDialog.showCharacter(selectPy, selectCharacter);
    }

    public final void toggleSynthesis() {
        if (!synthesizing) {
            startSynthesis();
        } else {
            stopSynthesis();
        }
    }

    public final void togglePractise() {
        if (!practising) {
            // Ignores the start request until the article text is built, because every sentence
            // scan reads contentText.
            if (InputValidator.isBlank(contentText)) {
                return;
            }
            startPractise();
        } else {
            stopPractise();
        }
    }

    /**
     * The padded display string built by fillArticleText; it is null until the article has loaded.
     */
    public String contentText;

    @Override
    public void onPause() {
        super.onPause();
        // Pausing during practice ends the session through showFinalScore, which also submits a score.
        if (practising) showEvaluateEnd();
        // When the voice-game feature is not enabled, PurchaseManager's timer is stopped on every
        // pause.
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().stopTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only launches through startWithNames supply both names, so only those visits send this
        // event.
        if (!InputValidator.isBlank(typeName) && !InputValidator.isBlank(levelName)) {
            EventTracker.trackEvent("voiceGame", "文章." + typeName + "." + levelName, resumeMillis, null);
        }
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().removeCallback(syncRunnable);
            PurchaseManager.getInstance().stopTimer();
        }
        // Stops any evaluation still running when the screen goes away.
        if (presenter != null) {
            presenter.stopEvaluate();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // While synthesis is running, this moves the highlight forward by at most one character
        // because of the clamp in showProgress; otherwise it does nothing.
        showProgress(100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
