/*
 * Lets the user turn the default tip sentence on or off and edit its text. The switch state and
 * the text are saved in UserSession. The same change is mirrored at the head of the list from
 * CaptionMessages.getDefaultMessages, which keeps at most one SYSTEM_TIP entry at index 0: it is
 * inserted when the switch turns on, removed when it turns off, and replaced when the text is
 * edited while the switch is on. Only the title and back button go through ButterKnife; the
 * switch, tip text and edit button are looked up by hand.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

import app.speech.CaptionMessages;

import java.util.List;

/**
 * 默认提示语设置界面，自定义默认提示语，开关默认提示语功能
 */
public class TipSentenceActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public Unbinder unbinder;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Found with findViewById in initWidgets rather than bound, so unbind does not clear these
     * three fields.
     */
    public SwitchCompat switchTip;
    public TextView tvTipContent;
    public ImageButton btnEditTip;


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != unbinder)
            unbinder.unbind();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_liveset);
        unbinder = ButterKnife.bind(this);

        // tvTitle is usable here only because ButterKnife.bind ran on the line above.
        tvTitle.setText(getString(R.string.tip_sentence_title));

        switchTip = findViewById(R.id.switch_tip);
        tvTipContent = findViewById(R.id.tv_tip_content);
        btnEditTip = findViewById(R.id.btn_edit_tip);
    }

    @Override
    public void initView() {
        // Shows the saved state. setChecked here reaches setTipEnabled only if initData has
        // already attached the listener.
        switchTip.setChecked(UserSession.isTipSwitchOn());
        tvTipContent.setText(UserSession.getTipSentence());
    }

    @Override
    public void initData() {
        switchTip.setOnCheckedChangeListener(this);
        btnEditTip.setOnClickListener(this);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_tip) {
            setTipEnabled(isChecked);
        }
    }

    /**
     * 设置自定义提示开关状态
     */
    public final void setTipEnabled(boolean enable) {
        // 持久化开关状态
        UserSession.setTipSwitch(enable);

        // Skipped when CaptionMessages has no instance, but UserSession is still updated above.
        if (CaptionMessages.getInstance() != null) {
            List<MessageEntity> list = CaptionMessages.getInstance().getDefaultMessages();
            // For example, a list [chat] becomes [tip, chat], while [tip, chat] is left as is, so
            // switching on twice never adds a second tip. A new entry takes the current server
            // time and the saved sentence.
            if (enable) {
                // 列表为空或首条消息类型不是系统提示，则插入
                if (!(list.size() > 0 && MessageEntity.MessageType.SYSTEM_TIP.equals(list.get(0).getMessageType())))
                    list.add(0, new MessageEntity(MessageEntity.MessageType.SYSTEM_TIP, TimeUtils.getServerTimeMillis(), UserSession.getTipSentence()));
            } else {
                // 列表非空且首条消息为系统提示，则移除
                if (list.size() > 0 && MessageEntity.MessageType.SYSTEM_TIP.equals(list.get(0).getMessageType()))
                    list.remove(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_edit_tip) {
            showEditDialog();
        }
    }

    /**
     * 弹出自定义默认提示对话框
     */
    public final void showEditDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.edit_text_layout, null, false);
        final EditText input = dialogView.findViewById(R.id.et_text_edit);

        // Multi-line text with up to 10 visible lines. The length filter caps input at 1000
        // characters and cuts longer pasted text.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setHorizontallyScrolling(false);
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setMaxLines(10);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});// 限制最大长度
        input.setText(tvTipContent.getText());
        // Starts with the text currently shown and puts the cursor at its end.
        input.setSelection(input.getText().toString().length());

        createViewDialogDefault(getString(R.string.edit_dialog_title), dialogView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes on any button, but only the positive one goes on to save.
                dialog.dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    final String text = input.getText().toString().trim();
                    // Checked after trimming, so spaces alone are rejected with a toast and
                    // nothing is saved.
                    if (text.isEmpty()) {
                        showToast2(getString(R.string.tip_sentence_toast));
                        return;
                    }

                    // Saving the same sentence again does nothing, not even a list update.
                    if (!UserSession.getTipSentence().equals(text)) {
                        UserSession.setTipSentence(text);

                        // The list head is replaced only when the switch is on and a tip is
                        // already there. This path never inserts one, and the replacement gets a
                        // fresh timestamp.
                        if (CaptionMessages.getInstance() != null && getSwitchTip(TipSentenceActivity.this).isChecked()) {
                            List<MessageEntity> list = CaptionMessages.getInstance().getDefaultMessages();
                            if (list.size() > 0 && MessageEntity.MessageType.SYSTEM_TIP.equals(list.get(0).getMessageType()))
                                list.set(0, new MessageEntity(MessageEntity.MessageType.SYSTEM_TIP, TimeUtils.getServerTimeMillis(), UserSession.getTipSentence()));
                        }

                        TipSentenceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the trimmed text, matching what was saved.
                                getTipContent(TipSentenceActivity.this).setText(text);
                            }
                        });
                    }
                }
            }
        }, null);
    }

    /**
     * Static accessors used from the dialog's anonymous listener.
     */
    public static SwitchCompat getSwitchTip(TipSentenceActivity activity) {
        return activity.switchTip;
    }

    public static TextView getTipContent(TipSentenceActivity activity) {
        return activity.tvTipContent;
    }
}
