/*
 * Wires the views of a comment input dialog's layout into that dialog's fields and routes taps on
 * the publish and at-mention views to the dialog's onClick; unbind undoes this. The constructor
 * looks up each view by resource id in the given source view. If an id is missing or a view has
 * the wrong class, the lookup throws an exception whose message names the field. Two views are
 * also kept here, so their listeners can be detached later; the dialog has no field for the
 * at-mention view at all. unbind must follow construction and may run only once.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentInputDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields are filled. Set to null by unbind, which is how a second unbind is
     * detected.
     */
    public CommentInputDialog target;

    /**
     * Publish view, kept so unbind can remove its click listener.
     */
    public View publishView;
    /**
     * At-mention view. This field is the only reference to it, since the dialog has no field for
     * it.
     */
    public View atView;

    /**
     * Must run on the UI thread. The quoted strings only appear in the error thrown when a
     * required view is missing or has the wrong type.
     */
    @UiThread
    public CommentInputDialog_ViewBinding(final CommentInputDialog target, View source) {
        this.target = target;

        View view;
        target.cvAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'cvAuthorAvatar'", CircleImageView.class);
        target.ivIdentity = Utils.findRequiredViewAsType(source, R.id.iv_identity, "field 'ivIdentity'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_post_nickname, "field 'tvNickname'", TextView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
        target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'tvPostTime'", TextView.class);
        target.rlFollowBtn = Utils.findRequiredViewAsType(source, R.id.rl_follow, "field 'rlFollowBtn'", RelativeLayout.class);
        target.tvFollowBtn = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollowBtn'", TextView.class);
        target.tvCancelFollow = Utils.findRequiredViewAsType(source, R.id.tv_cancel_follow, "field 'tvCancelFollow'", TextView.class);
        target.tvPostsContent = Utils.findRequiredViewAsType(source, R.id.tv_post_content, "field 'tvPostsContent'", TextView.class);
        target.spaceContent = Utils.findRequiredView(source, R.id.space_rec_content, "field 'spaceContent'");
        target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
        target.ivPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_play_button, "field 'ivPlayBtn'", ImageView.class);
        target.recyclerViewPics = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerViewPics'", RecyclerView.class);
        target.ivSinglePic = Utils.findRequiredViewAsType(source, R.id.iv_single_pic, "field 'ivSinglePic'", ImageView.class);
        target.recyclerTopics = Utils.findRequiredViewAsType(source, R.id.recycler_topics, "field 'recyclerTopics'", RecyclerView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.ivShareInContent = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShareInContent'", ImageView.class);
        target.tvCommentNumInContent = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvCommentNumInContent'", TextView.class);
        target.tvFavor = Utils.findRequiredViewAsType(source, R.id.tv_favor, "field 'tvFavor'", TextView.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        // The publish view is both a field and a click target, so it is looked up once, cast for
        // the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
        target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        publishView = view;
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // dispatched, so a quick double tap on publish reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only the click is bound here; no dialog field receives this view.
        view = Utils.findRequiredView(source, R.id.iv_at, "method 'onClick'");
        atView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the target first, so a repeat call throws instead of clearing fields twice. After
     * this the dialog's bound fields are null, so any dialog code that runs later must check them.
     */
    @Override
    @CallSuper
    public void unbind() {
        CommentInputDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.etInput = null;
        target.tvPublish = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the dialog.
        publishView.setOnClickListener(null);
        publishView = null;
        atView.setOnClickListener(null);
        atView = null;
    }
}
