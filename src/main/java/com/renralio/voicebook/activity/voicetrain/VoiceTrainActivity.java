/*
 * Shows the voice-training hub screen: four icons that each open a training screen, a help link,
 * and a count with a level text for each category. initLayout inflates the layout, binds the title
 * and back row through ButterKnife and caches the other views. initView makes this activity the
 * click listener, initData loads the icon images with Glide, and onClick maps each clicked id to
 * starting the matching activity. Each onResume refetches the four counts from the shared
 * CommonSentenceManager singleton, and onDestroy releases the ButterKnife binding.
 */
package com.renralio.voicebook.activity.voicetrain;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.util.ThreadUtils;

public class VoiceTrainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the generated binding during ButterKnife.bind rather than by findViewById, so it
     * is null until initLayout has bound it and is set back to null on unbind.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder unbinder;
    private TextView pinyinNumberView;
    private TextView pinyinLevelView;
    private TextView wordNumberView;
    private TextView wordLevelView;
    private TextView sentenceNumberView;
    private TextView sentenceLevelView;
    private TextView essayNumberView;
    private TextView essayLevelView;
    private ImageView pinyinIcon, wordIcon, sentenceIcon, essayIcon;
    private TextView useHelpView;

    /**
     * Posts the update through runOnUiThread so a callback delivered on any thread changes the
     * view on the UI thread. A null view is skipped without error, which covers a lookup that
     * found nothing.
     */
    private void setTextOnUi(final TextView textView, final String text) {
        if (textView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.setText(text);
                }
            });
        }
    }

    /**
     * Sends four independent requests. Each callback writes its own count and the level text the
     * manager derives from that count, so the results may arrive and render in any order.
     * queryOnline is passed only to the word, sentence and essay requests.
     */
    private void loadScores(Boolean queryOnline) {
        final CommonSentenceManager commonSentenceManager = CommonSentenceManager.getInstance();
        commonSentenceManager.getPinyinNumber(new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer number) {
                // Besides a null count, only the pinyin callback also drops its result once the
                // activity is finishing or its fragment manager is destroyed.
                if (number == null || isFinishing()
                        || getSupportFragmentManager().isDestroyed()) // Activity中判空
                    return;
                setTextOnUi(pinyinNumberView, number.toString());
                setTextOnUi(pinyinLevelView, commonSentenceManager.getPinyinLevel(number));
            }
        }, false);
        commonSentenceManager.getWordNumber(new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer number) {
                if (number == null)
                    return;
                setTextOnUi(wordNumberView, number.toString());
                setTextOnUi(wordLevelView, commonSentenceManager.getWordLevel(number));
            }
        }, queryOnline);

        commonSentenceManager.getSentenceNumber(new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer number) {
                if (number == null)
                    return;
                setTextOnUi(sentenceNumberView, number.toString());
                setTextOnUi(sentenceLevelView, commonSentenceManager.getSentenceLevel(number));
            }
        }, queryOnline);

        commonSentenceManager.getEssayNumber(new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer number) {
                if (number == null)
                    return;
                setTextOnUi(essayNumberView, number.toString());
                setTextOnUi(essayLevelView, commonSentenceManager.getEssayLevel(number));
            }
        }, queryOnline);
    }

    /**
     * Sets the header title. tvTitle is non-null here only because ButterKnife.bind ran just
     * before this call in initLayout.
     */
    private void initCustomDialog() {
        tvTitle.setText(R.string.train_title);
    }

    //拼音训练
    private void initLoadingDialog() {
        Intent intent = new Intent(this, VoiceTrainPinyinActivity.class);
        startActivity(intent);

    }

    //汉字训练
    private void initToastDialog() {
        Intent intent = new Intent(this, VoiceTrainWordActivity.class);
        startActivity(intent);
    }

    //句子
    private void openSentenceTrain() {
        Intent intent = new Intent(this, VoiceTrainSentenceActivity.class);
        startActivity(intent);
    }

    //文章
    private void openEssayTrain() {
        Intent intent = new Intent(this, VoiceTrainEssayActivity.class);
        startActivity(intent);
    }

    //测评帮助
    private void openHelp() {
        Intent intent = new Intent(this, VoiceTrainHelpActivity.class);
        startActivity(intent);
    }

    /**
     * setContentView must come first so that ButterKnife.bind and the findViewById calls can find
     * the inflated views. bind must also come before initCustomDialog, which reads tvTitle.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.more_voice_train_fragment);
        unbinder = ButterKnife.bind(this);
        initCustomDialog();
        pinyinNumberView = findViewById(R.id.tv_pinyin_number);
        pinyinLevelView = findViewById(R.id.tv_pinyin_level);
        wordNumberView = findViewById(R.id.tv_word_number);
        wordLevelView = findViewById(R.id.tv_word_level);
        sentenceNumberView = findViewById(R.id.sentence_number);
        sentenceLevelView = findViewById(R.id.sentence_level);
        essayNumberView = findViewById(R.id.tv_essay_number);
        essayLevelView = findViewById(R.id.tv_essay_level);

        pinyinIcon = findViewById(R.id.iv_pinyin);
        wordIcon = findViewById(R.id.iv_word);
        sentenceIcon = findViewById(R.id.iv_sentence);
        essayIcon = findViewById(R.id.iv_essay);

        useHelpView = findViewById(R.id.tv_use_help);
    }

    /**
     * Uses the icons and help view cached in initLayout, so it must run after that method. A view
     * that was not found there would throw here.
     */
    @Override
    protected void initView() {
        pinyinIcon.setOnClickListener(this);
        wordIcon.setOnClickListener(this);
        sentenceIcon.setOnClickListener(this);
        essayIcon.setOnClickListener(this);
        useHelpView.setOnClickListener(this);

    }

    /**
     * The resource ids are boxed to Integer so Glide loads them as drawable resources. dontAnimate
     * skips the fade-in.
     */
    @Override
    protected void initData() {
        Glide.with(this).load(Integer.valueOf(R.drawable.rl_pinyin)).dontAnimate().into(pinyinIcon);
        Glide.with(this).load(Integer.valueOf(R.drawable.rl_word)).dontAnimate().into(wordIcon);
        Glide.with(this).load(Integer.valueOf(R.drawable.rl_sentence)).dontAnimate().into(sentenceIcon);
        Glide.with(this).load(Integer.valueOf(R.drawable.rl_essay)).dontAnimate().into(essayIcon);
    }

    /**
     * Chooses the action by view id. Any other id, such as the back row handled by onViewClicked,
     * falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pinyin:
                initLoadingDialog();
                break;
            case R.id.iv_word:
                initToastDialog();
                break;
            case R.id.iv_sentence:
                openSentenceTrain();
                break;
            case R.id.iv_essay:
                openEssayTrain();
                break;
            case R.id.tv_use_help:
                openHelp();
                break;
        }
    }

    /**
     * unbind clears tvTitle and the back listener. Calling it a second time throws
     * IllegalStateException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Reloads each time the screen becomes visible again, including on return from a training
     * screen opened here. Passing true allows online queries for the word, sentence and essay
     * counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadScores(true);
    }

    /**
     * The generated binding wires this method through a debounced listener, so rapid repeated taps
     * on the back row do not call it twice.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
