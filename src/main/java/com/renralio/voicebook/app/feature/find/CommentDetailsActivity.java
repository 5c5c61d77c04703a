/*
 * Shows one comment and its replies. initWidgets binds the views, reads a "bean" extra and a
 * "commentId" extra from the launching intent, and builds the helper, dialogs and reply list.
 * initView depends on those values: it either binds the passed comment directly or fetches it by
 * id. Each successful fetch runs bindHeader, which fills the header and then reloads the reply
 * list, so a post from any dialog refreshes both through loadComment. Network callbacks return to
 * the main thread through runOnUiThread or view posts before they touch views, and the result sent
 * back holds the latest comment under "commentsBean" with an "isDel" flag.
 */
package com.renralio.voicebook.app.feature.find;

import listener.OnItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.CommentReplayAdapter;
import com.renralio.voicebook.app.feature.find.dialog.BottomActionDialog;
import com.renralio.voicebook.app.feature.find.dialog.CommentInputDialog;
import com.renralio.voicebook.app.feature.find.dialog.CommentReplayDialog;
import com.renralio.voicebook.app.feature.find.dialog.ReplayOnlyDialog;
import com.renralio.voicebook.app.feature.find.entity.CommentEntity;
import com.renralio.voicebook.app.feature.find.entity.CommentReplayEntity;
import com.renralio.voicebook.app.feature.find.utils.CommentActionHelper;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import org.json.JSONObject;

/**
 * 评论详情：展示单条评论及其回复列表
 */
public class CommentDetailsActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Returned by ButterKnife.bind and released in onDestroy, which nulls the bound view fields.
   */
  private Unbinder unbinder;

  /**
   * Set to this activity in initWidgets and used for resources, the adapter, the helper and the
   * dialogs.
   */
  private Context context;

  private CommentReplayDialog replyDialog;
  private CommentActionHelper commentViewHelper;
  private ReplayOnlyDialog replyOnlyDialog;

  /**
   * The comment on screen: it comes from the intent extra and is replaced by each successful
   * loadComment parse. deleteComment, loadReplies and bindHeader all dereference it, so it must be
   * non-null before they run.
   */
  private CommentEntity.CommentsBean commentBean;
  /**
   * The same list instance is handed to replyAdapter, and loadReplies clears and refills it in
   * place; assigning a new list here would leave the adapter showing the old one.
   */
  private List<CommentReplayEntity.ReplayBean> replies = new ArrayList<>();

  private CommentReplayAdapter replyAdapter;
  /**
   * Comes from the "commentId" extra and defaults to 0 when absent; 0 together with a non-null
   * bean means the passed bean is shown without a fetch.
   */
  private int commentId;
  private CommentReplayEntity replyEntity;

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.iv_delete)
  ImageView ivDelete;
  @BindView(R.id.cv_user_avatar)
  CircleImageView cvAvatar;
  @BindView(R.id.tv_user_nickname)
  TextView tvNickname;
  @BindView(R.id.tv_comment_time)
  TextView tvTime;
  @BindView(R.id.tv_comment_content)
  TextView tvContent;
  @BindView(R.id.tv_comment_fav)
  TextView tvFavor;
  @BindView(R.id.tv_comment_replay)
  TextView tvComments;
  @BindView(R.id.rv_comment)
  RecyclerView rvReplays;

  @Override
  protected void setStatusBarTransparent() {
    setStatusBarDark();
  }

  /**
   * Deletes the current comment on the server. With code 0 it shows a toast, returns the bean with
   * isDel true as RESULT_OK and closes the screen; any other code shows the server message.
   */
  private void deleteComment() {
    FindApi.deleteComment(commentBean.getCommentId(),
        new ResponseCallback() {
          @Override
          public void call(int code, String msg, JSONObject data) {
            if (code == 0) {
              if (CommentDetailsActivity.this == null) {
                return;
              }
              // The toast, setResult and finish are posted to the UI thread because the callback
              // may arrive on another thread.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  ToastUtils
                      .postShortToast(
                          context.getResources().getString(R.string.str_comment_delete_ok));
                  Intent result = new Intent();
                  result.putExtra("commentsBean", commentBean);
                  result.putExtra("isDel", true);
                  setResult(RESULT_OK, result);
                  finish();
                }
              });
            }else {
              ToastUtils.postShortToast(msg);
            }
          }
        });
  }

  /**
   * Fetches the comment by commentId, replaces commentBean with the parsed data and rebinds the
   * header on the UI thread. It also records RESULT_OK with isDel false, so the caller gets the
   * refreshed comment even if the user only presses back.
   */
  private void loadComment() {
    FindApi.getCommentDetail(commentId,
        new ResponseCallback() {
          @Override
          public void call(int code, String msg, JSONObject data) {
            if (code == 0) {
              commentBean = JSON.parseObject(data.toString(), CommentEntity.CommentsBean.class);
              // tvTitle becomes null once onDestroy unbinds the views, so a late response does not
              // rebind a screen that is already gone.
              if (CommentDetailsActivity.this == null
                  || tvTitle == null) {
                return;
              }
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  bindHeader();
                }
              });
              Intent result = new Intent();
              result.putExtra("commentsBean", commentBean);
              result.putExtra("isDel", false);
              setResult(RESULT_OK, result);
            } else {
              // On failure it shows the message and closes the screen after 1000 ms, using
              // tvTitle's handler; if the views are already unbound, neither step runs.
              if (CommentDetailsActivity.this.tvTitle == null) {
                return;
              }
              CommentDetailsActivity.this.tvTitle.post(new Runnable() {
                @Override
                public void run() {
                  ToastUtils.postShortToast(msg);
                }
              });
              CommentDetailsActivity.this.tvTitle
                  .postDelayed(new Runnable() {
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
   * Clears the list and notifies the adapter at once, so old replies disappear while the request
   * is running. It then asks for the current comment's replies, passing an empty string and the
   * comment's reply count.
   */
  private void loadReplies() {
    replies.clear();
    replyAdapter.notifyDataSetChanged();
    FindApi.getReplyList(commentBean.getCommentId(), "",
        commentBean.getReplyCount(), new ResponseCallback() {
          @Override
          public void call(int code, String msg, JSONObject data) {
            if (code == 0) {
              replyEntity = JSON.parseObject(data.toString(), CommentReplayEntity.class);
              if (replyEntity != null) {
                // Replies go into the list that was just emptied; on an error the list stays
                // empty, but the adapter below is still notified.
                replies.addAll(replyEntity.getList());
              }
            }else {
              ToastUtils.postShortToast(msg);
            }
            //刷新评论列表
            if (CommentDetailsActivity.this == null
                || rvReplays == null) {
              return;
            }
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                replyAdapter.notifyDataSetChanged();
              }
            });
          }
        });
  }

  /**
   * Builds the adapter over the shared replies list. Tapping a row opens the reply dialog for that
   * position, and a post made from the adapter fetches the comment again.
   */
  private void initReplyList() {
    replyAdapter = new CommentReplayAdapter(context, replies, false, 0);
    replyAdapter.setListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        showReplyOnlyDialog(position);
      }
    });
    replyAdapter.setReplyListener(new CommentInputDialog.PostedListener() {
      @Override
      public void onPosted() {
        loadComment();
      }
    });
    rvReplays.setLayoutManager(new LinearLayoutManager(context));
    rvReplays.setAdapter(replyAdapter);
    rvReplays.setHasFixedSize(true);
    rvReplays.setNestedScrollingEnabled(false);
  }

  /**
   * Fills the header views from commentBean and then reloads the replies; it touches views, so it
   * must run on the UI thread. Example: a reply count of 12 is passed as the string "12" into the
   * title format.
   */
  private void bindHeader() {

    tvTitle.setText(String.format(context.getString(R.string.str_comment_count), "" + commentBean.getReplyCount()));

    // The delete icon shows only when the comment's uid equals the session uid; getUid() on the
    // bean must not return null here.
    if (commentBean.getUid().equals(UserSession.getUid())) {
      ivDelete.setVisibility(View.VISIBLE);
    } else {
      ivDelete.setVisibility(View.GONE);
    }

    commentViewHelper.loadAvatar(commentBean, cvAvatar);

    tvNickname.setText(commentBean.getNickname());
    // The plain content is set first; setAtText then gets the same content, the at-list and
    // tvContent to render the text again.
    tvContent.setText(commentBean.getContent());
    FindApi.setAtText(context, commentBean.getContent(), commentBean.getAtList(), tvContent);
    tvTime.setText(commentBean.getCommentTime());
    tvFavor.setText(FindApi.formatCount(commentBean.getLikeCount()));
    commentViewHelper.bindLikeButton(commentBean, tvFavor);

    tvComments.setText(FindApi.formatCount(commentBean.getReplyCount()));

    loadReplies();
  }

  /**
   * The shared replyDialog is set up again before each show. A posted comment fetches the comment
   * again, and the reply callback reopens this same dialog by calling showReplyDialog.
   */
  private void showReplyDialog() {
    replyDialog.setComment(commentBean);
    replyDialog.setCommentCallback(new CommentInputDialog.PostedListener() {
      @Override
      public void onPosted() {
        loadComment();
      }
    });
    replyDialog.setReplyCallback(new FindApi.OnDoneListener() {
      @Override
      public void onComplete() {
        showReplyDialog();
      }
    });
    replyDialog.show();
  }

  /**
   * position indexes replies, and replies.get throws if it is out of range. The input callback
   * reopens the dialog for the same position, and a post fetches the comment again.
   */
  private void showReplyOnlyDialog(final int position) {
    replyOnlyDialog.setReplay(replies.get(position), commentBean.getCommentId());
    replyOnlyDialog.setInputCallback(new FindApi.OnDoneListener() {
      @Override
      public void onComplete() {
        showReplyOnlyDialog(position);
      }
    });
    replyOnlyDialog.setPublishListener(new CommentInputDialog.PostedListener() {
      @Override
      public void onPosted() {
        loadComment();
      }
    });
    replyOnlyDialog.show();
  }

  /**
   * Handles the back, delete and comment taps. Delete first asks for confirmation in a bottom
   * dialog, whose action calls deleteComment.
   */
  @OnClick({R.id.iv_back, R.id.iv_delete, R.id.tv_comment})
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.iv_delete) {
      BottomActionDialog dialog = new BottomActionDialog(CommentDetailsActivity.this.context,
          CommentDetailsActivity.this.context.getResources().getString(R.string.str_msg_delete_comment));
      dialog.setActionListener(new BottomActionDialog.ActionListener() {
        @Override
        public void onClick() {
          deleteComment();
        }
      });
      dialog.show();
    } else if (id == R.id.tv_comment) {
      showReplyDialog();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override
  protected void initView() {
    // A comment passed without an id is shown at once and its id is copied. In every other case
    // the comment is fetched, including when both extras are present.
    if (commentId == 0 && commentBean != null) {
      commentId = commentBean.getCommentId();
      bindHeader();
    } else {
      loadComment();
    }
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initWidgets() {
    // The layout has to be set before ButterKnife.bind, or there are no views to find.
    // initReplyList runs last because it needs context and rvReplays.
    setContentView(R.layout.activity_find_comment_list);

    unbinder = ButterKnife.bind(this);
    context = this;
    // This is null when the intent has no "bean" extra.
    commentBean = (CommentEntity.CommentsBean) getIntent().getSerializableExtra("bean");
    commentId = getIntent().getIntExtra("commentId",0);
    commentViewHelper = new CommentActionHelper(context);
    replyDialog = new CommentReplayDialog(this.context);
    replyOnlyDialog = new ReplayOnlyDialog(this.context);

    initReplyList();
  }
}
