/*
 * Stand-in for the Umeng push SDK's agent (com.umeng.message.PushAgent; Umeng's artifacts are not
 * served to this build and its pushes come from Umeng's cloud): there is no push service here, so
 * the app start it is told about is only logged.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "app start: " + context.getPackageName());
    }
}
