/*
 * Connects CommentDetailsActivity to its layout. The constructor finds each required view in
 * source by id, casts it into the matching field on target, and attaches debounced click listeners
 * to the delete, back and comment views, each forwarding to target.onClick. unbind undoes this by
 * nulling the fields and removing the listeners, and it may run only once.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentDetailsActivity_ViewBinding implements Unbinder {

  private CommentDetailsActivity target;

  /**
   * Views that carry listeners, kept so unbind can remove them.
   */
  private View deleteView;

  private View backView;

  private View commentView;

  @UiThread
  public CommentDetailsActivity_ViewBinding(CommentDetailsActivity target, View source) {
    this.target = target;
    target.tvTitle = Utils.findRequiredViewAsType(
        source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The delete view is both a field and a click source, so it is looked up once and used for
    // both.
    View view = Utils.findRequiredView(source, R.id.iv_delete,
        "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.cvAvatar = Utils.findRequiredViewAsType(
        source, R.id.cv_user_avatar, "field 'cvAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(
        source, R.id.tv_user_nickname, "field 'tvNickname'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(
        source, R.id.tv_comment_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(
        source, R.id.tv_comment_content, "field 'tvContent'", TextView.class);
    target.tvFavor = Utils.findRequiredViewAsType(
        source, R.id.tv_comment_fav, "field 'tvFavor'", TextView.class);
    target.tvComments = Utils.findRequiredViewAsType(
        source, R.id.tv_comment_replay, "field 'tvComments'", TextView.class);
    target.rvReplays = Utils.findRequiredViewAsType(
        source, R.id.rv_comment, "field 'rvReplays'", RecyclerView.class);
    // The back and comment views have no field on the target; they serve only as click sources.
    view = Utils.findRequiredView(source, R.id.iv_back,
        "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment,
        "method 'onClick'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailsActivity target = this.target;
    // target is cleared by the first call, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this the activity's tvTitle and rvReplays null checks fail, so its network callbacks
    // stop before they touch views.
    target.tvTitle = null;
    target.ivDelete = null;
    target.cvAvatar = null;
    target.tvNickname = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvFavor = null;
    target.tvComments = null;
    target.rvReplays = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
