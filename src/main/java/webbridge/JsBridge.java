/*
 * Gives web pages native actions through @JavascriptInterface methods: going back, opening the
 * dialer with a number and copying text. The activity is held weakly. Each method called from
 * JavaScript posts its work to the supplied handler and does nothing if the handler is null. Every
 * posted task checks that the activity still exists before using it. Dialing first checks
 * CALL_PHONE and asks for it through PermissionManager when it is not granted.
 */
package webbridge;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

/**
 * 原生处理类
 */
public abstract class JsBridge {
    /**
     * The weak reference can clear at any time, so each use calls get() and returns early on null.
     */
    public WeakReference<BaseActivity> activityRef;
    public Handler handler;

    public JsBridge(BaseActivity activity, Handler handler) {
        this.activityRef = new WeakReference<>(activity);
        this.handler = handler;
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber 拨打的电话号码
     */
    public final void startDialer(String phoneNumber) {
        // phoneNumber must not be null, because contains is called on it. '#' is encoded because
        // in a tel: URI it would start a fragment and be cut from the number.
        if (this.activityRef.get() == null)
            return;
        // 将phoneNumber中的#替换为%23
        if (phoneNumber.contains("#"))
            phoneNumber = phoneNumber.replace("#", "%23");
        // 跳转到拨号界面，同时传递电话号码
        Intent dialIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("tel:" + phoneNumber));
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activityRef.get().startActivity(dialIntent);
    }

    /**
     * jsonStr is not read. The back press runs on the handler's thread and is dropped if the
     * activity is gone.
     */
    @JavascriptInterface
    public void backApp(String jsonStr) {
        if (this.handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activityRef.get() == null)
                        return;
                    activityRef.get().onBackPressed();
                }
            });
        }
    }

    /**
     * Expects JSON such as {"phoneNumber":"123"}. A null parse result, a blank or missing number,
     * or a missing activity ends the task without action.
     */
    @JavascriptInterface
    public String callPhoneNumber(final String jsonStr) {
        if (this.handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = JSON.parseObject(jsonStr);
                    if (json != null) {
                        String phoneNumber = json.getString("phoneNumber");
                        if (InputValidator.isBlank(phoneNumber)) {
                            return;
                        }
                        if (activityRef.get() == null) {
                            return;
                        }
                        // Without the permission the request is made first, and the callbacks
                        // decide what follows. Once the permission is granted, the dialer opens
                        // straight away.
                        if (!PermissionManager.isGranted(Manifest.permission.CALL_PHONE)) {
                            PermissionManager.getInstance().request(
                                    (Activity) activityRef.get(), Collections.singletonList(Manifest.permission.CALL_PHONE),
                                    new PermissionCallback() {
                                        @Override
                                        public void onFirstUse() {
                                            startDialer(phoneNumber);
                                        }

                                        @Override
                                        public void onGranted(ArrayList<String> permissions) {
                                        }

                                        @Override
                                        public void onDenied(ArrayList<String> permissions) {
                                            // The toast text is built from the list of permissions
                                            // passed to this callback.
                                            ToastUtils.postShortToast(PermissionMessages.buildMessage(permissions));
                                        }

                                        @Override
                                        public void onPermanentlyDenied(ArrayList<String> permissions) {
                                            // Shows a dialog with cancel and go-to-settings
                                            // buttons when the activity still exists. The same
                                            // message is toasted whether or not the dialog
                                            // appears.
                                            String message = PermissionMessages.buildMessage(permissions);
                                            if (activityRef.get() != null) {
                                                activityRef
                                                        .get()
                                                        .createTwoButtonMessageDialog(
                                                                activityRef
                                                                        .get()
                                                                        .getString(R.string.permission_refuse),
                                                                message,
                                                                "取消",
                                                                "前往设置",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                                        dialogInterface.cancel();
                                                                        // Either button closes the dialog, and only the
                                                                        // positive button opens the settings screen.
                                                                        if (DialogInterface.BUTTON_POSITIVE == which) {
                                                                            PermissionManager.getInstance()
                                                                                    .openSettings(activityRef.get());
                                                                        }
                                                                    }
                                                                }, false);
                                            }
                                            ToastUtils.postShortToast(message);
                                        }
                                    });
                        } else {
                            startDialer(phoneNumber);
                        }
                    }
                }
            });
        }
        // The work is posted and not waited on, so the JavaScript caller always gets null.
        return null;
    }

    /**
     * Expects JSON with a "txt" field and copies it as plain text with a null clip label.
     */
    @JavascriptInterface
    public void copy(String jsonStr) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (JsBridge.this.activityRef.get() == null) {
                        return;
                    }
                    JSONObject json = JSON.parseObject(jsonStr);
                    if (json != null) {
                        String txt = json.getString("txt");
                        ClipboardManager clipboardManager = (ClipboardManager) activityRef.get()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(null, txt);
                        if (clipboardManager != null) {
                            clipboardManager.setPrimaryClip(clipData);
                        }
                        // The string resource is used as a format string with the copied text as
                        // its argument.
                        ToastUtils.postShortToast(
                                String.format(activityRef.get().getString(R.string.text_copied_at_tail), txt));
                    }
                }
            });
        }
    }

}
