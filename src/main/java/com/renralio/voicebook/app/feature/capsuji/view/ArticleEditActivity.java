/*
 * Editor screen for a single article. It takes the article id and title from the launching intent,
 * fills the title field at once and loads the body asynchronously from ShorthandManager. The
 * toolbar's right-hand icon serves as a save button that sends the edited title and content back
 * under the same id. Views are bound by ButterKnife in initWidgets and released in onDestroy.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;

import callback.ResultCallback;

import analytics.EventTracker;

import app.shorthand.ShorthandManager;

public class ArticleEditActivity extends BaseActivity {

    public Unbinder unbinder;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public LinearLayout llBack;
    @BindView(R.id.iv_search)
    public ImageView ivIcon;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.et_title)
    public EditText etTitle;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.ll_menu)
    public LinearLayout llMenu;

    /**
     * Both come from intent extras and stay null if the extras are absent, and articleId is reused
     * when saving.
     */
    public String articleId, articleTitle;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if initWidgets never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        // Without an intent there is no article to edit, so the screen closes before touching any
        // views.
        if (intent == null) {
            finish();
            return;
        }
        articleId = intent.getStringExtra("0x0005");
        articleTitle = intent.getStringExtra("0x0006");
        // Relies on etTitle having already been bound by initWidgets.
        etTitle.setText(articleTitle);
        // The callback may arrive off the main thread, so the text is set through runOnUiThread.
        // etContent is checked because unbind sets it to null once the screen is destroyed.
        ShorthandManager.getInstance().fetchContent(articleId, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (etContent != null) {
                            etContent.setText(result);
                        }
                    }
                });
            }
        });


    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_article_edit);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.title_article_edit);
        // The search icon slot is reused as the save button.
        ivIcon.setImageResource(R.drawable.icon_complete);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = etTitle.getText().toString();
                String content = etContent.getText().toString();
                // Sends the current field texts with the id taken in initView, and the toast
                // follows straight after this call.
                ShorthandManager.getInstance().saveEntry(title, content, articleId);
                showToast2("保存成功");
                EventTracker.trackEvent("shorthand", "文章列表.编辑.保存",0, null);
            }
        });




    }
}
