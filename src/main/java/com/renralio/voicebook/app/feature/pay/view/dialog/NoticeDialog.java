/*
 * Shows a full-screen, heavily dimmed image for a NoticeEntity that showNotice loads with Glide.
 * Tapping the image routes through PageRouter using the notice's target data, records a tracking
 * event and sets showAgain to false. Either tap then dismisses, and every dismiss, from any
 * caller, increments dismissCount.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.user.NoticeEntity;
import com.renralio.voicebook.util.PageRouter;

import analytics.EventTracker;

import json.JsonUtils;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class NoticeDialog extends Dialog {

    /**
     * Starts true; only a tap on the image sets it false.
     */
    public boolean showAgain = true;
    public int dismissCount = 0;
    public String source;
    public NoticeEntity notice;
    @BindView(R.id.iv_activity)
    public ImageView ivActivity;

    public Activity activity;

    public NoticeDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        // activity stays null when the context is not an Activity; it is used only as the routing
        // context on an image tap.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity);
        ButterKnife.bind(this);
    }

    public void showNotice(NoticeEntity notice, String source, String style) {
        // show() comes first because the first show runs onCreate, which sets the layout and binds
        // ivActivity before Glide loads into it.
        show();
        getWindow().setDimAmount(0.9f);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.source = source;
        this.notice = notice;
        Glide.with(getContext())
                .load("https://app.service.example" + notice.getImgUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivActivity);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissCount++;
    }

    @OnClick({R.id.iv_activity, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_activity:
                PageRouter.navigate(activity, notice.getWhere(), notice.getWebTitle(), notice.getWebUrl(), JsonUtils.toJson(notice.getWhereData()));
                // For source "main" the label is "首页弹窗." plus the notice name, and otherwise it is
                // "弹窗." + source + "." + name; for example, source "mine" and name "A" give
                // "弹窗.mine.A".
                EventTracker.trackEvent("normal",
                        (source.equals("main") ? "首页弹窗." : "弹窗." + source + ".") + notice.getName(), 0L, null);
                showAgain = false;
                break;
            case R.id.iv_close:
                break;
            default:
                // Ids other than the two bound ones return without dismissing.
                return;
        }
        dismiss();
    }
}
