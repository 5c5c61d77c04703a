/*
 * Static logging gate: each of v, d, i, w, e and f drops empty or null messages and returns early
 * when logLevel is above its threshold (2, 3, 4, 5, 6 and 7 in turn). A message that passes goes
 * to the CustomLog if one is set, otherwise to AppLog. Every level change goes through
 * setLogLevel, which also moves the AppLog console level. Both openLog and setCustomLog set the
 * enabled flag that parseDuiliteLog reports.
 */
package com.quavador.common;

import app.log.AppLog;
import app.log.LogConfig;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * 输出调试日志的辅助工具类
 *
 */
public class Log extends Constant {

    private static boolean enabled = false;
    public static final String ERROR_TAG = "QuavaDor Error";
    public static final String WARNING_TAG = "QuavaDor Warning";

    /**
     * A higher value means quieter output: the default 5 lets only w, e and f through, and 8 or
     * more silences every method here.
     */
    private static int logLevel = 5;

    /**
     * When this is non-null, every level method sends output here instead of to AppLog, and
     * openLog does nothing.
     */
    private static CustomLog customLog = null;

    static {
        new Date();
    }

    /**
     * 输出error信息
     *
     * @param tag 日志TAG
     * @param msg 日志内容
     */
    public static void e(String tag, String msg) {
        if (logLevel > 6) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            if (customLog != null) {
                customLog.e(tag, msg);
            } else {
                AppLog.error(tag, msg);
            }
        }
    }

    /**
     * 输出fatal信息
     *
     * @param tag 日志TAG
     * @param msg 日志内容
     */
    public static void f(String tag, String msg) {
        if (logLevel > 7) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            if (customLog != null) {
                customLog.f(tag, msg);
            } else {
                AppLog.fatal(tag, msg);
            }
        }
    }

    /**
     * 输出verbose日志信息
     *
     * @param tag 日志TAG
     * @param msg 日志内容
     */
    public static void v(String tag, String msg) {
        if (logLevel > 2) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            if (customLog != null) {
                customLog.v(tag, msg);
            } else {
                AppLog.verbose(tag, msg);
            }
        }
    }

    /**
     * 输出debug日志信息
     *
     * @param tag 日志TAG
     * @param msg 日志内容
     */
    public static void d(String tag, String msg) {
        if (logLevel > 3) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            if (customLog != null) {
                customLog.d(tag, msg);
            } else {
                AppLog.debug(tag, msg);
            }
        }
    }

    /**
     * 输出warn日志信息
     *
     * @param tag 日志TAG
     * @param msg 日志内容
     */
    public static void w(String tag, String msg) {
        if (logLevel > 5) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            if (customLog != null) {
                customLog.w(tag, msg);
            } else {
                AppLog.warn(tag, msg);
            }
        }
    }

    /**
     * 输出info日志信息
     *
     * @param tag 日志TAG
     * @param msg 日志内容
     */
    public static void i(String tag, String msg) {
        if (logLevel > 4) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            if (customLog != null) {
                customLog.i(tag, msg);
            } else {
                AppLog.info(tag, msg);
            }
        }

    }

    /**
     * 使用log ，打开FileLevel
     */
    public static void openLog(Context context, String fileDir, int maxAgeDays, String deviceIdentifier, String appId, String apiSecret, boolean salvageEnable) {
        // A custom logger already handles output, so AppLog is not initialised, and enabled and
        // the level stay as they were.
        if (customLog != null) {
            return;
        }
        // File logging at level 0 is set up with the given directory and retention days, apart
        // from the console level set below.
        AppLog.init(context, new LogConfig.LogConfigBuilder(context)
                .setSalvageEnabled(salvageEnable)
                .setDeviceId(deviceIdentifier)
                .setAppId(appId)
                .setApiSecret(apiSecret)
                .setFileLogDir(fileDir)
                .setMaxAgeDays(maxAgeDays)
                .setFileLogLevel(0)
                .build());
        enabled = true;
        // Level 3 lets d and every level above it through, while v stays off.
        setDebugMode(3);
    }

    public static String getLogFilePath() {
        return null;
    }

    public static JSONObject parseDuiliteLog() {
        JSONObject json = new JSONObject();
        try {
            // At level 7 or above only fatal messages can pass, so the result reports logging as
            // off and leaves out the level.
            if (getLogLevel() >= 7) {
                json.put("enable", 0);
            } else {
                // Below 7 the stored level is shifted down by one: a logLevel of 3, as set by
                // openLog, gives enable 1 and level 2.
                json.put("enable", enabled ? 1 : 0);
                // 保存了 level
                json.put("level", getLogLevel() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 设置日志等级
     *
     * @param level 日志等级
     */
    private static void setLogLevel(int level) {
        // Returning on an unchanged level skips the warnings and the AppLog console update.
        if (logLevel == level) {
            return;
        }
        if (level > 8) {
            Log.e("DUILite", "Set log level failed . wrong log level");
        }
        // These warnings are filtered by the previous logLevel, because the new value is assigned
        // last: from the default 5 they print, and from 6 or higher they do not.
        Log.w("DUILite", "log.level " + logLevel + "->" + level);
        // The AppLog console threshold sits two below the scale of this class, so level 3 becomes
        // console level 1.
        AppLog.setConsoleLevel(level - 2);
        Log.w("DUILite", "log.level " + logLevel + "->" + level);
        logLevel = level;
    }

    /**
     * 获取日志等级
     *
     * @return 日志等级
     */
    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * 设置Log模式
     *
     * @param debugMode 日志模式
     * @see #setDebugMode(int, String)
     */
    public static void setDebugMode(int debugMode) {
        setLogLevel(debugMode);
    }

    /**
     * 设置Log模式，cloudUrl 未使用
     */
    public static void setDebugMode(int debugMode, String cloudUrl) {
        setLogLevel(debugMode);
    }


    /**
     * 开启自定义的日志打印
     */
    public static void setCustomLog(CustomLog customLog) {
        Log.customLog = customLog;
        setLogLevel(getLogLevel());
        enabled = true;
        // This prints only when the current level is 3 or lower.
        Log.d("DUILite", "setCustomLog:enableLog true loglevel " + getLogLevel());
    }
}
