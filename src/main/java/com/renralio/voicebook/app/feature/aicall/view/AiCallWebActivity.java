/*
 * Shows the AI-call settings web page and links it to native storage, calls, SMS, clipboard and
 * image saving. Once a user id from AiCallClient is known, the client id, saved common reply and
 * prologue are pushed to the page's getParams function. With no user id the screen closes instead.
 * The page calls back through JsBridge, registered as "android". Bridge methods that touch UI post
 * their work to the handler, and that work is dropped when the activity is destroyed. Sending SMS,
 * dialing and saving an image each wait for a confirmation dialog. Saving also needs both storage
 * permissions, then downloads into external storage and asks the media scanner to index the file.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import ui.WindowStyler;

import app.socket.AiCallClient;

import app.contacts.TelephoneAssistant;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AiCallWebActivity extends WebActivity {

    public Handler handler = new Handler();

    @Override
    public void onPageFinishedHook(WebView webview, String url) {
        super.onPageFinishedHook(webview, url);

        // Re-checks the user id after each page load. Without one the page cannot be configured,
        // so the activity closes.
        String clientId = AiCallClient.getInstance().getUserId();
        if (InputValidator.isBlank(clientId)) {
            finish();
            return;
        }

        // The loading indicator is hidden only after a load succeeds past the id check.
        findViewById(R.id.progressLayout).setVisibility(View.GONE);
        findViewById(R.id.web_navigation_bar).setBackgroundResource(R.drawable.base_keybar_bg);
        // Sends the parameters again now that the page's script is loaded. The earlier send in
        // initView happens before any page finishes.
        sendParamsToWeb(clientId, TelephoneAssistant.getCommonReply(), TelephoneAssistant.getPrologue());
    }

    @Override
    public void initView() {
        super.initView();

        if (getIntent() != null) {
            // A non-blank "function_Name" extra replaces the default pageName. A missing or blank
            // extra keeps the inherited value.
            String title = getIntent().getStringExtra("function_Name");
            if (!InputValidator.isBlank(title))
                pageName = title;
        }

        String clientId = AiCallClient.getInstance().getUserId();
        if (InputValidator.isBlank(clientId)) {
            finish();
            return;
        }

        sendParamsToWeb(clientId, TelephoneAssistant.getCommonReply(), TelephoneAssistant.getPrologue());
    }

    /** Added after WebActivity's own bridge, which initData registers under the same name. */
    @Override
    public void initData() {
        super.initData();
        addJsInterface(new JsBridge(), "android");
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        WindowStyler.apply(getWindow());
    }

    /**
     * Calls the page's getParams through WebActivity's callJsFunction. The literal "android" comes
     * first, then the id, the reply list and the prologue in that order.
     */
    public void sendParamsToWeb(String clientId, String commonList, String prologue) {
        callJsFunction("getParams", "android", clientId, commonList, prologue);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history. The activity closes only when the page has no earlier
        // entry.
        if (getWebViewInstance() != null && getWebViewInstance().canGoBack()) {
            getWebViewInstance().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any bridge work still queued, so no dialog or toast runs against the destroyed
        // activity.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public void requestStoragePermission(String url) {
        // Asks for both storage permissions if either one is missing. When both are already held,
        // the download starts at once.
        if (!PermissionManager.isGranted(WRITE_EXTERNAL_STORAGE) ||
                !PermissionManager.isGranted(READ_EXTERNAL_STORAGE)) {
            String[] permissions = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
            PermissionManager.getInstance().request(AiCallWebActivity.this, Arrays.asList(permissions), new PermissionCallback() {
                @Override
                public void onFirstUse() {
                    // In the request path, the download is started from onFirstUse. onGranted
                    // leaves it alone.
                    downloadImage(url);
                }

                @Override
                public void onDenied(ArrayList<String> deniedList) {
                    ToastUtils.postShortToast(PermissionMessages.buildMessage(deniedList));
                }

                @Override
                public void onGranted(ArrayList<String> list) {
                }

                @Override
                public void onPermanentlyDenied(ArrayList<String> deniedList) {
                    String dialogString = PermissionMessages.buildMessage(deniedList);
                    // When the user has permanently denied access, only the system settings can
                    // re-enable it. The positive button opens them, and either button cancels the
                    // dialog first.
                    createTwoButtonMessageDialog(getString(R.string.permission_request), dialogString,
                            getString(R.string.goto_settings), getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        PermissionManager.getInstance().openAppSettings(AiCallWebActivity.this);
                                    }
                                }
                            }, false);
                }
            });
        } else {
            downloadImage(url);
        }
    }

    public void downloadImage(String url) {
        // The target folder is "renralio/img" under the external storage root. mkdirs may fail or
        // the folder may already exist, which is why the next check tests the folder itself.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + "renralio", "img");
        file.mkdirs();

        // A blank URL, or a folder that cannot be created, ends the request silently.
        if (file.exists() && file.isDirectory() && !InputValidator.isBlank(url)) {
            HttpUtils.download(url, file, new HttpUtils.OnDownloadListener() {
                @Override
                public void onFinished(String filePath) {
                    // The scan broadcast makes the downloaded file visible to gallery apps, then a
                    // success toast is shown.
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scannerIntent.setData(Uri.fromFile(new File(filePath)));
                    sendBroadcast(scannerIntent);
                    ToastUtils.postShortToast("下载图片完成");
                }

                @Override
                public void onFailed(Exception ex) {
                    ToastUtils.postShortToast("下载图片失败");
                }

                @Override
                public void onProgress(int percentage) {
                }
            });
        }
    }

    /**
     * Methods the page calls through window.android. Each one returns at once and, apart from the
     * two save methods, does its real work later on the main thread.
     */
    public final class JsBridge {
        /**
         * 回复语设置
         */
        @JavascriptInterface
        public String commonList(String content) {
            // Stores the page's reply text directly on the bridge thread, since nothing here
            // touches views.
            TelephoneAssistant.saveCommonReply(content);
            return null;
        }

        /**
         * 开场白设置
         */
        @JavascriptInterface
        public String prologue(String content) {
            TelephoneAssistant.savePrologue(content);
            return null;
        }

        @JavascriptInterface
        public String restore(final String json) {
            // Expects JSON such as {"key":"prologue"}, which resets the prologue to
            // TelephoneAssistant's default. "commonList" resets the replies instead, and any other
            // key changes nothing.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObj = JSON.parseObject(json);
                        if (jsonObj != null) {
                            String key = jsonObj.getString("key");
                            switch (key) {
                                case "commonList":
                                    TelephoneAssistant.saveCommonReply(TelephoneAssistant.defaultCommonReplies());
                                    break;
                                case "prologue":
                                    TelephoneAssistant.savePrologue(TelephoneAssistant.defaultPrologue());
                                    break;
                            }
                        }
                    }
                });
            }
            return null;
        }

        @JavascriptInterface
        public void oneStepSet(final String json) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Expects {"phoneNumber":..., "message":...}. For example, number 123 and
                        // message hi give the prompt "向 123 发送短信？", then "hi" on the next line.
                        // The SMS is sent only from the dialog's button.
                        JSONObject jsonObj = JSON.parseObject(json);
                        if (jsonObj != null) {
                            final String phoneNumber = jsonObj.getString("phoneNumber");
                            final String message = jsonObj.getString("message");
                            String content = "向 " + phoneNumber + " 发送短信？\n" + message;
                            createMessageDialogWithCancel("提示", content, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TelephoneAssistant.sendSms(AiCallWebActivity.this, phoneNumber, message);
                                    dialog.dismiss();
                                }
                            }, true);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public String callPhoneNumber(final String json) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObj = JSON.parseObject(json);
                        if (jsonObj != null) {
                            final String number = jsonObj.getString("phoneNumber");
                            // A blank or missing number produces no dialog at all.
                            if (!InputValidator.isBlank(number)) {
                                String content = "拨打 " + number + "？";
                                createMessageDialogWithCancel("提示", content, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        TelephoneAssistant.callNumber(AiCallWebActivity.this, number);
                                        dialog.dismiss();
                                    }
                                }, true);
                            }
                        }
                    }
                });
            }
            return null;
        }

        @JavascriptInterface
        public void backApp(String json) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Goes through onBackPressed, so the page first steps back in its own
                        // history before the activity closes. The JSON argument is ignored.
                        onBackPressed();
                    }
                });
            }
        }

        @JavascriptInterface
        public void copy(final String json) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObj = JSON.parseObject(json);
                        if (jsonObj != null) {
                            // Copies the "txt" value, then confirms with a toast.
                            String txt = jsonObj.getString("txt");
                            TelephoneAssistant.copyToClipboard(AiCallWebActivity.this, txt);
                            ToastUtils.postShortToast("复制成功");
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void keepImg(final String json) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String content = "保存该图片？";
                        createMessageDialogWithCancel("提示", content, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The JSON is read only after the user confirms. The "url" value
                                // then goes through the permission check before any download.
                                JSONObject jsonObj = JSON.parseObject(json);
                                if (jsonObj != null) {
                                    String url = jsonObj.getString("url");
                                    requestStoragePermission(url);
                                    dialog.dismiss();
                                }
                            }
                        }, true);
                    }
                });
            }
        }
    }
}
