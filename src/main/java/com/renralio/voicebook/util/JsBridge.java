/*
 * Bridges a WebView page and its hosting BaseActivity. The page calls navigateTo or webHook with a
 * JSON string, and the bridge answers by evaluating nativeHook('<json>') in the same WebView. Both
 * entry points are @JavascriptInterface methods called off the UI thread, so each one parses its
 * argument inside runOnUiThread and returns null at once; results always come back asynchronously.
 * webHook payloads go by their "action" field to handleAction, which reads per-action data from a
 * nested "params" object. Depending on the action it may reply through postToWeb, start a
 * permission request, or change the activity and toolbar.
 */
package com.renralio.voicebook.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.view.ForceUpdateDialog;

import java.util.ArrayList;
import java.util.List;

import app.pay2.PayNavigator;
import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;
import app.contacts.TelephoneAssistant;

public class JsBridge {

    public BaseActivity activity;
    public WebView webView;

    public JsBridge(BaseActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String navigateTo(final String args) {
        // Parsing and routing happen in the UI-thread runnable, so handleWhere runs on the UI
        // thread. The page gets no result because this method has already returned null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject paramsObject = JSON.parseObject(args);
                String where = paramsObject.getString("where");
                JsBridge.this.handleWhere(where);
            }
        });
        return null;
    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String webHook(final String arg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole payload is passed on so that each action can pull its own "params"
                // subobject. For example, {"action":"copy","params":{"text":"abc"}} copies "abc".
                JSONObject paramsObject = JSON.parseObject(arg);
                String action = paramsObject.getString("action");
                JsBridge.this.handleAction(action, paramsObject);
            }
        });
        return null;
    }

    public final void handleAction(String action, JSONObject paramsObject) {
        // Action names not listed below fall through the switch and are ignored, with no reply to
        // the page.
        switch (action) {
            case "getData":
                JSONObject responseObject = new JSONObject();
                responseObject.put("action", "getData");
                // The page lists the keys it wants in params.list. For example, ["os","token"]
                // yields the reply {"action":"getData","params":{"os":"android","token":...}}, and
                // an empty or absent list yields empty params.
                JSONArray arrays = paramsObject.getJSONObject("params").getJSONArray("list");

                JSONObject datas = new JSONObject();
                if (arrays != null && arrays.size() > 0) {
                    for (int i = 0; i < arrays.size(); i++) {
                        String str = arrays.getString(i);
                        addDeviceInfo(str, datas);
                    }
                }
                responseObject.put("params", datas);
                postToWeb(webView, responseObject);
                break;
            case "callPhoneNumber":
                JSONObject phoneParamsString = paramsObject.getJSONObject("params");
                String phoneNumber = phoneParamsString.getString("phoneNumber");
                // An empty or missing number is ignored instead of starting a call.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    TelephoneAssistant.callNumber(activity, phoneNumber);
                }
                break;
            case "copy":
                String text = paramsObject.getJSONObject("params").getString("text");
                if (!TextUtils.isEmpty(text)) {
                    TelephoneAssistant.copyToClipboard(activity, text);
                    // The toast is shown only after non-empty text has been copied.
                    ToastUtils.postLongToast("复制成功");
                }
                break;
            case "setTitle":
                String title = paramsObject.getJSONObject("params").getString("title");
                if (!TextUtils.isEmpty(title)) {
                    // Title and toolbar changes apply only when the host is a WebActivity; other
                    // hosts ignore them.
                    if (activity instanceof WebActivity) {
                        ((WebActivity) activity).setTitleText(title);
                    }
                }
                break;
            case "triggerNavBar":
                if (activity instanceof WebActivity) {
                    boolean isShow = paramsObject.getJSONObject("params").getBoolean("isShow");
                    ((WebActivity) activity).setToolbarVisible(isShow);
                }
                break;
            case "close":
                activity.finish();
                break;
            case "appUpdate":
                JSONObject json = paramsObject.getJSONObject("params");
                // ForceUpdateDialog takes an org.json object, so the fastjson params, which is a
                // Map, is copied into one through the Map constructor.
                org.json.JSONObject params = new org.json.JSONObject(json);
                ForceUpdateDialog.showForceUpdate(activity, params);
                break;
            case "navigateBack":
                // Goes back within the page's own history first. The back press goes to the
                // activity only when the WebView has no page to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.onBackPressed();
                }
                break;
            case "getDeviceId":
                // Above SDK P (API 28) the id is sent without READ_PHONE_STATE. On older systems
                // the permission must already be held or is requested first, and the reply then
                // comes from the permission callback.
                if (PermissionManager.hasPermission(Manifest.permission.READ_PHONE_STATE) || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    replyDeviceId();
                } else {
                    requestPhonePermission();
                }
                break;
            case "navigateTo":
                JSONObject dataObject = paramsObject.getJSONObject("params");
                // Here "where" is read as an integer and routed through PageRouter, unlike the
                // string handled by handleWhere for the navigateTo entry point.
                int where = dataObject.getInteger("where");
                String whereData = dataObject.getString("whereData");
                PageRouter.navigate(activity, where, null, null, whereData);
                break;
        }
    }

    /**
     * Adds one requested key to the getData reply. Unknown keys add nothing, and a repeated key
     * overwrites the same entry.
     */
    public final void addDeviceInfo(String str, JSONObject jsonObject) {
        switch (str) {
            case "os":
                jsonObject.put("os", "android");
                break;
            case "deviceId":
                jsonObject.put("deviceId", DeviceInfo2.getDeviceId(activity));
                break;
            case "token":
                jsonObject.put("token", UserSession.getToken());
                break;
            case "phoneNumber":
                jsonObject.put("phoneNumber", UserSession.getPhoneNumber());
                break;
            case "version":
                jsonObject.put("version", DeviceInfo2.getAppVersion(activity));
                break;
        }
    }

    public final void requestPhonePermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        // The device id is sent only from onGranted or onFirstUse. On denial a two-button dialog
        // explains the permission, and the page gets no getDeviceId answer.
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted(ArrayList<String> granted) {
                sendDeviceId(JsBridge.this);
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permanentlyDenied) {
                activity.createTwoButtonMessageDialog(activity.getString(R.string.permission_message), PermissionMessages.buildMessage(permanentlyDenied), "取消", "前往设置", (dialog, which) -> onPermanentlyDeniedDialogClick(dialog, which), false);
            }

            private void onPermanentlyDeniedDialogClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Either button first cancels the dialog; only the positive button opens the app
                // settings screen.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    PermissionManager.getInstance().openSettings(activity);
                }
            }

            @Override
            public void onFirstUse() {
                sendDeviceId(JsBridge.this);
            }

            @Override
            public void onDenied(ArrayList<String> denied) {
                activity.createTwoButtonMessageDialog(activity.getString(R.string.permission_message), PermissionMessages.buildMessage(denied), "取消", "前往设置", (dialog, which) -> onDeniedDialogClick(dialog, which), false);
            }

            private void onDeniedDialogClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    PermissionManager.getInstance().openSettings(activity);
                }
            }
        });
    }

    /**
     * Replies under the same "getDeviceId" action name the page used, so the page can match the
     * answer to its request.
     */
    public final void replyDeviceId() {
        JSONObject responseObject = new JSONObject();
        responseObject.put("action", "getDeviceId");
        JSONObject params = new JSONObject();
        params.put("deviceId", DeviceInfo2.getDeviceId(activity));
        responseObject.put("params", params);
        postToWeb(webView, responseObject);
    }

    public final void handleWhere(String where) {
        if (TextUtils.isEmpty(where)) {
            return;
        }
        switch (where) {
            // Only the value "42" is routed, to the coupon purchase page with argument 1. Any
            // other non-empty value is ignored.
            case "42":
                PayNavigator.openBuyCoupon(activity, 1);
                break;
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped. In the reverse order, the backslash added
     * before each quote would itself be doubled and the quote would close the JS string; with this
     * order, it's becomes it\'s. The script is posted to the WebView, so evaluateJavascript runs
     * on the UI thread whatever thread calls this method.
     */
    public final void postToWeb(WebView webView, JSONObject object) {
        // escape the JSON so it stays inside the single-quoted JS string literal
        String callbackJsString = "javascript:nativeHook('" + object.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
        webView.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                webView.evaluateJavascript(callbackJsString, null);
            }
        });
    }

    /**
     * These static helpers forward to the given bridge's field and methods.
     */
    public static BaseActivity getActivity(JsBridge instance) {
        return instance.activity;
    }

    public static void handleNavigateTo(JsBridge instance, String arg) {
        instance.handleWhere(arg);
    }

    public static void dispatchWebAction(JsBridge instance, String str, JSONObject jsonObject) {
        instance.handleAction(str, jsonObject);
    }

    /**
     * Lets the anonymous permission callback in requestPhonePermission send the reply once
     * READ_PHONE_STATE is granted or on first use.
     */
    public static void sendDeviceId(JsBridge instance) {
        instance.replyDeviceId();
    }
}
