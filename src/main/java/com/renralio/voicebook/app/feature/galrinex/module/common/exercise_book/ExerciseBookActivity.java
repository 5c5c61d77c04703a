/*
 * Shows the practice book screen: three tappable frames open the word, sentence and article
 * practice screens, and each frame's label shows how many items of that kind are saved.
 * ButterKnife binds the views in initWidgets, and initView creates the count loader. Every
 * onResume asks the loader for counts and writes the three texts. Leaving the screen, going to the
 * background and being destroyed each record a page leave.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.exercise_book;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.article.ArticleExerciseListActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.practise.SentencePractiseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.WordPractiseActivity;

import java.util.List;

import app.modules.ModuleCountLoader;
import callback.ResultCallback;

public class ExerciseBookActivity extends BaseActivity{

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_word)
    public TextView tvWord;
    @BindView(R.id.tv_sencentce)
    public TextView tvSencentce;
    @BindView(R.id.tv_article)
    public TextView tvArticle;
    @BindView(R.id.fl_word)
    public FrameLayout flWord;
    @BindView(R.id.fl_sentence)
    public FrameLayout flSentence;
    @BindView(R.id.fl_article)
    public FrameLayout flArticle;
    // 收藏统计加载器
    public ModuleCountLoader favoriteStats;

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recordPageLeave();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just once, so counts changed on the practice
        // screens appear when the user comes back. It needs favoriteStats to have been set by
        // initView first.
        loadCollectionCounts();
    }

    @OnClick({R.id.ll_back, R.id.fl_word, R.id.fl_sentence, R.id.fl_article})
    public void onViewClicked(View view) {
        Intent intent;
        // Only the four ids listed in @OnClick reach this method; any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                finishActivity();
                break;
            case R.id.fl_word:
                intent = new Intent(this, WordPractiseActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_sentence:
                intent = new Intent(this, SentencePractiseActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_article:
                intent = new Intent(this, ArticleExerciseListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initView() {
        pageName = "语音训练.我的练习本";
        
        // 初始化收藏统计加载器
        favoriteStats = new ModuleCountLoader();
    }

    @Override
    public void initData() {

    }

    /**
     * 加载各收藏模块的数量统计
     */
    public final void loadCollectionCounts() {
        // The result is expected to hold at least three counts, in word, sentence, article order.
        // Fewer elements make get throw IndexOutOfBoundsException, and a null element fails when
        // it is unboxed to int.
        favoriteStats.loadModuleCounts(new ResultCallback<List<Integer>>() {
            @Override
            public void onResult(List<Integer> counts) {
                int wordCount = counts.get(0);
                int sentenceCount = counts.get(1);
                int articleCount = counts.get(2);

                // For example, counts [3, 5, 0] put 3 in the word label, 5 in the sentence label
                // and 0 in the article label.
                final String wordText = "共收藏" + wordCount + "组词语";
                final String sentenceText = "共收藏" + sentenceCount + "条句子";
                final String articleText = "共收藏" + articleCount + "篇文章";
                
                // The callback may arrive on a worker thread. runOnUiThread posts the setText
                // calls to the UI thread, or runs them at once if already on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvWord.setText(wordText);
                        tvSencentce.setText(sentenceText);
                        tvArticle.setText(articleText);
                    }
                });
            }
        });
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_exercisebook);
        // bind must follow setContentView so the ids can be found, and tvTitle can only be set
        // after binding.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.my_practice_book_title);
    }
}
