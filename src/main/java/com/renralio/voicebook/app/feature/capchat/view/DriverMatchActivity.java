/*
 * Confirms linking to a car-partner device named by a token in the launching intent, and reports
 * each step to the server as a numeric status. initWidgets sets the layout and binds the views,
 * which initView needs before it fills the info text. initView then reports status 1. A click
 * reports 3 and closes, or reports 2. Only when the server answers a request with status 2 does
 * loginDevice run, store the returned session id and open CarPartnerChatActivity.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.UserSession;

import callback.ResponseCallback;

import org.json.JSONObject;

public class DriverMatchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returns the context field, which is assigned only in initWidgets and is null before that.
     */
    public static Context getContext(DriverMatchActivity act) {
        return act.context;
    }

    /**
     * Filled in initView with the device name followed by a fixed string resource.
     */
    @BindView(R.id.tvInfo)
    public TextView tvInfo;

    public Context context;
    public Unbinder unbinder;

    /**
     * Car-partner token from the launch intent, sent as carPartnerToken with every status update;
     * if it is blank, initView closes the screen.
     */
    public String token;
    public String deviceName;

    /**
     * btn_driver_match_1 and tv_sales_volume both report status 3 and finish immediately, without
     * waiting for the reply. btn_driver_match_2 reports status 2 and leaves closing to
     * loginDevice. Any other view id does nothing.
     */
    @Override
    @OnClick({R.id.btnSkip, R.id.tvRefuse, R.id.tvSure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_driver_match_1: // btnSkip
            case R.id.tv_sales_volume: // tvRefuse
                updateQrCodeStatus(3);
                finish();
                break;
            case R.id.btn_driver_match_2: // tvSure
                updateQrCodeStatus(2);
                break;
        }
    }

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset mean a destroy that comes before initWidgets, or a repeated
        // call, does not unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        deviceName = intent.getStringExtra("deviceName");

        // A missing or blank token finishes before any request is sent; the return skips the rest
        // of the setup.
        if (InputValidator.isBlank(token)) {
            finish();
            return;
        }

        // Falls back to the product name string when the intent gives no usable device name.
        if (InputValidator.isBlank(deviceName)) {
            deviceName = getResources().getString(R.string.product_name);
        }

        tvInfo.setText(deviceName + getResources().getString(R.string.will_remote));

        // Reports status 1 as soon as the screen is set up.
        updateQrCodeStatus(1);

    }

    /**
     * @param status 1 代表扫描二维码， 2 代表用户点击了确定按钮， 3 代表用户点击了取消按钮
     */
    public void updateQrCodeStatus(int status) {

        // Progress is set to 0 here and back to 100 in the reply callback, or in the catch if
        // building or sending the request throws.
        showProgress(0);
        try {

            JSONObject paramObj = new JSONObject();
            paramObj.put("token", UserSession.getToken());
            paramObj.put("carPartnerToken", token);
            paramObj.put("status", status);

            HttpUtils.postJsonWithResultCallback("https://service.example/app/release/v13/car-partner/qr-code/modify", paramObj, new ResponseCallback() {
                @Override
                public void call(int code, String des, JSONObject result) {
                    showProgress(100);
                    // For example, a tap on btn_driver_match_2 sends status 2. If the reply has
                    // code 0 and status 2, loginDevice receives deviceCode and appModel. Any other
                    // reply only ends the progress.
                    if (code == 0) {
                        int qrCodeStatus = result.optInt("status");
                        if (qrCodeStatus == 2) {
                            // 用服务器返回的 device code 登录
                            String deviceCode = result.optString("deviceCode");
                            String appModel = result.optString("appModel");
                            loginDevice(deviceCode, appModel);
                        }
                    }
                }
            });

        } catch (Exception e) {
            showProgress(100);
        }

    }

    /**
     * 用 device code 登录，成功后保存 session id 并打开 CarPartnerChatActivity。
     */
    public void loginDevice(String code, String appModelStr) {
        try {

            JSONObject paramObj = new JSONObject();
            paramObj.put("token", UserSession.getToken());
            paramObj.put("deviceCode", code);
            paramObj.put("appModel", appModelStr);

            HttpUtils.postJsonWithResultCallback("https://service.example/app/release/v13/car-partner/login", paramObj, new ResponseCallback() {
                @Override
                public void call(int code, String des, JSONObject result) {
                    showProgress(100);
                    if (code == 0) {
                        String sessionId = result.optString("sessionId");
                        // With a blank sessionId nothing is stored or opened, but a code of 0
                        // still finishes this screen.
                        if (!InputValidator.isBlank(sessionId)) {
                            // Saved under the driver_session_id key before the chat screen opens,
                            // and also passed to it directly as the sessionId extra.
                            PrefStore.putConfigString("driver_session_id", sessionId);
                            // 把 session id 交给 主功能的 CarPartnerChatActivity.
                            Intent intent = new Intent(getContext(DriverMatchActivity.this), CarPartnerChatActivity.class);
                            intent.putExtra("sessionId", sessionId);
                            getContext(DriverMatchActivity.this).startActivity(intent);
                        }
                        finish();
                    }
                }
            });

        } catch (Exception e) {
            showProgress(100);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_driver_match);
        // Binding must follow setContentView, because it looks up views in the layout just set.
        unbinder = ButterKnife.bind(this);
        context = this;
    }

}
