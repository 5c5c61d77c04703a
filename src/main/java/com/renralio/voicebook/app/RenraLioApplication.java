/*
 * Tinker application delegate that sets up the process-wide state used by the rest of the app.
 * onCreate stores the application context first, then, after privacy agreement, stops in secondary
 * processes; otherwise it starts audio, images, uploads, network and screen listeners, activity
 * tracking, logging, the native library and registered initializers. Static fields hold the
 * context, activity tracker, screen receiver and volume controller, and static helpers such as
 * getAppContext and applyAdConsent let other classes, including LaunchActivity, reach them.
 */
package com.renralio.voicebook.app;

import com.renralio.voicebook.R;
import lifecycle.ActivityStack;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.renralio.mainlib.RenralioNDK;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.ScreenStateReceiver;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.VolumeController;

import app.upload.UploadHelper;

import event.BusEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import network.NetworkMonitor;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;

import app.init.InitializerRegistry;

import com.tencent.tinker.entry.DefaultApplicationLike;

public class RenraLioApplication extends DefaultApplicationLike {

    /**
     * volatile so worker threads that call getAppContext see the value set in onCreate.
     */
    public static volatile Context appContext;
    /**
     * Filled through activity lifecycle callbacks registered in onCreate; getActivityStack and
     * getCurrentActivity read from it.
     */
    public static final ActivityStack activityTracker = ActivityStack.getInstance();
    /**
     * Created lazily by registerScreenReceiver; non-null means the receiver is already registered.
     */
    public static ScreenStateReceiver screenStateReceiver;
    public static VolumeController audioHelper;

    public RenraLioApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static LinkedList<Activity> getActivityStack() {
        return activityTracker.getActivities();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        return activityTracker.getTopActivity();
    }

    /**
     * 获取音量管理器
     */
    public static VolumeController getAudioHelper() {
        return audioHelper;
    }

    /**
     * 设置GDT广告SDK开关与个性化推荐状态.
     */
    public static void applyAdConsent(boolean enable) {
        // The GDT SDK is initialised only when ads are enabled; the personalised state is set in
        // both cases.
        if (enable) {
            GlobalSetting.setEnableCollectAppInstallStatus(true);
            GDTAdSdk.init(getAppContext(), "YOUR_GDT_APP_ID");
            GlobalSetting.setEnableMediationTool(true);
        }
        // Personalised state 0 when enabled, 1 when disabled.
        GlobalSetting.setPersonalizedState(enable ? 0 : 1);
    }

    /**
     * 判断屏幕旋转是否已开
     */
    public static boolean isAutoRotateOn() {
        // If the setting is missing, mode stays 0 and the result is false.
        int mode = 0;
        try { //获取当前系统的横竖屏切换开关的值
            mode = Settings.System.getInt(getAppContext().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return mode == 1;
    }

    /**
     * 注册屏幕感应
     */
    public static void registerScreenReceiver() {
        // Registers once per process; later calls see the field set and do nothing.
        if (screenStateReceiver == null) {
            screenStateReceiver = new ScreenStateReceiver();
            getAppContext().registerReceiver(screenStateReceiver, screenStateReceiver.createIntentFilter());
        }
    }

    /**
     * Finds this process's name by matching its pid among running processes; returns null when the
     * service or list is unavailable or no entry matches.
     */
    public final String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return null;
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        if (runningApps == null) return null;
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid && procInfo.processName != null) return procInfo.processName;
        }
        return null;
    }

    public final void initLogger() {
        // File logging and console output are both switched off; the formatter only shapes how
        // ArrayList values are printed.
        Logger.config(appContext)
                .enableLog(false).enableConsole(false).setLevel(Log.DEBUG)
                .addFormatter(new Logger.Formatter<ArrayList>() {
                    @Override
                    public String format(ArrayList data) {
                        return "ALog Formatter ArrayList { " + data.toString() + " }";
                    }
                });
    }

    public final boolean isMainProcess() {
        // A null process name compares unequal, so an unknown process counts as secondary.
        return "com.renralio.voicebook".equals(getProcessName(getApplication()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because later steps here, such as registerScreenReceiver, read it through
        // getAppContext.
        appContext = getApplication();
        // Must precede the isAgreePrivacy read. Before agreement every process continues; after it, only
        // the main process does.
        PrefStore.initAppPrefs();
        //已同意隐私协议时，只有主进程继续初始化
        if (PrefStore.getAppBoolean("isAgreePrivacy") && !isMainProcess()) return;
        appContext.getResources().getString(R.string.ali_call_gcode);
        RenraLioApplication.audioHelper = new VolumeController((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE));
        // 初始化Fresco
        Fresco.initialize(appContext);
        // utilcode's helpers (LogUtils...) need the app before its provider may have run
        Utils.init(getApplication());
        UploadHelper.uploadOnWifi();
        //网络状态监听
        NetworkMonitor.register(appContext, new NetworkMonitor.Listener() {
            @Override
            public void onNetworkChanged(boolean isConnected) {
                // Every connectivity change is posted on the default EventBus as INTERNET_CHANGED
                // with the new connected state.
                if (isConnected) EventBus.getDefault().post(new BusEvent(BaseEvent.EventType.INTERNET_CHANGED, true));
                else EventBus.getDefault().post(new BusEvent(BaseEvent.EventType.INTERNET_CHANGED, false));
            }
        });
        getApplication().registerActivityLifecycleCallbacks(activityTracker);
        //屏幕亮灭监听
        registerScreenReceiver();
        ZXingLibrary.initDisplayOpinion(appContext);
        initLogger();
        // 重写配置
        Resources res = appContext.getResources();
        // setToDefaults builds a default configuration, and applying it replaces the resource
        // configuration, such as font scale, for this process.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        //初始化NDK
        RenralioNDK.initNDK(getApplication());
        // Registered initializers run last, after every service above is in place.
        InitializerRegistry.initAll(getApplication());
    }
}
