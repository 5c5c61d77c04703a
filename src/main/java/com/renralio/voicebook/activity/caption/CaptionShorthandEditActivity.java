/*
 * Edits one note. initData reads the note id and title from the intent extras, shows the title and
 * asks MessageManager for the content, which is written into the content field on the UI thread.
 * The save icon sends the current title, content and id to MessageManager.saveNote. initLayout
 * binds the views right after setting the layout, so it must run before initData uses them, and
 * onDestroy releases the binding.
 */
package com.renralio.voicebook.activity.caption;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.DataCallbacks;
import com.renralio.voicebook.manager.MessageManager;

public class CaptionShorthandEditActivity extends BaseActivity {


    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;

    private Unbinder unbinder;

    private String noteId = null;

    private String noteTitle = null;


    @Override
    protected void initLayout() {
        setContentView(R.layout.caption_shorthand_edit_activity_like);
        // Binding must follow setContentView so the @BindView fields resolve before the next lines
        // use them.
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.article_edit);
        ivIcon.setImageResource(R.drawable.save);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etTitle.getText().toString();
                String content = etContent.getText().toString();

                // The id is whatever initData read from the intent, so the note is saved under the
                // same id it was loaded with.
                MessageManager.getInstance().saveNote(title,content,noteId);
                showToast("保存成功");
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // Without an intent there is no note to edit, so the screen closes.
        if (null == intent) {
            finish();
        } else {
            noteId = intent.getStringExtra("0x0005");
            noteTitle = intent.getStringExtra("0x0006");
            etTitle.setText(noteTitle);
            MessageManager.getInstance().loadNote(noteId, new DataCallbacks.Listener<String>() {
                @Override
                public void onLoaded(final String content) {
                    // The loaded content is handed to the UI thread before it is written into the
                    // view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            etContent.setText(content);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    /**
     * The toolbar back area behaves like the system back key.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
