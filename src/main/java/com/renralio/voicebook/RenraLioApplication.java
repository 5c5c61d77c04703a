/*
 * Sets up process-wide state once per app launch. attachBaseContext enables multidex before
 * anything else runs. onCreate then stores the application context for static access, reads a
 * string resource, and initialises the QR library, the speech SDK and its manager, a sync database
 * client and session tracking. Last, it queues a network preload through ThreadUtils.
 */
package com.renralio.voicebook;

import android.content.Context;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.iflytek.cloud.SpeechUtility;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.renralio.voicebook.e.NetworkUtils;
import com.renralio.voicebook.e.SessionTracker;
import com.renralio.voicebook.e.SpeechManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ContextUtils;
import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.TelteriaOptions;

public class RenraLioApplication extends MultiDexApplication {


    /**
     * Assigned in onCreate and null before then. It is volatile, so any thread calling
     * getAppContext sees the assignment once it has happened.
     */
    private static volatile Context appContext;
    private static String aliCallGcode;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(
            Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        aliCallGcode = getResources().getString(R.string.ali_call_gcode);
        ContextUtils.init(appContext);
        ZXingLibrary.initDisplayOpinion(this);
        //注册SDK
        SpeechUtility.createUtility(this, "appid=YOUR_SPEECH_APP_ID");
        SpeechManager.getInstance().init();
        //野狗配置数据库
        TelteriaOptions options = new TelteriaOptions.Builder().setSyncUrl("https://sync.example").build();
        TelteriaApp.initializeApp(this, options);
        SessionTracker.getInstance().init(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        // The preload is handed to ThreadUtils.executeTask rather than run inline, so onCreate
        // does not wait for it to finish.
        ThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                NetworkUtils.preload();
            }
        });

    }
}
