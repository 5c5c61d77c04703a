/*
 * Launch screen that shows a splash image, counts down and then sends the user to login or to the
 * main screen. The splash image address and the tap target (webUrl, where, webTitle, whereData)
 * travel through the "voicebook_pref" shared preferences: loadSplashData writes them, initWidgets
 * and the loader's UI callback read the image, and openWebOrMain reads the target. onResume starts
 * the countdown, and its end, a skip tap or the isNearLifelong shortcut all lead to
 * routeNextScreen. routeNextScreen then opens login, or calls finishInit, which sets up the
 * session, services and socket before opening MainActivity and finishing.
 */
package com.renralio.voicebook.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quavador.QuavaDorAuthUtils;
import com.umeng.message.PushAgent;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.avchat.audio.AudioChatActivity;
import com.renralio.voicebook.app.feature.avchat.video.VideoChatActivity;
import com.renralio.voicebook.app.feature.login.view.LoginActivity;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.main.data.SplashBgBean;
import com.renralio.voicebook.app.feature.other.WebViewWechatActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.view.countrypicker.CountryPicker;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.core.service.VoiceCallManager;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.DensityUtils2;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.VoiceBookDbHelper;

import data.ConfigOptions;
import data.RequestCodes;
import data.ServiceConfig;

import app.support.CrashReporter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.EventTracker;

import app.socket.SocketManager2;

import callback.ResponseCallback;

import logging.Logger;

import json.JsonUtils;

import org.json.JSONObject;

import settings.AppSettings;

/**
 * 启动页.
 */
public class LaunchActivity extends BaseActivity {

    /**
     * Countdown subscription: replaced on each onResume and disposed on destroy, on skip and on an
     * advert tap, so a disposed timer cannot route a second time.
     */
    public Disposable splashTimer;
    public ImageView splashImage;
    public TextView advText;
    public TextView skipText;
    public View splashOverlay;

    /**
     * Set only in onCreate around super.onCreate, so it reads true only while that call runs;
     * initWidgets relies on it there.
     */
    public boolean isFreshLaunch = false;
    /**
     * Deep-link id for MainActivity; it becomes null when the launch URI has no id parameter,
     * which openMain treats like empty.
     */
    public String twoType = "";
    /**
     * Loaded from prefs in initWidgets; when true no splash image is loaded and onResume routes at
     * once without a countdown.
     */
    public boolean isNearLifelong = false;
    /**
     * These four are refilled from prefs by openWebOrMain right before each navigation, so their
     * initial values only matter until then.
     */
    public String webUrl = "";
    public int where = 0;
    public String webTitle;
    public String whereData;

    private void setSkipText(String text) {
        skipText.setText(text);
    }

    // Loading splash data
    public final void loadSplashData() {
        // Fetches splash config and caches it in prefs; called only when no splash image address
        // is cached yet, so a cached image is never refreshed from here.
        HttpUtils.get("https://app-server.example/api/openapi/v15/launchScreen", new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int responseCode) {
                try {
                    String data = jsonObject.getString("data");
                    Log.d("返回图片数据是：",jsonObject.toString()+",data:"+data);
                    SplashBgBean splashBgBean = new Gson().fromJson(data, SplashBgBean.class);
                    SharedPreferences.Editor editor = getSharedPreferences("voicebook_pref", Context.MODE_PRIVATE)
                            .edit();
                    // The url field is appended to the server base with no separator, so a
                    // relative path in the response becomes a full address.
                    editor.putString("_splash_bg", "https://app-server.example" + splashBgBean.getUrl());
                    editor.putString("_splash_title", splashBgBean.getTitle());
                    // With no attrJson the target keys are not touched, so values saved by an
                    // earlier response stay in effect for openWebOrMain.
                    if(splashBgBean.getAttrJson()!=null){
                        editor.putString("webUrl", splashBgBean.getAttrJson().getWebUrl());
                        editor.putInt("where", splashBgBean.getAttrJson().getWhere());
                        editor.putString("webTitle", splashBgBean.getAttrJson().getWebTitle());
                        if(splashBgBean.getAttrJson().getWhereData()!=null){
                            // Stored as a JSON string; openWebOrMain reads it back as text and
                            // passes it to PageRouter unchanged.
                            editor.putString("whereData", JsonUtils.toJson(splashBgBean.getAttrJson().getWhereData()));
                        }
                    }
                    // apply updates the in-memory prefs at once and writes to disk later, so the
                    // UI runnable below already reads the new address.
                    editor.apply();
                    // Glide loads into splashImage, a view, so the load is posted to the UI
                    // thread. A response that arrives after the activity is destroyed loads nothing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) return;
                            SharedPreferences prefs = getSharedPreferences("voicebook_pref", Context.MODE_PRIVATE);
                            String spBg = prefs.getString("_splash_bg", "");
                            Glide.with(LaunchActivity.this).load(spBg).into(splashImage);
                        }
                    });
                } catch (Exception e) {
                    // A missing "data" key, a parse failure or a null bean ends up here before
                    // apply, so nothing is saved and the next launch fetches again.
                    Log.d("返回图片数据是", e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    public final void initPickerStrings() {
        // Each call replaces the lists with fresh one-element lists, so repeated launches do not
        // accumulate entries.
        ServiceConfig.currentServices = new ArrayList<>();
        ServiceConfig.currentServices.add(getString(R.string.current_service));

        ServiceConfig.fanVoices = new ArrayList<>();
        ServiceConfig.fanVoices.add(getString(R.string.fan_voice));

        getString(R.string.url_taobao_shop);
        ServiceConfig.facebookMsg = getString(R.string.facebook_msg);
        getString(R.string.qq_group_number);
        ServiceConfig.fanName = getString(R.string.fan_name);
    }

    public final void initConfigStrings() {
        // delayThenInitSdk sleeps six seconds, so it runs on a worker thread to keep the UI thread
        // free.
        ThreadUtils.submitTask(() -> {
            delayThenInitSdk();
        });

        getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);

        ConfigOptions.textSizeValues = getResources().getIntArray(R.array.textsize_array);

        ConfigOptions.modeCommon = getString(R.string.mode_common);
        ConfigOptions.endlessLoop = getString(R.string.endless_loop);
        ConfigOptions.nameInterval = getString(R.string.name_interval);
        ConfigOptions.nameNapspan = getString(R.string.name_napspan);
        ConfigOptions.nameDuration = getString(R.string.name_duration);
        ConfigOptions.intervalMin = getString(R.string.interval_min);
        ConfigOptions.intervalSec = getString(R.string.interval_sec);
        ConfigOptions.intervalHour = getString(R.string.interval_hour);
        ConfigOptions.napMin = getString(R.string.nap_min);
        ConfigOptions.napSec = getString(R.string.nap_sec);
        ConfigOptions.napHour = getString(R.string.nap_hour);

        ConfigOptions.sendText = getString(R.string.send);
    }

    /**
     * Completes startup for a stored user: session, licence, database, profile, ad settings,
     * socket and word filter are all started here, then MainActivity is opened and this screen
     * closed.
     */
    public final void finishInit(String uid, final String token) {
        // uid and token are put in UserSession before any other call in this method runs.
        UserSession.setUid(uid);
        UserSession.setToken(token);
        UserSession.initSettings();
        // The speech licence is asked for the stored user; its answer sets isAuthSucceeded.
        QuavaDorAuthUtils.getInstance().authQuavaDor(RenraLioApplication.getAppContext(), uid);
        // Common sentences are loaded only after the database callback fires, since they are read
        // through RecordService's database.
        RecordService.getInstance().initDatabase(RenraLioApplication.getAppContext(), new ThreadUtils.ResultCallback<VoiceBookDbHelper>() {
            @Override
            public void onResult(VoiceBookDbHelper result) {
                RecordService.getInstance().loadCommonSentences(null, false);
            }
        });
        UserSession.loadUser();
        UserSession.loadVip();
        AccountService.fetchAdConfig(new ResponseCallback() {
            @Override
            public void call(int code, String errMsg, JSONObject data) {
                // Only code 0 changes ad settings; isShow of 1 enables ads, while any other value,
                // including a missing key read as 0, disables them.
                if (code == 0) {
                    int isShow = data.optInt("isShow");
                    RenraLioApplication.applyAdConsent(1 == isShow);
                    UserSession.setInitialized(1 == isShow);
                } else Logger.error("获取广告显示控制出错：code" + code + ",errMsg" + errMsg + ",data" + data);
            }
        });

        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // The token is captured as a final parameter, so the socket connects with the
                // value given to this call.
                SocketManager2.getInstance().connectSocket(token);
            }
        });


        RecordService.getInstance().loadWords(new ThreadUtils.ResultCallback<List<String>>() {
            @Override
            public void onResult(List<String> result) {
                // Copied into a HashSet, so duplicate words collapse to one entry in the filter.
                SensitiveWordFilter.getInstance().updateWords(new HashSet<>(result));
            }
        });
        initPickerStrings();

        // openMain may decline to start MainActivity, but this screen still finishes.
        openMain();
        finish();
    }

    /**
     * Runs on a worker thread; an interrupt only cuts the six-second wait short and the pending
     * logs are still uploaded.
     */
    public static void delayThenInitSdk() {
        try {
            Thread.sleep(6000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CrashReporter.uploadPendingLogs();
    }

    public final void initCountryPicker() {
        // The picker is built against this activity and stored in a static field.
        RequestCodes.countryPicker = new CountryPicker.CountryPickerBuilder()
                .with(this)
                .build();
    }

    /**
     * Chooses the next screen: login when old data must be cleared, when no uid is stored or when
     * no token is stored; otherwise finishInit opens the main screen.
     */
    public final void routeNextScreen() {
        if (PrefStore.needClearOldData) {
            // Clearing uid here means the next launch also lands on login until a new login stores
            // one.
            UserSession.setUid(null);
            openLogin();
            return;
        }
        final String uid = UserSession.getUid();
        if (uid == null) openLogin();
        else {
            UserSession.removePref(uid);
            final String token = UserSession.getToken();
            if (token == null) {
                openLogin();
                return;
            }
            finishInit(uid, token);
            // Counts launches that reached finishInit, e.g. a stored 2 becomes 3.
            int newIntroCount = PrefStore.getInfoInt("new_intro_count") + 1;
            PrefStore.putInfoInt("new_intro_count", newIntroCount);
        }
    }

    /**
     * Finishes this screen so Back from login does not return to the splash.
     */
    public final void openLogin() {
        Intent authIntent = new Intent();
        authIntent.setClass(this, LoginActivity.class);
        startActivity(authIntent);
        finish();
    }

    public final void openMain() {
        // MainActivity is not started while this screen is finishing or while a video or audio
        // call activity is in the stack, so an ongoing call stays in front.
        if (!isFinishing() && !ActivityStackUtils.hasActivity(VideoChatActivity.class) && !ActivityStackUtils.hasActivity(AudioChatActivity.class)) {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.onAppStart();

            Intent mainIntent = new Intent();
            // The deep-link id is forwarded only when present and non-empty.
            if (null != twoType && twoType.length() > 0) {
                Log.d("这里的数据是", twoType + "----");
                mainIntent.putExtra("twoType", twoType);
            }
            mainIntent.setClass(this, MainActivity.class);
            startActivity(mainIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashTimer != null) {
            // Without this dispose the countdown could still call routeNextScreen after the
            // activity is gone.
            splashTimer.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Users flagged isNearLifelong skip the countdown and the tap handlers entirely.
        if (isNearLifelong) {
            routeNextScreen();
            return;
        }
        // Each resume restarts the countdown, so the previous subscription is dropped first to
        // avoid two timers routing.
        if (splashTimer != null)  splashTimer.dispose();
        // Emits 0, 1, 2, 3 one second apart starting at once, so the label shows 3, 2, 1, 0 and
        // routing runs about three seconds after resume.
        splashTimer = Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(l -> updateCountdown(l))
                .doOnComplete(() -> onCountdownFinished())
                .subscribe();
        skipText.setOnClickListener(view -> onSkipClicked(view));
        splashImage.setOnClickListener(view -> onSplashImageClicked(view));
        // An empty listener makes the overlay clickable, so it takes taps instead of passing them
        // to views beneath.
        splashOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        advText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getSharedPreferences("voicebook_pref", Context.MODE_PRIVATE);
                String spTitle = prefs.getString("_splash_title", "");
                // The advert event is tracked only when a non-empty splash title was cached.
                if (null != spTitle && spTitle.length() > 0)
                    EventTracker.trackEvent("adv", "启动页." + spTitle, 0, null);
                openSplashAdv(LaunchActivity.this);
                // The advert tap does not finish this screen; disposing stops the countdown from
                // routing over the page that was just opened.
                splashTimer.dispose();
            }
        });
    }

    // Open splash adv click operation
    public static void openSplashAdv(LaunchActivity t) {
        t.openWebOrMain();
    }

    public static void onSplashImageClicked(View view) {
    }

    private void onCountdownFinished() throws Exception {
        routeNextScreen();
    }

    private void updateCountdown(Long counts) throws Exception {
        // Counts down from 3: tick 0 gives "跳过 | 3" and tick 3 gives "跳过 | 0".
        String skipTextNew = "跳过 | " + (3 - counts);
        skipText.post(() -> setSkipText(skipTextNew));
    }

    private void onSkipClicked(View skipTest) {
        // Stops the countdown so it does not route a second time; every route finishes this
        // screen, so a tap after routing does nothing.
        splashTimer.dispose();
        if (!isFinishing()) routeNextScreen();
    }

    /**
     * Reloads the tap target saved by loadSplashData and opens either the web view activity or
     * whatever PageRouter picks for where; with nothing cached, where is 0 and webUrl empty.
     */
    public final void openWebOrMain() {
        SharedPreferences prefs = getSharedPreferences("voicebook_pref", Context.MODE_PRIVATE);
        webUrl = prefs.getString("webUrl", "");
        if (webUrl != null && webUrl.length() > 0) {
            // replace rewrites every "http:" in the string, not only the scheme prefix.
            webUrl = webUrl.replace("http:", "https:");
        }
        where = prefs.getInt("where", 0);
        webTitle = prefs.getString("webTitle", "");
        whereData = prefs.getString("whereData", "");
        //判断是不是我们的微信连接
        if ("uiuin".equals(webUrl)) {
            Intent intent = new Intent(this, WebViewWechatActivity.class);
            intent.putExtra("0x00000001", webUrl);
            intent.putExtra("0x00000002", "");
            startActivity(intent);
        } else PageRouter.navigate(this, where, webTitle, webUrl, whereData);
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.presenter_activity_launch);
        Logger.info(isFreshLaunch, isTaskRoot());
        //处理来自外部的意图
        Uri uri = getIntent().getData();
        // A launch from a link carries the target id in its "id" query parameter.
        if (uri != null) {
            twoType = uri.getQueryParameter("id");
            Log.d("这里的数据是：", twoType + "-----------");
        }
        //非全新启动且不是任务根，则关闭此Activity
        if (!isFreshLaunch && !isTaskRoot()) {
            finish();
            VoiceCallManager.launchPendingCall();
            return;
        }

        DensityUtils2.adaptApplication(this, this.getApplication());
        skipText = findViewById(R.id.skip_text);
        splashImage = findViewById(R.id.splash_image);
        advText = findViewById(R.id.adv_text);
        splashOverlay = findViewById(R.id.splash_overlay);
        // Set splash bg
        SharedPreferences prefs = getSharedPreferences("voicebook_pref", Context.MODE_PRIVATE);
        String spBg = prefs.getString("_splash_bg", "");
        isNearLifelong = prefs.getBoolean("isNearLifelong", false);
        // Even with a cached address no image is shown for isNearLifelong users, since onResume
        // leaves at once.
        if (!isNearLifelong) {
            // With nothing cached, loadSplashData fetches the config and shows the image once the
            // response arrives.
            if (spBg == null || spBg.length() == 0) {
                loadSplashData();
            } else {
                Glide.with(this).load(spBg).into(splashImage);
            }
        }
    }

    @Override
    public void registerEventBus() {
        //noOp
    }

    @Override
    public void onEventBusMessage(BaseEvent model) {
        //noOp
    }

    @Override
    public void unregisterEventBus() {
        //noOp
    }

    @Override
    public void initData() {
        // initWidgets may already have called finish; the guard skips setup for such instances.
        if (isFinishing()) return;
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter.getInstance());
        PackageInfo info = null;
        try {
            // On any failure info stays null and setAppInfo still receives it.
            info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
        }
        com.renralio.voicebook.util.CrashReporter.getInstance().setAppInfo(info);
    }

    @Override
    public void initView() {
        // Same guard as initData: no picker or config setup for a screen that is already closing.
        if (isFinishing()) return;
        initCountryPicker();
        initConfigStrings();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {//启动App后，直接启动闪屏页
        // A launch state of -1 marks a fresh start; it is then set to 2 so later launches of this
        // screen are not treated as fresh.
        if (AppSettings.getInstance().getLaunchState() == -1) {
            isFreshLaunch = true;
        }
        AppSettings.getInstance().setLaunchState(2);//启动应用
        super.onCreate(savedInstanceState);
        // Reset right after super.onCreate, so only code run inside that call sees the
        // fresh-launch value.
        isFreshLaunch = false;
    }

    @Override
    public void setStatusBarTransparent() {
        //keep status bar
    }
}
