/*
 * Lets the user switch the caption system tip on or off and edit its sentence, with both stored in
 * UserSession. initLayout must run first: it binds the title and back row through Butter Knife and
 * looks up the switch, sentence label and edit button that initView and initData use. Toggling the
 * switch calls syncSystemTip, which keeps a SYSTEM_TIP message at index 0 of CaptionManager's
 * message list in step with the setting. Saving an edited sentence replaces that front entry while
 * the tip is on. onDestroy releases the Butter Knife bindings.
 */
package com.renralio.voicebook.activity.self;

import android.content.DialogInterface;
import androidx.appcompat.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.manager.CaptionManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.entity.MessageEntity;
import com.renralio.voicebook.util.UserSession;

import java.util.List;

public class TipSentenceActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private Unbinder unbinder;

    /**
     * Found with findViewById in initLayout rather than bound, and null until then.
     */
    private SwitchCompat switchSentence;
    private TextView tvSentenceText;
    private ImageButton ibEdit;

    /**
     * 同步用户系统提示
     */
    private void syncSystemTip(boolean syncTip) {

        // The flag is saved before the manager check, so the setting persists even when no
        // CaptionManager exists.
        UserSession.setTipEnabled(syncTip);

        // 消息管理器存在时，添加或移除系统提示
        if (CaptionManager.getInstance() != null) {
            // Only index 0 is examined, so a SYSTEM_TIP anywhere else in the list is neither
            // detected nor removed.
            List<MessageEntity> messageList = CaptionManager.getInstance().getMessageList();
            if (syncTip) {
                // 检查是否已经添加
                if (messageList.size() > 0 && MessageEntity.MessageType.SYSTEM_TIP.equals(messageList.get(0).getMessageType())) {
                    return;
                }
                // For an empty list, or one whose first entry has another type, the tip is built
                // with the current time and the stored sentence. It is inserted at the front, so
                // existing messages each move up one index.
                MessageEntity messageEntity = new MessageEntity(MessageEntity.MessageType.SYSTEM_TIP, UserManager.getInstance().getCurrentTime(), UserSession.getTipSentence());
                messageList.add(0, messageEntity);
            } else {
                // 检查是否已经移除
                if (messageList.size() > 0 && MessageEntity.MessageType.SYSTEM_TIP.equals(messageList.get(0).getMessageType())) {
                    // An empty list, or one whose first entry is not a tip, falls to the else
                    // branch and is left unchanged.
                    messageList.remove(0);
                } else {
                    return;
                }
            }

        }

    }

    /**
     * 初始化提示语对话框
     */
    private void initCustomDialog() {

        // Inflated without a parent and handed to the dialog helper as its content view.
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_text_input, null, false);
        final EditText input = (EditText) dialogView.findViewById(R.id.et_text_input);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setHorizontallyScrolling(false);
        input.setGravity(Gravity.START | Gravity.TOP);
        input.setMaxLines(10);
        // Configures a multi-line, top-start aligned field that shows up to 10 lines before
        // scrolling, with input capped at 1000 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        input.setText(tvSentenceText.getText());
        // Places the cursor after the prefilled current sentence.
        input.setSelection(input.getText().toString().length());

        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Every button closes the dialog, but only the positive button saves.
                dialog.dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // Trimmed, so whitespace-only input counts as empty and is rejected with a
                    // toast while the stored sentence stays unchanged.
                    final String text = input.getText().toString().trim();
                    if (text.isEmpty()) {
                        showToastMessage(getString(R.string.caption_tip_empty));
                        return;
                    }
                    // Unchanged text returns early, skipping the save, the list update and the
                    // label refresh.
                    if (UserSession.getTipSentence().equals(text)) {
                        return;
                    }
                    UserSession.setTipSentence(text);
                    // The front tip is refreshed only when the switch is on and a SYSTEM_TIP
                    // already sits at index 0. It is replaced by a new entry stamped with the
                    // current time.
                    if (CaptionManager.getInstance() != null) {
                        if (switchSentence.isChecked()) {
                            List<MessageEntity> messageList = CaptionManager.getInstance().getMessageList();
                            if ((messageList.size() > 0 && MessageEntity.MessageType.SYSTEM_TIP.equals(messageList.get(0).getMessageType()))) {
                                messageList.set(0, new MessageEntity(MessageEntity.MessageType.SYSTEM_TIP, UserManager.getInstance().getCurrentTime(), UserSession.getTipSentence()));
                            }
                        }
                    }
                    // The label updates even when CaptionManager is absent, so the screen always
                    // shows the newly saved sentence.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvSentenceText.setText(text);
                        }
                    });
                }
            }
        };

        showDefaultButtonsDialog(getString(R.string.tip_sentence_hint), dialogView, buttons, null);

    }

    @Override
    protected void initLayout() {

        setContentView(R.layout.activity_tip_sentence);

        // Fills tvTitle and routes back-row clicks to onViewClicked; the Unbinder is kept for
        // onDestroy.
        unbinder = ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.tip_sentence_title));

        switchSentence = findViewById(R.id.sc_tip_sentence_switch);
        tvSentenceText = findViewById(R.id.tv_tip_sentence_text);
        ibEdit = findViewById(R.id.ib_tip_sentence_edit);

    }

    @Override
    protected void initView() {

        switchSentence.setOnCheckedChangeListener(this);
        ibEdit.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        // If initView has already attached the listener, a change here fires onCheckedChanged and
        // re-runs syncSystemTip with the stored value. The index-0 check keeps that from adding a
        // second tip.
        switchSentence.setChecked(UserSession.isTipEnabled());
        tvSentenceText.setText(UserSession.getTipSentence());

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only the tip switch is handled, and any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.sc_tip_sentence_switch:
                syncSystemTip(isChecked);
                break;
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ib_tip_sentence_edit:
                initCustomDialog();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs once per activity, because a second unbind throws.
        unbinder.unbind();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
