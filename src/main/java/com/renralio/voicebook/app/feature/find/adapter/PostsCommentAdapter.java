/*
 * Shows the comments under a post in a RecyclerView, with one trailing footer row that hides
 * itself. Each comment row gets its own CommentReplayDialog: tapping the row opens it, and a
 * completed reply sets up and shows the same dialog again for that comment. A post made through
 * the dialog or through the hot-replies list built by CommentActionHelper is forwarded to
 * replyListener, and long presses go to itemListener; both listeners are optional and checked for
 * null. The launcher is only stored and handed on to the replies list.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemLongClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.dialog.CommentInputDialog;
import com.renralio.voicebook.app.feature.find.dialog.CommentReplayDialog;
import com.renralio.voicebook.app.feature.find.entity.CommentEntity;
import com.renralio.voicebook.app.feature.find.utils.CommentActionHelper;
import com.renralio.voicebook.app.feature.find.utils.FindApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 帖子下的评论列表适配器
 */
public class PostsCommentAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<CommentEntity.CommentsBean> comments;
    /**
     * Created once from the context and shared by all rows for avatars, likes and the hot-replies
     * list.
     */
    public CommentActionHelper helper;
    /**
     * Optional; when null, long presses are not reported.
     */
    public OnItemLongClickListener itemListener;
    /**
     * Optional; when null, posted comments and replies are not reported.
     */
    public CommentInputDialog.PostedListener replyListener;

    /**
     * Replaced each time a footer holder is created; null until then.
     */
    public View footView;
    /**
     * Not used by this adapter itself, only passed to bindHeatReplies for each row.
     */
    public ActivityResultLauncher launcher;
    /**
     * @param context 上下文
     * @param comments 评论列表
     * @param launcher 传给回复列表的 ActivityResultLauncher
     */
    public PostsCommentAdapter(Context context, List<CommentEntity.CommentsBean> comments, ActivityResultLauncher launcher) {
        this.context = context;
        this.comments = comments;
        this.launcher = launcher;
        this.helper = new CommentActionHelper(context);
    }

    public View getFootView() {
        return footView;
    }

    public void setItemListener(OnItemLongClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setReplyListener(CommentInputDialog.PostedListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public int getItemCount() {
        // Adds one footer row, e.g. 5 comments give 6 rows; a null list gives 0 rows and no
        // footer.
        return comments == null ? 0 : (comments.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the comment count is the footer (type 2); the others get the
        // default type, 0.
        if (position == comments.size()) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 2 builds a footer; every other type inflates a comment row.
        if (viewType == 2) {
            footView = LayoutInflater.from(context).inflate(R.layout.view_foot, parent, false);
            return new FootViewHolder(footView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_posts_comment, parent, false);
            return new PostsCommentViewHolder(view);
        }
    }

    /**
     * Attaches the comment and a completion callback to the dialog, then shows it. When a reply
     * completes, the callback calls this method again, so the same dialog reopens with the same
     * comment.
     */
    public final void showReplyDialog(CommentReplayDialog dialog, CommentEntity.CommentsBean comment) {
        dialog.setComment(comment);
        dialog.setReplyCallback(new FindApi.OnDoneListener() {
            @Override
            public void onComplete() {
                // 回调时重新打开回复弹窗
                showReplyDialog(dialog, comment);
            }
        });
        dialog.show();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof PostsCommentViewHolder) {
            final PostsCommentViewHolder vh = (PostsCommentViewHolder) holder;
            // Safe index: comment holders only exist at positions below comments.size().
            final CommentEntity.CommentsBean comment = comments.get(position);

            // A new dialog is built on every bind, so a rebound row drops its earlier dialog and
            // its callbacks.
            final CommentReplayDialog replyDialog = new CommentReplayDialog(context);
            // 设置事件回调
            replyDialog.setCommentCallback(new CommentInputDialog.PostedListener() {
                @Override
                public void onPosted() {
                    if (replyListener != null) {
                        replyListener.onPosted();
                    }
                }
            });
            // 点击评论，打开回复弹窗
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReplyDialog(replyDialog, comment);
                }
            });
            // 长按评论
            vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemLongClick(position);
                    }
                    // The long press is consumed when it is reported.
                    return itemListener != null;
                }
            });

            // 用户头像
            helper.loadAvatar(comment, vh.avatar);
            // 用户昵称
            vh.nickname.setText(comment.getNickname());
            // 内容
            FindApi.setAtText(context, comment.getContent(), comment.getAtList(), vh.content);
            // 评论时间
            vh.commentTime.setText(comment.getCommentTime());
            // 点赞数量
            // 评论点赞
            vh.likeCount.setText(FindApi.formatCount(comment.getLikeCount()));
            // The like count text is set first, then the helper attaches like handling to the same
            // view.
            helper.bindLikeButton(comment, vh.likeCount);

            // 回复数量
            vh.replyCount.setText(FindApi.formatCount(comment.getReplyCount()));
            // 回复列表
            helper.bindHeatReplies(comment, vh.repliesLayout, vh.repliesList,false, new CommentInputDialog.PostedListener() {
                // Replies posted from the hot-replies list are forwarded the same way as posts
                // made from the dialog.
                @Override
                public void onPosted() {
                    if (replyListener != null) {
                        replyListener.onPosted();
                    }
                }
            }, launcher);
        }
    }

    /**
     * Looks up the comment row's child views once per holder.
     */
    public class PostsCommentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nickname;
        public TextView commentTime;
        public TextView content;
        public TextView likeCount;
        public TextView replyCount;
        public RelativeLayout repliesLayout;
        public RecyclerView repliesList;

        public PostsCommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            commentTime = itemView.findViewById(R.id.comment_time);
            content = itemView.findViewById(R.id.content);
            likeCount = itemView.findViewById(R.id.like_count);
            replyCount = itemView.findViewById(R.id.tv_reply_count);
            repliesLayout = itemView.findViewById(R.id.rl_read_more);
            repliesList = itemView.findViewById(R.id.rv_replies);
        }
    }

    /**
     * Hides itself in a runnable posted to its own view, so the footer becomes GONE on a later
     * turn of the UI loop.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    itemView.setVisibility(View.GONE);
                }
            });
        }
    }
}
