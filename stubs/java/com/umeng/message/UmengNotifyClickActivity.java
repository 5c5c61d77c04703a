/*
 * Stand-in for the Umeng push SDK's vendor-channel click activity
 * (com.umeng.message.UmengNotifyClickActivity; Umeng's artifacts are not served to this build): the
 * intent that opens it carries the pushed message under "body", which is handed to onMessage once
 * the activity is created. An intent without a body carries no message.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("body") != null) {
            new Handler(Looper.getMainLooper()).post(() -> onMessage(intent));
        }
    }

    public void onMessage(Intent intent) {
    }
}
