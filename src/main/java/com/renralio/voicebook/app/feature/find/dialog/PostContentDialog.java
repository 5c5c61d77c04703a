/*
 * Shows a bottom sheet with four publish choices and a close button. ButterKnife.bind in onCreate
 * attaches PostContentDialog_ViewBinding, which sends every tap to onClick. Each publish choice
 * logs an analytics event and maps to a startType from 0 to 3. launchPublish then passes that
 * value to PublishPostActivity as the "startType" extra and dismisses the dialog.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.PublishPostActivity;

import analytics.EventTracker;

public class PostContentDialog extends Dialog {
    public Context context;

    public PostContentDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    @OnClick({R.id.postView, R.id.imageView, R.id.videoView, R.id.topicView, R.id.closeView})
    public void onClick(View view) {
        int startType;
        // The four publish views map in order to startType 0, 1, 2 and 3. closeView only dismisses
        // and logs no event, and an unknown id returns without launching anything.
        switch (view.getId()) {
            case R.id.postView:
                EventTracker.trackEvent("find", "主页面“+”.发帖", 0, null);
                startType = 0;
                break;
            case R.id.imageView:
                EventTracker.trackEvent("find", "主页面“+”.图片", 0, null);
                startType = 1;
                break;
            case R.id.videoView:
                EventTracker.trackEvent("find", "主页面“+”.视频", 0, null);
                startType = 2;
                break;
            case R.id.topicView:
                EventTracker.trackEvent("find", "主页面“+”.话题", 0, null);
                startType = 3;
                break;
            case R.id.closeView:
                dismiss();
                return;
            default:
                return;
        }
        launchPublish(startType);
    }

    /**
     * Starts the activity from the stored context, then dismisses, so the dialog is gone once the
     * publish screen opens. For example, a tap on videoView arrives here with startType 2.
     */
    public final void launchPublish(int startType) {
        Intent intent = new Intent(context, PublishPostActivity.class);
        intent.putExtra("startType", startType);
        context.startActivity(intent);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_post_content);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(), on the window that is now showing. It
        // is anchored to the bottom, spans the full width, is only as tall as its content and uses
        // the bottom animation style.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }
}
