/*
 * Fills a CommentNoticeActivity's view fields from a source view, sends back and send-reply clicks
 * to its onClick, and undoes all of it on unbind. Each lookup goes through Utils.findRequiredView,
 * which fails when the ID is absent and names the field or method in its message.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CommentNoticeActivity_ViewBinding implements Unbinder {
    public CommentNoticeActivity target;

    public View viewBack;
    public View viewSendReply;

    @UiThread
    public CommentNoticeActivity_ViewBinding(final CommentNoticeActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_notice, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_notice, "field 'recyclerView'", RecyclerView.class);
        target.clNoticeReplayBg = Utils.findRequiredViewAsType(source, R.id.cl_notice_reply, "field 'clNoticeReplayBg'", ConstraintLayout.class);
        target.etNoticeReplay = Utils.findRequiredViewAsType(source, R.id.et_notice_reply, "field 'etNoticeReplay'", EditText.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_no_img, "field 'ivEmpty'", ImageView.class);
        target.tvNoTip = Utils.findRequiredViewAsType(source, R.id.tv_no_tip, "field 'tvNoTip'", TextView.class);

        viewBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
        // onClick only once.
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewSendReply = Utils.findRequiredView(source, R.id.tv_send_reply, "method 'onClick'");
        viewSendReply.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentNoticeActivity target = this.target;
        // Calling unbind a second time is an error rather than a no-op; the null target marks
        // bindings that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clearing the fields and the listeners drops the references between the views and the
        // activity once it is destroyed.
        target.tvTitle = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.clNoticeReplayBg = null;
        target.etNoticeReplay = null;
        target.ivEmpty = null;
        target.tvNoTip = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSendReply.setOnClickListener(null);
        viewSendReply = null;
    }
}
