/*
 * Shows the voice-training home screen: four image tiles for pinyin, word, sentence and essay
 * practice, each with a count and a level text, plus a help link. createView finds the views,
 * initViews makes the fragment their click listener, and initData loads the tile images. On every
 * resume, loadStatistics asks CommonSentenceManager for the four counts, and each callback writes
 * the count and a level derived from it back to the screen through the UI thread. The generated
 * binding wires the scan view separately to onViewClicked.
 */
package com.renralio.voicebook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.voicetrain.VoiceTrainEssayActivity;
import com.renralio.voicebook.activity.voicetrain.VoiceTrainHelpActivity;
import com.renralio.voicebook.activity.voicetrain.VoiceTrainPinyinActivity;
import com.renralio.voicebook.activity.voicetrain.VoiceTrainSentenceActivity;
import com.renralio.voicebook.activity.voicetrain.VoiceTrainWordActivity;
import com.renralio.voicebook.base.BaseFragment;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.util.ThreadUtils;

public class VoiceTrainFragment extends com.renralio.voicebook.base.BaseFragment implements View.OnClickListener {

    private TextView tvPinyinNumber;    // 拼音训练数量

    private TextView tvPinyinLevel;     // 拼音训练等级
    private TextView tvWordNumber;      // 词组训练数量
    private TextView tvWordLevel;       // 字词训练等级
    private TextView tvSentenceNumber;  // 句子训练数量
    private TextView tvSentenceLevel;   // 句子训练等级
    private TextView tvEssayNumber;     // 文章训练数量
    private TextView tvEssayLevel;      // 文章训练等级
    private TextView tvUseHelp;         // 使用帮助
    private ImageView ivPinyin;         // 拼音按钮
    private ImageView ivWord;           // 字词按钮
    private ImageView ivSentence;       // 语句按钮
    private ImageView ivEssay;          // 短文按钮

    // 在主线程中设置文字
    private void setTextOnUiThread(final TextView textView, final String text) {
        // Reads the host once. If the fragment is detached or the view is null, the text is
        // dropped. Otherwise runOnUiThread sets the text at once when already on the main thread,
        // or posts it, so callbacks on any thread can call this.
        final Activity host = getActivity();
        if (textView != null && host != null) {
            host.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.setText(text);
                }
            });
        }
    }

    /**
     * Starts four loads, one per category. Each callback writes only its own number and level
     * views, so the order in which they finish does not matter.
     */
    private void loadStatistics(final Boolean fromDatabase) {
        final CommonSentenceManager sentenceManager = CommonSentenceManager.getInstance();

        // The pinyin count is always requested with false, whatever fromDatabase is, while the
        // other three loads forward the flag.
        sentenceManager.loadPinyinCount(new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(final Integer count) {
                // Skips the update when no count came back, the fragment is detached, the activity
                // is finishing, or its fragment manager is destroyed, since the views may no longer
                // be shown.
                if (count != null
                        && getActivity() != null
                        && !getActivity().isFinishing()
                        && !getActivity().getSupportFragmentManager().isDestroyed()) {
                    setTextOnUiThread(tvPinyinNumber, count.toString());
                    // The level text is the manager's mapping of this same count, so the level
                    // shown follows the number shown.
                    setTextOnUiThread(tvPinyinLevel, sentenceManager.getPinyinLevel(count));
                }

            }
        }, false);

        sentenceManager.loadWordCount(new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(final Integer count) {
                // This callback and the next two write without the checks made for pinyin and rely
                // on setTextOnUiThread to skip a detached fragment.
                setTextOnUiThread(tvWordNumber, count.toString());
                setTextOnUiThread(tvWordLevel, sentenceManager.getWordLevel(count));
            }
        }, fromDatabase);

        sentenceManager.loadSentenceCount(new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(final Integer count) {
                setTextOnUiThread(tvSentenceNumber, count.toString());
                setTextOnUiThread(tvSentenceLevel, sentenceManager.getSentenceLevel(count));
            }
        }, fromDatabase);

        sentenceManager.loadEssayCount(new ThreadUtils.ResultCallback<Integer>() {
            @Override
            public void onResult(final Integer count) {
                setTextOnUiThread(tvEssayNumber, count.toString());
                setTextOnUiThread(tvEssayLevel, sentenceManager.getEssayLevel(count));

            }
        }, fromDatabase);
    }

    /**
     * Each open method starts one screen with an explicit Intent whose context is the host
     * activity.
     */
    private void openPinyinActivity() {
        startActivity(new Intent(getActivity(), VoiceTrainPinyinActivity.class));
    }

    private void openWordActivity() {
        startActivity(new Intent(getActivity(), VoiceTrainWordActivity.class));
    }

    private void openSentenceActivity() {
        startActivity(new Intent(getActivity(), VoiceTrainSentenceActivity.class));
    }

    private void openEssayActivity() {
        startActivity(new Intent(getActivity(), VoiceTrainEssayActivity.class));
    }

    private void openHelpActivity() {
        startActivity(new Intent(getActivity(), VoiceTrainHelpActivity.class));
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Views are looked up once here and kept in fields, because initViews, initData and the
        // load callbacks use them later.
        View view = inflater.inflate(R.layout.more_voice_train_fragment, container, false);

        tvPinyinNumber = view.findViewById(R.id.tv_pinyin_number);
        tvPinyinLevel = view.findViewById(R.id.tv_pinyin_level);

        tvWordNumber = view.findViewById(R.id.tv_word_number);
        tvWordLevel = view.findViewById(R.id.tv_word_level);

        tvSentenceNumber = view.findViewById(R.id.sentence_number);
        tvSentenceLevel = view.findViewById(R.id.sentence_level);

        tvEssayNumber = view.findViewById(R.id.tv_essay_number);
        tvEssayLevel = view.findViewById(R.id.tv_essay_level);

        ivPinyin = view.findViewById(R.id.iv_pinyin);
        ivWord = view.findViewById(R.id.iv_word);
        ivSentence = view.findViewById(R.id.iv_sentence);
        ivEssay = view.findViewById(R.id.iv_essay);
        tvUseHelp = view.findViewById(R.id.tv_use_help);

        return view;
    }

    @Override
    protected void initViews() {

        // All five clickable views share this fragment as their listener, and onClick tells them
        // apart by id.
        ivPinyin.setOnClickListener(this);
        ivWord.setOnClickListener(this);
        ivSentence.setOnClickListener(this);
        ivEssay.setOnClickListener(this);
        tvUseHelp.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        // The ids are boxed as Integer so Glide treats them as drawable resources; dontAnimate
        // shows each image without a fade.
        Glide.with(this).load(Integer.valueOf(R.drawable.pin_yin)).dontAnimate().into(ivPinyin);
        Glide.with(this).load(Integer.valueOf(R.drawable.ci_zu)).dontAnimate().into(ivWord);
        Glide.with(this).load(Integer.valueOf(R.drawable.ju_zi)).dontAnimate().into(ivSentence);
        Glide.with(this).load(Integer.valueOf(R.drawable.wen_zhang)).dontAnimate().into(ivEssay);

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here, such as the scan view handled by the generated binding, fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.iv_pinyin:
                this.openPinyinActivity();
                break;
            case R.id.iv_word:
                this.openWordActivity();
                break;
            case R.id.iv_sentence:
                this.openSentenceActivity();
                break;
            case R.id.iv_essay:
                this.openEssayActivity();
                break;
            case R.id.tv_use_help:
                this.openHelpActivity();
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are reloaded on each resume, so changes made in a training screen show on return;
        // true is the fromDatabase flag for the word, sentence and essay loads.
        this.loadStatistics(true);
    }

    /**
     * Passes the scan tap to openQrScanner on the inherited activity field; the binding's click
     * listener calls this no-argument form.
     */
    @OnClick(R.id.scan)
    public void onViewClicked() {
        activity.openQrScanner();
    }
}
