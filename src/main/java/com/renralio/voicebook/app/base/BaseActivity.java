package com.renralio.voicebook.app.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.login.view.LoginActivity;
import com.renralio.voicebook.app.feature.other.QrScanActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.CloseFloatService;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.OverlayPermissionUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import analytics.EventTracker;
import app.socket.SocketManager2;
import data.ConfigOptions;
import event.OfflineEvent;
import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类
 * <p>
 * onCreate 依次调用 initWidgets、setStatusBarTransparent、initView、initListener、initData，再注册 EventBus；
 * 提供进度框、提示框、Toast、对话框、键盘、页面统计与扫码等功能
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code of {@link #startQrScan}; the scanner answers with result_type 1 and the scanned
     * result_string.
     */
    private static final int REQUEST_QR_SCAN = 0x0301;

    /**
     * 页面统计名称，为 null 时 {@link #recordPageLeave} 不上报
     */
    public String pageName;
    /**
     * {@link #recordResumeTime} 记录的页面开始时间（服务器时间）
     */
    public long resumeTime;
    /**
     * 功能开始使用的时间，由子类设置并上报
     */
    public long resumeMillis;

    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressTip;
    private AlertDialog tipDialog;
    private TextView tipView;
    private final Runnable dismissTipTask = this::dismissTip;

    /**
     * 设置布局并绑定控件
     */
    protected void initWidgets() {
    }

    /**
     * 初始化 View
     */
    protected void initView() {
    }

    /**
     * 设置监听
     */
    protected void initListener() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 在 onPostCreate 中调用
     */
    protected void onPostCreateHook() {
    }

    /**
     * 在 onResume 中调用
     */
    protected void onForegroundResumed() {
    }

    /**
     * 在 onPause 中调用
     */
    protected void onBackgroundChanged() {
    }

    /**
     * 切换主页标签，由主页实现
     */
    public void onSwitchTab(int tab) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidgets();
        setStatusBarTransparent();
        initView();
        initListener();
        initData();
        registerEventBus();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreateHook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onForegroundResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onBackgroundChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * 返回键与返回按钮的处理，默认关闭页面
     *
     * @return 是否已处理
     */
    protected boolean finishActivity() {
        finish();
        return true;
    }

    /**
     * 向 {@link EventBus} 注册
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 向 {@link EventBus} 反注册
     */
    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 处理强制下线（{@link OfflineEvent}）：提示其内容并退出登录；子类重写以响应其它 {@link BaseEvent}
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        // The event is posted sticky; removing it lets only the first receiver act on it.
        if (event instanceof OfflineEvent && event.getEventType() == BaseEvent.EventType.OFFLINE
                && EventBus.getDefault().removeStickyEvent(event)) {
            runOnUiThread(() -> {
                showToast2(String.valueOf(event.getEventContent()));
                logout();
            });
        }
    }

    /**
     * 透明状态栏，布局延伸到状态栏下方
     */
    protected void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 状态栏使用深色文字与图标
     */
    public void setStatusBarDark() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * @param enable true 清除全屏标志，false 设置全屏标志
     */
    public void setFullscreenFlag(boolean enable) {
        if (enable) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 保持屏幕常亮
     */
    public void keepScreenOnLocked() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 记录页面开始时间
     */
    protected void recordResumeTime() {
        resumeTime = TimeUtils.getServerTimeMillis();
    }

    /**
     * 上报页面停留时长
     */
    protected void recordPageLeave() {
        if (pageName != null) {
            EventTracker.trackEvent("page", pageName, resumeTime, null);
        }
    }

    /**
     * 显示加载进度，进度达到 100 时关闭
     */
    public void showProgress(int progress) {
        updateProgress(progress, "加载中...");
    }

    /**
     * 更新进度框，进度达到 100 时关闭
     *
     * @param progress 进度
     * @param tip      提示文字
     */
    public void updateProgress(final int progress, final String tip) {
        runOnUiThread(() -> {
            if (progress >= 100) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                int padding = (int) (20 * getResources().getDisplayMetrics().density);
                layout.setPadding(padding, padding, padding, padding);
                progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(100);
                progressTip = new TextView(this);
                layout.addView(progressTip);
                layout.addView(progressBar);
                progressDialog = new AlertDialog.Builder(this).setView(layout).setCancelable(false).create();
            }
            progressTip.setText(tip);
            progressBar.setProgress(progress);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    /**
     * 显示提示，2 秒后关闭
     */
    public void showTip(String text) {
        showTipWithDuration(text, 2000);
    }

    /**
     * 显示提示
     *
     * @param duration 显示时长（毫秒），不大于 0 时一直显示到 {@link #dismissTip}
     */
    public void showTipWithDuration(final String text, final long duration) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (tipDialog == null) {
                tipView = new TextView(this);
                int padding = (int) (20 * getResources().getDisplayMetrics().density);
                tipView.setPadding(padding, padding, padding, padding);
                tipView.setGravity(Gravity.CENTER);
                tipDialog = new AlertDialog.Builder(this).setView(tipView).create();
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.setOnCancelListener(dialog -> onTipDismissed());
            }
            tipView.setText(text);
            if (!tipDialog.isShowing()) {
                tipDialog.show();
            }
            tipView.removeCallbacks(dismissTipTask);
            if (duration > 0) {
                tipView.postDelayed(dismissTipTask, duration);
            }
        });
    }

    /**
     * The user closed the tip with the back key; screens that stop work then override this.
     */
    public void onTipDismissed() {
    }

    /**
     * 关闭提示
     */
    public void dismissTip() {
        runOnUiThread(() -> {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * 关闭进度框与提示框，在页面销毁时调用
     */
    public void releaseResources() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    public void showToast2(final String message) {
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    public void showCenterToast(final String message) {
        runOnUiThread(() -> {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    /**
     * 显示只有确定按钮的提示框，点击即关闭
     */
    public void showAlertOk(final String message) {
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> d.dismiss())
                .show());
    }

    /**
     * 显示只有确定按钮的提示框；页面正在关闭时不显示
     */
    public AlertDialog createConfirmDialogSafe(String message, DialogInterface.OnClickListener listener) {
        if (isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 显示两个按钮的消息框
     *
     * @param negativeText 左边按钮文字（{@link DialogInterface#BUTTON_NEGATIVE}）
     * @param positiveText 右边按钮文字（{@link DialogInterface#BUTTON_POSITIVE}）
     * @param cancelable   点击外部是否可关闭，null 视为不可关闭
     */
    public AlertDialog createTwoButtonMessageDialog(String title, String message, String negativeText, String positiveText,
                                                    DialogInterface.OnClickListener listener, Boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, listener)
                .setPositiveButton(positiveText, listener)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable != null && cancelable);
        dialog.show();
        return dialog;
    }

    public AlertDialog showConfirmDialog(String title, String message, String negativeText, String positiveText,
                                         DialogInterface.OnClickListener listener, Boolean cancelable) {
        return createTwoButtonMessageDialog(title, message, negativeText, positiveText, listener, cancelable);
    }

    /**
     * 显示带取消与确定按钮的消息框，点击外部不可关闭
     */
    public AlertDialog createMessageDialog(String title, String message, DialogInterface.OnClickListener listener) {
        return createMessageDialogWithCancel(title, message, listener, false);
    }

    /**
     * 显示带取消与确定按钮的消息框
     */
    public AlertDialog createMessageDialogWithCancel(String title, String message, DialogInterface.OnClickListener listener,
                                                     Boolean cancelable) {
        return createTwoButtonMessageDialog(title, message, getString(android.R.string.cancel),
                getString(android.R.string.ok), listener, cancelable);
    }

    /**
     * 显示两个按钮的消息框，关闭时回调 dismissListener
     */
    public AlertDialog createTitledMessageDialog(String title, String message, String negativeText, String positiveText,
                                                 DialogInterface.OnClickListener listener,
                                                 DialogInterface.OnDismissListener dismissListener, Boolean cancelable) {
        AlertDialog dialog = createTwoButtonMessageDialog(title, message, negativeText, positiveText, listener, cancelable);
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * 显示内容为 View、带取消与确定按钮的对话框
     */
    public AlertDialog createViewDialogDefault(String title, View view, DialogInterface.OnClickListener listener,
                                               Boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, listener)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable != null && cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 显示内容为 View、只有一个按钮的对话框
     */
    public AlertDialog createViewDialog(String title, View view, String buttonText, DialogInterface.OnClickListener listener,
                                        Boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(buttonText, listener)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable != null && cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 显示以 View 为标题的列表对话框
     */
    public AlertDialog createCustomViewListDialog(LinearLayout titleView, ListAdapter adapter,
                                                  DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCustomTitle(titleView)
                .setAdapter(adapter, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 显示列表对话框
     */
    public void showListDialog(String title, ListAdapter adapter, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setAdapter(adapter, listener)
                .show();
    }

    /**
     * 配置项列表（语言、发音人、字号），首次调用时从资源数组加载并缓存到 {@link ConfigOptions}
     */
    public List<ConfigAdapter.ConfigItemEntity> getConfigItems(ConfigAdapter.ConfigTypeEnum type) {
        List<ConfigAdapter.ConfigItemEntity> items;
        int textId;
        int valueId;
        synchronized (ConfigOptions.class) {
            switch (type) {
                case LANGUAGE:
                    if (ConfigOptions.languages == null) {
                        ConfigOptions.languages = new ArrayList<>();
                    }
                    items = ConfigOptions.languages;
                    textId = R.array.ifly_language_text;
                    valueId = R.array.ifly_language_value;
                    break;
                case VOICER:
                    if (ConfigOptions.voicers == null) {
                        ConfigOptions.voicers = new ArrayList<>();
                    }
                    items = ConfigOptions.voicers;
                    textId = R.array.ifly_voicer_text;
                    valueId = R.array.ifly_voicer_value;
                    break;
                case TEXTSIZE:
                    if (ConfigOptions.textSizes == null) {
                        ConfigOptions.textSizes = new ArrayList<>();
                    }
                    items = ConfigOptions.textSizes;
                    textId = R.array.text_size_text;
                    valueId = R.array.text_size_value;
                    break;
                default:
                    return new ArrayList<>();
            }
            if (items.isEmpty()) {
                TypedArray texts = getResources().obtainTypedArray(textId);
                TypedArray values = getResources().obtainTypedArray(valueId);
                for (int i = 0; i < texts.length(); i++) {
                    ConfigAdapter.ConfigItemEntity item = new ConfigAdapter.ConfigItemEntity(texts.getString(i), type);
                    // Text sizes are dimensions in pixels, as ConfigAdapter applies them.
                    item.value = type == ConfigAdapter.ConfigTypeEnum.TEXTSIZE
                            ? (Object) values.getDimension(i, 0) : values.getString(i);
                    items.add(item);
                }
                texts.recycle();
                values.recycle();
            }
        }
        return items;
    }

    /**
     * 将选中状态设给第 index 个标签，其余取消选中
     */
    public void updateTabs(TextView[] tabs, int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * 坐标（屏幕坐标）是否落在 view 内
     */
    public boolean isTouchInView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /**
     * Like {@link #isTouchInView(float, float, View)}, with the view's bounds widened by padding
     * pixels on every side.
     */
    public boolean isTouchInView(float x, float y, View view, int padding) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] - padding && x <= location[0] + view.getWidth() + padding
                && y >= location[1] - padding && y <= location[1] + view.getHeight() + padding;
    }

    /**
     * Request code that screens hand to PermissionUtil.requestPermissions; the outcome comes back
     * through {@link #onPermissionResult}.
     */
    public int defaultDialogStyle = 0x0302;

    /**
     * The outcome of a request made with {@link #defaultDialogStyle}: whether every permission
     * asked for was granted.
     */
    public void onPermissionResult(int requestCode, boolean granted) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == defaultDialogStyle && grantResults.length > 0) {
            boolean granted = true;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            onPermissionResult(requestCode, granted);
        }
    }

    public void showInputKeybord(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideInputKeybord(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏当前焦点所在的键盘
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            hideInputKeybord(view);
        }
    }

    /**
     * 切换软键盘的显示与隐藏
     */
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    public boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * 屏幕实际高度（像素，含状态栏与导航栏）
     */
    public int getScreenRealHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public boolean canResolveIntent(Intent intent) {
        return intent.resolveActivity(getPackageManager()) != null;
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(this).load(url).into(imageView);
    }

    /**
     * 未授予悬浮窗权限时打开其设置页
     */
    public void checkFloatPermission() {
        if (!OverlayPermissionUtils.hasOverlayPermission(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
    }

    /**
     * 申请录音权限，已有或授予后启动远场悬浮字幕
     */
    public void requestRecordPermission(final BaseActivity activity, final Handler handler) {
        PermissionManager.getInstance().request(activity, Collections.singletonList(Manifest.permission.RECORD_AUDIO),
                new PermissionCallback() {
                    @Override
                    public void onGranted(ArrayList<String> permissions) {
                        requestFloatPermission(activity, handler);
                    }

                    @Override
                    public void onPermanentlyDenied(ArrayList<String> permissions) {
                        activity.createTwoButtonMessageDialog("温馨提示", PermissionMessages.buildMessage(permissions),
                                "取消", "前往设置", (dialog, which) -> {
                                    dialog.cancel();
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        PermissionManager.getInstance().openAppSettings(activity);
                                    }
                                }, false);
                    }

                    @Override
                    public void onFirstUse() {
                        requestFloatPermission(activity, handler);
                    }

                    @Override
                    public void onDenied(ArrayList<String> permissions) {
                        ToastUtils.postShortToast("请允许录音权限");
                    }
                });
    }

    /**
     * 启动远场悬浮字幕（FloatService）
     */
    public void requestFloatPermission(BaseActivity activity, Handler handler) {
        requestFloatPermissionInternal(activity, handler, 1);
    }

    /**
     * 稍后检查悬浮窗权限：已授予时记下 check_type 并启动悬浮服务，否则提示去设置页开启
     *
     * @param mode 1 远场悬浮（FloatService），2 近距离悬浮（CloseFloatService）
     */
    public void requestFloatPermissionInternal(final BaseActivity activity, Handler handler, final int mode) {
        handler.postDelayed(() -> {
            if (!OverlayPermissionUtils.hasOverlayPermission(activity)) {
                activity.createTwoButtonMessageDialog("检测到未授予权限",
                        "尚未授予声语\u201c显示悬浮窗\u201d的权限，点击\u201c确定\u201d可以进入设置页面开启权限",
                        "取消", "确定", (dialog, which) -> {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                activity.checkFloatPermission();
                            }
                            dialog.dismiss();
                        }, false);
                return;
            }
            PrefStore.putConfigInt("check_type", mode);
            if (mode == 2) {
                CloseFloatService.startService(activity);
            } else {
                FloatService.secondaryMode = false;
                FloatService.startService(activity);
            }
        }, 500);
    }

    /**
     * 打开扫码页，扫到的网页登录码在 {@link #onActivityResult} 中提交
     */
    public void startQrScan() {
        startActivityForResult(new Intent(this, QrScanActivity.class), REQUEST_QR_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_QR_SCAN && resultCode == RESULT_OK && data != null
                && data.getIntExtra("result_type", 0) == 1) {
            String result = data.getStringExtra("result_string");
            String webToken = result.substring(result.indexOf("qrlogin/") + "qrlogin/".length());
            // The server then pushes setIsWebLogin, which moves the shorthand screens on.
            SocketManager2.getInstance().verifyWebToken(webToken, json -> {
                if (!json.optBoolean("result")) {
                    showToast2("扫码登录失败");
                }
            });
        }
    }

    /**
     * 退出登录：清除登录信息，断开连接，回到登录页
     */
    public void logout() {
        UserSession.setToken(null);
        UserSession.clearUserData();
        SocketManager2.getInstance().releaseSocket();
        startActivity(new Intent(this, LoginActivity.class));
        ActivityStackUtils.finishAllExcept(LoginActivity.class);
    }
}
