// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call.
package com.quavador.kernel.ailog;

public interface LogImp {
    int getLogLevel(long instance);

    void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays);

    void setConsoleLogOpen(long instance, boolean open);

    void logV(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log);

    void logD(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log);

    void logI(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log);

    void logW(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log);

    void logE(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log);

    void logF(long instance, String tag, String fileName, String funcName, int line, int pid, long tid, long mainTid, String log);
}
