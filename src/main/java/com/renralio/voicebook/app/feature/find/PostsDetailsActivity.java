/*
 * Shows one post, chosen by the postId intent extra, with its author, content, media, topics and a
 * cursor-paged comment list, and lets the user comment, reply, follow, like, share, report or
 * delete. loadPost fetches the post into the post field and calls refreshDetails, which hands the
 * post back to the caller through setResult, restarts the comment list and rebinds the views on
 * the UI thread. Swipe refresh, posted comments, posted replies and deleted comments all lead back
 * to loadPost, so post, comments and commentPage are rebuilt from the server rather than patched
 * locally. Results from comment screens started by the comment adapter are the exception: they
 * replace or remove a single comment in place.
 */
package com.renralio.voicebook.app.feature.find;

import listener.OnItemClickListener;
import listener.OnItemLongClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.PostsCommentAdapter;
import com.renralio.voicebook.app.feature.find.adapter.TopicsInPostAdapter;
import com.renralio.voicebook.app.feature.find.dialog.BottomActionDialog;
import com.renralio.voicebook.app.feature.find.dialog.CommentInputDialog;
import com.renralio.voicebook.app.feature.find.dialog.FindSocialAskDialog;
import com.renralio.voicebook.app.feature.find.dialog.SharePostsDialog;
import com.renralio.voicebook.app.feature.find.entity.CommentEntity;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import analytics.EventTracker;

import com.luck.picture.lib.tools.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import org.json.JSONObject;

import sa.PostItemBinder;

/**
 * 帖子详情页面
 */
public class PostsDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_single_pic)
    public ImageView ivSinglePic;
    @BindView(R.id.iv_share_in_content)
    public ImageView ivShareInContent;
    @BindView(R.id.tv_city)
    public TextView tvCity;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.recycler_view_pics)
    public RecyclerView recyclerViewPics;
    @BindView(R.id.recycler_topics)
    public RecyclerView recyclerTopics;
    @BindView(R.id.recycler_comments)
    public RecyclerView recyclerComments;
    @BindView(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.tv_comment_num)
    public TextView tvCommentNum;
    @BindView(R.id.cv_author_avatar)
    public CircleImageView cvAuthorAvatar;
    @BindView(R.id.cv_my_avatar)
    public CircleImageView cvMyAvatar;
    /**
     * Bound to the tv_location view id, yet passed to postHelper.bindContent as the view for the
     * post body.
     */
    @BindView(R.id.tv_location)
    public TextView tvPostsContent;
    @BindView(R.id.tv_post_time)
    public TextView tvPostTime;
    @BindView(R.id.iv_gender)
    public ImageView ivGender;
    @BindView(R.id.fl_follow_btn)
    public RelativeLayout rlFollowBtn;
    @BindView(R.id.tv_follow_btn)
    public TextView tvFollowBtn;
    @BindView(R.id.tv_cancel_follow)
    public TextView tvCancelFollow;
    @BindView(R.id.tv_favor)
    public TextView tvFavor;
    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.iv_identity)
    public ImageView ivIdentity;
    @BindView(R.id.iv_video_play)
    public ImageView ivVideoPlay;
    @BindView(R.id.iv_play_btn)
    public ImageView ivPlayBtn;
    @BindView(R.id.space_content)
    public View spaceContent;
    @BindView(R.id.tv_comment_num_in_content)
    public TextView tvCommentNumInContent;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.iv_report)
    public ImageView ivReport;
    /**
     * Holds this activity; set in initWidgets and used by the adapters, dialogs and callbacks
     * below.
     */
    private Context context;
    private Unbinder unbinder;
    private CommentInputDialog commentInputDialog;

    /**
     * Backing list of topicsAdapter; it is refilled only when the post has a non-empty topic list,
     * so a post with no topics leaves the previous entries in place.
     */
    private List<HotTopicEntity.HotTopicBean> topics = new ArrayList<>();
    private TopicsInPostAdapter topicsAdapter;
    /**
     * Shared by reference with commentsAdapter, so every change here must be followed by a notify
     * call on that adapter.
     */
    private List<CommentEntity.CommentsBean> comments = new ArrayList<>();
    private PostsCommentAdapter commentsAdapter;
    private PostItemBinder postHelper;

    /**
     * Last parsed comment page; its cursor is sent to fetch the next page, and a null page or an
     * empty cursor marks the end of the list.
     */
    private CommentEntity commentPage;
    /**
     * Number of comments requested per call.
     */
    private int pageSize = 30;

    /**
     * Post from the last successful loadPost; null until then, which is why the click handlers and
     * showCommentInput check it first.
     */
    private PostsEntity.PostBean post;

    /**
     * The isFromComment extra, or -1 when absent; a value of 1 makes the first refreshed comment
     * load collapse the app bar once, after which it is set back to -1.
     */
    private int fromComment;

    /**
     * Passed to commentsAdapter at construction; its callback updates or removes one comment when
     * a started screen returns.
     */
    private ActivityResultLauncher activityResultLauncher;

    /**
     * activity参数--帖子的postId
     */
    private int postId;

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_posts_details);
        unbinder = ButterKnife.bind(this);
        context = this;
        ivShareInContent.setVisibility(View.GONE);
        // Stays -1 when the extra is missing, and that value is still sent to getPostDetail.
        postId = getIntent().getIntExtra("postId", -1);
        fromComment = getIntent().getIntExtra("isFromComment", -1);
        // Loads the signed-in user's avatar into the avatar beside the comment entry.
        runOnUiThread(() -> FindApi.loadPlaceholderImage(this, UserSession.getCurrentUser().getUserAvatar(), cvMyAvatar));
    }

    @Override
    public void initView() {
        // 拉取帖子详情
        loadPost();
    }

    @Override
    public void initData() {
        // initResultLauncher has to run before initComments, because the comment adapter receives
        // activityResultLauncher when it is constructed and would otherwise hold null.
        initRefresh();
        initResultLauncher();
        initComments();
        initTopics();
        postHelper = new PostItemBinder(context);
        commentInputDialog = new CommentInputDialog(context);
        // post can still be null here if loadPost has not answered yet; showCommentInput sets the
        // post again before every show.
        commentInputDialog.setPost(post);
        commentInputDialog.setPostedListener(new CommentInputDialog.PostedListener() {
            @Override
            public void onPosted() {
                ToastUtils.postShortToast(context.getResources().getString(R.string.comment_posted));
                // Reloading the whole post refreshes the comment count and the first comment page
                // together.
                loadPost();
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads the post, and refreshDetails(true) then clears and
                // refetches the first comment page.
                loadPost();
            }
        });
    }

    /**
     * 初始化ActivityResultLauncher<br>
     */
    private void initResultLauncher() {
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // On RESULT_OK the returned intent carries the edited comment under commentsBean
                // and an isDel flag; the list is searched by comment id and only the first match
                // is changed.
                Intent data = result.getData();
                if(result.getResultCode() == Activity.RESULT_OK) {
                    CommentEntity.CommentsBean commentsBean = (CommentEntity.CommentsBean) data.getSerializableExtra("commentsBean");
                    boolean isDel = data.getBooleanExtra("isDel", false);
                    // 在comments集合中找到之前的数据
                    for (int i = 0; i < comments.size(); i++) {
                        if (comments.get(i).getCommentId() == commentsBean.getCommentId()) {
                            if (isDel) {
                                // 删除操作
                                comments.remove(i);
                                // A full notify is used on removal because every later position
                                // shifts down by one.
                                commentsAdapter.notifyDataSetChanged();
                            } else {
                                // 将楼中楼的列表也设置一下
                                commentsBean.setHeatReplyList(comments.get(i).getHeatReplyList());
                                comments.set(i, commentsBean);
                                // 数据替换后刷新
                                commentsAdapter.notifyItemChanged(i);
                            }
                            // Stops at the first matching id; if no comment matches, nothing
                            // changes.
                            break;
                        }
                    }
                }
            }
        });
    }

    private void initComments() {
        commentsAdapter = new PostsCommentAdapter(context, comments, activityResultLauncher);
        commentsAdapter.setItemListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // Only the author of a comment, compared by uid with the signed-in user, gets the
                // delete prompt; a long press on anyone else's comment does nothing.
                if (!comments.get(position).getUid().equals(UserSession.getUid())) {
                    return;
                }
                BottomActionDialog actionDialog = new BottomActionDialog(context, context.getResources().getString(R.string.delete_comment_ask));
                actionDialog.setActionListener(new BottomActionDialog.ActionListener() {
                    @Override
                    public void onClick() {
                        // The position captured at the long press is used when the user confirms,
                        // so it must still point at the same comment then.
                        deleteComment(position);
                    }
                });
                actionDialog.show();
            }
        });
        commentsAdapter.setReplyListener(new CommentInputDialog.PostedListener() {
            @Override
            public void onPosted() {
                // A posted reply reloads the whole post, which also restarts the comment list.
                loadPost();
            }
        });
        recyclerComments.setLayoutManager(new LinearLayoutManager(context));
        recyclerComments.setAdapter(commentsAdapter);
        recyclerComments.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives each comment 16dp of horizontal inset on both sides and 10dp below.
                outRect.right = DensityUtils.dp2px(context, 16.0F);
                outRect.left = DensityUtils.dp2px(context, 16.0F);
                outRect.bottom = DensityUtils.dp2px(context, 10.0F);
            }
        });
        // 底部加载更多
        RecyclerViewUtil.addLoadMoreListener(recyclerComments, new RecyclerViewUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reaching the bottom shows the footer with a loading hint and asks for the next
                // page through loadComments(false, footer).
                showCommentsEmpty();
            }
        });
    }

    private void initTopics() {
        topicsAdapter = new TopicsInPostAdapter(context, topics, true);
        topicsAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, TopicDetailActivity.class);
                // The id comes from post.getTopicList() at the clicked position, the list that
                // topics was copied from.
                intent.putExtra("topicId", post.getTopicList().get(position).getTopicId());
                context.startActivity(intent);
            }
        });
        // Lays topic chips out in left-aligned rows that wrap onto new lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerTopics.setLayoutManager(flexboxLayoutManager);
        recyclerTopics.setAdapter(topicsAdapter);
    }

    /**
     * Report, share and comment fall through to the tracking call at the end; back, delete and
     * unknown ids return early, and so does every null-post guard, so nothing is tracked without a
     * post.
     */
    @OnClick({R.id.back_layout, R.id.iv_report, R.id.iv_share, R.id.tv_click_to_comment, R.id.iv_delete})
    @Override
    public void onClick(View v) {
        // Each tracked action appends its suffix to this prefix; for example, report sends
        // 帖子内容.举报帖子.
        String prefix = "帖子内容";
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                return;
            case R.id.iv_report:
                // 举报这条内容
                if (post == null) {
                    return;
                }
                // Opens the report screen with reportType 1 and the whole post as the bean extra.
                startActivity(new Intent(context, ReportViolationActivity.class)
                        .putExtra("reportType", 1)
                        .putExtra("bean", post)
                );
                prefix += ".举报帖子";
                break;
            case R.id.iv_share:
                if (post == null) {
                    return;
                }
                // 转发
                new SharePostsDialog(context, post).show();
                prefix += "（里）.转发";
                break;
            case R.id.tv_click_to_comment:
                if (post == null) {
                    return;
                }
                // 评论
                showCommentInput();
                prefix += "（发表见解）.评论";
                break;
            case R.id.iv_delete:
                if (post == null) {
                    return;
                }
                // 删除本人发布的内容
                FindSocialAskDialog dialog = new FindSocialAskDialog(context, "确定删除这条内容吗？");
                // Deletion runs only after the user confirms in this dialog, and the tap is not
                // tracked.
                dialog.setSecondaryListener(new FindSocialAskDialog.SecondaryClickListener() {
                    @Override
                    public void onClick() {
                        deletePost();
                    }
                });
                dialog.show();
                return;
            default:
                return;
        }
        EventTracker.trackEvent("find", prefix, 0L, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops result callbacks from arriving after destruction.
        if (activityResultLauncher != null) {
            activityResultLauncher.unregister();
        }
        if (unbinder != null) {
            // ButterKnife's unbind sets the bound view fields to null, and the null checks on
            // refreshLayout, appBarLayout, cvAuthorAvatar and ivDelete in late network callbacks
            // depend on that.
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 加载帖子
     */
    private void loadPost() {
        FindApi.getPostDetail(postId, new ResponseCallback() {
            @Override
            public void call(int code, String err, JSONObject body) {
                // Code 0 is success: the body is parsed into post, the refresh spinner stops and
                // refreshDetails(true) redraws everything; any other code shows the error and
                // closes the screen 1000 ms later.
                if (code == 0) {
                    // A null refreshLayout means the views were already unbound, so the response
                    // is dropped.
                    if (refreshLayout == null) {
                        return;
                    }
                    post = JSON.parseObject(body.toString(), PostsEntity.PostBean.class);
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                    refreshDetails(true);
                } else {
                    if (refreshLayout == null) {
                        return;
                    }
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.postShortToast(err);
                        }
                    });
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * 拉取评论<br>
     */
    private void loadComments(boolean isRefresh, View emptyView) {
        // condition holds the paging cursor: empty for a refresh, otherwise the cursor of the last
        // page, or empty if no page has arrived yet.
        String condition = "";
        if (isRefresh) {
            // A refresh empties the list before the request goes out, so the list stays empty
            // until the response arrives.
            comments.clear();
            commentsAdapter.notifyDataSetChanged();
        } else {
            if (commentPage != null) {
                condition = commentPage.getCursor();
            }
        }
        // This check comes after the clear, so a refresh with no post still leaves the list empty.
        if (post == null) {
            return;
        }
        FindApi.getCommentList(post.getPostId(), condition, pageSize, new ResponseCallback() {
            @Override
            public void call(int code, String err, JSONObject data) {
                // For load-more, a missing previous page or an empty cursor means the end was
                // already reached, so the response is ignored and only the footer changes. For
                // example, if the first page arrives with an empty cursor, the next scroll to the
                // bottom sets the footer to no_more, or hides it when the list is empty.
                if (!isRefresh && (commentPage == null || commentPage.getCursor().equals(""))) {
                    // 如果没有更多数据，则显示假的空布局
                    if (emptyView == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (comments.isEmpty()) {
                                // 都没有
                                emptyView.setVisibility(View.GONE);
                            } else {
                                // 有数据，只是没更多了
                                ((TextView) emptyView.findViewById(R.id.tv_foot_tips)).setText(context.getResources().getString(R.string.no_more));
                            }
                        }
                    });
                    return;
                }
                if (code == 0) {
                    // The new page replaces commentPage, so its cursor drives the next load-more,
                    // and its items are appended after the ones already shown.
                    commentPage = JSON.parseObject(data.toString(), CommentEntity.class);
                    if (commentPage != null) {
                        comments.addAll(commentPage.getList());
                    }
                } else {
                    ToastUtils.postShortToast(err);
                }
                // A null appBarLayout means the views were unbound, so the UI is not touched.
                if (appBarLayout == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commentsAdapter.notifyDataSetChanged();
                        if (!isRefresh) {
                            // On the load-more path emptyView is never null, because
                            // showCommentsEmpty only calls this with a view it has already
                            // checked.
                            emptyView.setVisibility(View.GONE);
                        }
                        // When opened from a comment, the first refreshed load collapses the app
                        // bar after 500 ms, then resets fromComment so later refreshes leave the
                        // bar alone.
                        if (isRefresh && fromComment == 1) {
                            if (appBarLayout == null) {
                                return;
                            }
                            appBarLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (appBarLayout == null) {
                                        return;
                                    }
                                    appBarLayout.setExpanded(false);
                                    fromComment = -1;
                                }
                            }, 500);
                        }
                    }
                });
            }
        });
    }

    /**
     * 刷新每个详情的数据
     */
    private void refreshDetails(boolean loadComment) {
        // Does nothing until a post exists, or once the views have been unbound.
        if (post == null || cvAuthorAvatar == null) {
            return;
        }
        // Every refresh sets RESULT_OK with the current post as postBean, so the caller receives
        // the latest state when this screen closes.
        Intent data4post = new Intent();
        data4post.putExtra("postBean", post);
        setResult(RESULT_OK, data4post);
        // 拉取评论
        if (loadComment) {
            // Only loadPost passes true; the follow callback passes false, so a follow change
            // redraws the post without refetching comments.
            runOnUiThread(() -> loadComments(true, null));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postHelper.bindAvatar(post, cvAuthorAvatar);
                FindApi.setGenderIcon(post.getSex(), ivGender);
                tvNickname.setText(post.getNickname());
                tvPostTime.setText(post.getCreateTime());
                int follow = post.getRelation();
                // 显示已关注/关注
                postHelper.bindTipBar(follow, rlFollowBtn, tvFollowBtn);
                // 如果有身份标识，则显示图标
                postHelper.bindCertifyBadge(post, ivIdentity);
                postHelper.bindContent(post, tvPostsContent, spaceContent);
                // A blank video field hides both video views; otherwise the video preview and the
                // play button are shown.
                if (InputValidator.isBlank(post.getVideo())) {
                    // 不是视频
                    ivVideoPlay.setVisibility(View.GONE);
                    ivPlayBtn.setVisibility(View.GONE);
                } else {
                    ivVideoPlay.setVisibility(View.VISIBLE);
                    ivPlayBtn.setVisibility(View.VISIBLE);

                    // Wraps the video URL in a LocalMedia, with the URL in all three path fields
                    // and size set to 1, for the picture library's video player.
                    LocalMedia realMedia = new LocalMedia();
                    String videoUrl = post.getVideo();
                    realMedia.setSize(1);
                    realMedia.setOriginalPath(videoUrl);
                    realMedia.setRealPath(videoUrl);
                    realMedia.setPath(videoUrl);

                    // Glide loads the video URL itself into the preview image.
                    Glide.with(context).load(videoUrl).dontAnimate().into(ivVideoPlay);
                    ivVideoPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("mediaKey", realMedia);
                            // 到播放页面
                            JumpUtils.startPictureVideoPlayActivity(context, bundle, 166);
                        }
                    });
                }
                // 显示图片
                postHelper.bindPictures(post, ivSinglePic, recyclerViewPics);
                // 是否已经点赞
                postHelper.showLikeState(post, tvFavor);
                // 地理位置
                postHelper.bindLocation(post, tvCity);
                // 显示评论数
                tvCommentNumInContent.setText(FindApi.formatCount(post.getCommentCount()));
                tvCommentNumInContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the comment count opens the comment input and logs its own
                        // tracking label.
                        showCommentInput();
                        EventTracker.trackEvent("find", "帖子内容（右下角按钮）.评论", 0L, null);
                    }
                });
                // Fills the comments string resource with the post's comment count as text.
                tvCommentNum.setText(String.format(context.getString(R.string.comments), post.getCommentCount() + ""));
                int relation = post.getRelation();
                String uid = post.getUid();
                // On a successful follow change, the relation from the response (0 if the key is
                // missing, since optInt is used) is stored on post, and the details are redrawn
                // through tvFollowBtn's queue without reloading comments.
                postHelper.bindFollowAction(relation, uid, tvCancelFollow, tvFollowBtn, new ResponseCallback() {
                    @Override
                    public void call(int code, String message, JSONObject jsonObject) {
                        if (code == 0) {
                            // 关注成功，更新状态
                            int relation = jsonObject.optInt("relation");
                            post.setRelation(relation);
                            tvFollowBtn.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshDetails(false);
                                }
                            });
                        } else {
                            ToastUtils.postShortToast(message);
                        }
                    }
                });
                // 绑定点赞动作
                postHelper.bindLikeClick(post, tvFavor);
                // 刷新话题列表
                if (post.getTopicList() != null && post.getTopicList().size() > 0) {
                    topics.clear();
                    topics.addAll(post.getTopicList());
                    topicsAdapter.notifyDataSetChanged();
                }
                // 动态详情页switcher删除按钮与举报按钮的变化
                if (post.getUid().equals(UserSession.getUid())) {
                    // 自己的动态，显示删除按钮
                    ivReport.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    // 别人的动态，显示举报按钮
                    ivReport.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showCommentInput() {
        // With no post yet, a network-failure toast is shown instead of the dialog.
        if (post == null) {
            ToastUtils.postShortToast(context.getResources().getString(R.string.net_fail));
            return;
        }
        commentInputDialog.setPost(post);
        // The input listener calls showCommentInput again when input completes, so the dialog
        // reopens with the current post.
        commentInputDialog.setInputListener(new FindApi.OnDoneListener() {
            @Override
            public void onComplete() {
                showCommentInput();
            }
        });
        commentInputDialog.show();
    }

    /**
     * 删除帖子
     */
    private void deletePost() {
        // Reached only from the delete confirmation, whose button handler returns early when post
        // is null.
        FindApi.deletePost(post.getPostId(), new ResponseCallback() {
            @Override
            public void call(int code, String err, JSONObject jsonObject) {
                // On success a toast is shown and the screen closes; the finish is posted through
                // ivDelete and skipped if the views are already unbound.
                if (code == 0) {
                    if (ivDelete == null) {
                        return;
                    }
                    ivDelete.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.postShortToast(context.getResources().getString(R.string.delete_success));
                            PostsDetailsActivity.this.finish();
                        }
                    });
                } else {
                    ToastUtils.postShortToast(err);
                }
            }
        });
    }

    /**
     * 显示底部加载提示并加载更多评论
     */
    private void showCommentsEmpty() {
        // If the adapter has no footer view, no further page is requested.
        View emptyView = commentsAdapter.getFootView();
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.tv_foot_tips)).setText(context.getResources().getString(R.string.find_net_loading_comment));
        loadComments(false, emptyView);
    }

    /**
     * 删除评论<br>
     * 调用完删除接口之后重新拉取帖子和评论列表<br>
     */
    private void deleteComment(int position) {
        // 删除评论
        FindApi.deleteComment(comments.get(position).getCommentId(), new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject jsonObject) {
                if (code == 0) {
                    if (PostsDetailsActivity.this == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.postShortToast(context.getResources().getString(R.string.delete_success));
                            loadPost();
                        }
                    });
                } else {
                    ToastUtils.postShortToast(message);
                }
            }
        });
    }
}
