/*
 * Shows the replies to a comment, each with an avatar, a "nickname 回复 target：content" text, an
 * optional time and a like line, and may add one footer row that counts the replies not yet
 * loaded. The footer appears only when hasMore is set and totalCount is larger than the list size;
 * getItemCount and getItemViewType apply the same test, so the extra position maps to view type 2.
 * Long-pressing one's own reply opens a delete dialog, and once the server confirms the delete,
 * replyListener is called through the row view so the owner can reload. Drawing of the avatar,
 * text and likes is handed to a CommentItemBinder made in the constructor.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.dialog.BottomActionDialog;
import com.renralio.voicebook.app.feature.find.dialog.CommentInputDialog;
import com.renralio.voicebook.app.feature.find.entity.CommentReplayEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import callback.ResponseCallback;

import org.json.JSONObject;

import sa.CommentItemBinder;

public class CommentReplayAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<CommentReplayEntity.ReplayBean> replies;
    public OnItemClickListener listener;
    /**
     * When true, the replies are a shortened preview: times are hidden and the footer may be
     * shown.
     */
    public boolean hasMore;
    /**
     * Full reply count. The footer shows totalCount minus the number of loaded replies.
     */
    public int totalCount;
    public CommentInputDialog.PostedListener replyListener;
    public View footView;
    public CommentItemBinder binder;

    public CommentReplayAdapter(Context context, List<CommentReplayEntity.ReplayBean> replies, boolean hasMore, int totalCount) {
        this.context = context;
        this.replies = replies;
        this.hasMore = hasMore;
        this.totalCount = totalCount;
        binder = new CommentItemBinder(context);
    }

    public class CommentReplayHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView timeText;
        public TextView contentText;
        public TextView likeText;

        public CommentReplayHolder(@NonNull View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.item_comment_reply_avatar);
            this.timeText = itemView.findViewById(R.id.item_comment_reply_time);
            this.contentText = itemView.findViewById(R.id.item_comment_reply_content);
            this.likeText = itemView.findViewById(R.id.item_comment_reply_like);
        }

    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public TextView countText;

        public FootViewHolder(View v) {
            super(v);
            countText = v.findViewById(R.id.item_comment_foot_count);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 2 is the footer. Only getItemViewType produces it, for the position just past
        // the last reply.
        if (viewType == 2) {
            footView = LayoutInflater.from(context)
                    .inflate(R.layout.item_comment_foot, parent, false);
            return new FootViewHolder(footView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, parent, false);
            return new CommentReplayHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // 设置列表项的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        if (holder instanceof CommentReplayHolder) {
            final CommentReplayHolder commentReplayHolder = (CommentReplayHolder) holder;
            final CommentReplayEntity.ReplayBean replay = replies.get(position);

            // 长按删除自己评论
            commentReplayHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the author of the reply, matched by the session uid, gets the delete
                    // dialog; other users' long presses do nothing.
                    if (replay.getUid().equals(UserSession.getUid())) {
                        BottomActionDialog dialog = new BottomActionDialog(context, context.getResources().getString(R.string.delete_reply));
                        dialog.setActionListener(new BottomActionDialog.ActionListener() {
                            @Override
                            public void onClick() {
                                deleteReply(replay, position, commentReplayHolder.itemView);
                            }
                        });
                        dialog.show();
                    }
                    // Returning false reports the long press as not handled.
                    return false;
                }
            });

            // 显示头像
            binder.bindAvatar(replay, commentReplayHolder.avatar);

            // 显示内容
            String content =
                    (InputValidator.isBlank(replay.getToNickname()) ?
                            replay.getNickname() :
                            replay.getNickname() + " 回复 " + replay.getToNickname())
                            + "：" + replay.getContent();

            // 显示日期
            if (hasMore)
                commentReplayHolder.timeText.setVisibility(View.GONE);
            else {
                // Both branches set visibility, because a recycled holder may still carry the
                // state from its last bind.
                commentReplayHolder.timeText.setVisibility(View.VISIBLE);
                commentReplayHolder.timeText.setText(replay.getReplyTime());
            }

            // 显示文本内容
            binder.bindExpandableText(commentReplayHolder.contentText, false, content, replay.getAtList());

            binder.bindContent(replay, commentReplayHolder.likeText);

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Example: with totalCount 10 and 3 replies loaded, the format string is filled with
            // "7".
            footViewHolder.countText.setText(String.format(context.getString(R.string.ellipsis_comment_count), "" + (totalCount - replies.size())));
        }

    }

    @Override
    public int getItemCount() {
        if (replies == null) {
            return 0;
        } else if (hasMore && ((totalCount - replies.size()) > 0)) {
            return replies.size() + 1;
        } else {
            return replies.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This must match the footer test in getItemCount. Otherwise the extra row would be bound
        // as a reply and replies.get would read past the end.
        if (position == replies.size() && hasMore && (totalCount - replies.size()) > 0) {
            return 2;
        }
        // Every other position gets RecyclerView's default type 0, which onCreateViewHolder builds
        // as a reply row.
        return super.getItemViewType(position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setReplyListener(CommentInputDialog.PostedListener replyListener) {
        this.replyListener = replyListener;
    }

    public final void deleteReply(final CommentReplayEntity.ReplayBean replay, final int position, final View itemView) {
        // The reply is not taken out of the list here. On code 0 a toast confirms the delete and
        // replyListener.onPosted is posted through the row view so the owner can refresh. Any
        // other code shows the server message.
        FindApi.deleteReply(replay.getReplyId(), new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                // 业务执行成功
                if (code == 0) {
                    ToastUtils.postShortToast(context.getResources().getString(R.string.success_deleted));
                    // Without a view there is nothing to post through, so the refresh callback is
                    // skipped even though the delete succeeded.
                    if (itemView == null) return;
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (replyListener != null) replyListener.onPosted();
                        }
                    });

                } else {
                    ToastUtils.postShortToast(message);
                }
            }
        });
    }

}
