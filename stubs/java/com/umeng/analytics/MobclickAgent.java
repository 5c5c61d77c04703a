/*
 * Stand-in for the Umeng analytics SDK's event API (com.umeng.analytics.MobclickAgent; Umeng's
 * artifacts are not served to this build and report to Umeng's cloud): an event goes to the log
 * instead of the cloud.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i(TAG, eventId + " " + map);
    }
}
