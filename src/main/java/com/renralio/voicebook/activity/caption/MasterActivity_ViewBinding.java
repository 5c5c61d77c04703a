/*
 * Binds MasterActivity's views. Four fields are filled from the source view by id and type. Three
 * clickable views (back, my friend, QR code) each get a debounced listener that forwards to the
 * same onViewClicked, which tells them apart by view id. The clickable views are kept in fields
 * only so unbind can detach their listeners. unbind clears the target first, so a second call
 * throws, and then it nulls the four fields and removes each listener.
 */
package com.renralio.voicebook.activity.caption;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class MasterActivity_ViewBinding implements Unbinder {
    private MasterActivity target;

    private View backView;
    private View myFriendView;
    private View qrcodeView;

    public MasterActivity_ViewBinding(final MasterActivity target, View source) {
        this.target = target;

        View view;
        // If a view is missing or has another type, the lookup throws an exception naming the
        // field, so the layout must contain every one of these ids.
        target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener drops further clicks until it re-enables, so a quick double
        // tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_friend, "method 'onViewClicked'");
        myFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qrcode, "method 'onViewClicked'");
        qrcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MasterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llView = null;
        target.tvTitle = null;
        target.ivLock = null;
        target.llTitle = null;

        backView.setOnClickListener(null);
        backView = null;
        myFriendView.setOnClickListener(null);
        myFriendView = null;
        qrcodeView.setOnClickListener(null);
        qrcodeView = null;
    }
}
