/*
 * Shows a bottom input box for replying to one comment reply. setReplay supplies the target reply
 * and its position, and show sizes the window, wires keyboard and at-mention handling and puts the
 * target's nickname in the hint. The @ button lets the user pick someone and inserts a styled
 * mention at the cursor. The publish button checks the text and sends it through
 * FindApi.replyComment; on success the optional PostedListener is told, the box is cleared and the
 * dialog closes.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.entity.AtUserBean;
import com.renralio.voicebook.app.feature.find.entity.CommentReplayEntity;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.KeyboardHelper;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import org.json.JSONObject;

import callback.ResponseCallback;
import sa.TimedLinkMovementMethod;

/**
 * 只评论
 */
public class ReplayOnlyDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.et_input)
    public EditText etInput;
    @BindView(R.id.tv_publish)
    public TextView tvPublish;
    public Context context;
    /**
     * The reply being answered. It must be set through setReplay before show, which reads its
     * nickname, and before publishing, which reads its uid.
     */
    public CommentReplayEntity.ReplayBean replay;
    public int position;
    public FindApi.OnDoneListener inputCallback;
    public CommentInputDialog.PostedListener publishListener;

    public ReplayOnlyDialog(@NonNull Context context) {
        super(context, R.style.BottomInputDialog);
        this.context = context;
    }

    public void setInputCallback(FindApi.OnDoneListener inputCallback) {
        this.inputCallback = inputCallback;
    }

    public void setPublishListener(CommentInputDialog.PostedListener publishListener) {
        this.publishListener = publishListener;
    }

    /**
     * position is passed unchanged as the first argument of FindApi.replyComment.
     */
    public void setReplay(CommentReplayEntity.ReplayBean replay, int position) {
        this.replay = replay;
        this.position = position;
    }

    @Override
    @OnClick({R.id.tv_publish, R.id.icAt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                // Blank text shows the hint string as a toast and sends nothing.
                if (InputValidator.isBlank(etInput.getText().toString())) {
                    ToastUtils.show(context.getResources().getString(R.string.hint_text));
                    return;
                }
                publishReply();
                break;
            case R.id.icAt:
                AtUserSelectDialog atUserDialog = new AtUserSelectDialog(context);
                atUserDialog.setOnUserSelectedListener(new AtUserSelectDialog.OnUserSelectedListener() {
                    @Override
                    public void onUserSelected(SocialUserEntity userEntity) {
                        // Copies the current text into a spannable so the mention can be inserted
                        // and styled. For example, with text "hi", the cursor at 2 and nickname
                        // "Ann", the result is "hi@Ann" with the span covering indexes 2 to 6.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(etInput.getEditableText());
                        AtUserBean atUser = new AtUserBean();
                        atUser.setNickname(userEntity.getNickname());
                        atUser.setUid(userEntity.getUid());
                        String name = "@" + atUser.getNickname();
                        int idx = etInput.getSelectionEnd();
                        ssb.insert(idx, name);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed right before or after
                        // the mention out of its span.
                        ssb.setSpan(FindApi.createAtSpan(context, atUser, true), idx, idx + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        etInput.setText(ssb);
                        etInput.setMovementMethod(TimedLinkMovementMethod.getInstance());
                        // The cursor goes to the end of the whole text, not just past the inserted
                        // mention.
                        etInput.setSelection(etInput.getText().toString().length());
                        if (inputCallback != null) {
                            inputCallback.onComplete();
                        }
                    }
                });
                atUserDialog.show();
                break;
        }
    }

    public final void publishReply() {
        // Disabled before the request so repeated taps cannot send the reply twice. It is
        // re-enabled after any response, whether success or failure.
        tvPublish.setEnabled(false);
        FindApi.replyComment(position, replay.getUid(), FindApi.getTextWithUids(etInput), FindApi.getAtUsersJson(etInput), new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                if (code == 0) {
                    // The listener is told before the view check, so it still learns of a success
                    // that arrives after the views were unbound.
                    if (publishListener != null) {
                        publishListener.onPosted();
                    }
                    // ReplayOnlyDialog_ViewBinding.unbind sets etInput to null. The rest of the
                    // success path touches the views, so it is skipped in that case.
                    if (etInput == null) {
                        return;
                    }
                    ToastUtils.show(context.getResources().getString(R.string.publish_succeeded));
                    // Clearing the text and re-enabling the button are posted to the view, so they
                    // run on the UI thread.
                    etInput.post(new Runnable() {
                        @Override
                        public void run() {
                            etInput.setText("");
                        }
                    });
                    dismiss();
                } else {
                    ToastUtils.show(message);
                }
                if (tvPublish != null) {
                    tvPublish.post(new Runnable() {
                        @Override
                        public void run() {
                            tvPublish.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_replay_only);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = dm.widthPixels;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        // Setup runs on every show, after the window is visible. The hint then names the user
        // being replied to.
        setupInput();
        etInput.setHint(context.getResources().getString(R.string.you_are_replaing) + replay.getNickname());
    }

    public final void setupInput() {
        // The context must be a BaseActivity, or this cast fails. Hiding the soft keyboard
        // dismisses the dialog, so closing the keyboard also closes the reply box.
        KeyboardHelper.init((BaseActivity) context, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int softKeyboardHeight) {

            }

            @Override
            public void onKeyboardHidden() {
                dismiss();
            }
        });
        // Installs FindApi's at-mention handling on the field with the value 150, and forwards its
        // completion to inputCallback if one is set.
        FindApi.bindAtInputFilter(context, etInput, 150, new FindApi.OnDoneListener() {
            @Override
            public void onComplete() {
                if (inputCallback != null) {
                    inputCallback.onComplete();
                }
            }
        });
        // Focus and the soft keyboard are requested 300 ms later rather than at once. The null
        // check skips this if the views were unbound in the meantime.
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etInput == null) {
                    return;
                }
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    etInput.requestFocus();
                    inputManager.showSoftInput(etInput, 0);
                }
            }
        }, 300);
    }
}
