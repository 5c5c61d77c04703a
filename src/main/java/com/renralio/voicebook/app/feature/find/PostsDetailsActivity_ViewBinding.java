/*
 * Binds the post detail screen's views to fields of a PostsDetailsActivity and sends taps on five
 * views to its onClick, then undoes both in unbind. The constructor looks up every id in source
 * and fails immediately if a required view is absent or is not the expected type. The views that
 * get a listener are also stored here, so unbind can detach them later. unbind must follow the
 * constructor and may run only once: it nulls the activity's view fields, removes the listeners
 * and releases the activity, and a repeat call throws IllegalStateException.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; null after unbind, which is what makes a second unbind throw.
   */
  public PostsDetailsActivity target;

  /**
   * Held only so unbind can reach these views; each keeps a listener that captures the activity
   * until it is cleared.
   */
  public View viewDelete;

  public View viewReport;

  public View viewBack;

  public View viewMore;

  public View viewFavor;

  @UiThread
  public PostsDetailsActivity_ViewBinding(final PostsDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Binding starts with a view that takes no click handler; the order here is not needed for
    // correctness, since every lookup is independent.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_2, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // A single lookup feeds both the ivDelete field and the click handler; the description string
    // only shows up in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    // castView throws if the view is not an ImageView, so a type change in the layout fails here
    // rather than at first use.
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewDelete = view;
    // The anonymous listener holds target, so the view keeps the activity reachable until unbind
    // removes the listener; the debouncing base class drops rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five handlers call the same target.onClick, so the view passed in is the only thing
        // that distinguishes them.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onClick'");
    target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and type check in one step, for views that need a
    // field but no handler.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // The cast target can be any View subclass, including library types such as this circular
    // image view.
    target.cvAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar_author, "field 'cvAuthorAvatar'", CircleImageView.class);
    target.ivIdentity = Utils.findRequiredViewAsType(source, R.id.iv_identity, "field 'ivIdentity'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'tvPostTime'", TextView.class);
    target.rlFollowBtn = Utils.findRequiredViewAsType(source, R.id.rl_follow_btn, "field 'rlFollowBtn'", RelativeLayout.class);
    target.tvFollowBtn = Utils.findRequiredViewAsType(source, R.id.tv_follow_btn, "field 'tvFollowBtn'", TextView.class);
    target.tvCancelFollow = Utils.findRequiredViewAsType(source, R.id.tv_cancel_follow, "field 'tvCancelFollow'", TextView.class);
    target.tvPostsContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvPostsContent'", TextView.class);
    // Typed as a plain View, so no cast check is made.
    target.spaceContent = Utils.findRequiredView(source, R.id.space_content, "field 'spaceContent'");
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_play_video, "field 'ivVideoPlay'", ImageView.class);
    target.ivPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlayBtn'", ImageView.class);
    target.recyclerViewPics = Utils.findRequiredViewAsType(source, R.id.recycler_view_pictures, "field 'recyclerViewPics'", RecyclerView.class);
    target.ivSinglePic = Utils.findRequiredViewAsType(source, R.id.iv_single_picture, "field 'ivSinglePic'", ImageView.class);
    target.recyclerTopics = Utils.findRequiredViewAsType(source, R.id.recycler_view_topics, "field 'recyclerTopics'", RecyclerView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_location_city, "field 'tvCity'", TextView.class);
    target.ivShareInContent = Utils.findRequiredViewAsType(source, R.id.iv_share_in_content, "field 'ivShareInContent'", ImageView.class);
    target.tvCommentNumInContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_in_content, "field 'tvCommentNumInContent'", TextView.class);
    target.tvFavor = Utils.findRequiredViewAsType(source, R.id.tv_favor_num, "field 'tvFavor'", TextView.class);
    target.cvMyAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar_my, "field 'cvMyAvatar'", CircleImageView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.recyclerComments = Utils.findRequiredViewAsType(source, R.id.recycler_view_comment, "field 'recyclerComments'", RecyclerView.class);
    // The back view has no field on target. viewBack is kept only so
    // its listener can be cleared.
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views, like the back view, have no field on the activity and only route clicks.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_to_comment, "method 'onClick'");
    viewFavor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets the method mark the binding cleared and still reach the
    // activity's fields.
    PostsDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity holds no views of the old layout.
    target.refreshLayout = null;
    target.ivDelete = null;
    target.ivReport = null;
    target.appBarLayout = null;
    target.cvAuthorAvatar = null;
    target.ivIdentity = null;
    target.tvNickname = null;
    target.ivGender = null;
    target.tvPostTime = null;
    target.rlFollowBtn = null;
    target.tvFollowBtn = null;
    target.tvCancelFollow = null;
    target.tvPostsContent = null;
    target.spaceContent = null;
    target.ivVideoPlay = null;
    target.ivPlayBtn = null;
    target.recyclerViewPics = null;
    target.ivSinglePic = null;
    target.recyclerTopics = null;
    target.tvCity = null;
    target.ivShareInContent = null;
    target.tvCommentNumInContent = null;
    target.tvFavor = null;
    target.cvMyAvatar = null;
    target.tvCommentNum = null;
    target.recyclerComments = null;

    // Reached only on the first unbind, because the check above throws on a second call before
    // these now-null fields are touched.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewFavor.setOnClickListener(null);
    viewFavor = null;
  }
}
