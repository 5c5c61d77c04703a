package com.renralio.voicebook.app.feature.aicall.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * Binds the live call's views into AiCallProcessActivity's fields and sends the hang-up and send
 * clicks to target.onClick.
 */
public class AiCallProcessActivity_ViewBinding implements Unbinder {
    public AiCallProcessActivity target;
    public View ivSendView;
    public View tvHangUpView;

    @UiThread
    public AiCallProcessActivity_ViewBinding(final AiCallProcessActivity target, View source) {
        this.target = target;

        View view;
        target.rvAicall = Utils.findRequiredViewAsType(source, R.id.rv_aicall, "field 'rvAicall'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onClick'");
        target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
        ivSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etImport = Utils.findRequiredViewAsType(source, R.id.et_import, "field 'etImport'", EditText.class);
        target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_hang_up, "method 'onClick'");
        tvHangUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AiCallProcessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvAicall = null;
        target.ivSend = null;
        target.etImport = null;
        target.rvCommon = null;
        target.tvTitle = null;
        target.clRoot = null;
        ivSendView.setOnClickListener(null);
        ivSendView = null;
        tvHangUpView.setOnClickListener(null);
        tvHangUpView = null;
    }
}
