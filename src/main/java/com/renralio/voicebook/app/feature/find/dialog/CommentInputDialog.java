/*
 * Shows a post in a bottom dialog with a comment box. The user can insert @mentions picked from
 * AtUserSelectDialog and publish the comment for that post. The caller sets the post and listeners
 * before show; onCreate binds views and prepares the topic list, and each show sizes the window,
 * starts keyboard handling and fills every view from the post. Publishing disables the button
 * until a reply arrives; on success it notifies PostedListener, clears the box and closes the
 * dialog.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.luck.picture.lib.entity.LocalMedia;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.TopicDetailActivity;
import com.renralio.voicebook.app.feature.find.adapter.TopicsInPostAdapter;
import com.renralio.voicebook.app.feature.find.entity.AtUserBean;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.KeyboardHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import com.luck.picture.lib.tools.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

import callback.ResponseCallback;

import org.json.JSONObject;

import sa.TimedLinkMovementMethod;
import sa.PostItemBinder;

public class CommentInputDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.cv_author_avatar)
    public CircleImageView cvAuthorAvatar;
    @BindView(R.id.iv_gender)
    public ImageView ivGender;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_post_time)
    public TextView tvPostTime;
    @BindView(R.id.rl_follow_btn)
    public RelativeLayout rlFollowBtn;
    @BindView(R.id.iv_identity)
    public ImageView ivIdentity;
    @BindView(R.id.tv_posts_content)
    public TextView tvPostsContent;
    @BindView(R.id.space_content)
    public View spaceContent;
    @BindView(R.id.iv_single_pic)
    public ImageView ivSinglePic;
    @BindView(R.id.rv_viewpics)
    public RecyclerView recyclerViewPics;
    @BindView(R.id.iv_play_btn)
    public ImageView ivPlayBtn;
    @BindView(R.id.iv_share_in_content)
    public ImageView ivShareInContent;
    @BindView(R.id.tv_comment_num_in_content)
    public TextView tvCommentNumInContent;
    @BindView(R.id.tv_favor)
    public TextView tvFavor;
    @BindView(R.id.tv_city)
    public TextView tvCity;
    @BindView(R.id.tv_follow_btn)
    public TextView tvFollowBtn;
    @BindView(R.id.iv_video_play)
    public ImageView ivVideoPlay;
    @BindView(R.id.tv_cancel_follow)
    public TextView tvCancelFollow;
    @BindView(R.id.et_input)
    public EditText etInput;
    @BindView(R.id.tv_publish)
    public TextView tvPublish;
    @BindView(R.id.recycler_topics)
    public RecyclerView recyclerTopics;

    public Context context;
    /**
     * Must be set through setPost before publishing or tapping a topic. bindPost returns early on
     * null, but publishComment and the topic click read it directly.
     */
    public PostsEntity.PostBean post;
    public PostItemBinder postHelper;
    /**
     * Called after a picked user's mention is inserted, and also relayed from the completion
     * callback of the @ input filter set up in setupKeyboard.
     */
    public FindApi.OnDoneListener inputListener;
    public PostedListener postedListener;
    /**
     * Shared with topicsAdapter and refilled in place by bindPost.
     */
    public List<HotTopicEntity.HotTopicBean> topics = new ArrayList<>();
    public TopicsInPostAdapter topicsAdapter;

    public CommentInputDialog(@NonNull Context context) {
        super(context, R.style.BottomInputDialog);
        this.context = context;
        this.postHelper = new PostItemBinder(context);
    }

    @Override
    @OnClick({R.id.tv_publish, R.id.iv_at})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_at: {
                final AtUserSelectDialog dialog = new AtUserSelectDialog(context);
                dialog.setOnUserSelectedListener(new AtUserSelectDialog.OnUserSelectedListener() {
                    @Override
                    public void onUserSelected(SocialUserEntity user) {
                        // Built from the current text so that existing spans, including earlier
                        // mentions, survive the insertion.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(etInput.getEditableText());
                        AtUserBean atUser = new AtUserBean();
                        atUser.setNickname(user.getNickname());
                        atUser.setUid(user.getUid());
                        String atName = "@" + atUser.getNickname();
                        // Inserts at the end of the selection. For example, with "hi " typed and
                        // the cursor at 3, picking "Ann" gives "hi @Ann" with a span from 3 to 7.
                        int selectionIndex = etInput.getSelectionEnd();
                        ssb.insert(selectionIndex, atName);
                        int atEndIndex = selectionIndex + atName.length();
                        Object atSpan = FindApi.createAtSpan(context, atUser, true);
                        // The span covers exactly the inserted @name and is exclusive at both
                        // ends, so text typed right before or after it does not become part of the
                        // mention.
                        ssb.setSpan(atSpan, selectionIndex, atEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        etInput.setText(ssb);
                        etInput.setMovementMethod(TimedLinkMovementMethod.getInstance());
                        // setText resets the cursor, so it is moved back to the end, after the new
                        // mention.
                        etInput.setSelection(etInput.getText().toString().length());
                        if (inputListener != null)
                            inputListener.onComplete();
                    }
                });
                dialog.show();
            }
            break;

            case R.id.tv_publish: {
                String text = etInput.getText().toString();
                // Blank input only shows a hint toast; nothing is sent.
                if (InputValidator.isBlank(text)) {
                    ToastUtils.postShortToast(context.getResources().getString(R.string.hint_text));
                    return;
                }
                publishComment();
            }
            break;
        }
    }

    public final void publishComment() {
        // Disabled at once so a second tap cannot send the same comment twice. It is enabled again
        // below after either outcome.
        tvPublish.setEnabled(false);
        FindApi.postComment(post.getPostId(), FindApi.getTextWithUids(etInput),
                FindApi.getAtUsersJson(etInput), new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                // Code 0 is the only success value. Any other code shows the server message and
                // leaves the text in place for another try.
                if (code == 0) {
                    if (postedListener != null) {
                        // The caller is notified before the etInput check, so it learns of the
                        // success even when the view fields are null.
                        postedListener.onPosted();
                    }
                    if (etInput == null) return;
                    ToastUtils.postShortToast(context.getResources().getString(R.string.publish_succeeded));
                    // The clear is posted to etInput so the text change runs on the UI thread.
                    etInput.post(new Runnable() {
                        @Override
                        public void run() {
                            etInput.setText("");
                        }
                    });
                    dismiss();
                } else {
                    ToastUtils.postShortToast(message);
                }
                // Runs on success and failure alike, re-enabling the publish button on the UI
                // thread.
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
        setContentView(R.layout.dialog_comment_input);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        ivShareInContent.setVisibility(View.GONE);
        // Runs once, because topicsAdapter must exist before bindPost fills the topics on show.
        setupTopics();
    }

    /**
     * Called on every show.
     */
    public final void setupKeyboard() {
        // Requires context to be a BaseActivity, otherwise the cast fails. Hiding the keyboard
        // closes the dialog, so the keyboard and the input dismiss together.
        KeyboardHelper.init((BaseActivity) context, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }

            @Override
            public void onKeyboardHidden() {
                dismiss();
            }
        });


        // The filter's completion callback is relayed to inputListener when one is set.
        FindApi.bindAtInputFilter(context, etInput, 150, new FindApi.OnDoneListener() {
            @Override
            public void onComplete() {
                if (inputListener != null)
                    inputListener.onComplete();
            }
        });

        // Focus and the soft keyboard are requested 300 ms later on the UI thread. If etInput has
        // been cleared by then, nothing happens.
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etInput == null) return;
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    etInput.requestFocus();
                    inputManager.showSoftInput(etInput, 0);
                }
            }
        }, 300);
    }

    public final void setupTopics() {
        topicsAdapter = new TopicsInPostAdapter(context, topics, true);
        topicsAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, TopicDetailActivity.class);
                // The tapped position indexes post.getTopicList(), which bindPost copied into
                // topics, so both lists line up while the post is unchanged.
                intent.putExtra("topicId", post.getTopicList().get(position).getTopicId());
                context.startActivity(intent);
            }
        });
        // Topic chips flow left to right, wrap onto new lines and align to the start.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerTopics.setLayoutManager(manager);
        recyclerTopics.setAdapter(topicsAdapter);
    }

    public final void bindPost() {
        // Without a post nothing is bound, and the views keep their layout defaults.
        if (post == null) return;
        postHelper.bindAvatar(post, cvAuthorAvatar);
        FindApi.setGenderIcon(post.getSex(), ivGender);
        tvNickname.setText(post.getNickname());
        tvPostTime.setText(post.getCreateTime());
        postHelper.bindTipBar(post.getRelation(), rlFollowBtn, tvFollowBtn);
        postHelper.bindCertifyBadge(post, ivIdentity);
        postHelper.bindContent(post, tvPostsContent, spaceContent);
        // A blank video path hides both video views. Otherwise Glide loads the thumbnail from that
        // path, and a tap passes the same path, wrapped in a LocalMedia, to the player.
        if (InputValidator.isBlank(post.getVideo())) {
            ivVideoPlay.setVisibility(View.GONE);
            ivPlayBtn.setVisibility(View.GONE);
        } else {
            ivVideoPlay.setVisibility(View.VISIBLE);
            ivPlayBtn.setVisibility(View.VISIBLE);
            final LocalMedia media = new LocalMedia();
            final String videoPath = post.getVideo();
            media.setSize(1);
            media.setOriginalPath(videoPath);
            media.setRealPath(videoPath);
            media.setPath(videoPath);
            RequestBuilder req = (RequestBuilder) Glide.with(context)
                    .load(videoPath).dontAnimate();
            req.into(ivVideoPlay);
            ivVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("mediaKey", media);
                    JumpUtils.startPictureVideoPlayActivity(context, bundle, 166);
                }
            });
        }
        postHelper.bindPictures(post, ivSinglePic, recyclerViewPics);
        postHelper.showLikeState(post, tvFavor);
        postHelper.bindLocation(post, tvCity);
        tvCommentNumInContent.setText(FindApi.formatCount(post.getCommentCount()));
        // On success, the relation from the reply is saved on the post and bindPost runs again on
        // the UI thread. That redraws the follow views from the new value and also rebinds every
        // other view and listener.
        postHelper.bindFollowAction(post.getRelation(), post.getUid(), tvCancelFollow, tvFollowBtn, new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                if (code == 0) {
                    int relation = data.optInt("relation");
                    post.setRelation(relation);
                    tvFollowBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            bindPost();
                        }
                    });
                } else {
                    ToastUtils.postShortToast(message);
                }
            }
        });
        postHelper.bindLikeClick(post, tvFavor);
        // Topics are always replaced. A null or empty list clears the previous topics.
        topics.clear();
        if (post.getTopicList() != null) {
            topics.addAll(post.getTopicList());
        }
        topicsAdapter.notifyDataSetChanged();
    }

    /**
     * 设置输入框事件监听器（如@输入）
     */
    public void setInputListener(FindApi.OnDoneListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setPost(PostsEntity.PostBean post) {
        this.post = post;
    }

    public void setPostedListener(PostedListener postedListener) {
        this.postedListener = postedListener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sized to the display's pixel width, with the height wrapping the content.
        params.width = dm.widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setupKeyboard();
        bindPost();
    }

    /**
     * Notified once per successful publish, before the dialog closes.
     */
    public static interface PostedListener {
        void onPosted();
    }
}
