/*
 * Runs the sign-in screen: phone number plus SMS code, or QQ, Weibo and WeChat authorization, each
 * of which yields a server session token that completeLogin turns into a stored local session.
 * Every path ends in completeLogin, which saves the phone and token in UserSession, starts
 * background syncs, then chains server login, Telteria custom-token sign-in and a user fetch
 * before opening MainActivity. A third-party login answered with status 300, and the SMS flow,
 * both run through an activity started with request code 7; onActivityResult passes its phone and
 * token extras to completeLogin. Creating this screen first wipes any prior session and the
 * activity stack.
 */
package com.renralio.voicebook.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renralio.voicebook.R;
import com.renralio.voicebook.RenraLioApplication;
import com.renralio.voicebook.activity.MainActivity;
import com.renralio.voicebook.activity.other.WebActivity;
import com.renralio.voicebook.adapter.ConfigAdapter;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.model.FriendListData;
import com.renralio.voicebook.model.ProfileData;
import com.renralio.voicebook.entity.Contact;
import com.renralio.voicebook.entity.PreFriEntity;
import com.renralio.voicebook.entity.UserEntity;
import com.renralio.voicebook.manager.ApiClient;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.manager.ContactSyncManager;
import com.renralio.voicebook.manager.ErrorLogger;
import com.renralio.voicebook.manager.SessionTracker;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.DeviceInfo;
import com.renralio.voicebook.util.HttpUtil;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.countrypicker.Country;
import com.renralio.voicebook.view.countrypicker.CountryPicker;
import com.renralio.voicebook.view.countrypicker.CountryPickerListener;
import com.telteria.wilddogauth.TelteriaAuth;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.listener.OnCompleteListener;
import com.telteria.wilddogauth.core.result.AuthResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the phone field's TextWatcher, so the next button shows only once enough digits are
 * typed. It is also the CountryPicker listener, so the chosen dial code lands in tvAreaCode, where
 * requestSmsCode reads it back.
 */
public class LoginActivity  extends BaseActivity implements TextWatcher,CountryPickerListener {

    @BindView(R.id.tv_national_flag)
    TextView tvNationalFlag;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.tv_next_click)
    TextView tvNextClick;
    @BindView(R.id.tv_next_count_time)
    TextView tvNextCountTime;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_select_country)
    LinearLayout llSelectCountry;
    @BindView(R.id.btn_protocol)
    Button protocolBt;
    @BindView(R.id.ll_user_register_protocol)
    LinearLayout llUserRegisterProtocol;
    @BindView(R.id.ll_share_platform)
    LinearLayout llSharePlatform;
    @BindView(R.id.ib_wei_xin)
    ImageButton ibWeiXin;
    @BindView(R.id.ib_wei_bo)
    ImageButton ibWeiBo;
    @BindView(R.id.ib_qq)
    ImageButton ibQq;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;


    // 用户微信登录状态标识.
    private String wxState;
    // 微信API实例
    private IWXAPI wxApi;

    // 微博授权登录响应类
    private class WeiboLoginListener implements WeiboAuthListener {
        /**
         * A valid token yields a server token through loginByWeibo, then a user fetch for the
         * phone number, before completeLogin runs. A 300 status from the server instead opens
         * BindPhoneActivityLike, with 4001 under key "0x0001" and the server message under
         * "0x0002". Any other error only shows an alert.
         */
        @Override
        public void onComplete(Bundle values) {
            // isSessionValid decides between the login path and the error toast; the raw token and
            // uid are then read straight from the same bundle.
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                String weiboToken = values.getString("access_token");
                String weiboOpenId = values.getString("uid");
                userService.loginByWeibo(weiboOpenId, weiboToken, DeviceInfo.getDeviceId(),
                        new ApiClient.ApiCallback<String>() {
                            @Override
                            public void onSuccess(String token) {
                                showLoading(0);
                                userService.fetchUser(token, new ApiClient.ApiCallback<UserEntity>() {
                                    @Override
                                    public void onSuccess(UserEntity userEntity) {
                                        completeLogin(userEntity.getUserPhone(), token);
                                    }

                                    @Override
                                    public void onError(String msg, int statusCode) {
                                        showLoading(100);
                                        showToastMessage(msg);
                                    }
                                });
                            }

                            @Override
                            public void onError(String msg, int statusCode) {
                                // Request code 7 routes the bind screen's result back through
                                // onActivityResult into completeLogin.
                                if (statusCode == 300) {
                                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivityLike.class);
                                    intent.putExtra("0x0001", 4001);
                                    intent.putExtra("0x0002", msg);
                                    startActivityForResult(intent, 7);
                                } else {
                                    showAlert(msg);
                                }
                            }
                        });
            } else {
                // 授权失败或者暂未授权，提示对应的信息.
                String errorCode = values.getString("code");
                // With a non-empty "code" value c, the toast reads the generic message followed by
                // "(c)". With a null or empty code, only the generic message shows.
                String errorMessage = getString(R.string.third_party_unknown_error);
                if (errorCode != null && !errorCode.isEmpty()) {
                    errorMessage += ("(" + errorCode + ")");
                }
                showToastMessage(errorMessage);
            }
        }

        @Override
        public void onCancel() {
            showToastMessage(getString(R.string.third_party_user_cancel));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            showToastMessage(getString(R.string.third_party_unknown_error));
        }
    }

    private SsoHandler ssoHandler;
    private AuthInfo weiboAuthInfo;

    // QQ授权登录请求类
    private class QqLoginListener implements IUiListener {

        /**
         * Mirrors the Weibo flow, but reads the QQ openid and access_token from the JSON response
         * and marks a bind request with 3001 under "0x0001".
         */
        @Override
        public void onComplete(Object response) {
            // The cast assumes the SDK delivers a JSONObject on completion.
            JSONObject o = (JSONObject) response;
            String accessToken, openId;
            try {
                openId = o.getString("openid");
                accessToken = o.getString("access_token");
            } catch (JSONException e) {
                // A response lacking either field rethrows as an unchecked exception, so no login
                // request is sent.
                throw new RuntimeException(e);
            }
            userService.loginByQq(openId, accessToken, DeviceInfo.getDeviceId(), new ApiClient.ApiCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    showLoading(0);
                    userService.fetchUser(token, new ApiClient.ApiCallback<UserEntity>() {
                        @Override
                        public void onSuccess(UserEntity userEntity) {
                            completeLogin(userEntity.getUserPhone(), token);
                        }

                        @Override
                        public void onError(String msg, int statusCode) {
                            showLoading(100);
                            showToastMessage(msg);
                        }
                    });
                }

                @Override
                public void onError(String msg, int statusCode) {
                    if (statusCode == 300) {
                        Intent intent = new Intent(LoginActivity.this, BindPhoneActivityLike.class);
                        intent.putExtra("0x0001", 3001);
                        intent.putExtra("0x0002", msg);
                        startActivityForResult(intent, 7);
                    } else {
                        showAlert(msg);
                    }
                }
            });
        }

        /**
         * The SDK's error text is appended in parentheses to a generic third-party error message.
         */
        @Override
        public void onError(UiError e) {
            showToastMessage(getString(R.string.third_party_error)
                    + "(" + e.errorMessage + ")");
        }

        @Override
        public void onCancel() {
            showToastMessage(getString(R.string.third_party_user_cancel));
        }
    }

    /**
     * Kept as a field because onActivityResult must hand this same listener to
     * Tencent.onActivityResultData for the QQ result to reach it.
     */
    private QqLoginListener qqListener;

    /**
     * Time of the last back press that did not exit; starting at 0 guarantees the first press only
     * shows the hint.
     */
    private long lastBackPressTime = 0;
    Unbinder unbinder;
    /**
     * Holds the raw field text from afterTextChanged; requestSmsCode overwrites it with the
     * trimmed text.
     */
    private String phoneNumber;
    /**
     * Built in initCustomDialog during initLayout, and must exist before the country row is
     * clicked.
     */
    private CountryPicker countryPicker;
    private ApiClient userService;
    /**
     * Static handoff for an access token set from outside this instance; onResume consumes it once
     * and exchanges it for a session.
     */
    public static String pendingLogin = null;

    /**
     * Each time this screen is created, the prior session is cleared before the update check runs.
     * Returning to login therefore always starts signed out.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        clearSession();
        checkAppUpdate();
    }


    // QQ登录
    private void loginWithQq() {
        // A fresh listener replaces the field before login, so the result routed in
        // onActivityResult reaches the current attempt.
        qqListener = new QqLoginListener();
        Tencent.createInstance("YOUR_QQ_APP_ID", this)
                .login(this, "all", qqListener);
    }

    /**
     * Fetches version info and, when the callback fires, shows an update dialog on the UI thread.
     * A missing field in the JSON rethrows as an unchecked exception and no dialog appears.
     */
    private void checkAppUpdate() {
        HttpUtil.fetchVersionInfo(this, new HttpUtil.UpdateListener() {
            @Override
            public void onVersionInfo(JSONObject updateInfo) {
                StringBuffer msgBuffer = new StringBuffer();
                // A StringBuffer is used so the value filled in here can be read from the inner
                // dialog listener, which needs a final reference.
                final StringBuffer downloadUrl = new StringBuffer();

                try {
                    msgBuffer.append(LoginActivity.this.getString(R.string.new_version_name_tip) + updateInfo.getString("version_name") + "\n")
                            .append(LoginActivity.this.getString(R.string.new_version_size_tip) + updateInfo.getString("version_size") + "\n")
                            .append(LoginActivity.this.getString(R.string.new_version_content_tip) + updateInfo.getString("version_content") + "\n\n")
                            .append(LoginActivity.this.getString(R.string.new_version_update_tip));
                    downloadUrl.append(updateInfo.getString("version_url"));

                    // The version callback may not run on the main thread, so the dialog is posted
                    // to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTextDialog(getString(R.string.new_version_update_title),
                                    msgBuffer.toString(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the positive button opens the store page; any
                                            // button closes the dialog.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    joinChatRoom(downloadUrl.toString());
                                                    break;
                                                default:
                                                    break;
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    });
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Finishes every activity in the shared stack and empties it, then resets in-memory user
     * state. It drops the saved account and access token of the prior phone, if there was one, and
     * clears cached contacts. The logout is tracked with the prior phone, which may be null.
     */
    private void clearSession() {
        // Close all opened activities
        for (int index = 0; index < activityStack.size(); index++) {
            activityStack.get(index).finish();
        }
        activityStack.clear();

        // 本地内存中会话变量初始化
        UserManager.getInstance().reset();
        // Read before setPhone(null) below, so the account removal and the logout tracking still
        // know who was signed in.
        String previousUser = UserSession.getPhone();
        if (previousUser != null && !previousUser.isEmpty()) {
            UserSession.removeAccount(previousUser);
            UserSession.setAccessToken(null);
        }
        UserSession.setPhone(null);
        ContactCache.clear();

        SessionTracker.trackLogout(previousUser);
    }

    /**
     * Looks up the WeChat client's package; a NameNotFoundException means it is absent, and the
     * WeChat button then shows a toast instead.
     */
    private boolean isWechatInstalled() {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            //判断微信客户端是否安装
            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Finishing this screen keeps it out of the back stack once MainActivity opens.
     */
    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Exchanges an external access token for a server token, then fetches the user and completes
     * login. A 300 status opens the bind screen tagged 2001 under "0x0001", as the third-party
     * paths do.
     */
    private void handleUserChange(String accessToken) {
        userService.exchangeToken(
                accessToken, DeviceInfo.getDeviceId(),
                new ApiClient.ApiCallback<String>() {
                    @Override
                    public void onSuccess(final String token) {
                        showLoading(0);
                        userService.fetchUser(token, new ApiClient.ApiCallback<UserEntity>() {
                            @Override
                            public void onSuccess(UserEntity userEntity) {
                                completeLogin(userEntity.getUserPhone(), token);
                            }

                            @Override
                            public void onError(String msg, int statusCode) {
                                showLoading(100);
                                showToastMessage(msg);
                            }
                        });
                    }

                    @Override
                    public void onError(String msg, int statusCode) {
                        // The bind screen returns through request code 7, like the other paths.
                        if (statusCode == 300) {
                            Intent intent = new Intent(LoginActivity.this, BindPhoneActivityLike.class);
                            intent.putExtra("0x0001", 2001);
                            intent.putExtra("0x0002", msg);
                            startActivityForResult(intent, 7);
                        } else {
                            showAlert(msg);
                        }
                    }
                });
    }

    /**
     * Saves phone, account and token, clears cached settings and persists the session before any
     * network step. A later failure therefore still leaves the new session stored on the device.
     * The sentence, voicer, colour and size syncs and the friend loading start without waiting on
     * the login chain below.
     */
    private void completeLogin(String userPhone, final String accessToken) {
        // Storing the token and mobile number on the device
        UserSession.setPhone(userPhone);
        // The same phone is stored both as current phone and as an account entry; clearSession
        // removes that entry by phone on the next visit to this screen.
        UserSession.setAccount(userPhone);
        UserSession.setSessionToken(accessToken);
        // 重置用户配置信息
        UserSession.resetCache();
        // 保存本地会话
        UserSession.persist();

        // 重载口语常用短语
        CommonSentenceManager.getInstance().syncProfile(LoginActivity.this, new ThreadUtils.ResultCallback<ProfileData>() {
            // The four follow-up syncs start only after the profile sync reports back, whatever
            // its result.
            @Override
            public void onResult(ProfileData result) {
                CommonSentenceManager.getInstance().syncSentences(null, false);
                CommonSentenceManager.getInstance().syncVoicers(null, false);
                CommonSentenceManager.getInstance().syncTextColors(null, false);
                CommonSentenceManager.getInstance().syncTextSizes(null, false);
            }
        });

        // 同步好友数据
        ContactSyncManager.getInstance().loadFriends(LoginActivity.this, new ThreadUtils.ResultCallback<FriendListData>() {
            @Override
            public void onResult(FriendListData result) {
                // Contacts and pre-friends load only after the friend list callback fires; both
                // are passed false as their last argument.
                ContactSyncManager.getInstance().loadContacts(new ThreadUtils.ResultCallback<List<Contact>>() {
                    @Override
                    public void onResult(List<Contact> result) {
                        // A non-empty result replaces the cache only when the cache is still
                        // empty, so a list already filled elsewhere is kept. A null or empty
                        // result changes nothing.
                        if (result != null && result.size() >= 1) {
                            if (ContactCache.contacts.size() <= 0) {
                                ContactCache.contacts = result;
                            }
                        }
                    }
                }, false);
                ContactSyncManager.getInstance().loadPreFriends(new ThreadUtils.ResultCallback<List<PreFriEntity>>() {
                    @Override
                    public void onResult(List<PreFriEntity> result) {
                        // Same rule as contacts. A null or empty pre-friend list instead sets the
                        // contact-sync flag to false.
                        if (result != null && result.size() >= 1) {
                            if (ContactCache.preFriends.size() <= 0) {
                                ContactCache.preFriends = result;
                            }
                        } else {
                            UserSession.setContactSyncNeeded(false);
                        }
                    }
                }, false);
            }
        });

        // 初始化WebService session.
        userService.loginWithToken(
                accessToken,
                new ApiClient.ApiCallback<ApiClient.LoginToken>() {
                    // MainActivity opens only after loginWithToken, the Telteria custom-token
                    // sign-in and fetchUser all succeed. A failure at any of these steps stays on
                    // this screen, and only loginWithToken's error is logged.
                    @Override
                    public void onSuccess(ApiClient.LoginToken info) {
                        // The server access token and user id are stored before the Telteria
                        // sign-in, so they are set even if that sign-in later fails.
                        UserSession.setAccessToken(info.accessToken);
                        UserSession.uid = info.userId;

                        // 初始化WilddogSync session.
                        TelteriaAuth.getInstance().signInWithCustomToken(info.customToken)
                                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(Task<AuthResult> task) {
                                        // The user is fetched with the token passed into
                                        // completeLogin; the result replaces the stored user
                                        // entity just before MainActivity opens.
                                        if (task.isSuccessful()) {
                                            userService.fetchUser(accessToken, new ApiClient.ApiCallback<UserEntity>() {
                                                @Override
                                                public void onSuccess(UserEntity obj) {
                                                    UserSession.setUserEntity(obj);
                                                    navigateToMain();
                                                }

                                                @Override
                                                public void onError(String obj, int status) {
                                                    showLoading(100);
                                                    showToastMessage(obj);
                                                }
                                            });

                                        } else {
                                            showLoading(100);
                                            showToastMessage(getString(R.string.third_party_unknown_error));
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(String obj, int errorCode) {
                        ErrorLogger.getInstance().log("login telteria failed: errorCode" + errorCode + " msg: " + obj);
                    }
                });

        // Runs as soon as the login chain is started, not after it succeeds, so a login is tracked
        // even when a later step fails.
        SessionTracker.trackLogin(userPhone);
    }

    /**
     * Opens this app's store listing through a market: URI when some installed app can handle it.
     * Otherwise it opens a web page for the same package in the browser. The URL argument from the
     * update info is not read.
     */
    private void joinChatRoom(String downloadUrl) {
        Intent goToMarket;
        boolean marketAvailable;
        String appPackage = getPackageName();
        String uriString = "market://details?id=" + appPackage;
        goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        // Checking resolution first avoids starting an intent no app can handle.
        marketAvailable = canResolveIntent(goToMarket);
        if (marketAvailable) { // Use market to download
            startActivity(goToMarket);
        } else { // Use browser to open the app store page
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname="
                                    + appPackage)));
        }
    }

    /**
     * Binding must happen before initCustomDialog, which writes the flag and area code into bound
     * views. Layout-fullscreen with a light status bar and a transparent colour lets the layout
     * draw under dark status icons.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.self_login_activity);
        unbinder = ButterKnife.bind(this);
        initCustomDialog();
        //设置状态栏字体为黑色模式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Registers this activity as the phone field's watcher, which drives the next-button toggle in
     * afterTextChanged.
     */
    @Override
    protected void initView() {
        etPhone.addTextChangedListener(this);
    }

    /**
     * The client is built with null and must exist before any login or SMS action, since each of
     * them uses it.
     */
    @Override
    protected void initData() {
        userService = ApiClient.create(null);
        initLoadingDialog();
    }

    /**
     * Collects each of the permission codes 3, 2, 5 and 6 not yet held. With none missing it
     * reports success directly, which onPermissionGranted ignores. Otherwise it requests them all
     * at once with this.requestType.
     */
    @Override
    protected void onPostCreated() {
        List<Integer> requestCodeList = new ArrayList<>();
        if (!PermissionUtil.hasPermission(this, 3)) {
            requestCodeList.add(3);
        }
        if (!PermissionUtil.hasPermission(this, 2)) {
            requestCodeList.add(2);
        }
        if (!PermissionUtil.hasPermission(this, 5)) {
            requestCodeList.add(5);
        }
        if (!PermissionUtil.hasPermission(this, 6)) {
            requestCodeList.add(6);
        }

        // Example: if only 2 and 6 are missing, the list is [2, 6] and the array passed on is {2,
        // 6}.
        if (requestCodeList.size() < 1) {
            onPermissionGranted(this.requestType, true);
        } else {
            int[] permissionPrompts = new int[requestCodeList.size()];
            for (int index = 0; index < requestCodeList.size(); index++) {
                permissionPrompts[index] = requestCodeList.get(index);
            }
            PermissionUtil.requestPermissions(this, permissionPrompts, this.requestType);
        }
    }

    /**
     * Two presses within 2000 ms exit the whole app. With a press stored at 10000 ms, a press at
     * 11500 ms (1500 apart) exits, while one at 12500 ms (2500 apart) shows the hint again and
     * becomes the new reference. Returning true tells the base class the press was handled.
     */
    @Override
    protected boolean onBackNavigate() {
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - lastBackPressTime) < 2000) {
            // Close all opened activities
            for (int index = 0; index < activityStack.size(); index++) {
                activityStack.get(index).finish();
            }
            finish();
            // After every stacked activity and this one are finished, the process is killed
            // outright.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            lastBackPressTime = currentTimeMillis;
            showToastMessage(getString(R.string.press_again_exit_system));
        }
        return true;
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {

    }


    /**
     * Results are routed by request code: 11101 goes to the Tencent SDK with qqListener, and 7
     * comes from the SMS or bind screen. Any other code goes to a pending Weibo SSO handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (11101 == requestCode) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (requestCode == 7) {
            // A cancelled result, or a missing intent, leaves the user on this screen with no
            // message; extras "0x0003" and "0x0004" supply the phone and token.
            if (RESULT_OK == resultCode && data != null) {
                showLoading(0);
                completeLogin(
                        data.getStringExtra("0x0003"),
                        data.getStringExtra("0x0004"));
            }
        } else {
            // 微博登录回调.
            if (ssoHandler != null) {
                // The handler is cleared after one callback, so later unrelated results are not
                // forwarded to Weibo, and a new login builds a new handler.
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                ssoHandler = null;
            }
        }

    }

    /**
     * Unbinding releases the ButterKnife view references set in initLayout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * One handler for all clickable views, dispatching by view id.
     */
    @OnClick({R.id.tv_next_click, R.id.btn_protocol, R.id.ib_qq, R.id.ib_wei_xin, R.id.ib_wei_bo, R.id.ll_select_country})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next_click:
                requestSmsCode();
                break;
            case R.id.btn_protocol:
                openAgreement();
                break;
            case R.id.ll_select_country:
                countryPicker.show(getSupportFragmentManager());
                break;
            case R.id.ib_qq:
                loginWithQq();
                break;
            case R.id.ib_wei_bo:
                loginWithWeibo();
                break;
            case R.id.ib_wei_xin:
                loginWithWechat();
                break;
        }
    }

    /**
     * Calls showLoading(100), the value each failure path also passes, whenever the screen leaves
     * view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        showLoading(100);
    }

    /**
     * The SSO handler is kept in a field because its result arrives in onActivityResult, which
     * must call authorizeCallBack on the same instance.
     */
    private void loginWithWeibo() {
        weiboAuthInfo = new AuthInfo(this,
                "YOUR_WEIBO_APP_KEY", "http://www.sina.com", "follow_app_official_microblog");
        ssoHandler = new SsoHandler(this, weiboAuthInfo);
        // 使用微博的SSO登录
        ssoHandler.authorize(new WeiboLoginListener());
    }

    /**
     * When WeChat is installed, creates and registers the API, then sends an auth request with
     * scope snsapi_userinfo. Otherwise it shows a not-installed toast.
     */
    private void loginWithWechat() {
        if (isWechatInstalled()) {
            SendAuth.Req req;
            Intent intent = new Intent();
            intent.putExtra("first", true);
            wxApi = WXAPIFactory.createWXAPI(RenraLioApplication.getAppContext(), "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            wxApi.handleIntent(intent, null);
            // Each attempt gets a new random UUID state, kept in wxState and carried by the
            // request.
            wxState = java.util.UUID.randomUUID().toString();
            req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = wxState;
            wxApi.sendReq(req);
        } else {
            showToastMessage(getString(R.string.third_party_not_install_wechat));
        }
    }


    /**
     * Opens the in-app web screen with the agreement URL under "0x00000001" and its title under
     * "0x00000002".
     */
    private void openAgreement() {
        Intent intentWebView = new Intent(LoginActivity.this, WebActivity.class);
        intentWebView.putExtra("0x00000001", getString(R.string.url_login_regist_protocal));
        intentWebView.putExtra("0x00000002", getString(R.string.login_agreement));
        startActivity(intentWebView);
    }

    /**
     * Builds the number from the area code and trimmed field text, asks the server to send a code,
     * then opens SmsActivity with that number. SmsActivity returns through request code 7.
     */
    private void requestSmsCode() {
        phoneNumber = etPhone.getText().toString().trim();
        String localCode = tvAreaCode.getText().toString();
        final String phone;
        // The area code text is compared with the China code resource; a match sends the bare
        // number with no prefix.
        if (localCode.equals(getString(R.string.china_area_code))) {
            phone = phoneNumber;
        } else {
            // Other regions get "00", the dial code without "+", then the number: "+1" with
            // "5551234" gives "0015551234".
            phone = "00" + localCode.replace("+", "") + phoneNumber;
        }
        userService.requestSmsCode(phone, new ApiClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String obj) {
                // The start is posted to the UI thread because the API callback may arrive off it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent smsIntent = new Intent(LoginActivity.this, SmsActivity.class);
                        smsIntent.putExtra("phonenumber", phone);
                        startActivityForResult(smsIntent, 7);
                    }
                });
            }

            @Override
            public void onError(String obj, int errorCode) {
                showAlert(obj);
            }
        });
    }

    /**
     * Only a refusal is handled: it lists a message for each permission still missing, ending with
     * the general message stored under key 0.
     */
    @Override
    protected void onPermissionGranted(int requestCode, boolean granted) {
        if (!granted) {
            StringBuffer permitMessage = new StringBuffer();
            if (!PermissionUtil.hasPermission(this, 3)) {
                permitMessage.append(PermissionUtil.permissionMessages.get(3) + "\n");
            }
            if (!PermissionUtil.hasPermission(this, 2)) {
                permitMessage.append(PermissionUtil.permissionMessages.get(2) + "\n");
            }
            if (!PermissionUtil.hasPermission(this, 5)) {
                permitMessage.append(PermissionUtil.permissionMessages.get(5) + "\n");
            }
            if (!PermissionUtil.hasPermission(this, 6)) {
                permitMessage.append(PermissionUtil.permissionMessages.get(6) + "\n");
            }
            // The message stored under key 0 closes the list in every case, even if every check
            // above passed.
            permitMessage.append(PermissionUtil.permissionMessages.get(0));

            showTextDialogWithButtons(getString(R.string.custom_dialog_title), permitMessage.toString(),
                    getString(R.string.negative_button), getString(R.string.select_again),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // The positive button re-runs onPostCreated, so the request repeats
                            // until all are granted or the user declines.
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                onPostCreated();
                            }
                        }
                    }, false);
        }

    }

    /**
     * Creates the country picker with this activity as listener and shows the default country's
     * flag and dial code before any selection.
     */
    private void initCustomDialog() {
        countryPicker = new CountryPicker.CountryPickerBuilder().setContext(LoginActivity.this).setListener(this).build();
        //获取区域信息
        Country country = countryPicker.getSelectedCountry();
        tvNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getDialCode());
    }

    /**
     * Writes the same two views as initCustomDialog; tvAreaCode is what requestSmsCode reads when
     * building the number.
     */
    @Override
    public void onCountrySelected(Country country) {
        tvNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getDialCode());
    }

    /**
     * Device info is initialized only if permission 3 is already held at this point. Config lists
     * then load on a background thread, and the user-label strings are cached.
     */
    private void initLoadingDialog() {
        if (PermissionUtil.hasPermission(this, 3)) {
            // 初始化设备信息.
            DeviceInfo.init();
        }
        if (PermissionUtil.hasPermission(this, 2)) {
        }
        if (PermissionUtil.hasPermission(this, 5)) {
        }


        // 在后台加载各类配置项
        ThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                LoginActivity.this.getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
                LoginActivity.this.getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
                LoginActivity.this.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTCOLOR);
                LoginActivity.this.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
            }
        });

        // 从资源文件中读取提示文本到缓存中
        initToastDialog();
    }

    /**
     * Copies localized labels into static ContactCache fields so code holding no Context can read
     * them; they are read from resources on each call.
     */
    private void initToastDialog() {
        ContactCache.userSexGirl = getString(R.string.user_sex_girl);
        ContactCache.userSexBoy = getString(R.string.user_sex_boy);
        ContactCache.userGroupNormal = getString(R.string.user_group_normal);
        ContactCache.userGroupHelpListen = getString(R.string.user_group_help_listen);
        ContactCache.userGroupCochlea = getString(R.string.user_group_cochlea);
        ContactCache.userGroupOralDeaf = getString(R.string.user_group_oral_deaf);
        ContactCache.userGroupSignDeaf = getString(R.string.user_group_sign_deaf);
        ContactCache.userGroupTranslator = getString(R.string.user_group_translator);
        ContactCache.userGroupListeningTeacher = getString(R.string.user_group_listening_teacher);
        ContactCache.userGroupOlder = getString(R.string.user_group_older);
        ContactCache.userInfoNoValue = getString(R.string.user_info_no_value);
        ContactCache.captionSystemTip = getString(R.string.caption_system_tip);
    }

    /**
     * The pending token is cleared before use, so a later resume does not exchange it again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (pendingLogin != null && !pendingLogin.isEmpty()) {
            String atk = pendingLogin;
            pendingLogin = null;
            handleUserChange(atk);
        }
    }

    /**
     * Shows the next button only when the trimmed text is longer than 4 characters: "12345" shows
     * it, while "1234" or "  1234 " shows the countdown view instead.
     */
    @Override
    public void afterTextChanged(Editable s) {
        phoneNumber = etPhone.getText().toString();
        if (etPhone.getText().toString().trim().length() > 4) {
            tvNextClick.setVisibility(View.VISIBLE);
            tvNextCountTime.setVisibility(View.GONE);
        } else {
            tvNextClick.setVisibility(View.GONE);
            tvNextCountTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


}
