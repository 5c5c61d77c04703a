/*
 * Opens customer-service channels in WeChat and QQ. It can copy a WeChat id to the clipboard and
 * confirm it with a toast, launch the WeChat app or a WeChat mini program, and start a QQ
 * conversation. System services come from the application context in RenraLioApplication; the
 * activity is used for string lookup and for the QQ conversation. The copy-and-open methods copy
 * first and then launch, so the id is already on the clipboard when WeChat appears. Installation
 * checks use PackageManager lookups, and launchMiniProgram also requires isWeChatSupported to
 * pass.
 */
package com.renralio.voicebook.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;

import java.util.List;

import data.ServiceConfig;

public class ShareUtils {
    public static void copyWechatIdAndOpen(Activity activity) {
        // The copy comes first so the id can be pasted as soon as WeChat opens.
        copyWechatId(activity);
        openWeChatApp();
    }

    public static void copyDefaultAndOpenWeChat(Activity activity) {
        copyDefaultWechatId(activity);
        openWeChatApp();
    }

    public static void copyWechatId(Activity activity) {
        // Copies the first entry of ServiceConfig.wechatIds. If the clipboard service is missing,
        // nothing is copied and no toast is shown.
        ClipboardManager cm = (ClipboardManager) RenraLioApplication.getAppContext().getSystemService(RenraLioApplication.getAppContext().CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText(null, ServiceConfig.wechatIds.get(0));
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(clipData);//设置剪贴板内容
        String messageFormat = activity.getString(R.string.wechat_id_copied);
        // The toast fills the wechat_id_copied format with the same id that was put on the
        // clipboard.
        ToastUtils.postShortToast(String.format(messageFormat, ServiceConfig.wechatIds.get(0)));
    }

    /**
     * The clipboard gets this fixed string, and the toast announces the same string.
     */
    public static void copyDefaultWechatId(Activity activity) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) RenraLioApplication.getAppContext().getSystemService(RenraLioApplication.getAppContext().CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText(null, "helpdesk_wx");
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(clipData);//设置剪贴板内容
        String messageFormat = activity.getString(R.string.wechat_id_copied);
        ToastUtils.postShortToast(String.format(messageFormat, "helpdesk_wx"));
    }

    /**
     * A null qqList falls back to the default_qq string resource; otherwise the first entry is
     * used.
     */
    public static String getServiceAccount() {
        List<String> list = ServiceConfig.qqList;
        if (list == null) {
            return RenraLioApplication.getAppContext().getResources().getString(R.string.default_qq);
        }
        return list.get(0);
    }

    public static void openQqChat(Activity activity) {
        if (isQqInstalled()) {
            // A Tencent instance is created on each call, and the conversation opens with the
            // account from getServiceAccount.
            Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", RenraLioApplication.getAppContext());
            mTencent.startWPAConversation(activity, getServiceAccount(), "");
            return;
        }
        ToastUtils.postShortToast("请安装QQ客户端");
    }

    /**
     * Works like openQqChat, except that the conversation goes to the account the caller passes
     * in.
     */
    public static void openQqChatWith(Activity activity, String qqId) {
        if (isQqInstalled()) {
            Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", RenraLioApplication.getAppContext());
            mTencent.startWPAConversation(activity, qqId, "");
            return;
        }
        ToastUtils.postShortToast("请安装QQ客户端");
    }

    /**
     * Returns false without building a request when username is null or WeChat support fails.
     * Otherwise it returns the result of sendReq for a release-type mini program.
     */
    public static boolean launchMiniProgram(String username, String path) {
        if (username == null) {
            return false;
        }
        if (!isWeChatSupported()) {
            return false;
        }
        IWXAPI wechatApiInstance = WXAPIFactory.createWXAPI(RenraLioApplication.getAppContext(), "YOUR_WECHAT_APP_ID", false);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // 填小程序原始id
        req.userName = username;
        if (path != null) {
            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.path = path;
        }
        // 可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return wechatApiInstance.sendReq(req);
    }

    /**
     * The application context is not an activity, so startActivity needs FLAG_ACTIVITY_NEW_TASK.
     * There is no install check here; the ActivityNotFoundException thrown when the component is
     * absent is caught.
     */
    public static void openWeChatApp() {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            RenraLioApplication.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the package lookup succeeds; a NameNotFoundException is printed and gives false.
     */
    public static boolean isQqInstalled() {
        PackageManager packageManager = RenraLioApplication.getAppContext().getPackageManager();
        try {
            packageManager.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Passes first when the SDK reports WeChat installed and its support level is at or above the
     * fixed threshold. Otherwise it falls back to a package lookup, so an installed package counts
     * as supported even when the API check failed.
     */
    public static boolean isWeChatSupported() {
        IWXAPI wechatApiInstance = WXAPIFactory.createWXAPI(RenraLioApplication.getAppContext(), "YOUR_WECHAT_APP_ID", false);
        if (wechatApiInstance.isWXAppInstalled() && wechatApiInstance.getWXAppSupportAPI() >= 570425345) {
            logging.Logger.log("API 判断成功");
            return true;
        }
        PackageManager packageManager = RenraLioApplication.getAppContext().getPackageManager();
        try {
            packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
