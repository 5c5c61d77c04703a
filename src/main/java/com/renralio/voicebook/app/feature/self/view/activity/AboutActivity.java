/*
 * About screen that shows the app name and version and offers links: feature introduction,
 * contact, update check, app-market page, registration agreement, privacy policy and a navigation
 * target chosen by the server. A link click is refused with a toast unless the network is up and
 * SocketManager2 reports authentication. The update check asks AccountService and, depending on
 * the reply, opens a browser URL, downloads an APK once storage permissions are held, or falls
 * back to the market page. Page time is recorded on resume, and a page leave is recorded on going
 * to the background and on destroy.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.dialog.DownloadApkDialog;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import app.socket.SocketManager2;

import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_title_2) public TextView tvTitle;

    public Unbinder unbinder;

    @Override
    public void initView() {
        // The start time and page name go into inherited fields used by the base class's page
        // timing.
        resumeTime = TimeUtils.getServerTimeMillis();
        pageName = "关于声卷";
        // The reply is handled by onConfigLoaded, which ignores any nonzero code and otherwise
        // calls onConfigReady.
        SocketManager2.getInstance().fetchRenralioInfo((code, message, json) -> onConfigLoaded(code, message, json));
    }

    private void onConfigLoaded(int code, String message, JSONObject json) {
        if (code != 0) {
            return;
        }
        onConfigReady();
    }

    public final void onConfigReady() {

    }

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_about);
        unbinder = ButterKnife.bind(this);
        // initTitle must follow bind because it writes tvTitle, which bind fills.
        initTitle();
        setVersionText();
        hideExtraView();
    }

    public final void initTitle() {
        tvTitle.setText("关于声卷");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // A page leave is recorded here as well as in onBackgroundChanged.
        recordPageLeave();
    }

    /**
     * This no-argument overload serves only the back row; the View overload below serves the link
     * rows.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick({R.id.btn_about_1, R.id.ll_contact_us, R.id.ll_check_for_update, R.id.btn_about_2, R.id.ll_register_protocol, R.id.ll_privacy_policy, R.id.ll_internal_navigation})
    public void onViewClicked(View view) {
        // This guard covers every link below. With no network or an unauthenticated socket, only
        // the info_query_processing toast appears; for example, tapping the privacy policy row
        // offline opens nothing.
        if (!HttpUtils.isNetworkAvailable(this) || !SocketManager2.getInstance().isAuthenticated()) {
            showCenterToast(getString(R.string.info_query_processing));
            return;
        }
        switch (view.getId()) {
            case R.id.btn_about_1: //功能介绍
                WebActivity.start(this, "功能介绍", "https://portal.example/app/product/version-description/#/");
                break;
            case R.id.ll_check_for_update:
                checkForUpdate();
                break;
            case R.id.btn_about_2:
                ShareUtil.openMarketPage();
                break;
            case R.id.ll_contact_us:
                openContactUs();
                break;
            case R.id.ll_register_protocol:
                openRegisterProtocol();
                break;
            case R.id.ll_privacy_policy:
                openPrivacyPolicy();
                break;
            case R.id.ll_internal_navigation:
                openInternalNavigation();
                break;
        }
    }

    public final void openContactUs() {
        startActivity(new Intent(this, ContactUsActivity.class));
    }

    /**
     * Opens WebActivity with the agreement page address and its title string under two fixed extra
     * keys; openPrivacyPolicy below does the same for the privacy page.
     */
    public final void openRegisterProtocol() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("0x00000001", "https://portal.example/html5/registerProtocol.html");
        intent.putExtra("0x00000002", getString(R.string.login_agreement));
        startActivity(intent);
    }

    public final void openPrivacyPolicy() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("0x00000001", "https://portal.example/html5/privacyPolicy.html");
        intent.putExtra("0x00000002", getString(R.string.login_privacy));
        startActivity(intent);
    }

    public final void openInternalNavigation() {
        // Posts an empty JSON body. On code 0, PageRouter receives the reply's where, webTitle,
        // webUrl and whereData fields. Each is read with opt, so a missing key gives 0 or an empty
        // string.
        HttpUtils.postJsonWithResultCallback("https://portal.example/product/openapi/v13/mine/internal-navigate", new JSONObject(), new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject json) {
                if (code != 0) {
                    return;
                }
                PageRouter.navigate(AboutActivity.this, json.optInt("where"), json.optString("webTitle"), json.optString("webUrl"), json.optString("whereData"));
            }
        });
    }

    /**
     * 版本号
     */
    public final void setVersionText() {
        TextView tvAppVersion = findViewById(R.id.tv_app_version);
        // Joins the app name and a fixed version string with two spaces between them.
        String appVersionString = String.format("%s  %s", getString(R.string.app_name), "8.3.5");
        tvAppVersion.setText(appVersionString);
    }

    public final void hideExtraView() {
        TextView tvTest = findViewById(R.id.tv_test);
        tvTest.setVisibility(View.GONE);
    }

    public final void checkForUpdate() {
        // Progress is shown before the request; the callback hides it first with
        // showProgress(100), whatever code comes back.
        showProgress(0);
        AccountService.checkAppUpdate(new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject json) {
                showProgress(100);
                if (code != 0) {
                    // A nonzero code shows the server's message in a long toast and stops there.
                    ToastUtils.showLongToast(message);
                    return;
                }
                // A missing needUpdate reads as false, so the up-to-date toast is shown.
                boolean needUpdate = json.optBoolean("needUpdate");
                if (!needUpdate) {
                    ToastUtils.postLongToast("当前已是最新版本");
                } else {
                    final String type = json.optString("type");
                    final String url = json.optString("url");
                    // Type "browser" with a non-blank url opens it externally, and type "apk" with
                    // a non-blank url starts the download on the UI thread. Anything else, such as
                    // "apk" with an empty url or a missing type read as "", opens the market page.
                    if (type.equals("browser") && !InputValidator.isBlank(url)) {
                        PageRouter.openExternalViewer(url);
                    } else if (type.equals("apk") && !InputValidator.isBlank(url)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadApk(url);
                            }
                        });
                    } else {
                        ShareUtil.openMarketPage();
                    }
                }
            }
        });
    }

    /**
     * Opens DownloadApkDialog at once when both external storage permissions are already granted;
     * otherwise it requests them through PermissionManager.
     */
    public final void downloadApk(final String url) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionManager.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new DownloadApkDialog(AboutActivity.this, url).show();
        } else {
            //询问权限
            PermissionManager.getInstance().request(AboutActivity.this, permissionList, new PermissionCallback() {
                @Override
                public void onFirstUse() {
                    // Only onFirstUse opens the dialog after the request; onDenied and onGranted
                    // do nothing here.
                    new DownloadApkDialog(AboutActivity.this, url).show();
                }

                @Override
                public void onPermanentlyDenied(ArrayList<String> permissions) {
                    // When the permissions are permanently denied, the dialog text is built from
                    // their list. Both buttons cancel the dialog, and only the positive button
                    // then opens the app's settings.
                    String result = PermissionMessages.buildMessage(permissions);
                    createTwoButtonMessageDialog(getResources().getString(R.string.custom_dialog_title), result,
                            "取消", "前往设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    if (DialogInterface.BUTTON_POSITIVE == i) {
                                        PermissionManager.getInstance().openSettings(AboutActivity.this);
                                    }
                                }
                            }, false);
                }

                @Override
                public void onDenied(ArrayList<String> permissions) {

                }

                @Override
                public void onGranted(ArrayList<String> permissions) {

                }
            });
        }
    }
}
