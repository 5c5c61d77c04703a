/*
 * Routes log calls at six levels to two sinks, a native file logger created in init and Android
 * logcat, each filtered by its own threshold. Until init runs the file logger is null and the
 * console threshold is 6, above every level, so calls are dropped. init runs at most once per
 * process. It copies settings from LogConfig, loads the native library and opens the file
 * appender. It then picks a LogUploader through ServiceLoader, creates the output cache directory
 * and registers a LogCleaner. All state lives in static fields shared by every caller.
 */
package app.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.quavador.common.lif;
import com.quavador.d.ldo;
import com.quavador.kernel.ailog.LogImp;
import com.quavador.kernel.ailog.Xlog;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLog {

    /**
     * Guards init so only the first call does the work. It is reset to false when the appId or
     * key/secret checks reject the config, so a corrected call can retry.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static String appId;
    private static String apiSecret;
    /**
     * Logcat threshold. A call reaches Log only when its level number (verbose 0, debug 1, info 2,
     * warn 3, error 4, fatal 5) is at least this value. The initial 6 silences logcat until init
     * or setConsoleLevel replaces it.
     */
    private static int consoleLevel = 6;

    /**
     * Native file logger. It stays null until init, and each level method checks for null before
     * writing.
     */
    private static LogImp logImp;

    /**
     * First LogUploader found by ServiceLoader during init, or null if none is packaged.
     */
    private static LogUploader uploader = null;

    /**
     * Finds the current pid among running app processes and returns its name, which init uses as
     * the log file prefix. Returns "main" when the list is null or has no matching pid.
     */
    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "main";
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            return processName;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    /**
     * Every level method follows this pattern. The file copy needs logImp set and a file level of
     * at most 1, and gets the stack trace appended after a newline. Logcat gets the raw msg and tr
     * when consoleLevel is at most 1. The two checks are independent, so a call may reach either
     * sink, both or neither.
     */
    public static void debug(String tag, String msg, Throwable tr) {
        if (logImp != null && logImp.getLogLevel(0L) <= 1) {
            String maybe2String = tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
            // A null msg with no throwable becomes an empty string. With a throwable, the
            // concatenation already yields the text "null".
            if (maybe2String == null) {
                maybe2String = "";
            }
            // Passes the calling process id, the calling thread id and the main thread id along
            // with the message.
            logImp.logD(0L, tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), maybe2String);
        }
        if (consoleLevel <= 1) {
            Log.d(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (logImp != null && logImp.getLogLevel(0L) <= 4) {
            String maybe2String = tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
            if (maybe2String == null) {
                maybe2String = "";
            }
            logImp.logE(0L, tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), maybe2String);
        }
        if (consoleLevel <= 4) {
            Log.e(tag, msg, tr);
        }
    }

    public static void fatal(String tag, String msg) {
        fatal(tag, msg, null);
    }

    /**
     * Fatal is level 5. Logcat has no fatal method here, so it is printed with Log.e.
     */
    public static void fatal(String tag, String msg, Throwable tr) {
        if (logImp != null && logImp.getLogLevel(0L) <= 5) {
            String maybe2String = tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
            if (maybe2String == null) {
                maybe2String = "";
            }
            logImp.logF(0L, tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), maybe2String);
        }
        if (consoleLevel <= 5) {
            Log.e(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (logImp != null && logImp.getLogLevel(0L) <= 2) {
            String maybe2String = tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
            if (maybe2String == null) {
                maybe2String = "";
            }
            logImp.logI(0L, tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), maybe2String);
        }
        if (consoleLevel <= 2) {
            Log.i(tag, msg, tr);
        }
    }

    /**
     * Order matters here. Settings are copied first, and the native library is loaded before Xlog
     * is created. The info calls below reach the file only because logImp is already set.
     */
    public static void init(Context context, LogConfig logConfig) {

        // getAndSet makes the check and the claim one atomic step, so concurrent callers cannot
        // both proceed.
        if (initialized.getAndSet(true)) {
            Log.d("ALOG", "had initialized, ignore");
            return;
        }

        // Checked before any state changes, and the flag is reset so a later call that has an
        // appId can still initialize.
        if (logConfig.salvageEnabled) {
            if (logConfig.appId == null) {
                initialized.set(false);
                throw new IllegalArgumentException("open log salvage need application id");
            }
        }

        Log.d("ALOG", "initialize start");

        appId = logConfig.appId;
        apiSecret = logConfig.apiSecret;
        consoleLevel = logConfig.consoleLevel;

        System.loadLibrary("ailog");

        File cacheDir = new File(context.getFilesDir(), "alog-cache");

        String namePrefix = getProcessName(context);
        logImp = new Xlog();
        logImp.appenderOpen(logConfig.fileLevel, 0, cacheDir.getAbsolutePath(), logConfig.fileDir, namePrefix, logConfig.maxAgeDays);
        // Native console echo is turned off, so logcat output depends only on consoleLevel in the
        // level methods.
        logImp.setConsoleLogOpen(0L, false);

        info("ALOG", "logConfig: \n" + logConfig.toString());
        info("ALOG", "namePrefix: " + namePrefix);
        info("ALOG", "cacheDir: " + cacheDir.getAbsolutePath());

        final String deviceId;
        // An explicit deviceId is used when lif.a reports false for it; otherwise ldo.a(context)
        // supplies one.
        if (!lif.a((CharSequence) logConfig.deviceId)) {
            deviceId = logConfig.deviceId;
        } else {
            deviceId = ldo.a(context);
        }
        info("ALOG", "deviceId: auto=" + lif.a((CharSequence) logConfig.deviceId) + ", value=" + deviceId);

        boolean errorInitPtr = true;
        Iterator iterator = ServiceLoader.load(LogUploader.class).iterator();

        // Only the first implementation found is used, and it is given the application context.
        if (iterator.hasNext()) {
            LogUploader service = (LogUploader) iterator.next();
            errorInitPtr = false;
            uploader = service;
            uploader.init(context.getApplicationContext(), deviceId, appId, apiSecret);
        }
        info("ALOG", !errorInitPtr ? "uploader service found: " + uploader.getClass() : "uploader service not found");

        // Constructed only for its side effect of creating the output cache directory; the
        // instance is not kept.
        new OutputCache(appId, apiSecret, deviceId, logConfig.fileDir, logConfig.outputCacheDir);

        // These checks run after setup, so a throw here leaves logImp and the uploader already in
        // place.
        if (logConfig.salvageEnabled) {
            if (lif.a((CharSequence) appId) || lif.a((CharSequence) apiSecret)) {
                initialized.set(false);
                throw new IllegalStateException("open log salvage need api key and secret");
            }
            if (uploader == null) {
                throw new IllegalStateException("open log salvage need upload implement");
            }
        }

        // Registers receivers for date and time changes that prune old log files; no cleanup runs
        // at this point.
        new LogCleaner(context, logConfig.maxAgeDays, logConfig.fileDir, namePrefix);

        Log.d("ALOG", "initialize finish");
    }

    /**
     * Can be called before init, but a later init overwrites the value with the config's
     * consoleLevel.
     */
    public static void setConsoleLevel(int level) {
        consoleLevel = level;
        Log.w("ALOG", "new console log level: " + level);
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    /**
     * Verbose is level 0, so it reaches a sink only when that sink's threshold is 0.
     */
    public static void verbose(String tag, String msg, Throwable tr) {
        if (logImp != null && logImp.getLogLevel(0L) <= 0) {
            String maybe2String = tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
            if (maybe2String == null) {
                maybe2String = "";
            }
            logImp.logV(0L, tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), maybe2String);
        }
        if (consoleLevel <= 0) {
            Log.v(tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (logImp != null && logImp.getLogLevel(0L) <= 3) {
            String maybe2String = tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr);
            if (maybe2String == null) {
                maybe2String = "";
            }
            logImp.logW(0L, tag, "", "", 0, android.os.Process.myPid(), Thread.currentThread().getId(), Looper.getMainLooper().getThread().getId(), maybe2String);
        }
        if (consoleLevel <= 3) {
            Log.w(tag, msg, tr);
        }
    }

    static {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("VERSION.RELEASE:[" + Build.VERSION.RELEASE)
                    .append("] VERSION.CODENAME:[" + Build.VERSION.CODENAME)
                    .append("] VERSION.INCREMENTAL:[" + Build.VERSION.INCREMENTAL)
                    .append("] BOARD:[" + Build.BOARD)
                    .append("] DEVICE:[" + Build.DEVICE)
                    .append("] DISPLAY:[" + Build.DISPLAY)
                    .append("] FINGERPRINT:[" + Build.FINGERPRINT)
                    .append("] HOST:[" + Build.HOST)
                    .append("] MANUFACTURER:[" + Build.MANUFACTURER)
                    .append("] MODEL:[" + Build.MODEL)
                    .append("] PRODUCT:[" + Build.PRODUCT)
                    .append("] TAGS:[" + Build.TAGS)
                    .append("] TYPE:[" + Build.TYPE)
                    .append("] USER:[" + Build.USER + "]");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
