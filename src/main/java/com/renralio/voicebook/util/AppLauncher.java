package com.renralio.voicebook.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开其他应用；未安装时转到应用市场
 */
public class AppLauncher {

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // Not installed: its page in the app market, so the user can download it.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        start(context, intent);
    }

    /**
     * Opens the device's app market.
     */
    public static void launchDefault(Context context) {
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.postShortToast("未找到可用的应用市场");
        }
    }
}
