/*
 * Stand-in for the Umeng/Agoo Meizu push channel's receiver (org.android.agoo.mezu.MeizuPushReceiver;
 * not served to this build, and Meizu's push service is not here): a broadcast it receives is only
 * logged, there is no push client to hand it to.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MeizuPushReceiver", "no Meizu push client here: " + intent);
    }
}
