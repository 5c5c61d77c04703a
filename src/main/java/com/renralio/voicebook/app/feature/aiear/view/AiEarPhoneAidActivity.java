/*
 * Hub screen of the hearing feature with three entries: hearing test, hearing aid and the report
 * list. Each entry requires both network access and a connected socket from SocketManager2.
 * Otherwise it shows a disconnect toast and stays on this screen. On every resume it fetches the
 * "toHear" notice and restyles the status bar.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ToastUtils;

import analytics.EventTracker;
import app.socket.SocketManager2;

public class AiEarPhoneAidActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_hearing_test)
    public LinearLayout llHearingTest;
    @BindView(R.id.ll_ai_hearing_aid)
    public LinearLayout llAiHearingAid;
    @BindView(R.id.tv_check_report)
    public TextView tvCheckReport;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_aiear_phone_aid);
        // Binding needs the content view set first, because it looks up the views in the
        // activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The activity is its own listener; onClick routes by view id.
        llHearingTest.setOnClickListener(this);
        llAiHearingAid.setOnClickListener(this);
        tvCheckReport.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SocketManager2.getInstance().fetchNotice("toHear");
        // The status bar color call needs Lollipop or newer; the flags let content draw under a
        // transparent bar with dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_hearing_test:
                openHearingTest();
                break;

            case R.id.ll_ai_hearing_aid:
                openAiEarAid();
                break;

            case R.id.tv_check_report:
                openTestReportList();
                break;
        }
    }

    public final boolean rejectIfOffline() {
        // Returns true, meaning stop, when either check fails; the socket is not checked when the
        // network is already unavailable.
        if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getSocket().connected()) {
            ToastUtils.postShortToastRes(R.string.disconnect_server);
            return true;
        }
        return false;
    }

    public final void openAiEarAid() {
        if (rejectIfOffline()) return;
        Intent intent = new Intent(this, AiEarAidActivity.class);
        startActivity(intent);
        // The event is logged only after the screen starts, so taps rejected while offline are not
        // counted.
        EventTracker.onEvent("hearing", "智能助听", 0, null);
    }

    public final void openHearingTest() {
        if (rejectIfOffline()) return;
        Intent intent = new Intent(this, AiEarTestEnterActivity.class);
        startActivity(intent);
        EventTracker.onEvent("hearing", "听力检测", 0, null);
    }

    /**
     * Unlike the other two entries, opening the report list sends no analytics event.
     */
    public final void openTestReportList() {
        if (rejectIfOffline()) return;
        Intent intent = new Intent(this, AiEarTestReportListActivity.class);
        startActivity(intent);
    }
}
