// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.impl;

import android.os.Build;

import com.ixnotec.dragon.toolkit.oem.api.DeviceInfo;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;

/** The device's maker, model and OS version. */
public class DeviceInfoOem implements DeviceInfo {
    private static DeviceInfoOem instance;
    final String manufacturer = Build.MANUFACTURER;
    final String model = Build.MODEL;
    final String osVersion = Build.VERSION.RELEASE;

    public static synchronized DeviceInfoOem getDeviceInfoOem(NMTContext context) {
        if (instance == null) instance = new DeviceInfoOem();
        return instance;
    }
}
