/*
 * Binds a list of post beans to RecyclerView rows and adds one hidden footer row after the last
 * post. Each post row is filled through the PostItemBinder helper and FindApi, and gets click
 * handlers for comments, topics, video playback and sharing. In edit mode it also shows edit and
 * delete controls that depend on the post's review status. The posts list is changed in place: a
 * successful follow updates every post by the same uid, and a successful delete removes the bean.
 * Each change is followed by a full notifyDataSetChanged, posted through a view. setListener must
 * be called before rows are clicked, because the click handlers call the listener without checking
 * it.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.luck.picture.lib.entity.LocalMedia;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.PublishPostActivity;
import com.renralio.voicebook.app.feature.find.TopicDetailActivity;
import com.renralio.voicebook.app.feature.find.dialog.SharePostsDialog;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import com.luck.picture.lib.tools.JumpUtils;

import java.util.List;

import callback.ResponseCallback;

import analytics.EventTracker;

import org.json.JSONObject;

import sa.PostItemBinder;

/**
 * 帖子列表的适配器
 */

public class PostsAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, read string resources, start activities and give Glide its context.
     */
    public Context context;

    /**
     * Held by reference, not copied, so deletePost and the follow callback change the caller's
     * list directly; null makes the adapter report zero rows.
     */
    public List<PostsEntity.PostBean> posts;

    // 编辑模式
    public boolean editMode = false;

    /**
     * Created once in the constructor and shared by all rows for avatar, content, pictures, likes,
     * location and follow binding.
     */
    public PostItemBinder helper;
    /**
     * Receives row and comment-count clicks; the click handlers call it without a null check.
     */
    public OnPostActionListener listener;
    /**
     * Replaced each time onCreateViewHolder builds a footer holder; null until the first footer is
     * created.
     */
    public View footView;

    public PostsAdapter(Context context, List<PostsEntity.PostBean> posts) {
        this.context = context;
        this.posts = posts;
        helper = new PostItemBinder(context);
    }

    public static Context getContext(PostsAdapter adapter) {
        return adapter.context;
    }

    /**
     * Static bridge that DeleteConfirmListener uses to run deletePost on a given adapter.
     */
    public static void removePost(PostsAdapter adapter, PostsEntity.PostBean bean, int position, ImageView view) {
        adapter.deletePost(bean, position, view);
    }

    // 删除帖子，成功后从列表中移除
    public final void deletePost(PostsEntity.PostBean bean, int position, ImageView view) {
        // Sends the delete request by post id; the list is only changed when the server answers
        // with resultCode 0.
        FindApi.deletePost(bean.getPostId(), new ResponseCallback() {
            @Override
            public void call(int resultCode, String note, JSONObject data) {
                if (resultCode == 0) {
                    // view.post queues the toast, the removal and the refresh onto the view's UI
                    // thread, whatever thread the callback arrives on.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.postShortToast(context.getResources().getString(R.string.delete_succeed));
                            // Removes by bean, not by index, so the right post goes even if the
                            // list shifted after the row was bound.
                            posts.remove(bean);
                            PostsAdapter.this.notifyDataSetChanged();
                        }
                    });
                } else {
                    // On failure the server's note is shown and the list is left as it was.
                    ToastUtils.postShortToast(note);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, e.g. 3 posts give 4 rows: positions 0 to 2 are posts and 3
        // is the footer; a null list gives 0 rows and no footer.
        return posts == null ? 0 : (posts.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the last post is the footer (type 1); with 3 posts, position
        // 3 returns 1 and positions 0 to 2 return 0.
        if (position == posts.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    public View getFootView() {
        return footView;
    }

    public void setListener(OnPostActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // default has no body of its own and falls into case 0, so any unknown view type gets a
        // post row.
        switch (viewType) {
            default:
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_posts, parent, false);
                return new PostsViewHolder(view);
            case 1:
                footView = LayoutInflater.from(context).inflate(R.layout.view_foot, parent, false);
                return new FootViewHolder(footView);
        }
    }

    /**
     * Builds a new TopicsInPostAdapter from the post's topic list on every bind and sets it, with
     * a fresh layout manager, on the row's topics list.
     */
    public final void bindTopics(PostsEntity.PostBean bean, RecyclerView list) {
        TopicsInPostAdapter adapter = new TopicsInPostAdapter(context, bean.getTopicList(), true);
        adapter.setItemClickListener(new OnItemClickListener() {
            // 在帖子中点击话题
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, TopicDetailActivity.class);
                // The topic is looked up by the clicked position in the bean's topic list at click
                // time, and its id is sent as the topicId extra.
                intent.putExtra("topicId", bean.getTopicList().get(position).getTopicId());
                context.startActivity(intent);
            }
        });
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // Row direction with wrapping and start alignment makes topic chips run left to right and
        // continue on new lines.
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    /**
     * Only stores the flag; rows show the change when they are next bound, so the caller has to
     * trigger a refresh.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Footer holders get no binding here; FootViewHolder hides its view itself.
        if (holder instanceof PostsViewHolder) {
            final PostsViewHolder vh = (PostsViewHolder) holder;
            // Safe index: post holders only exist at positions below posts.size().
            final PostsEntity.PostBean post = posts.get(position);
            // 头像、性别、昵称、时间
            helper.bindAvatar(post, vh.avatar);
            FindApi.setGenderIcon(post.getSex(), vh.genderIcon);
            vh.nickname.setText(post.getNickname());
            vh.createTime.setText(post.getCreateTime());

            // 关注关系提示
            helper.bindTipBar(post.getRelation(), vh.relationLayout, vh.relationText);
            // 认证者标志
            helper.bindCertifyBadge(post, vh.badge);

            // 文字内容
            helper.bindContent(post, vh.contentText, vh.contentContainer);
            // 视频
            if (InputValidator.isBlank(post.getVideo())) {
                // Both views are hidden explicitly because a recycled holder may still show a
                // previous post's video.
                vh.videoThumb.setVisibility(View.GONE);
                vh.playIcon.setVisibility(View.GONE);
            } else {
                vh.videoThumb.setVisibility(View.VISIBLE);
                vh.playIcon.setVisibility(View.VISIBLE);
                // The media object uses the video URL as its original, real and display path, with
                // size 1, and is what the player receives.
                final LocalMedia media = new LocalMedia();
                String videoUrl = post.getVideo();
                media.setSize(1);
                media.setOriginalPath(videoUrl);
                media.setRealPath(videoUrl);
                media.setPath(videoUrl);
                ((RequestBuilder) Glide.with(context).load(videoUrl).dontAnimate()).into(vh.videoThumb);
                // Opens the video player with the media parcelled in the bundle under mediaKey.
                vh.videoThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("mediaKey", media);
                        JumpUtils.startPictureVideoPlayActivity(context, bundle, 0xA6);
                    }
                });
            }
            // 图片
            helper.bindPictures(post, vh.likeIcon, vh.picturesList);
            // 点赞数量
            helper.showLikeState(post, vh.likeCount);
            // 地点
            helper.bindLocation(post, vh.viewsCountIcon);
            // 评论数量
            vh.commentCount.setText(FindApi.formatCount(post.getCommentCount()));
            // The guard skips the click only when all three hold: the post is the current user's,
            // edit mode is on, and the status is not 1. For example, your own post with status 2
            // in edit mode ignores the tap, but with status 1 it opens; true asks for the
            // keyboard.
            vh.commentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.getUid().equals(post.getUid()) || !editMode || post.getPostStatus() == 1) {
                        listener.onPostAction(position, true);
                    }
                }
            });
            // Same guard as the comment count, but a tap on the whole row passes false, so no
            // keyboard is requested.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.getUid().equals(post.getUid()) || !editMode || post.getPostStatus() == 1) {
                        listener.onPostAction(position, false);
                    }
                }
            });

            // 关注
            helper.bindFollowAction(post.getRelation(), post.getUid(), vh.followButton, vh.relationText, new ResponseCallback() {
                // On success, the new relation from the response is written to this post and to
                // every other post with the same uid. The whole list is then redrawn through a
                // runnable posted to relationText.
                @Override
                public void call(int resultCode, String note, JSONObject data) {
                    if (resultCode == 0) {
                        // optInt returns 0 if the response has no relation key.
                        int relation = data.optInt("relation");
                        post.setRelation(relation);
                        // 同一UID相同的帖子也需要更新
                        String uid = post.getUid();
                        for (int i = 0; i < posts.size(); i++) {
                            if (uid.equals(posts.get(i).getUid())) {
                                posts.get(i).setRelation(relation);
                            }
                        }
                        vh.relationText.post(new Runnable() {
                            @Override
                            public void run() {
                                PostsAdapter.this.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // On failure the note is shown and no relation is changed.
                        ToastUtils.postShortToast(note);
                    }
                }
            });

            // 点赞
            helper.bindLikeClick(post, vh.likeCount);
            // 转发
            vh.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the share dialog for this post and records a tracking event under the
                    // find category.
                    new SharePostsDialog(context, post).show();
                    EventTracker.track("find", "\u5e16\u5b50\u5185\u5bb9\uff08\u5916\uff09.\u8f6c\u53d1", 0L, null);
                }
            });
            // 话题列表
            bindTopics(post, vh.topicsList);
            // 编辑模式
            if (editMode && post.getRelation() == 0) {
                // The edit block only runs in edit mode for posts with relation 0. Status 1
                // (published) hides the edit controls and shows views, likes, comments and share;
                // every other status hides those counters and leaves the labels to the switch
                // below.
                if (post.getPostStatus() == 1) {
                    vh.editButton.setVisibility(View.GONE);
                    vh.deleteButton.setVisibility(View.GONE);
                    vh.statusLabel.setVisibility(View.GONE);
                    vh.rejectReason.setVisibility(View.GONE);
                    // 展示浏览、点赞、评论和转发
                    vh.viewsText.setVisibility(View.VISIBLE);
                    vh.viewsText.setText(FindApi.formatCount(post.getViews()));
                    vh.likeCount.setVisibility(View.VISIBLE);
                    vh.commentCount.setVisibility(View.VISIBLE);
                    vh.shareButton.setVisibility(View.VISIBLE);
                } else {
                    // 其他状态隐藏浏览、点赞、评论和转发
                    vh.viewsText.setVisibility(View.GONE);
                    vh.likeCount.setVisibility(View.GONE);
                    vh.commentCount.setVisibility(View.GONE);
                    vh.shareButton.setVisibility(View.GONE);
                }
                // Status 2 shows the rejected label, edit, delete and the reject reason; statuses
                // 0 and 5 show the auditing label and hide the buttons and reason. Status 1 was
                // handled above, and any other value leaves these views as they are.
                switch (post.getPostStatus()) {
                    case 2:// 被拒绝
                        vh.statusLabel.setVisibility(View.VISIBLE);
                        vh.statusLabel.setText(context.getResources().getString(R.string.audit_rejected));
                        vh.statusLabel.setBackgroundResource(R.drawable.shape_btn_whitelace);
                        // 编辑按钮
                        vh.editButton.setVisibility(View.VISIBLE);
                        // Opens PublishPostActivity in edit mode with the whole post bean as the
                        // postBean extra.
                        vh.editButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PublishPostActivity.class);
                                intent.putExtra("isEdit", true);
                                intent.putExtra("postBean", post);
                                context.startActivity(intent);
                            }
                        });
                        // 删除按钮
                        vh.deleteButton.setVisibility(View.VISIBLE);
                        // The listener carries this adapter, the post, its position and the
                        // holder, the same values DeleteConfirmListener later reads.
                        vh.deleteButton.setOnClickListener(new PostDeleteClickListener(this, post, position, vh));
                        // 拒绝理由
                        vh.rejectReason.setVisibility(View.VISIBLE);
                        // The reject reason is appended straight after the localized prefix
                        // string.
                        vh.rejectReason.setText(context.getResources().getString(R.string.rejected_reason) + post.getRejectReason());
                        break;
                    case 5:
                    case 0:
                        vh.statusLabel.setVisibility(View.VISIBLE);
                        vh.statusLabel.setText(context.getResources().getString(R.string.auditing));
                        vh.statusLabel.setBackgroundResource(R.drawable.shape_tag_option);
                        vh.editButton.setVisibility(View.GONE);
                        vh.deleteButton.setVisibility(View.GONE);
                        vh.rejectReason.setVisibility(View.GONE);
                        break;
                    case 1:
                        break;
                }
            } else {
                // 隐藏编辑相关控件
                vh.viewsText.setVisibility(View.GONE);
                // Outside edit mode, or for posts with a nonzero relation, the counters are shown
                // and every edit-only control is hidden.
                vh.likeCount.setVisibility(View.VISIBLE);
                vh.commentCount.setVisibility(View.VISIBLE);
                vh.shareButton.setVisibility(View.VISIBLE);
                vh.editButton.setVisibility(View.GONE);
                vh.deleteButton.setVisibility(View.GONE);
                vh.statusLabel.setVisibility(View.GONE);
                vh.rejectReason.setVisibility(View.GONE);
                if (editMode) {
                    // In edit mode a post with a nonzero relation also loses its relation bar.
                    vh.relationLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Looks up every child view of item_posts once per holder so binding does not search the
     * layout again.
     */
    public class PostsViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public ImageView badge;
        public TextView nickname;
        public ImageView genderIcon;
        public TextView createTime;
        public RelativeLayout relationLayout;
        public TextView relationText;
        public TextView followButton;
        public TextView contentText;
        public View contentContainer;
        public ImageView videoThumb;
        public ImageView playIcon;
        public RecyclerView picturesList;
        public ImageView likeIcon;
        public TextView viewsCountIcon;
        public TextView likeCount;
        public TextView commentCount;
        public ImageView shareButton;
        public RecyclerView topicsList;

        public TextView viewsText;
        public ImageView editButton;
        public ImageView deleteButton;
        public TextView statusLabel;
        public TextView rejectReason;

        public PostsViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            badge = itemView.findViewById(R.id.iv_badge);
            nickname = itemView.findViewById(R.id.tv_nickname);
            genderIcon = itemView.findViewById(R.id.iv_gender);
            createTime = itemView.findViewById(R.id.tv_create_time);
            relationLayout = itemView.findViewById(R.id.rl_relation);
            relationText = itemView.findViewById(R.id.tv_relationship);
            followButton = itemView.findViewById(R.id.tv_follow);
            contentText = itemView.findViewById(R.id.tv_content);
            contentContainer = itemView.findViewById(R.id.cl_content);
            videoThumb = itemView.findViewById(R.id.iv_thumb);
            playIcon = itemView.findViewById(R.id.iv_play);
            picturesList = itemView.findViewById(R.id.rv_pictures);
            likeIcon = itemView.findViewById(R.id.iv_like);
            topicsList = itemView.findViewById(R.id.rv_topics);
            viewsCountIcon = itemView.findViewById(R.id.tv_views_icon);
            likeCount = itemView.findViewById(R.id.tv_like_count);
            commentCount = itemView.findViewById(R.id.tv_comment_count);
            shareButton = itemView.findViewById(R.id.iv_share);

            viewsText = itemView.findViewById(R.id.tv_views_count);
            editButton = itemView.findViewById(R.id.iv_edit);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            statusLabel = itemView.findViewById(R.id.tv_account_label);
            rejectReason = itemView.findViewById(R.id.tv_reject_reason);
        }
    }

    /**
     * The footer hides itself in a runnable posted to its own view, so it becomes GONE on a later
     * turn of the UI loop, not at construction.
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

    /**
     * Single callback for row and comment-count taps; the own-post edit-mode guard in
     * onBindViewHolder can suppress both.
     */
    public interface OnPostActionListener {
        /**
         * 点击帖子或评论数
         *
         * @param position      帖子索引
         * @param showKeyboard  是否由评论数点击触发
         */
        void onPostAction(int position, boolean showKeyboard);
    }
}
