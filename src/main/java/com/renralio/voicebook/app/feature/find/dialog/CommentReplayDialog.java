/*
 * Shows a dialog at the bottom of the screen for replying to one comment. It displays the
 * comment's author, text, time, like count, reply count and heat replies, and lets the user type a
 * reply with at-mentions and publish it. setComment must be called before show, because show calls
 * bindData, which reads the comment without a null check. Views are inflated and bound in
 * onCreate, which Dialog runs during the first super.show(). A successful publish notifies the
 * comment callback, clears the input and dismisses; the reply callback fires whenever an
 * at-mention is inserted. Hiding the soft keyboard also dismisses the dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.entity.AtUserBean;
import com.renralio.voicebook.app.feature.find.entity.CommentEntity;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.CommentActionHelper;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.KeyboardHelper;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ResponseCallback;

import org.json.JSONObject;

import sa.TimedLinkMovementMethod;

public class CommentReplayDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.rl_replay_bg)
    public RelativeLayout rlReplayBg;
    @BindView(R.id.cv_avatar)
    public CircleImageView cvAvatar;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.recycler_view_replay)
    public RecyclerView recyclerViewReplay;
    @BindView(R.id.tv_replay_num)
    public TextView tvReplayNum;
    @BindView(R.id.tv_comment_favor)
    public TextView tvCommentFavor;
    @BindView(R.id.et_input)
    public EditText etInput;
    @BindView(R.id.tv_publish)
    public TextView tvPublish;

    /**
     * Context from the constructor. showKeyboard casts it to BaseActivity, so it must be an
     * activity of that type.
     */
    public Context context;
    /**
     * Comment being replied to. Its id is the reply target, and its fields fill the header in
     * bindData.
     */
    public CommentEntity.CommentsBean comment;
    /**
     * Called after an at-mention is inserted, either from the user picker or through the input
     * filter set up in showKeyboard.
     */
    public FindApi.OnDoneListener replyCallback;
    /**
     * Called after a reply posts successfully. It is also passed on to heat-reply rows, so their
     * posts notify it too.
     */
    public CommentInputDialog.PostedListener commentCallback;
    /**
     * Helper that loads the avatar, binds the like button and fills the heat-reply list.
     */
    public CommentActionHelper binder;

    /**
     * The helper is created here so it exists before bindData runs from show.
     */
    public CommentReplayDialog(@NonNull Context context) {
        super(context, R.style.TransparentTheme);
        this.context = context;
        this.binder = new CommentActionHelper(context);

    }

    public void setComment(CommentEntity.CommentsBean comment) {
        this.comment = comment;
    }

    public void setReplyCallback(FindApi.OnDoneListener callback) {
        this.replyCallback = callback;
    }

    public void setCommentCallback(CommentInputDialog.PostedListener commentCallback) {
        this.commentCallback = commentCallback;
    }

    /**
     * Bound to the publish and at-mention views. If the validator treats the input as blank, a
     * hint toast is shown and nothing is sent.
     */
    @OnClick({R.id.tv_publish, R.id.iv_at})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                if (InputValidator.isBlank(etInput.getText().toString())) {
                    ToastUtils.postShortToast(context.getResources().getString(R.string.hint_blank_comment));
                    return;
                }
                // 发表评论
                publishComment();

                break;
            case R.id.iv_at:
                AtUserSelectDialog dialog = new AtUserSelectDialog(context);
                dialog.setOnUserSelectedListener(new AtUserSelectDialog.OnUserSelectedListener() {
                    @Override
                    public void onUserSelected(SocialUserEntity user) {
                        // Copies the current text together with its spans, so earlier mentions
                        // keep their spans when the text is replaced below.
                        SpannableStringBuilder builder = new SpannableStringBuilder(etInput.getEditableText());
                        AtUserBean bean = new AtUserBean();
                        bean.setNickname(user.getNickname());
                        bean.setUid(user.getUid());

                        String atSymbol = "@" + bean.getNickname();
                        // The mention goes at the cursor's end position. For example, with text
                        // "hi " and the cursor at 3, "@Ann" is inserted at 3 and its span covers 3
                        // to 7.
                        int startPos = etInput.getSelectionEnd();
                        builder.insert(startPos, atSymbol);
                        int endPos = startPos + atSymbol.length();
                        // The span covers exactly the inserted "@nickname" and is exclusive at
                        // both ends, so text typed just before or after it does not join the
                        // mention.
                        builder.setSpan(FindApi.createAtSpan(context, bean, true),
                                startPos, endPos,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        etInput.setText(builder);
                        // The link movement method lets the mention spans respond to touches
                        // inside the edit text.
                        etInput.setMovementMethod(TimedLinkMovementMethod.getInstance());
                        // Puts the cursor at the end of the whole text, not at the end of the
                        // inserted mention.
                        etInput.setSelection(etInput.getText().toString().length());

                        if (replyCallback != null) {
                            replyCallback.onComplete();
                        }
                    }
                });
                dialog.show();
                break;
        }
    }


    /**
     * 发表评论
     */
    public final void publishComment() {
        // Disabled until the server answers, so a second publish cannot start while one is
        // pending. It is re-enabled on both success and failure.
        tvPublish.setEnabled(false);
        // Sends the reply against the comment's id, with the text and the mentioned users both
        // taken from the input by FindApi.
        FindApi.replyComment(comment.getCommentId(),
                "",
                FindApi.getTextWithUids(etInput),
                FindApi.getAtUsersJson(etInput), new ResponseCallback() {
                    @Override
                    public void call(int code, String desc, JSONObject dat) {
                        // Code 0 means success. Any other code shows desc as a toast and leaves
                        // the input as it was.
                        if (code == 0) {
                            if (commentCallback != null) {
                                commentCallback.onPosted();
                            }
                            // Stops here if the views were unbound before the response arrived;
                            // the comment callback has already been told of the post.
                            if (etInput == null) return;
                            ToastUtils.postShortToast(
                                    context.getResources().getString(R.string.hint_publish_comment_success));
                            // Clearing the text and re-enabling the button are posted to the
                            // views, so both run on the UI thread whatever thread delivers this
                            // callback.
                            etInput.post(new Runnable() {
                                @Override
                                public void run() {
                                    etInput.setText("");
                                }
                            });
                            dismiss();
                        } else {
                            ToastUtils.postShortToast(desc);
                        }
                        // Runs after either branch, except on success when etInput was already
                        // null, since that path returned earlier.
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


    /**
     * Inflates the layout and binds the views before anything reads them; touching outside the
     * dialog cancels it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_post_replay);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // super.show() comes first, so onCreate has bound the views and the window exists before
        // it is sized.
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Full screen width, height from content, anchored to the bottom edge.
        attr.width = dm.widthPixels;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);

        showKeyboard();

        bindData();
    }


    /**
     * Registers a keyboard listener on the activity that dismisses this dialog when the soft
     * keyboard hides. It then installs the at-mention filter on the input and raises the keyboard.
     */
    public final void showKeyboard() {
        KeyboardHelper.init((BaseActivity) context, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden() {
                dismiss();
            }
        });

        // Completion of the input filter is forwarded to the reply callback, if one is set.
        FindApi.bindAtInputFilter(context, etInput, 150, new FindApi.OnDoneListener() {
            @Override
            public void onComplete() {
                if (replyCallback != null) {
                    replyCallback.onComplete();
                }
            }
        });

        // Focus and the soft keyboard are requested after a 300 ms delay. This step is skipped if
        // the input has been unbound by then or the input service is unavailable.
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etInput == null) return;
                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    etInput.requestFocus();
                    imm.showSoftInput(etInput, 0);
                }
            }
        }, 300);
    }


    /**
     * Fills the header from the comment. Both counts are formatted by FindApi.formatCount before
     * being shown.
     */
    public final void bindData() {
        binder.loadAvatar(comment, cvAvatar);

        tvNickname.setText(comment.getNickname());

        FindApi.setAtText(context, comment.getContent(), comment.getAtList(), tvContent);

        tvTime.setText(comment.getCommentTime());

        tvCommentFavor.setText(FindApi.formatCount(comment.getLikeCount()));
        binder.bindLikeButton(comment, tvCommentFavor);

        tvReplayNum.setText(FindApi.formatCount(comment.getReplyCount()));
        // Heat replies are shown inside the background layout. A post made from them notifies
        // commentCallback when one is set.
        binder.bindHeatReplies(comment, rlReplayBg, recyclerViewReplay, true, new CommentInputDialog.PostedListener() {
            @Override
            public void onPosted() {
                if (commentCallback != null) {
                    commentCallback.onPosted();
                }
            }
        }, null);
    }

}
