// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call.
package com.quavador.d;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ldo {
    /** A device id made once per install and kept in the app's preferences. */
    public static synchronized String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("alog_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
