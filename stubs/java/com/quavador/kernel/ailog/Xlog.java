// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call.
package com.quavador.kernel.ailog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A plain file log in place of the native one: from appenderOpen on, each line at or above the
 * level (0 verbose ... 5 fatal) is appended to logDir/namePrefix_yyyyMMdd.xlog.
 */
public class Xlog implements LogImp {
    private static final String LEVELS = "VDIWEF";
    private int level = 0;
    private String logDir, namePrefix;

    @Override
    public int getLogLevel(long instance) {
        return level;
    }

    @Override
    public void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        this.level = level;
        this.logDir = logDir;
        this.namePrefix = namePrefix;
        new File(logDir).mkdirs();
    }

    @Override
    public void setConsoleLogOpen(long instance, boolean open) {
    }

    private synchronized void write(int at, String tag, int pid, long tid, String log) {
        if (logDir == null || at < level) return;
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter out = new FileWriter(new File(logDir, namePrefix + "_" + day + ".xlog"), true)) {
            out.write("[" + LEVELS.charAt(at) + "][" + time + "][" + pid + ", " + tid + "][" + tag + "] " + log + "\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public void logV(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log) {
        write(0, tag, pid, tid, log);
    }

    @Override
    public void logD(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log) {
        write(1, tag, pid, tid, log);
    }

    @Override
    public void logI(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log) {
        write(2, tag, pid, tid, log);
    }

    @Override
    public void logW(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log) {
        write(3, tag, pid, tid, log);
    }

    @Override
    public void logE(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log) {
        write(4, tag, pid, tid, log);
    }

    @Override
    public void logF(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log) {
        write(5, tag, pid, tid, log);
    }
}
