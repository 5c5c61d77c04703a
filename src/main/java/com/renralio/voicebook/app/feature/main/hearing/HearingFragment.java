/*
 * Hearing tab fragment that binds its views with ButterKnife in initView, releases them in
 * onDestroyView, and routes two button clicks to separate activities. Each launch first goes
 * through checkNetwork, which shows a toast and blocks the launch when the device has no network
 * or the SocketManager2 socket is disconnected. On resume it tells the socket manager that the
 * current page is "toHear" and sets the light status bar flag.
 */
package com.renralio.voicebook.app.feature.main.hearing;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aiear.view.AiEarPhoneAidActivity;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.store.WatchActivity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ToastUtils;

import app.socket.SocketManager2;

/**
 * description：入耳
 */
public class HearingFragment extends LazyFragment {

    /**
     * Set in initView and used only in onDestroyView, where the null check covers a view destroyed
     * before initView ran.
     */
    public Unbinder unbinder;

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hearing;
    }

    /**
     * Returns true when the launch must be refused, meaning the network is down or the socket is
     * not connected, and posts the network_exception toast first. False means both checks passed.
     */
    public final boolean checkNetwork() {
        if (!HttpUtils.isNetworkAvailable(getContext()) || !SocketManager2.getSocket().connected()) {
            ToastUtils.postShortToastRes(R.string.network_exception);
            return true;
        }
        return false;
    }

    public final void openAiEar(){
        if (checkNetwork()) return;
        startActivity(new Intent(getContext(), AiEarPhoneAidActivity.class));
    }
    public final void openWatch(){
        if (checkNetwork()) return;
        startActivity(new Intent(getContext(), WatchActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SocketManager2.getInstance().setCurrentPage("toHear");
        setSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @OnClick({R.id.watch_button, R.id.ai_ear_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.watch_button:
                openWatch();
                break;
            case R.id.ai_ear_button:
                openAiEar();
                break;
        }
    }
}
