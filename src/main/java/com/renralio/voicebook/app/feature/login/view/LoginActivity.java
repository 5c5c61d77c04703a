/*
 * Runs the phone-number sign-in screen. The user picks a dialing area and types a number, then
 * starts an SMS-code flow, a password flow, or a QQ or WeChat authorisation. Server checks through
 * AccountService decide which child screen opens next. Their results return through
 * onActivityResult, keyed by request code, and may hand off again until a uid and token arrive;
 * saveSessionAndEnter then stores them, starts background setup and opens MainActivity. The fields
 * phone, areaCode and fullPhone are filled by readPhoneInput and reused by later callbacks. Inputs
 * are disabled while a request runs and re-enabled on failure or when the screen stops.
 */
package com.renralio.voicebook.app.feature.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quavador.QuavaDorAuthUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.login.dialog.ShowPrivacyDialog;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.main.data.SplashBgBean;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.view.countrypicker.CountryPicker;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import analytics.EventTracker;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.user.RegisterEntity;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.LocationHelper;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.VoiceBookDbHelper;

import callback.ResponseCallback;

import countrydata.Country;
import countrydata.CountryPickerListener;

import data.ConfigOptions;

import event.ChatEvent;

import java.util.UUID;

import json.JsonUtils;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionRequester;

import app.socket.SocketManager2;

/**
 * Implements TextWatcher so it can watch etPhone itself (registered in initListener), and
 * CountryPickerListener so a picked country updates the area-code views.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, CountryPickerListener {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * onActivityResult forwards results with this request code to the QQ SDK, together with the
     * stored qqListener.
     */
    private static final int REQUEST_CODE_QQ_LOGIN = 11101;
    /**
     * Request code shared by child screens that can hand back a login (SMS login, password, phone
     * binding, set-password). Under it, onActivityResult either restarts the forgot-password SMS
     * flow or reads a uid and token from the returned extras.
     */
    private static final int REQUEST_CODE_FINISH_ACTIVITY = 7;
    private static final int REQUEST_CODE_SMS_LOGIN_BIND_PHONE = 10;
    private static final int REQUEST_CODE_SMS_LOGIN_REGISTER = 11;
    private static final int REQUEST_CODE_START_SET_PWD_FOR_FORGET_PWD = 12;
    private static final int REQUEST_CODE_FORGET_PWD = 13;
    /**
     * A result code, not a request code. It is compared against resultCode only inside the
     * REQUEST_CODE_FINISH_ACTIVITY branch.
     */
    private static final int RESULT_CODE_FORGET_PWD = 2;

    @BindView(R.id.cb_agree)
    public CheckBox cbAgree;
    @BindView(R.id.tv_national_flag)
    public TextView tvNationalFlag;
    @BindView(R.id.tv_area_code)
    public TextView tvAreaCode;
    @BindView(R.id.ll_select_area)
    public LinearLayout llSelectArea;
    @BindView(R.id.tv_another_login)
    public TextView tvAnotherLogin;
    @BindView(R.id.tv_next_click)
    public TextView tvNextClick;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.ib_qq)
    public ImageButton ibQq;
    @BindView(R.id.ib_weibo)
    public ImageButton ibWeiBo;
    @BindView(R.id.ib_wechat)
    public ImageButton ibWeiXin;
    @BindView(R.id.img_splash_bg)
    public ImageView imgSplashBg;
    @BindView(R.id.privacy_bt)
    public Button privacyBt;
    @BindView(R.id.protocol_bt)
    public Button protocolBt;
    public Unbinder unbinder;
    public AccountService userService;
    /**
     * Time of the previous back press in milliseconds. Starting at 0 means the first press can
     * never fall within the 2000 ms exit window.
     */
    public long lastBackPressTime = 0L;
    public String areaCode;
    public String phone;
    /**
     * Number actually sent to the server, rebuilt by readPhoneInput before every request that uses
     * it.
     */
    public String fullPhone;
    /**
     * Kept as a field because onActivityResult must hand the QQ result to the same listener that
     * started the login.
     */
    public QqLoginListener qqListener;
    public CountryPicker areaPicker;

    //微信登陆，所需要的thirdPartyCode
    public static String thirdPartyCode = null;
    //登录方式，新注册的用户为"新用户注册"
    public String loginStatus = "";
    /**
     * Flipped by toggleLoginMode. initWidgets calls it once, so the screen starts with this set to
     * true.
     */
    public boolean isAltLoginMode = false;
    /**
     * Set in afterTextChanged. The next button ignores taps while it is false.
     */
    public boolean phoneValid = false;

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        // Runs after the base call so the dark status-bar icons are applied on top of the
        // transparent bar.
        setStatusBarDark();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit of etPhone. It stores the raw text in phone; readPhoneInput trims it
     * later. A trimmed length above 4 counts as valid: " 12345" (5 characters) swaps in the active
     * button background, while "1234" restores the inactive one.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        phone = etPhone.getText().toString();

        if (etPhone.getText().toString().trim().length() > 4) {
            tvNextClick.setBackgroundResource(R.mipmap.login_bt_bg);
            phoneValid = true;
        } else {
            tvNextClick.setBackgroundResource(R.mipmap.login_bt_bg1);
            phoneValid = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Asks HttpUtils whether a newer app version exists. The callback builds a message from
     * version_name, version_size and version_content, then shows a dialog on the UI thread. A
     * positive answer opens the app market; any answer dismisses the dialog.
     */
    public final void checkAppVersion() {
        HttpUtils.checkAppVersion(new HttpUtils.AppVersionUpdatedCallback() {
            @Override
            public void onAppVersionUpdated(final JSONObject versionInfo) {
                // Declared final so the Runnable and the click lambda below can read them after
                // this method returns.
                final StringBuffer content = new StringBuffer();
                final StringBuffer url = new StringBuffer();
                try {
                    content.append(getString(R.string.update_name) + versionInfo.getString("version_name") + "\n")
                            .append(getString(R.string.update_size) + versionInfo.getString("version_size") + "\n")
                            .append(getString(R.string.version_update_content) + versionInfo.getString("version_content") + "\n\n")
                            .append(getString(R.string.version_update_next));
                    url.append(versionInfo.getString("version_url"));
                } catch (final JSONException e) {
                    // A missing field ends the callback with an exception before any dialog is
                    // posted.
                    throw new RuntimeException(e);
                }

                // Dialog creation is posted to the UI thread because the version callback is not
                // assumed to arrive there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createMessageDialog(getString(R.string.version_update),
                                content.toString(),
                                (d, which) -> {
                                    if (which == Dialog.BUTTON_POSITIVE) {
                                        openAppMarket(url.toString());
                                    }
                                    d.dismiss();
                                });
                    }
                });
            }
        });
    }

    /**
     * Order matters. The layout must be set before ButterKnife.bind finds the views, and
     * initAreaPicker writes into the bound tvNationalFlag and tvAreaCode. toggleLoginMode flips
     * isAltLoginMode from false to true and sets the initial button labels. Every visit also
     * resets the stored "isAgree" flag to false.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.login_layout);
        unbinder = ButterKnife.bind(this);

        initAreaPicker();
        fetchLaunchScreen();
        // On API 23 and above, content is laid out under the status bar with dark icons. The
        // transparent colour below then applies as well, because both checks pass.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        toggleLoginMode();
        bindAgreeListener();
        // 每次进入app，判断是否默认同意隐私政策清掉存储
        PrefStore.putAppBoolean("isAgree", false);
    }

    /**
     * Registers this activity as the watcher, so afterTextChanged keeps phone and phoneValid in
     * step with the field.
     */
    @Override
    public void initListener() {
        etPhone.addTextChangedListener(this);
    }

    /**
     * Copies localized strings into static ConfigOptions fields, so code that reads them shows
     * text in the current locale. initPageData calls it.
     */
    public final void setDialogStrings() {

        ConfigOptions.setPromptText = getString(R.string.set_prompt);
        ConfigOptions.setVoicePromptText = getString(R.string.set_voice_prompt);
        ConfigOptions.voiceEffectText = getString(R.string.voice_effect);
        ConfigOptions.rateText = getString(R.string.rate);
        ConfigOptions.pitchText = getString(R.string.pitch);
        ConfigOptions.autoVoiceChangeText = getString(R.string.auto_voice_change);
        ConfigOptions.addVoiceEffectText = getString(R.string.add_voice_effect);
        ConfigOptions.addVoiceEffectHintText = getString(R.string.hint_add_voice_effect);
        ConfigOptions.warmPromptText = getString(R.string.warm_prompt);
        ConfigOptions.resetRateByPitchText = getString(R.string.reset_rate_by_pitch);
        ConfigOptions.crossfadeWarningText = getString(R.string.crossfade_multipart_warning);
        ConfigOptions.cancelText = getString(R.string.cancel);
    }

    /**
     * Builds the picker with this activity as context and listener, then shows the default
     * country's flag and dial code. readPhoneInput later reads the area code back from tvAreaCode,
     * so that label is the only place the chosen code is kept.
     */
    public final void initAreaPicker() {
        areaPicker = new CountryPicker.CountryPickerBuilder()
                .with(this)
                .listener(this)
                .build();
        Country currentCountry = areaPicker.getDefaultCountry();
        tvNationalFlag.setText(currentCountry.getFlag());
        tvAreaCode.setText(currentCountry.getDialCode());
    }

    /**
     * Only updates the two labels. fullPhone picks up the new code the next time readPhoneInput
     * runs.
     */
    @Override
    public void onSelectCountry(Country country) {
        tvNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getDialCode());
    }

    /**
     * Only a change to checked triggers the permission request; unchecking does nothing.
     */
    public final void bindAgreeListener() {
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    requestPermissions();
                }
            }
        });
    }


    /**
     * Returns early unless PrefStore.checkTwoDayElapsed reports true. Otherwise it asks
     * PermissionRequester for the permissions listed in the array below.
     */
    public final void requestPermissions() {
        if (!PrefStore.checkTwoDayElapsed()) {
            return;
        }

        PermissionRequester.requestPermissions(this
                , new String[]{
                });
    }

    /**
     * Shows a centred toast when the box is unchecked and returns its state. Callers in
     * onViewClicked stop on false.
     */
    public final boolean isAgreementChecked() {
        if (!cbAgree.isChecked()) {
            ToastUtils.postCenteredLongToast(getResources().getString(R.string.login_agreement_confirm));
        }
        return cbAgree.isChecked();
    }

    /**
     * Safe entry point for network callbacks: the view changes are posted to the UI thread.
     */
    public final void disableInputsOnUiThread() {
        runOnUiThread(() -> disableInputs());
    }

    private void disableInputs() {
        // Skips view updates once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        tvNextClick.setEnabled(false);
        ibQq.setEnabled(false);
        ibWeiBo.setEnabled(false);
        ibWeiXin.setEnabled(false);
        protocolBt.setEnabled(false);
        privacyBt.setEnabled(false);
        llSelectArea.setEnabled(false);
        tvAnotherLogin.setEnabled(false);
    }

    /**
     * Builds a market intent for this app's package. If canResolveIntent rejects it, the intent
     * falls back to a web page keyed by the same package name.
     */
    public final void openAppMarket(String url) {
        String appPkg = getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!canResolveIntent(intent)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + appPkg));
        }
        startActivity(intent);
    }

    public final void enableInputsOnUiThread() {
        runOnUiThread(() -> enableInputs());
    }

    /**
     * Mirror of disableInputs: it enables the same eight controls and also returns early while
     * finishing.
     */
    private void enableInputs() {
        if (isFinishing()) {
            return;
        }
        tvNextClick.setEnabled(true);
        ibQq.setEnabled(true);
        ibWeiBo.setEnabled(true);
        ibWeiXin.setEnabled(true);
        protocolBt.setEnabled(true);
        privacyBt.setEnabled(true);
        llSelectArea.setEnabled(true);
        tvAnotherLogin.setEnabled(true);
    }

    /**
     * Shows loading, disables inputs, recomputes fullPhone and requests an SMS code for it. On
     * success SmsActivity opens with key_is_sms_login set, under REQUEST_CODE_FINISH_ACTIVITY, so
     * its uid and token come back to saveSessionAndEnter. On failure handleRequestError restores
     * the inputs.
     */
    public final void openSmsLogin() {
        showLoading();
        disableInputsOnUiThread();
        readPhoneInput();

        userService.requestSmsCode(fullPhone, new HttpUtils.OnFinishListener<String>() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> openSmsPage());
            }

            private void openSmsPage() {
                Intent intent = new Intent(LoginActivity.this, SmsActivity.class);
                intent.putExtra("phoneNumber", fullPhone);
                intent.putExtra("key_is_sms_login", true);
                startActivityForResult(intent, REQUEST_CODE_FINISH_ACTIVITY);
                // Inputs are re-enabled only after the SMS screen has been launched.
                enableInputsOnUiThread();
            }

            @Override
            public void onFail(String msg, int statusCode) {
                handleRequestError(msg, statusCode);
            }
        });
    }

    /**
     * Trims the typed number and reads the area code from its label. A China prefix sends the
     * number as typed. Any other code becomes "00", then the code without "+", then the number:
     * "+44" with "7700900123" gives "00447700900123".
     */
    public final void readPhoneInput() {
        phone = etPhone.getText().toString().trim();
        areaCode = tvAreaCode.getText().toString();

        if (areaCode.equals(getString(R.string.prefix_china))) {
            fullPhone = phone;
        } else {
            fullPhone = "00" + areaCode.replace("+", "") + phone;
        }
    }

    /**
     * Sent to BindPhoneActivity as an intent extra. The activity itself is started with
     * REQUEST_CODE_FINISH_ACTIVITY.
     */
    private static final int REQUEST_CODE_BIND_PHONE_FOR_QQ = 3001;

    /**
     * Receives the QQ SDK result. onComplete takes the openid and access_token and exchanges them
     * with the server for a uid and token. onError and onCancel only show a toast.
     */
    public class QqLoginListener implements IUiListener {

        public QqLoginListener() {
        }

        @Override
        public void onComplete(Object response) {
            // The SDK response is cast directly, so any other type fails here.
            JSONObject data = (JSONObject) response;
            String openId = null;
            String accessToken = null;
            try {
                openId = data.getString("openid");
                accessToken = data.getString("access_token");
            } catch (JSONException e) {
                // A response without openid or access_token throws instead of reaching the server.
                throw new RuntimeException(e);
            }

            userService.loginWithQq(openId, accessToken, LocationHelper.getLocationString(), new HttpUtils.OnFinishListener<String>() {
                @Override
                public void onSuccess(String result) {
                    // The success body must hold data.uid and data.token. A body that fails to
                    // parse is only printed, so saveSessionAndEnter is not reached.
                    try {
                        JSONObject response = new JSONObject(result);
                        String uid = response.getJSONObject("data").getString("uid");
                        String token = response.getJSONObject("data").getString("token");
                        saveSessionAndEnter(uid, token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String msg, int statusCode) {
                    // Status 61022 routes to the phone-binding screen. Every other status goes
                    // through handleRequestError.
                    if (statusCode == 61022) {
                        startBindPhoneActivity(msg, REQUEST_CODE_BIND_PHONE_FOR_QQ);
                    } else {
                        handleRequestError(msg, statusCode);
                    }
                }
            });
        }

        @Override
        public void onError(UiError e) {
            showToast2(getString(R.string.qq_auth_error) + "(" + e.errorMessage + ")");
        }

        @Override
        public void onCancel() {
            showToast2(getString(R.string.qq_auth_cancel));
        }
    }

    /**
     * Fetches launch-screen data and parses its "data" string into SplashBgBean with Gson. It
     * stores the image URL (the server origin prefixed to the bean's path) and title in the
     * voicebook_pref preferences, then loads that image into imgSplashBg with Glide on the UI
     * thread.
     */
    public final void fetchLaunchScreen() {
        Log.d("返回图片数据是", "执行过了吗");
        HttpUtils.get("https://pro.speechapp.example/speechapp/openapi/v15/launchScreen", new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject response, int status) {
                try {
                    String launchScreenData = response.getString("data");
                    Log.d("返回图片数据是：", response.toString() + ",data:" + launchScreenData);
                    SplashBgBean bean = new Gson().fromJson(launchScreenData, SplashBgBean.class);
                    SharedPreferences sharedPrefs = getSharedPreferences("voicebook_pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("_splash_bg", "https://pro.speechapp.example" + bean.getUrl());
                    editor.putString("_splash_title", bean.getTitle());
                    // The web fields are written only when attr data is present. Otherwise the
                    // values from an earlier launch stay in the preferences.
                    if (bean.getAttrJson() != null) {
                        editor.putString("webUrl", bean.getAttrJson().getWebUrl());
                        editor.putInt("where", bean.getAttrJson().getWhere());
                        editor.putString("webTitle", bean.getAttrJson().getWebTitle());
                        if (bean.getAttrJson().getWhereData() != null) {
                            editor.putString("whereData", JsonUtils.toJson(bean.getAttrJson().getWhereData()));
                        }
                    }
                    // apply writes to disk in the background, but SharedPreferences updates its
                    // in-memory copy at once. The UI-thread read below therefore sees the new URL.
                    editor.apply();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sharedPrefs = getSharedPreferences("voicebook_pref", MODE_PRIVATE);
                            String splash_bg = sharedPrefs.getString("_splash_bg", "");
                            Glide.with(LoginActivity.this).load(splash_bg).into(imgSplashBg);
                        }
                    });

                } catch (Exception e) {
                    Log.d("返回图片数据是", e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing beyond a toast when QQ is not installed. Otherwise it creates the Tencent
     * instance and stores a fresh listener before login, so onActivityResult can route the result
     * to it.
     */
    public final void loginWithQq() {
        if (ShareUtils.isQqInstalled()) {
            showLoading();
            disableInputsOnUiThread();
            Tencent mTencent = Tencent.createInstance(QQ_APP_ID, this);
            qqListener = new QqLoginListener();
            //all表示获取所有权限
            mTencent.login(this, "all", qqListener);
        } else {
            showToast2(getString(R.string.qq_not_installed));
        }
    }

    /**
     * Restores inputs and hides loading before the alert. Status 404 or -1 replaces the server
     * text with the busy hint: (404, "Not Found") shows server_busy_hint, while (500, "x") shows
     * "x".
     */
    public final void handleRequestError(String msg, int status) {
        enableInputsOnUiThread();
        hideLoading();
        if (status == 404 || status == -1) {
            msg = getString(R.string.server_busy_hint);
        }
        showAlertOk(msg);
    }

    /**
     * Hides the progress indicator, then opens PwdActivity on the UI thread with the separate area
     * code and trimmed phone, not fullPhone.
     */
    public final void openPasswordLoginAsync(String areaCode, String phone) {
        showProgress(100);
        runOnUiThread(() -> openPasswordLogin(areaCode, phone));
    }

    private void openPasswordLogin(String areaCode, String phone) {
        Intent intent = new Intent(this, PwdActivity.class);
        intent.putExtra("area_code", areaCode);
        intent.putExtra("phone", phone);
        startActivityForResult(intent, REQUEST_CODE_FINISH_ACTIVITY);

    }

    /**
     * showProgress(0) shows the loading indicator and showProgress(100) hides it; all loading
     * calls in this class go through these two values.
     */
    public final void showLoading() {
        showProgress(0);
    }

    public final void hideLoading() {
        showProgress(100);
    }

    /**
     * When WeChat is supported, it registers the app ID and sends a SendAuth request with scope
     * snsapi_userinfo and a random UUID state. The answer does not return here: the resulting code
     * arrives in the static thirdPartyCode, and onResume picks it up.
     */
    public final void loginWithWeChat() {
        if (ShareUtils.isWeChatSupported()) {
            disableInputsOnUiThread();
            showLoading();

            Intent intent = new Intent();
            intent.putExtra("first", true);
            final IWXAPI api =
                    WXAPIFactory.createWXAPI(RenraLioApplication.getAppContext(), WECHAT_APP_ID, false);
            api.registerApp(WECHAT_APP_ID);
            api.handleIntent(intent, null);
            String state = UUID.randomUUID().toString();
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = state;
            api.sendReq(req);
        } else {
            showToast2(getString(R.string.wechat_not_installed));
        }
    }

    /**
     * Exchanges a WeChat code for a uid and token through AccountService. Status 61022 passes the
     * same code to the phone-binding screen so binding can finish the login; other failures go to
     * handleRequestError.
     */
    public final void loginWithThirdPartyCode(final String thirdPartyCode) {
        showLoading();
        disableInputsOnUiThread();

        userService.loginWithWechat(thirdPartyCode, LocationHelper.getLocationString(), new HttpUtils.OnFinishListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    String uid = response.getJSONObject("data").getString("uid");
                    String token = response.getJSONObject("data").getString("token");
                    saveSessionAndEnter(uid, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg, int statusCode) {
                if (statusCode == 61022) {
                    // 根据该thirdPartyCode触发绑定手机操作
                    startBindPhoneActivity(thirdPartyCode, REQUEST_CODE_BIND_PHONE_FOR_WECHAT);
                } else {
                    handleRequestError(msg, statusCode);
                }
            }
        });
    }

    /**
     * The requestCode argument travels only as an extra. The result returns under
     * REQUEST_CODE_FINISH_ACTIVITY, like the other screens that hand back a uid and token.
     */
    public final void startBindPhoneActivity(String thirdPartyCode, int requestCode) {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("0x0001", requestCode);
        intent.putExtra("third_party_code", thirdPartyCode);
        startActivityForResult(intent, REQUEST_CODE_FINISH_ACTIVITY);
    }

    @Override
    public void onPostCreateHook() {
    }

    /**
     * Two back presses within 2000 ms exit the app: every activity is finished and the process is
     * killed. Presses at t=10000 and t=11500 (1500 apart) exit, while a next press at t=14000 only
     * records the time and shows the hint. Both branches return true.
     */
    @Override
    public boolean finishActivity() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 2000) {
            ActivityStackUtils.finishAllActivities();
            Process.killProcess(Process.myPid());
            return true;
        }

        lastBackPressTime = now;
        showToast2(getString(R.string.press_again_to_exit));

        return true;
    }

    private static final int REQUEST_CODE_BIND_PHONE_FOR_WECHAT = 2001;

    /**
     * Starts the three config loads on a worker thread, while the dialog strings are set on the
     * calling thread without waiting for them.
     */
    public final void initPageData() {
        ThreadUtils.submitTask(() -> loadConfigs());
        setDialogStrings();
    }

    /**
     * Requests config items for language, voicer and text size, one after another on the same
     * worker.
     */
    private void loadConfigs() {
        getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
    }

    /**
     * Routes taps. The QQ, WeChat and both phone buttons first require stored privacy consent
     * (otherwise the privacy dialog opens), then the agreement checkbox, and only then start their
     * flow.
     */
    @OnClick({R.id.protocol_bt, R.id.privacy_bt, R.id.ib_wechat, R.id.ib_weibo, R.id.ib_qq, R.id.tv_next_click, R.id.ll_select_area, R.id.tv_another_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.protocol_bt:
                openUserProtocol();
                return;
            case R.id.privacy_bt:
                openPrivacyPolicy();
                return;
            case R.id.ib_wechat:
                if (!PrefStore.getAppBoolean("isAgreePrivacy")) {
                    showPrivacyDialog();
                    return;
                }
                if (!isAgreementChecked()) {
                    return;
                }
                loginWithWeChat();
                return;
            case R.id.ib_qq:
                if (!PrefStore.getAppBoolean("isAgreePrivacy")) {
                    showPrivacyDialog();
                    return;
                }
                if (!isAgreementChecked()) {
                    return;
                }
                loginWithQq();
                return;
            // The next button needs a valid number. With isAltLoginMode false it runs the account
            // check in sendLoginCodeRequest; with it true it runs requestVerificationCode.
            case R.id.tv_next_click:
                if (!PrefStore.getAppBoolean("isAgreePrivacy")) {
                    showPrivacyDialog();
                    return;
                }
                if (!isAgreementChecked()) {
                    return;
                }
                if (!phoneValid) {
                    return;
                }
                if (!isAltLoginMode) {
                    sendLoginCodeRequest();
                    return;
                }
                requestVerificationCode();
                return;
            // Without a valid number this only flips the mode. With one it runs the opposite flow
            // to the next button: for example, with isAltLoginMode true it calls
            // sendLoginCodeRequest.
            case R.id.tv_another_login:
                if (!PrefStore.getAppBoolean("isAgreePrivacy")) {
                    showPrivacyDialog();
                    return;
                }
                if (!isAgreementChecked()) {
                    return;
                }
                if (!phoneValid) {
                    toggleLoginMode();
                    return;
                }
                if (isAltLoginMode) {
                    sendLoginCodeRequest();
                    return;
                }
                requestVerificationCode();
                return;
            case R.id.ll_select_area:
                // The chosen country comes back through onSelectCountry.
                areaPicker.showDialog(getSupportFragmentManager());
                return;
            default:
                return;
        }
    }

    /**
     * userService is assigned here, and the request methods use it. The number field is prefilled
     * from the current user's stored phone, and the privacy dialog opens if consent has not been
     * stored.
     */
    @Override
    public void initView() {
        userService = AccountService.getInstance();
        etPhone.setText(UserSession.getCurrentUser().getUserPhone());
        initPageData();
        if (!PrefStore.getAppBoolean("isAgreePrivacy")) {
            showPrivacyDialog();
        }
    }

    /**
     * A blank field stops here. Otherwise it marks the register flow, disables inputs, rebuilds
     * fullPhone and asks the server for the account's status.
     */
    public final void requestVerificationCode() {
        String inputPhoneNumber = etPhone.getText().toString();
        if (InputValidator.isBlank(inputPhoneNumber)) {
            return;
        }

        // onActivityResult reads this after the SMS register screen: true registers at once
        // without a password, false asks SetPwdActivity for one first.
        isRegisterFlow = true;

        disableInputsOnUiThread();
        readPhoneInput();
        AccountService.getInstance().checkUserStatus(fullPhone, (status, msg, data) -> handleSmsCheckResponse(status, msg, data));
    }

    public boolean isRegisterFlow = false;

    /**
     * Server status 0 means the check succeeded. Account status 1 goes to SMS registration and any
     * other value to SMS login. Inputs are re-enabled after either branch; a failed check goes to
     * handleRequestError.
     */
    private void handleSmsCheckResponse(final int status, String msg, JSONObject data) {
        if (status == 0) {
            try {
                if (1 == data.getInt("status")) {
                    openSmsRegister(fullPhone);
                } else {
                    openSmsLogin();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            enableInputsOnUiThread();
        } else {
            handleRequestError(msg, status);
        }
    }

    /**
     * Clears the register flag, shows progress and runs the same account-status check as
     * requestVerificationCode, but hands the answer to a different handler.
     */
    public final void sendLoginCodeRequest() {
        isRegisterFlow = false;

        disableInputsOnUiThread();
        readPhoneInput();
        showProgress(0);
        AccountService.getInstance().checkUserStatus(fullPhone, (status, msg, data) ->
                handleCheckAccountResponse(status, msg, data)
        );
    }

    /**
     * Account status 0 opens the password page, 1 SMS registration, and 2 the SMS flow whose
     * result leads to SetPwdActivity. Any other value changes nothing but re-enables the inputs.
     */
    private void handleCheckAccountResponse(final int status, String msg, JSONObject data) {
        if (status == 0) {
            try {
                int userStatus = data.getInt("status");
                switch (userStatus) {
                    case 0:
                        openPasswordLoginAsync(areaCode, phone);
                        break;
                    case 1:
                        openSmsRegister(fullPhone);
                        break;
                    case 2:
                        openSmsLoginOrRegister(fullPhone, false);
                        break;
                    default:
                        //nothing to do
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            enableInputsOnUiThread();
        } else {
            handleRequestError(msg, status);
        }
    }

    /**
     * Requests an SMS code for the given number, then opens SmsActivity. The request code is
     * REQUEST_CODE_FORGET_PWD when isForgetPwd is true, otherwise
     * REQUEST_CODE_SMS_LOGIN_BIND_PHONE. Both results lead to SetPwdActivity, and only the forget
     * branch adds is_forget_pwd.
     */
    public final void openSmsLoginOrRegister(final String phone, boolean isForgetPwd) {
        showProgress(0);
        userService.requestSmsCode(phone, new HttpUtils.OnFinishListener<String>() {
            @Override
            public void onSuccess(String result) {
                showProgress(100);
                runOnUiThread(() -> openSmsPage());
            }

            private void openSmsPage() {
                Intent intent = new Intent(LoginActivity.this, SmsActivity.class);
                intent.putExtra("phoneNumber", phone);

                startActivityForResult(intent, isForgetPwd ? REQUEST_CODE_FORGET_PWD : REQUEST_CODE_SMS_LOGIN_BIND_PHONE);
            }

            @Override
            public void onFail(String msg, int statusCode) {
                showProgress(100);
                handleRequestError(msg, statusCode);
            }
        });
    }

    /**
     * Same as openSmsLoginOrRegister, but with REQUEST_CODE_SMS_LOGIN_REGISTER. It shows no
     * progress itself, so callers do that before it.
     */
    public final void openSmsRegister(String phone) {
        userService.requestSmsCode(phone, new HttpUtils.OnFinishListener<String>() {
            @Override
            public void onSuccess(String result) {
                showProgress(100);
                runOnUiThread(() -> openSmsPage(phone));
            }

            private void openSmsPage(String phone) {
                Intent intent = new Intent(LoginActivity.this, SmsActivity.class);
                intent.putExtra("phoneNumber", phone);
                startActivityForResult(intent, REQUEST_CODE_SMS_LOGIN_REGISTER);
            }

            @Override
            public void onFail(String msg, int statusCode) {
                showProgress(100);
                handleRequestError(msg, statusCode);
            }
        });
    }

    /**
     * Every returning result first shows loading, and each branch returns once handled. Android
     * calls onResume after this method, and onResume hides the loading again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showLoading();
        if (REQUEST_CODE_QQ_LOGIN == requestCode) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
            return;
        }
        // A verified SMS code leads to SetPwdActivity with both the plain and full numbers. Its
        // result comes back under REQUEST_CODE_FINISH_ACTIVITY.
        if (REQUEST_CODE_SMS_LOGIN_BIND_PHONE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Intent intent = new Intent(LoginActivity.this, SetPwdActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("send_phone", fullPhone);
                startActivityForResult(intent, REQUEST_CODE_FINISH_ACTIVITY);
            }
            return;
        }

        if (REQUEST_CODE_SMS_LOGIN_REGISTER == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Outside the register flow a password is asked for first, and that result returns
                // under REQUEST_CODE_START_SET_PWD_FOR_FORGET_PWD.
                if (!isRegisterFlow) {
                    Intent intentt = new Intent(this, SetPwdActivity.class);
                    intentt.putExtra("send_phone", fullPhone);
                    intentt.putExtra("key_is_register", true);
                    startActivityForResult(intentt, REQUEST_CODE_START_SET_PWD_FOR_FORGET_PWD);
                } else {
                    // In the register flow the account is created straight away with a null
                    // password.
                    registerUser(new RegisterEntity(
                            1001
                            , "199"
                            , null
                            , null
                            , null
                            , fullPhone
                            , LocationHelper.getLocationString()
                            , null
                    ));
                }
            }
            return;
        }


        // The forgot-password SetPwdActivity is started without a result, so nothing about it
        // returns here.
        if (REQUEST_CODE_FORGET_PWD == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Intent intent = new Intent(LoginActivity.this, SetPwdActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("send_phone", fullPhone);
                intent.putExtra("is_forget_pwd", true);
                startActivity(intent);
            }
            return;
        }

        if (REQUEST_CODE_START_SET_PWD_FOR_FORGET_PWD == requestCode) {
            // A result without data returns before resultCode is checked.
            if (null == data) {
                return;
            }
            String password = data.getStringExtra("password");
            if (Activity.RESULT_OK == resultCode) {
                registerUser(new RegisterEntity(
                        1001
                        , "199"
                        , null
                        , null
                        , null
                        , fullPhone
                        , LocationHelper.getLocationString()
                        , password
                ));
            }
            return;
        }
        if (REQUEST_CODE_FINISH_ACTIVITY == requestCode) {
            // The child asked for the forgot-password path, so the SMS flow restarts for the last
            // fullPhone in forget mode.
            if (RESULT_CODE_FORGET_PWD == resultCode) {
                openSmsLoginOrRegister(fullPhone, true);
                return;
            }

            if (null == data) {
                return;
            }

            int COMMAND_CODE_LOGIN_SUCCESS = Activity.RESULT_OK;
            if (COMMAND_CODE_LOGIN_SUCCESS == resultCode) {
                // The uid and token come from the two extras the child screen put into its result
                // intent.
                saveSessionAndEnter(data.getStringExtra("0x0003"), data.getStringExtra("0x0004"));
            }
        }
    }

    /**
     * Shows progress and submits the registration. On success the callback receives a two-element
     * array, uid then token, which goes to saveSessionAndEnter on the UI thread.
     */
    public final void registerUser(RegisterEntity registerEntity) {
        showProgress(0);
        AccountService.getInstance().register(registerEntity, new HttpUtils.OnFinishListener<String[]>() {
            @Override
            public void onSuccess(String[] uidAndToken) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveSessionAndEnter(uidAndToken[0], uidAndToken[1]);
                    }
                });
            }

            @Override
            public void onFail(String msg, int statusCode) {
                handleRequestError(msg, statusCode);
            }
        });
    }


    /**
     * Order matters: the uid is set before per-user prefs are removed and any old data is cleared,
     * and the token is set before initSettings. The licence check, database init, ad config fetch
     * and socket connection then start asynchronously, and enterMain runs at the end without
     * waiting for any of them.
     */
    public final void saveSessionAndEnter(final String uid, final String token) {
        UserSession.setUid(uid);
        UserSession.removePref(uid);

        // The one-time clear resets the flag both in memory and in stored preferences, so it runs
        // once.
        if (PrefStore.needClearOldData) {
            UserSession.clearUserData();
            PrefStore.needClearOldData = false;
            PrefStore.putAppBoolean("need_clear_old_data", false);
        }

        UserSession.setToken(token);
        UserSession.initSettings();
        // The speech licence is asked for the signed-in user; its answer sets isAuthSucceeded.
        QuavaDorAuthUtils.getInstance().authQuavaDor(RenraLioApplication.getAppContext(), uid);
        RecordService.getInstance().initDatabase(RenraLioApplication.getAppContext(), (db) -> disableAdsFromCallback(db));
        AccountService.fetchAdConfig(new ResponseCallback() {
            @Override
            public void call(int status, String msg, JSONObject data) {
                if (status == 0) {
                    // optInt yields 0 when "isShow" is missing, so only an explicit 1 passes true
                    // to applyAdConsent and setInitialized.
                    int isPayUser = data.optInt("isShow");
                    RenraLioApplication.applyAdConsent(1 == isPayUser);
                    UserSession.setInitialized(1 == isPayUser);
                } else {
                    Logger.log("获取广告显示控制出错：code" + status + ",errMsg" + msg + ",data" + data);
                }
            }
        });

        // The socket connects with the new token on a worker thread, and signup tracking follows
        // there only when AccountService reports the account active.
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                SocketManager2.getInstance().connectSocket(token);


                if (AccountService.getInstance().isActive()) {
                    loginStatus = "新用户注册";
                    navigateAfterRegister();
                }
            }
        });

        enterMain();
    }

    /**
     * After a registration (AccountService active): records the sign-up under loginStatus and clears
     * the flag, so the next login is not counted as one.
     */
    public final void navigateAfterRegister() {
        EventTracker.trackEvent("login", loginStatus, 0, null);
        AccountService.getInstance().setActive(false);
    }

    /**
     * Called by RecordService once its database is ready. It then asks RecordService to load
     * common sentences, passing null and false.
     */
    public static void disableAdsFromCallback(VoiceBookDbHelper db) {
        RecordService.getInstance().loadCommonSentences(null
                , Boolean.FALSE
        );
    }

    /**
     * Flips the mode and swaps the labels. In the true mode tvNextClick reads login_by_sms and
     * tvAnotherLogin shows an underlined login_pwd; the false mode reverses the two. The underline
     * span covers the whole text.
     */
    public final void toggleLoginMode() {
        isAltLoginMode = !isAltLoginMode;

        if (isAltLoginMode) {
            String loginByPwd = getString(R.string.login_pwd);
            tvNextClick.setText(R.string.login_by_sms);
            SpannableString spannableString = new SpannableString(loginByPwd);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvAnotherLogin.setText(spannableString);
        } else {
            tvNextClick.setText(R.string.login_pwd);
            SpannableString spannableString = new SpannableString(getString(R.string.login_by_sms));
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvAnotherLogin.setText(spannableString);
        }
    }

    /**
     * Opens WebActivity with the privacy-policy page address and its localized title as extras.
     */
    public final void openPrivacyPolicy() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("0x00000001", "https://pro.speechapp.example/html5/privacyPolicy.html");
        intent.putExtra("0x00000002", getString(R.string.privacy_policy));
        startActivity(intent);
    }

    /**
     * Builds the privacy dialog. The first back press dismisses it and consumes the key, and the
     * confirm button dismisses it. The dialog is shown through runOnUiThread so this can be called
     * from any thread.
     */
    public final void showPrivacyDialog() {
        ShowPrivacyDialog privacyDialog = new ShowPrivacyDialog(this);
        privacyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeated back event (repeat count above 0) and every other key return false
                // and get the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (LoginActivity.this != null &&
                            !LoginActivity.this.isFinishing()) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    return true;
                }
                return false;
            }
        });


        privacyDialog.setListener(new ShowPrivacyDialog.OnConfirmListener() {
            @Override
            public void onClick() {
                if (LoginActivity.this != null &&
                        !LoginActivity.this.isFinishing()) {
                    if (privacyDialog != null) {
                        privacyDialog.dismiss();
                    }
                }
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                privacyDialog.show();
            }
        });

    }

    /**
     * Same as openPrivacyPolicy, but for the user agreement page and its title.
     */
    public final void openUserProtocol() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("0x00000001", "https://pro.speechapp.example/html5/registerProtocol.html");
        intent.putExtra("0x00000002", getString(R.string.protocol));
        startActivity(intent);
    }

    /**
     * Hides loading, starts MainActivity, then finishes every other activity, this one included.
     */
    public final void enterMain() {
        hideLoading();
        startActivity(new Intent(this, MainActivity.class));
        ActivityStackUtils.finishAllExcept(MainActivity.class);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Leaves this login screen as the only activity before the version check runs.
        ActivityStackUtils.finishAllExcept(LoginActivity.class);
        // 检查新版本
        checkAppVersion();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Takes the WeChat code left in the static field and clears it before use, so a later
        // resume does not send it twice.
        if (null != thirdPartyCode && !thirdPartyCode.isEmpty()) {
            String iThirdPartyCode = thirdPartyCode;
            thirdPartyCode = null;
            loginWithThirdPartyCode(iThirdPartyCode);
        }

        // Clears any loading indicator left by a flow that went to another screen or app.
        hideLoading();
    }

    /**
     * Restores the controls so the screen is usable when the user comes back to it.
     */
    @Override
    public void onStop() {
        hideLoading();
        enableInputsOnUiThread();
        super.onStop();
    }

    /**
     * Called on the main thread through EventBus. Only REGISTER_SUCCESS_BACK_TO_LOGIN_ACTIVITY
     * events are handled; their content is read as a uid and token array.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturnFromSetNickNameActivity(ChatEvent iEvent) {
        if (BaseEvent.EventType.REGISTER_SUCCESS_BACK_TO_LOGIN_ACTIVITY != iEvent.getEventType()) {
            return;
        }

        //登录回来
        String[] uidAndToken = (String[]) iEvent.getEventContent();
        saveSessionAndEnter(uidAndToken[0], uidAndToken[1]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbinder is null when initWidgets never ran, so it is checked before unbinding.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }
}
