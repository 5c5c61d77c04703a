package com.renralio.mainlib;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

public class RenralioNDK {

    private RenralioNDK() {
    }

    public static void initNDK(Application appContext) {
        // Must run before any A call. The mask below clears only the debuggable ApplicationInfo flag.
        System.loadLibrary("renralio");
        //检查debug反调试
        Debug.isDebuggerConnected();
        //清除可调试标志位
        appContext.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }
}
