/*
 * Screen that lists extra features, where a ButterKnife @OnClick handler routes taps on the rows
 * to activities, a web page and a WeChat mini program. Far translation and offline translation are
 * gated by the float-service flags, the socket login state and the member's plan. Offline mode
 * passes through a fixed series of checks and, on first use, downloads a resource zip with OkHttp,
 * extracts it into files/offline and opens OfflineActivity. The downloadingOffline flag and the
 * offlineDownload and isAllowToLoginOffline preferences are the state shared between those steps.
 * When online, a member check for the offline product can run first; on status 0 it records the
 * device as allowed and enters offline mode.
 */
package com.renralio.voicebook.app.feature.main;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.ServerHost;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aiear.view.AiEarPhoneAidActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.capchat.view.OfflineActivity;
import com.renralio.voicebook.app.feature.capchat.view.TextToVoiceActivity;
import com.renralio.voicebook.app.feature.find.FollowFansActivity;
import com.renralio.voicebook.app.feature.main.dialog.NoNetTipDialog;
import com.renralio.voicebook.app.feature.main.dialog.WarmTipsDialog;
import com.renralio.voicebook.app.feature.main.voice_train.VoiceTrainActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.paint.view.PaintActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ChatRecordMainActivity;
import com.renralio.voicebook.core.service.CloseFloatService;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.core.service.OfflineFloatService;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.pay2.PayNavigator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import callback.ResponseCallback;

import app.socket.MemberApi;
import app.socket.SocketManager2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class HomeMoreActivity extends BaseActivity {
    /**
     * True from the start of a resource download until the download fails or extraction ends
     * either way; while it is true, startOfflineMode refuses to start a second download.
     */
    public boolean downloadingOffline = false;

    /**
     * Only status 0 counts as success and reaches callback; for any other status the callback is
     * skipped, and with showAlert the purchase dialog and a toast appear, using the network
     * fallback text when tip is null or empty.
     */
    private void onOfflineCheckResult(ResponseCallback callback, final boolean showAlert, int statusCode, String tip, JSONObject extensionObject) {
        if (statusCode == 0) {
            Log.d("近距离", "99999999999999");
            if (callback != null) {
                callback.call(statusCode, tip, extensionObject);
            }
            return;
        }
        if (showAlert) {
            Log.d("近距离", "1000000000000000");
            // The dialog is built through runOnUiThread so that it is created on the main thread,
            // whichever thread delivers the member check result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WarmTipsDialog warmTipsDialog = new WarmTipsDialog(HomeMoreActivity.this);
                    warmTipsDialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                        @Override
                        public void onMonthSelected() {
                            PayNavigator.goBuyCaption(HomeMoreActivity.this);
                        }

                        @Override
                        public void onAllSelected() {
                            PayNavigator.openBuyCouponWithId(HomeMoreActivity.this, 3, 3);
                        }
                    });
                    warmTipsDialog.show();
                }
            });
            if (TextUtils.isEmpty(tip)) {
                ToastUtils.postCenteredLongToast(getString(R.string.cannot_connect_to_network_tip));
            } else {
                ToastUtils.postCenteredLongToast(tip);
            }
        }
    }

    /**
     * Reached only after a status-0 check: records that this device may use offline mode while
     * logged out, then enters offline mode when shouldOpen is set, which checkOfflineLogin fills
     * from showAlert.
     */
    private void onOfflineLoginResult(boolean shouldOpen, int statusCode, String tip, JSONObject extensionObject) {
        PrefStore.putAppBoolean("isAllowToLoginOffline", true);
        if (shouldOpen) {
            startOfflineMode();
        }
    }

    public final void showNoNetDialog() {
        NoNetTipDialog tipDialog = new NoNetTipDialog(this);
        tipDialog.setListener(new NoNetTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Offline mode is offered only while none of the three floating-window flags is
                // set; when the socket is authenticated the offline login check runs first,
                // otherwise startOfflineMode decides from the stored preferences.
                if (!FloatService.serviceRunning && !CloseFloatService.isFloatShowing && !OfflineFloatService.isShowing) {
                    if (SocketManager2.getInstance().isAuthenticated()) {
                        checkOfflineLogin(true);
                    } else {
                        startOfflineMode();
                    }
                    return;
                }
                ToastUtils.postShortToast("正在使用悬浮翻译...");
            }
        });
        tipDialog.show();
    }

    public final void openChatRecord() {
        startActivity(new Intent(this, ChatRecordMainActivity.class));
    }

    public final void openFarTranslate(int type) {
        // Far translation needs the float service stopped and an authenticated socket; without a
        // login the no-network dialog offers offline mode instead.
        if (FloatService.serviceRunning) {
            ToastUtils.postShortToast("正在使用悬浮翻译...");
        } else if (SocketManager2.getInstance().isAuthenticated()) {
            Intent intent_far = new Intent(this, FarActivity.class);
            intent_far.putExtra("type", type);
            startActivity(intent_far);
        } else {
            showNoNetDialog();
        }
    }

    public final void openAiEarPhoneAid() {
        startActivity(new Intent(this, AiEarPhoneAidActivity.class));
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows its message and returns:
     * floating translation active, plan and remaining time, resources missing while offline,
     * device not allowed while offline, and download in progress. Only when all of them pass does
     * it either download and extract the resources or open OfflineActivity directly.
     */
    public final void startOfflineMode() {
        if (FloatService.serviceRunning) {
            ToastUtils.postShortToast("正在使用悬浮翻译...");
            return;
        }
        // Blocked only when both hold: product number under 801 and no offline time left. For
        // example, product 800 with time 0 is blocked, while product 801 with time 0 or product
        // 500 with time 10 passes on.
        if (UserSession.getVip().getMemberEntity().getProductNumber() < 801 && UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
            if (UserSession.getVip().getMemberEntity().getProductNumber() < 801) {
                WarmTipsDialog warmTipsDialog = new WarmTipsDialog(this);
                warmTipsDialog.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                    @Override
                    public void onMonthSelected() {
                        PayNavigator.goBuyCaption(HomeMoreActivity.this);
                    }

                    @Override
                    public void onAllSelected() {
                        PayNavigator.openBuyCouponWithId(HomeMoreActivity.this, 3, 3);
                    }
                });
                warmTipsDialog.show();
            }
            if (UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) {
                WarmTipsDialog warmTipsDialog2 = new WarmTipsDialog(this);
                warmTipsDialog2.setListener(new WarmTipsDialog.OnTipsChoiceListener() {
                    @Override
                    public void onMonthSelected() {
                        PayNavigator.goBuyCaption(HomeMoreActivity.this);
                    }

                    @Override
                    public void onAllSelected() {
                        PayNavigator.openBuyCouponWithId(HomeMoreActivity.this, 3, 3);
                    }
                });
                warmTipsDialog2.show();
                return;
            }
            return;
        }
        // While the socket is authenticated both preference checks are skipped, so a logged-in
        // user reaches the download below even on first use.
        if (!PrefStore.getAppBooleanDefault("offlineDownload", false) && !SocketManager2.getInstance().isAuthenticated()) {
            ToastUtils.postCenteredLongToast("请先联网下载离线资源包才能使用");
            return;
        }
        if (!PrefStore.getAppBooleanDefault("isAllowToLoginOffline", false) && !SocketManager2.getInstance().isAuthenticated()) {
            ToastUtils.postLongToast("一个言帆账号只允许登录一台设备使用离线功能");
            return;
        }
        if (this.downloadingOffline) {
            ToastUtils.postCenteredLongToast("正在下载离线资源包中，请稍等...");
            return;
        }
        // Created before the download because downloadFile opens Offline.zip directly inside this
        // directory without creating it.
        File offlineDir = new File(getFilesDir() + "/offline");
        if (!offlineDir.exists()) {
            offlineDir.mkdirs();
        }
        if (!PrefStore.getAppBooleanDefault("offlineDownload", false)) {
            // Set before the asynchronous request so that taps made while it runs are stopped by
            // the check above.
            this.downloadingOffline = true;
            ToastUtils.postCenteredLongToast("正在下载离线资源包中，请稍等...");
            // OkHttp delivers these callbacks on its background thread, so the extraction started
            // below also runs there and not on the main thread.
            downloadFile("https://resources.example/app/resource/offline-translate.zip", offlineDir.toString(), new HomeFragment.DownloadCallback() {
                @Override
                public void onFailure(Exception e) {
                    HomeMoreActivity.this.downloadingOffline = false;
                    ToastUtils.postShortToast("下载失败重新点击加载离线资源文件");
                }

                @Override
                public void onSuccess(String savePath) {
                    ToastUtils.postShortToast("下载资源成功，等待资源解压");
                    Log.e("TAG", "onDownloadComplete: " + savePath);
                    // Marked before extraction; if extraction fails the preference is set back to
                    // false, so the next tap downloads again.
                    PrefStore.putAppBoolean("offlineDownload", true);
                    // downloadFile reports the directory, not the file, so Offline.zip is appended
                    // here; the zip is extracted into the same files/offline directory it sits in.
                    HomeMoreActivity.this.unzipFile(savePath + "/Offline.zip", HomeMoreActivity.this.getFilesDir() + "/offline", new HomeFragment.UnzipCallback() {
                        @Override
                        public void onSuccess(File unzipDir) {
                            HomeMoreActivity.this.downloadingOffline = false;
                            Intent intent_offline = new Intent(HomeMoreActivity.this, OfflineActivity.class);
                            HomeMoreActivity.this.startActivity(intent_offline);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            HomeMoreActivity.this.downloadingOffline = false;
                            PrefStore.putAppBoolean("offlineDownload", false);
                            Log.e("TAG", "onFailure: 解压文件失败");
                            e.printStackTrace();
                        }
                    });
                }
            });
            return;
        }
        Intent intent_offline = new Intent(this, OfflineActivity.class);
        startActivity(intent_offline);
    }

    public final void openFollowFans() {
        Intent intentFollowFans = new Intent(this, FollowFansActivity.class);
        intentFollowFans.putExtra("isFriends", true);
        startActivity(intentFollowFans);
    }

    public final void openSignLanguageWeb() {
        Intent toSignLanguageTranslate = new Intent(this, WebActivity.class);
        toSignLanguageTranslate.putExtra("0x00000001", "https://shouyu.bmcx.com/");
        toSignLanguageTranslate.putExtra("0x00000002", "文字转手语");
        startActivity(toSignLanguageTranslate);
    }

    public final void openPaint() {
        startActivity(new Intent(this, PaintActivity.class));
    }

    /**
     * ButterKnife.bind in initWidgets attaches this method to every listed id, and each of them
     * has a case in the switch; ll_appointment_web opens VoiceTrainActivity, not a web page.
     */
    @OnClick({R.id.iv_back_1, R.id.ll_far_translate_2, R.id.ll_paint, R.id.ll_appointment_web, R.id.ll_text_to_voice, R.id.ll_follow_fans, R.id.ll_text_to_hand, R.id.ll_chat_record, R.id.ll_ai_ear_aid, R.id.btn_home})
    @RequiresApi(api = 23)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_1:
                finish();
                return;
            case R.id.btn_home:
                // Opens a WeChat mini program at the given page path through the Open SDK; sendReq
                // hands the request to the WeChat app.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = "pages/urgent/index?source=androidyanfan";
                req.miniprogramType = 0;
                api.sendReq(req);
                return;
            case R.id.ll_paint:
                openPaint();
                return;
            case R.id.ll_text_to_voice:
                Intent fromCloud = new Intent(this, TextToVoiceActivity.class);
                startActivity(fromCloud);
                return;
            case R.id.ll_far_translate_2:
                // Type 1 is passed to FarActivity as the type extra.
                openFarTranslate(1);
                return;
            case R.id.ll_ai_ear_aid:
                openAiEarPhoneAid();
                return;
            case R.id.ll_appointment_web:
                Intent toVoiceTrain = new Intent(this, VoiceTrainActivity.class);
                startActivity(toVoiceTrain);
                return;
            case R.id.ll_chat_record:
                openChatRecord();
                return;
            case R.id.ll_follow_fans:
                openFollowFans();
                return;
            case R.id.ll_text_to_hand:
                openSignLanguageWeb();
                return;
            default:
                return;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWidgets() {
        // setContentView must come before ButterKnife.bind, which looks up the ids used by
        // onViewClicked in the inflated content view.
        setContentView(R.layout.activity_home_more);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
    }

    /**
     * showAlert also decides whether offline mode opens after a successful check.
     */
    public final void checkOfflineLogin(final boolean showAlert) {
        requestLoginCheck("offline", showAlert, (statusCode, tip, extensionObject) -> onOfflineLoginResult(showAlert, statusCode, tip, extensionObject));
    }

    /**
     * The product name is sent to MemberApi.requestMemberAuth, and its result is filtered by
     * onOfflineCheckResult, so callback sees only status 0.
     */
    public final void requestLoginCheck(String product, boolean showAlert, ResponseCallback callback) {
        MemberApi.requestMemberAuth(product, (statusCode, tip, extensionObject) -> onOfflineCheckResult(callback, showAlert, statusCode, tip, extensionObject));
    }

    public void downloadFile(final String url, final String saveDir, final HomeFragment.DownloadCallback callback) {
        ServerHost.newClient().newCall(new Request.Builder().get().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // A non-2xx reply, say 404, closes the response and fails with "Unexpected code
                // 404" without creating a file.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailure(new IOException("Unexpected code " + response.code()));
                    return;
                }
                // The body is streamed in 2 KB chunks to saveDir/Offline.zip, replacing any
                // earlier file of that name, until read returns -1 at the end of the stream.
                InputStream inputStream = Objects.requireNonNull(response.body()).byteStream();
                File file = new File(saveDir, "Offline.zip");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[2048];
                    while (true) {
                        int len = inputStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    // Success reports saveDir, the directory, so callers append /Offline.zip
                    // themselves.
                    callback.onSuccess(saveDir);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                } finally {
                    fileOutputStream.close();
                    response.close();
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and reports through callback, which may be null;
     * any IOException, including a missing zip, ends the loop and goes to onFailure, and files
     * extracted so far stay in place.
     */
    public void unzipFile(String filePath, String extractDir, HomeFragment.UnzipCallback callback) {
        File destDir = new File(extractDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        try (FileInputStream fis = new FileInputStream(filePath);
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry zipEntry = zis.getNextEntry();
            byte[] buffer = new byte[1048576];
            while (zipEntry != null) {
                if (!zipEntry.isDirectory()) {
                    // Entries are flattened into extractDir by their file name only
                    String name = zipEntry.getName();
                    // Example: entry a/b/model.bin becomes extractDir/model.bin; two entries with
                    // the same file name in different folders overwrite each other, and the later
                    // one wins.
                    String extractFileName = name.substring(name.lastIndexOf("/") + 1);
                    File newFile = new File(extractDir + File.separator + extractFileName);
                    newFile.createNewFile();
                    try (FileOutputStream fos = new FileOutputStream(newFile)) {
                        while (true) {
                            // ZipInputStream.read returns -1 at the end of the current entry, so
                            // each inner loop copies exactly one entry through the 1 MB buffer.
                            int len = zis.read(buffer);
                            if (len <= 0) {
                                break;
                            }
                            fos.write(buffer, 0, len);
                        }
                    }
                }
                zipEntry = zis.getNextEntry();
            }
            zis.close();
            // Reached only after every entry has been written.
            if (callback != null) {
                callback.onSuccess(new File(extractDir));
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }
}
