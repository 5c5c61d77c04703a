/*
 * Receives WeChat SDK pay callbacks. initView registers the API and hands it the launching intent.
 * onResp stores a pay response's error code in the static payResultCode and posts the response as
 * a sticky EventBus event, and every response ends with finishActivity.
 */
package com.renralio.voicebook.wxapi;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public IWXAPI api;

    /**
     * Null until the first pay response arrives, and kept across activity instances because it is
     * static.
     */
    public static Integer payResultCode;

    @Override
    public void registerEventBus() {
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            payResultCode = resp.errCode;
            // Sticky, so a subscriber that registers after this activity has finished still
            // receives the last pay response.
            EventBus.getDefault().postSticky(resp);
        }
        finishActivity();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with showProgress(100) in onStop, so the progress starts at 0 on resume and ends
        // at 100 on stop.
        showProgress(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        showProgress(100);
    }

    @Override
    public void initView() {
        api = WXAPIFactory.createWXAPI(RenraLioApplication.getAppContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Called after registration so that the response is dispatched to this handler's onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void unregisterEventBus() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {


        setContentView(R.layout.ac_empty);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.pay_result_handling));
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

    }
}
