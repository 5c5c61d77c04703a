/*
 * Stand-in for Tencent GDT ad SDK's global settings (com.qq.e.comm.managers.setting.GlobalSetting; its
 * served artifact needs native Android libraries and Tencent's ad service, neither of which runs
 * here): it keeps the switches the app sets.
 */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static boolean collectAppInstallStatus;
    private static boolean mediationTool;
    private static int personalizedState;

    private GlobalSetting() {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectAppInstallStatus = enable;
    }

    public static void setEnableMediationTool(boolean enable) {
        mediationTool = enable;
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
