/*
 * Screen shown after the web side has logged in to the caption shorthand feature, offering to
 * start a session, open the article list, go back or log the web side out. Starting a session
 * first requests the record-audio permission through PermissionManager with a
 * WorkPermissionCallback, which handles the result. An event-bus message reporting that the web
 * login has ended hides the controls, shows a non-cancelable notice for one second and closes the
 * screen. Logout goes over the socket manager, and the screen closes only when the result code is
 * 0.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import event.ChatEvent;

import java.util.ArrayList;

import analytics.EventTracker;

import app.socket.SocketManager2;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permission.PermissionManager;

import widget.TipDialog;

public class AfterActivity extends BaseActivity {

    public Unbinder unbinder;
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Set in initData and compared against the destroy time to decide whether to record usage.
     */
    public long resumeTime2 = 0;

    @BindView(R.id.tv_caption_shorthand_list)
    public TextView tvCaptionShorthandList;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_start_fast_remember)
    public TextView tvStartFastRemember;
    @BindView(R.id.ll_login_tip)
    public LinearLayout llLoginTip;

    /**
     * Filled in initView and reused for every request, including retries made from
     * ReselectClickListener.
     */
    public ArrayList<String> permissions = new ArrayList<>();


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof ChatEvent) {
            ChatEvent realEvent = (ChatEvent) event;
            // Every path calls the base handler exactly once: the default branch returns right
            // after calling it, and the IS_WEB_LOGIN branch breaks to the call below.
            switch (realEvent.getEventType()) {
                case IS_WEB_LOGIN:
                    boolean isWebLogin = (boolean) realEvent.getEventContent();
                    // Only the logged-out value acts here, and a true value gets just the base
                    // handling.
                    if (!isWebLogin) {
                        llLoginTip.setVisibility(View.GONE);
                        tvStartFastRemember.setVisibility(View.GONE);
                        tvCaptionShorthandList.setVisibility(View.GONE);
                        TipDialog dialog = new TipDialog.Builder(this)
                                .setMessageVisible(true)
                                .setMessage("web端已退出登录")
                                .setCancelable(false)
                                .create();
                        dialog.show();
                        // After 1000 ms the notice is dismissed and the screen closed, and
                        // cancelDialog leaves the dialog alone if the screen is already finishing.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelDialog(dialog);
                                finish();
                            }
                        }, 1000);
                    }
                    break;
                default:
                    super.onEventBusMessage(event);
                    return;

            }
        }
        super.onEventBusMessage(event);

    }


    @OnClick({R.id.tv_start_fast_remember, R.id.tv_caption_shorthand_list, R.id.iv_back, R.id.ll_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_fast_remember:
                requestPermissions();
                break;
            case R.id.tv_caption_shorthand_list:
                openArticleList();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_logout:
                requestLogout();
                break;
            default:
                break;

        }
    }

    @Override
    public void initView() {

        permissions.add(new String(Manifest.permission.RECORD_AUDIO));
    }

    @Override
    public void initData() {

        resumeTime2 = System.currentTimeMillis();
    }


    public final void cancelDialog(DialogInterface dialog) {
        // Skips a null dialog and does nothing once the activity is finishing.
        if ((dialog != null) && !isFinishing()) {
            dialog.cancel();
        }
    }

    public final void requestLogout() {
        // The result arrives later through the lambda, which hands it to onLogoutResult.
        SocketManager2.getInstance().requestQuitShorthands(
                (resultCode, message, data) -> onLogoutResult(resultCode, message, data));
    }

    private void onLogoutResult(int resultCode, String message, JSONObject data) {
        // Code 0 means success, so the local user is marked as not web-logged-in and the screen
        // closes. Any other code is logged with its message and data, and the user is asked to
        // retry.
        if (resultCode == 0) {
            ToastUtils.postCenteredLongToast("字幕速记退出成功");
            UserSession.getCurrentUser().setWebLogin(false);
            finish();
        }else {
            Logger.logError(resultCode,message,data);
            ToastUtils.postCenteredLongToast("退出失败，请重试");
        }
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_after_login_web);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.title_capsuji);

    }

    public final void openArticleList() {
        Intent intent = new Intent(this, ArticleListActivity.class);
        startActivity(intent);

        // Records the article-list visit with a value of 0.
        EventTracker.trackEvent("shorthand", "文章列表",0, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if initWidgets never ran, so the check keeps destroy from failing.
        if (unbinder != null) {
            unbinder.unbind();
        }
        long currentTime = System.currentTimeMillis();
        // If the screen opened at 10,000 ms and is destroyed at 10,800 ms, the difference of 800
        // is not above 1000, so nothing is recorded. At 11,500 ms the event is recorded with the
        // start time as its value.
        if (currentTime - resumeTime2 > 1000) {
            EventTracker.trackEvent("shorthand", "使用", resumeTime2, null);
        }
    }




    public final void requestPermissions() {
        // A fresh callback bound to this activity is made for each request.
        PermissionManager.getInstance().requestPermissions(this, permissions, new WorkPermissionCallback(this));
    }

}
