/*
 * Handles the parts every comment row shares: avatar loading, like toggling and the list of hot
 * replies. Likes are optimistic. toggleLike changes the bean and the view at once through
 * applyLikeState, then sends the request with a LikeRequestCallback. On failure, that callback
 * posts a LikeRetryRunnable, which calls applyLikeState again with the opposite values.
 * bindHeatReplies builds one ReplayOnlyDialog per call, and all reply rows of that comment share
 * it through showReplyDialog.
 */
package com.renralio.voicebook.app.feature.find.utils;

import listener.OnItemClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.CommentDetailsActivity;
import com.renralio.voicebook.app.feature.find.PostsDetailsActivity;
import com.renralio.voicebook.app.feature.find.UserPageActivity;
import com.renralio.voicebook.app.feature.find.adapter.CommentReplayAdapter;
import com.renralio.voicebook.app.feature.find.dialog.CommentInputDialog;
import com.renralio.voicebook.app.feature.find.dialog.ReplayOnlyDialog;
import com.renralio.voicebook.app.feature.find.entity.CommentEntity;
import com.renralio.voicebook.app.feature.find.entity.CommentReplayEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:共用的评论的点赞、回复、加载头像、加载热门与回复列表
 */
public class CommentActionHelper {
    /**
     * applyLikeState casts this to Activity, so a like click needs an Activity context.
     */
    public  Context context;
    public CommentActionHelper(Context context){
        this.context = context;
    }

    /**
     * Tapping the avatar opens the user page with the comment author's uid as "userUid".
     */
    public void loadAvatar(CommentEntity.CommentsBean bean, CircleImageView imageView){
        ((RequestBuilder) Glide.with(context).load(bean.getAvatar()).dontAnimate()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserPageActivity.class);
                intent.putExtra("userUid", bean.getUid());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Paints the current state first, then lets each click flip it.
     */
    public void bindLikeButton(CommentEntity.CommentsBean bean, TextView likeButton){
        updateLikeView(bean, likeButton);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(bean, likeButton);
            }
        });
    }

    /**
     * An isLike of 1 shows the liked icon; any other value shows the not-liked icon. The count is
     * shown as plain text.
     */
    public final void updateLikeView(CommentEntity.CommentsBean bean, TextView likeButton){
        Drawable drawable = bean.getIsLike() == 1 ? context.getResources().getDrawable(R.drawable.ic_liked)
                : context.getResources().getDrawable(R.drawable.ic_not_like);
        likeButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        likeButton.setText(bean.getLikeCount() + "");
    }

    /**
     * Changes the bean in place, so any list holding it sees the new values. Outside
     * PostsDetailsActivity it also sets the activity result to this bean, with isDel false, so
     * whichever screen opened this one gets the updated comment when it finishes.
     */
    public final void applyLikeState(CommentEntity.CommentsBean bean, int isLike, int likeDeltaCount, TextView likeButton) {
        bean.setIsLike(isLike);
        bean.setLikeCount(bean.getLikeCount() + likeDeltaCount);
        Activity activity = (Activity) context;
        if (!(activity instanceof PostsDetailsActivity)) {
            Intent result = new Intent();
            result.putExtra("commentsBean", bean);
            result.putExtra("isDel", false);
            activity.setResult(Activity.RESULT_OK, result);
        }
        updateLikeView(bean, likeButton);
    }

    /**
     * Worked example: isLike 0 with count 5 becomes isLike 1 with count 6 at once, and the request
     * asks the server for 1. If the request fails, the callback restores isLike 0 with count 5.
     */
    public final void toggleLike(CommentEntity.CommentsBean bean, TextView likeButton) {
        int isLike = bean.getIsLike() == 1 ? 0 : 1;
        int likeDeltaCount = isLike == 1 ? 1 : -1;
       applyLikeState(bean, isLike, likeDeltaCount, likeButton);//先立即改变点赞数据
        FindApi.likeItem(bean.getCommentId(), "comment", isLike,
                new LikeRequestCallback(this,isLike,likeButton,bean,likeDeltaCount));//服务器同步数据
    }

    /**
     * When the comment has no hot replies, the "look more" row is hidden and replyView is left
     * untouched.
     */
    public void bindHeatReplies(CommentEntity.CommentsBean commentBean, RelativeLayout rootLookMore, RecyclerView replyView,
                                boolean canNotReplay, CommentInputDialog.PostedListener callback,ActivityResultLauncher<Intent> launcher ){
        List<CommentReplayEntity.ReplayBean> heatReplyList = new ArrayList<>();
        if (commentBean.getHeatReplyList() != null && commentBean.getHeatReplyList().size() > 0) {
            ReplayOnlyDialog dialog = new ReplayOnlyDialog(context);
            rootLookMore.setVisibility(View.VISIBLE);
            heatReplyList.addAll(commentBean.getHeatReplyList());
            // The adapter gets its own copy of the hot replies, plus the total reply count, which
            // it uses for the extra row.
            CommentReplayAdapter subCommentAdapter = new CommentReplayAdapter(context, heatReplyList,
                    true, commentBean.getReplyCount());
            subCommentAdapter.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Position equal to the hot-reply count is the row after the last reply, the
                    // one that opens the details page.
                    if (pos == commentBean.getHeatReplyList().size()) {//点击了查看更多，进入回复详情页
                        Intent intent = new Intent(context, CommentDetailsActivity.class);
                        intent.putExtra("bean", commentBean);
                        // When a launcher is given, the details page runs for a result; otherwise
                        // it starts plainly and any result is lost.
                        if (launcher != null)
                            launcher.launch(intent);
                        else
                            context.startActivity(intent);
                    } else if (!canNotReplay) {//回复回复
                        showReplyDialog( dialog, heatReplyList.get(pos),commentBean.getCommentId(),callback);
                    }
                }
            });
            subCommentAdapter.setReplyListener(new CommentInputDialog.PostedListener() {
                @Override
                public void onPosted() {
                    if (callback!=null)
                        callback.onPosted();
                }
            });
            replyView.setHasFixedSize(true);
            // Scrolling is left to the outer list, so this inner list scrolls along with its
            // parent.
            replyView.setNestedScrollingEnabled(false);
            replyView.setLayoutManager(new LinearLayoutManager(context));
            replyView.setAdapter(subCommentAdapter);
        } else {
            rootLookMore.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the reply and comment id into the dialog and shows it. When the input callback fires,
     * this method runs again with the same arguments, which sets up and reopens the same dialog.
     */
    public final void showReplyDialog(ReplayOnlyDialog dialog, CommentReplayEntity.ReplayBean replayBean,int commentId,CommentInputDialog.PostedListener callback) {
        dialog.setReplay(replayBean, commentId);
        dialog.setInputCallback(new FindApi.OnDoneListener() {
            @Override
            public void onComplete() {
                showReplyDialog(dialog, replayBean, commentId,callback);
            }
        });
        dialog.setPublishListener(new CommentInputDialog.PostedListener() {
            @Override
            public void onPosted() {
                if (callback!=null)
                    callback.onPosted();
            }
        });
        dialog.show();
    }
}
