/*
 * Looks up the reply dialog's views by id in the given source view and stores them in the dialog's
 * fields. It also routes taps on the publish and at-mention views to the dialog's onClick, and
 * unbind reverses all of this. Every lookup is required, so a layout missing any of these ids
 * throws when the binding is built. unbind may run only once, since it throws after the target has
 * been cleared.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.view.View;
import android.widget.EditText;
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

public class CommentReplayDialog_ViewBinding implements Unbinder {

    /**
     * Set to null on unbind; a null value marks the binding as already cleared.
     */
    public CommentReplayDialog target;

    /**
     * Views whose click listeners unbind must remove. The dialog has no field for the at-mention
     * view.
     */
    public View publishView;
    public View atView;

    /**
     * Must be called on the UI thread. The quoted strings only appear in the error thrown when an
     * id is missing or a view has the wrong class.
     */
    @UiThread
    public CommentReplayDialog_ViewBinding(final CommentReplayDialog target, View source) {
        this.target = target;

        View view;
        target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'cvAvatar'", CircleImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvReplayNum = Utils.findRequiredViewAsType(source, R.id.tv_replay_num, "field 'tvReplayNum'", TextView.class);
        target.tvCommentFavor = Utils.findRequiredViewAsType(source, R.id.tv_comment_favor, "field 'tvCommentFavor'", TextView.class);
        target.rlReplayBg = Utils.findRequiredViewAsType(source, R.id.rl_replay_bg, "field 'rlReplayBg'", RelativeLayout.class);
        target.recyclerViewReplay = Utils.findRequiredViewAsType(source, R.id.recycler_view_replay, "field 'recyclerViewReplay'", RecyclerView.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        // Looked up once, then used both for the field and for the listener.
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
        target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        publishView = view;
        // Debounced, so a quick double tap on publish calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_at, "method 'onClick'");
        atView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * After this the dialog's bound view fields are null. Dialog code that runs later, such as the
     * publish response, then sees null views.
     */
    @Override
    @CallSuper
    public void unbind() {
        CommentReplayDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cvAvatar = null;
        target.tvNickname = null;
        target.tvTime = null;
        target.tvContent = null;
        target.tvReplayNum = null;
        target.tvCommentFavor = null;
        target.rlReplayBg = null;
        target.recyclerViewReplay = null;
        target.etInput = null;
        target.tvPublish = null;

        publishView.setOnClickListener(null);
        publishView = null;
        atView.setOnClickListener(null);
        atView = null;
    }
}
