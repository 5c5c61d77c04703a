/*
 * Vibrates the device for the given number of milliseconds using the system Vibrator from the
 * application context.
 */
package com.renralio.voicebook.util;

import android.app.Service;
import android.os.Vibrator;

import com.renralio.voicebook.app.RenraLioApplication;

public class VibrationUtil {
    static public void vibrate(long time)
    {
        Vibrator vibrator=(Vibrator) RenraLioApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }

}
