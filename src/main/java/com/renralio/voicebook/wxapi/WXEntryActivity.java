/*
 * Receives WeChat SDK callbacks in a bare activity. initView creates and registers the API and
 * passes the launching intent to handleIntent, which calls onReq or onResp on this handler. onResp
 * turns login results into toasts or, on success, stores the auth code, then finishes the activity
 * whatever the response type. onDestroy unregisters and detaches the API.
 */
package com.renralio.voicebook.wxapi;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.login.view.LoginActivity;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (api != null) {
            api.unregisterApp();
            api.detach();
        }
        api = null;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void registerEventBus() {
    }

    @Override
    public void onResp(BaseResp resp) {
        //小程序返回结果
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
        }
        // Login responses with a null transaction are handled as a login result.
        if (resp.transaction == null && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            //登录回调
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    showToast2(getString(R.string.login_denied));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showToast2(getString(R.string.login_canceled));
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // On success only the code is stored, in a static field of LoginActivity, and
                    // no toast is shown.
                    LoginActivity.thirdPartyCode = ((SendAuth.Resp) resp).code;
                    break;
                default:
                    // Every other error code gets the generic error toast.
                    showToast2(getString(R.string.login_unknown_error));
                    break;
            }
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with showProgress(100) in onStop, so each visible period starts at 0 and ends at
        // 100.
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
        // Runs last, once the API exists and is registered, because it dispatches the response to
        // onReq or onResp on this instance.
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
