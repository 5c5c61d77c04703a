/*
 * Shows a QR scanning screen once camera permission is available and turns each decoded code into
 * either a result for the caller or a new screen. The post-create hook checks the permission;
 * without it, an explanation dialog leads to a runtime request whose callbacks offer a retry, the
 * app settings page (request code 99, which reruns the hook on return) or closing the activity.
 * The capture fragment is built in the already-granted path and in the first-use permission
 * callback. The fragment's analyzeCallback finishes the activity after every decode.
 * captureFragment is shared state: it stops the fragment being added twice and is read by
 * releaseMediaPlayer on each stop.
 */
package com.renralio.voicebook.app.feature.other;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.view.DriverMatchActivity;
import com.renralio.voicebook.app.feature.capsuji.view.AfterActivity;
import com.renralio.voicebook.util.PrefStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

/**
 * 扫码界面
 */
public class QrScanActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Handle returned by ButterKnife.bind in initWidgets; onDestroy uses it to clear the bindings.
     */
    public Unbinder unbinder;

    /**
     * Stays null until initCaptureFragment runs. Once set, later calls to initCaptureFragment do
     * nothing, for example when the hook reruns after a return from settings.
     */
    public CaptureFragment captureFragment;

    @Override
    public void initWidgets() {
        // The layout must be in place before binding, because the bind call looks up tv_title and
        // iv_back inside it.
        setContentView(R.layout.activity_qr_scan);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.title_activity_scan));
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPostCreateHook() {
        boolean hasPermission = PermissionManager.hasPermission(this, Manifest.permission.CAMERA);

        if (!hasPermission) {
            // In this dialog, only the positive button leads on to the system permission request.
            // Any other button closes the screen (see CameraPermissionListener).
            createTwoButtonMessageDialog("允许使用相机", "音书想要获取您的【相机权限】来进行二维码扫描",
                    "取消", "确定", new CameraPermissionListener(this), false);
        } else {
            initCaptureFragment();
        }
    }

    public final void initCaptureFragment() {
        // Guard so that repeated grants or reruns of the hook do not stack a second scanner in the
        // container.
        if (captureFragment != null) return;
        captureFragment = new VoiCaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.camera_scan);
        // Every decode outcome from the fragment, success or failure, is delivered to
        // analyzeCallback.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // commitAllowingStateLoss lets the transaction go through even if it runs from a dialog or
        // permission callback after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commitAllowingStateLoss();
    }

    /**
     * Static nested listener that keeps an explicit activity reference. The later permission
     * callbacks reach the activity through this object.
     */
    private static class CameraPermissionListener implements DialogInterface.OnClickListener {
        private final QrScanActivity activity;

        CameraPermissionListener(QrScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before either branch runs.
            dialog.cancel();

            if (DialogInterface.BUTTON_POSITIVE == which) {
                final ArrayList<String> permissions = new ArrayList<>(Collections.singletonList(Manifest.permission.CAMERA));
                // The request callback is given this listener so it can reach the activity later.
                PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionResultListener(this));
            } else {
                activity.finish();
            }
        }
    }

    private static class PermissionResultListener implements PermissionCallback {
        private final CameraPermissionListener permissionListener;
        /**
         * Set to this object in the constructor. getListener hands it to RetryClickListener, so a
         * retry reports back to the same callback.
         */
        private PermissionCallback selfListener;
        PermissionResultListener(CameraPermissionListener permissionListener) {
            this.permissionListener = permissionListener;
            selfListener = this;
        }

        /**
         * Does nothing here. In this class, the capture fragment is created only from onFirstUse.
         */
        @Override
        public void onGranted(ArrayList<String> permissions) {
        }

        @Override
        public void onFirstUse() {
            onCameraPermissionGranted(this.permissionListener.activity);
        }

        private static PermissionCallback getListener(PermissionResultListener resultListener) {
            return resultListener.selfListener;
        }

        @Override
        public void onDenied(ArrayList<String> deniedList) {
            // The dialog text is built from the permissions that were refused. Choosing "重新选择"
            // asks again, and any other button closes the activity.
            String msg = PermissionMessages.buildMessage(deniedList);
            permissionListener.activity.createTwoButtonMessageDialog(
                    permissionListener.activity.getString(R.string.title_permission_denied),
                    msg,
                    "取消", "重新选择",
                    new RetryClickListener(this, deniedList),
                    Boolean.FALSE
            );
        }

        @Override
        public void onPermanentlyDenied(ArrayList<String> deniedList) {
            // The system will no longer prompt, so the positive button leads to the app's settings
            // page instead.
            String msg = PermissionMessages.buildMessage(deniedList);
            permissionListener.activity.createTwoButtonMessageDialog(
                    permissionListener.activity.getString(R.string.title_permission_denied),
                    msg,
                    "取消", "前往设置",
                    new SettingsClickListener(this),
                    Boolean.FALSE
            );
        }

        /**
         * Re-requests only the permissions in deniedList, using the same callback object. Another
         * denial therefore brings this dialog back, and a permanent denial switches to the
         * settings dialog.
         */
        private static class RetryClickListener implements DialogInterface.OnClickListener {
            private final PermissionResultListener resultListener;
            private final ArrayList<String> deniedList;
            RetryClickListener(PermissionResultListener resultListener, ArrayList<String> deniedList) {
                this.resultListener = resultListener;
                this.deniedList = deniedList;
            }

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                if (DialogInterface.BUTTON_POSITIVE == whichButton) {
                    PermissionManager pm = PermissionManager.getInstance();
                    pm.requestPermissions(resultListener.permissionListener.activity, this.deniedList, PermissionResultListener.getListener(this.resultListener));
                } else {
                    resultListener.permissionListener.activity.finish();
                }
            }
        }

        /**
         * Opens the app settings with request code 99. onActivityResult matches that code and
         * reruns the permission check when the user comes back.
         */
        private static class SettingsClickListener implements DialogInterface.OnClickListener {
            private final PermissionResultListener resultListener;
            SettingsClickListener(PermissionResultListener resultListener) {
                this.resultListener = resultListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                if (DialogInterface.BUTTON_POSITIVE == whichButton) {
                    PermissionManager pm = PermissionManager.getInstance();
                    pm.openAppSettings(resultListener.permissionListener.activity, 99);
                } else {
                    resultListener.permissionListener.activity.finish();
                }
            }
        }
    }

    /**
     * 执行权限授予操作
     *
     * @param activity QrScanActivity
     */
    public static void onCameraPermissionGranted(QrScanActivity activity) {
        // Delegates to initCaptureFragment, so this does nothing if the scanner already exists.
        activity.initCaptureFragment();
    }

    /**
     * 二维码解析回调函数
     */
    public final CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // The "qrlogin/" test runs first. Text containing both "qrlogin/" and "car-partner"
            // therefore takes the login branch.
            if (result.contains("qrlogin/")) {

                // This intent is never started. It is only handed back to the caller through
                // setResult, carrying result_type 1 and the full decoded text.
                Intent resultIntent = new Intent(QrScanActivity.this, AfterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", result);
                resultIntent.putExtras(bundle);
                QrScanActivity.this.setResult(Activity.RESULT_OK, resultIntent);
            } else if (result.contains("car-partner")) {
                // The decoded text is read as a URI, and token and deviceName come from its query
                // string. getQueryParameter gives null for a parameter that is absent.
                Uri mUri = Uri.parse(result);
                String token = mUri.getQueryParameter("token");
                String deviceName = mUri.getQueryParameter("deviceName");
                // The device name is saved to preferences under "passenger_device_name" and is
                // also passed to DriverMatchActivity.
                PrefStore.putConfigString("passenger_device_name", deviceName);
                Intent intent = new Intent(QrScanActivity.this, DriverMatchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("deviceName", deviceName);
                bundle.putString("token", token);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // The activity finishes in all cases. For text that matches neither pattern, no result
            // is set, so the caller receives Android's default RESULT_CANCELED.
            QrScanActivity.this.finish();
        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode reports RESULT_CANCELED with no data intent.
            QrScanActivity.this.setResult(Activity.RESULT_CANCELED, null);
            QrScanActivity.this.finish();
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and finish is then called explicitly.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The unbinder is null if initWidgets never ran, for example when the activity is
        // destroyed early.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 99 is the request code passed to openAppSettings. Rerunning the hook either builds
            // the scanner or shows the explanation dialog again.
            case 99:
                onPostCreateHook();
                break;
            default:
                break;
        }
    }

    /**
     * Uses reflection to read CaptureFragment's private "mediaPlayer" field and releases that
     * player. It returns quietly when no fragment exists yet or the field holds null. A missing
     * field or refused access only prints a stack trace.
     */
    public final void releaseMediaPlayer() {
        if (captureFragment == null) return;

        try {
            Field fldMediaPlayer = CaptureFragment.class.getDeclaredField("mediaPlayer");
            fldMediaPlayer.setAccessible(true);
            MediaPlayer mediaPlayer = (MediaPlayer) fldMediaPlayer.get(captureFragment);
            if (mediaPlayer == null) return;
            mediaPlayer.release();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, so the player is released whenever the screen leaves the foreground.
        releaseMediaPlayer();
    }

    /**
     * Concrete subclass that initCaptureFragment instantiates. onCreateView passes straight
     * through to CaptureFragment unchanged.
     */
    public static class VoiCaptureFragment extends CaptureFragment {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }
}
