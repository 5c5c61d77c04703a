/*
 * Provides the shared base for the app's activities: a fixed onCreate order of abstract layout,
 * view and data hooks, plus reusable dialogs, toasts, image loading and keyboard helpers. Most
 * dialog variants build their content and funnel into buildCustomDialog, which reuses one lazily
 * built AlertDialog per activity and routes button clicks through a listener stored in each
 * button's tag. EventBus is registered in onStart and unregistered in onDestroy, so network and
 * account events also reach stopped activities lower in the back stack. The static activityStack
 * and networkDialog are shared across all instances. QR scan results return to onActivityResult
 * and go on to joining a chat room or a login request.
 */
package com.renralio.voicebook.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.login.LoginActivity;
import com.renralio.voicebook.activity.other.QrScanActivity;
import com.renralio.voicebook.activity.self.MyVipActivity;
import com.renralio.voicebook.adapter.ConfigAdapter;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.event.NetworkEvent;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.ApiClient;
import com.renralio.voicebook.manager.ChatRoomManager;
import com.renralio.voicebook.manager.NetworkUtils;
import com.renralio.voicebook.manager.VideoCallManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.EventReporter;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.HelpDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared across all activities and filled in onPostCreate. Because equals compares class
     * names, it holds at most one entry per activity class, and that entry is the most recently
     * created instance.
     */
    public static final List<BaseActivity> activityStack = new ArrayList<>();

    /**
     * Set by subclasses; when it stays null, onStop reports no page time.
     */
    protected String pageName;
    /**
     * Set in onStart and passed to the page-time report in onStop, so each report covers one
     * start-to-stop visit.
     */
    protected Long startTime;
    protected int requestType = 1;
    /**
     * A single system Toast reused by showToastMessage, so a new message replaces the current text
     * instead of queuing another toast.
     */
    private Toast toast;
    /**
     * Set to this in onCreate and used by code that needs this activity as a Context or owner,
     * such as the network dialog and the chat room QR dialog.
     */
    private BaseActivity activityContext;
    /**
     * Created once and then reused by every buildCustomDialog call; dialogTitleView and
     * dialogContentView are its inflated parts and live as long as it does.
     */
    private volatile AlertDialog commonDialog = null;
    private View dialogTitleView = null;
    private View dialogContentView = null;
    /**
     * Built lazily by initLoadingDialog and driven only through updateProgress; progressBar and
     * progressTipView point into its layout.
     */
    private AlertDialog loadingDialog = null;
    private ProgressBar progressBar = null;
    private TextView progressTipView = null;
    /**
     * Built lazily by showToast; toastView holds the text view whose message each call replaces.
     */
    private AlertDialog toastDialog = null;
    private View toastView = null;
    /**
     * This is static, so one network dialog is shared by all activities. The started activity that
     * handles a disconnect supplies its context, and the dialog closes when that activity is
     * destroyed.
     */
    protected static HelpDialog networkDialog = null;

    /**
     * 初始化页面
     */
    protected abstract void initLayout();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 权限请求回调
     *
     * @param requestCode 请求码
     * @param isGranted   第一个权限是否被授予
     */
    protected void onPermissionGranted(int requestCode, boolean isGranted) {

    }

    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        // The check stops EventBus from throwing on a second register, because onStart runs again
        // every time the activity comes back to the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 取消注册EventBus
     */
    protected void unregisterEventBus() {
        // Lets unregister be called safely even when onStart never ran or the activity has already
        // been unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化自定义Dialog
     */
    private void initCustomDialog() {
        // The first call inflates and wires everything. Later calls only empty the content
        // container, so buildCustomDialog can add the next content view without stacking it on the
        // previous one.
        if (commonDialog == null) {
            commonDialog = new AlertDialog.Builder(this).create();
            dialogTitleView = getLayoutInflater().inflate(R.layout.custom_dialog_title, null, false);
            commonDialog.setCustomTitle(dialogTitleView);
            dialogContentView = getLayoutInflater().inflate(R.layout.custom_dialog, null, false);
            Button leftBtn = (Button) dialogContentView.findViewById(R.id.btn_custom_dialog_btn_left);
            Button middleBtn = (Button) dialogContentView.findViewById(R.id.btn_custom_dialog_btn_middle);
            Button rightBtn = (Button) dialogContentView.findViewById(R.id.btn_custom_dialog_btn_right);
            // One listener serves all three buttons. The caller's DialogInterface listener is read
            // from the clicked button's tag, which buildCustomDialog sets on each call, so a
            // reused dialog always reports to its latest callback.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with no tag, or a tag that is not a DialogInterface listener,
                    // ignores the click and leaves the dialog open.
                    Object lifn = v.getTag();
                    if (lifn != null && (lifn instanceof DialogInterface.OnClickListener)) {
                        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) lifn;
                        // Maps each button to a standard which-code: right is BUTTON_POSITIVE,
                        // left is BUTTON_NEGATIVE and middle is BUTTON_NEUTRAL. Callers such as
                        // showGoldUsedDialog depend on this mapping.
                        switch (v.getId()) {
                            case R.id.btn_custom_dialog_btn_right:
                                listener.onClick(commonDialog, DialogInterface.BUTTON_POSITIVE);
                                break;
                            case R.id.btn_custom_dialog_btn_left:
                                listener.onClick(commonDialog, DialogInterface.BUTTON_NEGATIVE);
                                break;
                            case R.id.btn_custom_dialog_btn_middle:
                                listener.onClick(commonDialog, DialogInterface.BUTTON_NEUTRAL);
                                break;
                        }
                    }
                }
            };
            leftBtn.setOnClickListener(onClickListener);
            middleBtn.setOnClickListener(onClickListener);
            rightBtn.setOnClickListener(onClickListener);
            commonDialog.setView(dialogContentView);
            // By default AlertDialog sets FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard
            // away from its views. Clearing the flag lets an EditText placed in the content view
            // open the keyboard.
            commonDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else {
            ((LinearLayout) dialogContentView.findViewById(R.id.ll_custom_dialog_root)).removeAllViews();
        }
    }

    /**
     * 初始化加载Dialog
     */
    private void initLoadingDialog() {
        // Built only once, so repeated progress updates change the same dialog instead of opening
        // new ones.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this, R.style.MinDialogTheme).create();
            View dialogView = getLayoutInflater().inflate(R.layout.custom_loading_dialog, null, false);
            progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
            progressTipView = (TextView) dialogView.findViewById(R.id.tv_progress_tip);
            // Fixes the scale at 100, matching updateProgress, which treats 100 or more as
            // finished.
            progressBar.setMax(100);
            loadingDialog.setView(dialogView);
            // A touch outside does not dismiss the dialog; it closes only when progress reaches
            // 100.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 初始化Toast Dialog
     */
    private void initToastDialog() {
        // Built once per activity; each later showToast only replaces the text.
        if (null == toastDialog) {
            toastDialog = new AlertDialog.Builder(this, R.style.MinDialogTheme).create();
            toastView = getLayoutInflater().inflate(R.layout.custom_toast_dialog, null, false);
            toastDialog.setView(toastView);
            toastDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 显示以View为标题的列表Dialog,超过5项时高度限制为屏幕的60%
     */
    public AlertDialog showListDialogWithView(View view, ListAdapter list, final DialogInterface.OnClickListener callback) {
        // Builds a new dialog on every call instead of reusing commonDialog, and returns it so the
        // caller can dismiss it.
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setCustomTitle(view)
                .setAdapter(list, callback)
                .create();
        mDialog.show();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The height cap is applied after show(), because the window attributes are changed once
        // the dialog is on screen.
        int listSize = list.getCount();
        if (listSize > 5) {
            // Example: on a display 2000 px tall, a list of 6 or more rows limits the dialog to
            // 1200 px; 5 or fewer rows keep the default wrap height.
            layoutParams.height = (int) (displayMetrics.heightPixels * 0.6);
            window.setAttributes(layoutParams);
        }
        return mDialog;
    }

    /**
     * Calls showOkViewDialog, which hides the whole button row, so the dialog can only be closed
     * by the content view, the callback's owner, or a touch outside when cancelable is true.
     */
    public AlertDialog showViewDialog(String title, View view, final DialogInterface.OnClickListener callback, Boolean cancelable) {
        return showOkViewDialog(title, view, callback, cancelable);
    }

    /**
     * Shows two buttons. leftText goes to the left button (BUTTON_NEGATIVE) and rightText to the
     * right button (BUTTON_POSITIVE).
     */
    public AlertDialog showViewDialogWithButtons(String title, View view, String leftText, String rightText, final DialogInterface.OnClickListener callback, Boolean cancelable) {
        return buildCustomDialog(title, view, leftText, null, rightText, callback, cancelable, true);
    }

    /**
     * 创建自定义Dialog
     *
     * @param title       title
     * @param contentView 内容View
     * @param leftText    左边按钮显示内容
     * @param middleText  中间按钮显示内容
     * @param rightText   右边按钮显示内容
     * @param callback    按钮点击
     * @param cancelable  Dialog是否可以点击空白区域取消
     * @param showButtons 按钮是否显示
     * @return Dialog
     */
    public AlertDialog buildCustomDialog(final String title, final View contentView, final String leftText,
                                         final String middleText, final String rightText, final DialogInterface.OnClickListener callback, final Boolean cancelable,
                                         final Boolean showButtons) {
        // All setup runs on the UI thread. When the caller is already on the UI thread,
        // runOnUiThread runs it immediately; otherwise it is posted and runs later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initCustomDialog();
                // With no title, the custom title view is hidden and the content padding is
                // removed so the content fills the dialog edge to edge.
                if (title == null || title.isEmpty()) {
                    dialogContentView.findViewById(R.id.ll_custom_dialog_root).setPadding(0, 0, 0, 0);
                    dialogTitleView.setVisibility(View.GONE);
                } else {
                    dialogTitleView.setVisibility(View.VISIBLE);
                    TextView tv = (TextView) dialogTitleView.findViewById(R.id.ll_dialog_title);
                    tv.setText(title);
                    // Converts 20 dp to pixels with rounding. Example: at density 3.0, 20 * 3.0 +
                    // 0.5 = 60.5, which truncates to 60 px on every side.
                    int contentPadding = (int) (20 * (getResources().getDisplayMetrics().density) + 0.5f);
                    dialogContentView.findViewById(R.id.ll_custom_dialog_root).setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
                }

                Button leftBtn = (Button) dialogContentView.findViewById(R.id.btn_custom_dialog_btn_left);
                Button middleBtn = (Button) dialogContentView.findViewById(R.id.btn_custom_dialog_btn_middle);
                Button rightBtn = (Button) dialogContentView.findViewById(R.id.btn_custom_dialog_btn_right);
                LinearLayout buttonWarp = (LinearLayout) dialogContentView.findViewById(R.id.ll_button);
                // Picks the button layout. A null middleText gives left and right buttons; a
                // middleText with null left and right texts gives only the middle button; any
                // other mix fills all three.
                if (middleText == null) {
                    buttonWarp.setVisibility(View.VISIBLE);
                    leftBtn.setVisibility(View.VISIBLE);
                    middleBtn.setVisibility(View.GONE);
                    rightBtn.setVisibility(View.VISIBLE);
                    leftBtn.setText(leftText);
                    rightBtn.setText(rightText);
                    leftBtn.setTag(callback);
                    rightBtn.setTag(callback);
                    // showButtons applies only in this two-button case; false hides the whole row,
                    // which is how showOkViewDialog gets a dialog with no buttons.
                    if (showButtons.equals(false)) {
                        buttonWarp.setVisibility(View.GONE);
                    }
                } else {
                    // A single middle button reports BUTTON_NEUTRAL through the shared click
                    // listener.
                    if (leftText == null && rightText == null) {
                        buttonWarp.setVisibility(View.VISIBLE);
                        leftBtn.setVisibility(View.GONE);
                        middleBtn.setVisibility(View.VISIBLE);
                        rightBtn.setVisibility(View.GONE);
                        middleBtn.setText(middleText);
                        middleBtn.setTag(callback);
                    } else {
                        // Sets text and callback on all three buttons but does not change their
                        // visibility here.
                        buttonWarp.setVisibility(View.VISIBLE);
                        leftBtn.setText(leftText);
                        middleBtn.setText(middleText);
                        rightBtn.setText(rightText);

                        leftBtn.setTag(callback);
                        middleBtn.setTag(callback);
                        rightBtn.setTag(callback);

                    }
                }
                LinearLayout llDialogContent = (LinearLayout) dialogContentView.findViewById(R.id.ll_custom_dialog_root);
                // The container was emptied by initCustomDialog, so this view becomes its only
                // child. A view that already has a parent cannot be added a second time.
                llDialogContent.addView(contentView);
                // A null cancelable counts as false, so the dialog is not dismissed by a touch
                // outside.
                if (cancelable != null && cancelable) {
                    commonDialog.setCanceledOnTouchOutside(true);
                } else {
                    commonDialog.setCanceledOnTouchOutside(false);
                }

                commonDialog.show();
            }
        });
        // Returns the shared dialog field. Every buildCustomDialog call in this activity returns
        // the same instance.
        return commonDialog;
    }

    /**
     * 显示带确定按钮的Dialog
     *
     * @param title    标题
     * @param message  内容
     * @param callback 点击回调
     * @return Dialog
     */
    public AlertDialog showTextDialog(String title, String message, final DialogInterface.OnClickListener callback) {
        // Wraps the plain message in a full-width TextView sized from the shared content font
        // dimension.
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.custom_dialog_content_font_size));

        // Always shows a dialog that cannot be cancelled by an outside touch, with cancel and
        // confirm buttons.
        return showDefaultButtonsDialog(title, textView, callback, false);
    }

    public AlertDialog showTextDialogWithOptions(final String title, final String message, final DialogInterface.OnClickListener callback, final Boolean cancelable) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.custom_dialog_content_font_size));

        // Same message view as showTextDialog, but the caller chooses whether an outside touch
        // cancels the dialog.
        return showPositiveNegativeDialog(title, textView, callback, cancelable);
    }

    public AlertDialog showTextDialogWithButtons(final String title, final String message, final String leftText, final String rightText, final DialogInterface.OnClickListener callback, final Boolean cancelable) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.custom_dialog_content_font_size));

        // Lets the caller set custom texts for the two buttons; the message view is built the same
        // way as in the other text dialogs.
        return buildCustomDialog(title, textView, leftText, null, rightText, callback, cancelable, true);
    }

    /**
     * 获取配置项列表,首次调用时从资源数组加载并缓存
     */
    public List<ConfigAdapter.ConfigItem> getConfigItems(final ConfigAdapter.ConfigTypeEnum configType) {
        // Each type selects a pair of parallel resource arrays, one for titles and one for values;
        // the two arrays share their indices.
        int textId = 0, valueId = 0;
        List<ConfigAdapter.ConfigItem> itemList = null;
        // Locks on a string literal, so all activities share one lock, and concurrent first calls
        // for a type do not fill the shared cached list twice.
        synchronized ("CONFIG_SETTING") {
            switch (configType) {
                case LANGUAGE:
                    // The list is created empty and stored in ContactCache before it is filled. An
                    // empty cached list is therefore treated the same as a missing one and loaded
                    // below.
                    if (ContactCache.languageList != null) {
                        itemList = ContactCache.languageList;
                    } else {
                        itemList = new ArrayList<>();
                        ContactCache.languageList = itemList;
                    }
                    textId = R.array.ifly_language_text;
                    valueId = R.array.ifly_language_value;
                    break;
                case VOICER:
                    if (ContactCache.voicerList != null) {
                        itemList = ContactCache.voicerList;
                    } else {
                        itemList = new ArrayList<>();
                        ContactCache.voicerList = itemList;
                    }
                    textId = R.array.ifly_voicer_text;
                    valueId = R.array.ifly_voicer_value;
                    break;
                case TEXTCOLOR:
                    if (ContactCache.textColorList != null) {
                        itemList = ContactCache.textColorList;
                    } else {
                        itemList = new ArrayList<>();
                        ContactCache.textColorList = itemList;
                    }
                    textId = R.array.text_color_text;
                    valueId = R.array.text_color_value;
                    break;
                case TEXTSIZE:
                    if (ContactCache.textSizeList != null) {
                        itemList = ContactCache.textSizeList;
                    } else {
                        itemList = new ArrayList<>();
                        ContactCache.textSizeList = itemList;
                    }
                    textId = R.array.text_size_text;
                    valueId = R.array.text_size_value;
                    break;
            }
            // Loads only when the cached list is empty. After the first fill, later calls return
            // the same filled list object without reading resources again.
            if (itemList == null || itemList.size() == 0) {
                if (null == itemList) {
                    itemList = new ArrayList<>();
                }
                // textArray and valueArray are read by the same index, so the value array must
                // have at least as many entries as the text array.
                TypedArray textArray = getResources().obtainTypedArray(textId);
                TypedArray valueArray = getResources().obtainTypedArray(valueId);
                for (int idx = 0; idx < textArray.length(); idx++) {
                    ConfigAdapter.ConfigItem item = new ConfigAdapter.ConfigItem();
                    item.title = textArray.getString(idx);
                    // The type of item.value depends on configType: a String for language and
                    // voicer, a float pixel dimension for text size, and an int color for text
                    // color, where a missing entry gives black.
                    switch (configType) {
                        default:
                        case LANGUAGE:
                        case VOICER:
                            item.value = valueArray.getString(idx);
                            break;
                        case TEXTSIZE:
                            // getDimension converts the resource to pixels for the current screen;
                            // an entry that cannot be read gives 0.
                            item.value = valueArray.getDimension(idx, 0);
                            break;
                        case TEXTCOLOR:
                            item.value = valueArray.getColor(idx, Color.BLACK);
                            break;
                    }
                    item.type = configType;
                    itemList.add(item);
                }
                // TypedArrays must be recycled once read so that the framework can reuse them.
                textArray.recycle();
                valueArray.recycle();
            }
        }
        return itemList;
    }

    /**
     * 显示金币消耗Dialog,确认按钮跳转到VIP页面
     */
    public void showGoldUsedDialog(String goldTypeName, int goldPrice, int userGoldCount, double usedGoldCount) {
        // Fills resource format strings: the title takes the type name, and the price line takes
        // the price and the user's gold count in that order.
        String title = String.format(getString(R.string.gold_used_type), goldTypeName);
        String price = String.format(getString(R.string.use_gold_time), goldPrice, userGoldCount);
        // Always shows four decimals with a period separator. Example: 1.5 becomes 1.5000.
        String count = String.format(Locale.CHINA, "%.4f", usedGoldCount);
        View view = getLayoutInflater().inflate(R.layout.dialog_gold_used, null, false);
        TextView tvType = (TextView) view.findViewById(R.id.tv_use_gold_type);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_use_gold_time);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_use_gold_count);
        tvType.setText(title);
        tvPrice.setText(price);
        tvCount.setText(count);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // BUTTON_POSITIVE comes from the right button, which holds the go-to-VIP text.
                // Both branches dismiss the dialog first, and only the positive one opens
                // MyVipActivity.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    dialog.dismiss();
                    Intent intent = new Intent(BaseActivity.this, MyVipActivity.class);
                    BaseActivity.this.startActivity(intent);
                } else {
                    dialog.dismiss();
                }
            }
        };
        // Passes null for cancelable, which buildCustomDialog treats as not cancellable by an
        // outside touch.
        showViewDialogWithButtons(getString(R.string.custom_dialog_title), view,
                getString(R.string.neutral_button), getString(R.string.gold_useless_to_vip), onClickListener, null);
    }

    /**
     * 显示Toast Dialog
     *
     * @param message  Toast内容
     * @param duration Toast显示时间(毫秒),仅在0到5000毫秒之间时自动关闭
     */
    public void showToast(final String message, final long duration) {
        // Posted to the UI thread so that background callers can use it.
        BaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Repeated calls reuse the same dialog and only swap the text, so a second message
                // replaces the first instead of opening another dialog.
                if (toastDialog == null) {
                    initToastDialog();
                }
                ((TextView) toastView.findViewById(R.id.tv_toast_tip)).setText(message);
                // Calling show() only when the dialog is hidden avoids showing it again while it
                // is already on screen.
                if (!toastDialog.isShowing()) {
                    toastDialog.show();
                }
                // Auto-closing applies only when 0 < duration < 5000 ms. Example: 1500 closes
                // after 1.5 s, while 0 or 5000 leaves the dialog up until dismissToast is called.
                // Each call starts its own timer, so an earlier timer can close a later message.
                if (duration > 0 && duration < 5000) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            dismissToast();
                        }
                    }, duration);
                }
            }
        });
    }

    /**
     * 显示信息Dialog
     *
     * @param msg      Dialog信息
     * @param listener 点击回调
     */
    public void showMessageDialog(String msg, DialogInterface.OnClickListener listener) {
        showConfirmDialog(getString(R.string.custom_dialog_title), msg, listener, false);
    }

    /**
     * 加载头像,使用默认头像作为缺省图
     */
    public void loadAvatar(String avatar, ImageView imageView) {
        loadImage(avatar, imageView, R.drawable.avatar_default);
    }


    /**
     * 加载图片
     *
     * @param url        必传值,图片URL
     * @param imageView  必传值,图片加载到的ImageView
     * @param defaultRes 必传值,加载缺省图
     */
    public void loadImage(final String url, final ImageView imageView, final int defaultRes) {
        // Posted to the UI thread before handing off to Glide. The placeholder shows while the
        // image loads, and the loaded image cross-fades in.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(BaseActivity.this)
                        .load(url)
                        .placeholder(defaultRes)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            }
        });
    }

    /**
     * 显示列表Dialog
     *
     * @param title    标题
     * @param list     数据适配
     * @param listener 选择回调
     */
    public void showListDialog(String title, ListAdapter list, DialogInterface.OnClickListener listener) {
        // Same sizing rule as showListDialogWithView, but with a text title, and no dialog is
        // returned.
        AlertDialog mDialog = new AlertDialog.Builder(BaseActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(title)
                .setAdapter(list, listener)
                .create();
        mDialog.show();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int listSize = list.getCount();
        // Only lists of more than 5 rows are capped to 60% of the screen height, taken from the
        // default display metrics.
        if (listSize > 5) {
            layoutParams.height = (int) (displayMetrics.heightPixels * 0.6);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * @param title      Title
     * @param view       内容View
     * @param callback   按钮回调
     * @param cancelable 能否点击空白区域取消
     * @return Dialog
     */
    public AlertDialog showPositiveNegativeDialog(final String title, final View view,
                                                  final DialogInterface.OnClickListener callback, final Boolean cancelable) {

        // Shares the layout of showDefaultButtonsDialog: cancel text on the left (BUTTON_NEGATIVE)
        // and confirm text on the right (BUTTON_POSITIVE).
        return buildCustomDialog(title, view, getResources().getString(R.string.negative_button),
                null, getResources().getString(R.string.positive_button), callback, cancelable, true);
    }

    /**
     * 更新进度,进度达到100时关闭加载Dialog
     *
     * @param progress 进度
     * @param tip      提示文字
     */
    public void updateProgress(final int progress, final String tip) {
        // Safe to call from any thread. The loading dialog is created on the first call, and later
        // calls update it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initLoadingDialog();
                // Reaching 100 or more resets the bar to 0 before dismissing, so the next show
                // starts empty. If the dialog is not showing, nothing happens.
                if (progress >= 100) {
                    if (loadingDialog.isShowing()) {
                        progressBar.setProgress(0);
                        loadingDialog.dismiss();
                    }
                } else {
                    // Values below 100 open the dialog if needed and then update the tip and bar.
                    // Negative values are passed to ProgressBar unchanged.
                    if (loadingDialog.isShowing()) {
                        progressTipView.setText(tip);
                        progressBar.setProgress(progress);
                    } else {
                        loadingDialog.show();
                        progressTipView.setText(tip);
                        progressBar.setProgress(progress);
                    }
                }
            }
        });
    }

    /**
     * 处理二维码登录
     *
     * @param url 扫描得到的登录地址
     */
    protected void handleQrLogin(String url) {
        // Sends the scanned URL together with the current session token. On success or failure the
        // server's message is shown as a toast.
        ApiClient.getInstance(null).qrLogin(UserSession.getToken(), url, new ApiClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showToastMessage(result);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                showToastMessage(errorMsg);
            }
        });
    }

    /**
     * 显示系统Toast
     *
     * @param msg 内容
     */
    public void showToastMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Toast is created once with the first message; later calls change its text
                // and show it again.
                if (toast == null) {
                    toast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }
        });
    }

    /**
     * 设置全屏
     *
     * @param enable 为true时清除全屏标志,为false时设置全屏标志
     */
    protected void setFullScreen(boolean enable) {
        // Only the FLAG_FULLSCREEN bit is changed; all other window flags keep their values.
        if (enable) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }
    }

    /**
     * 展示带有取消和确定按钮的Dialog
     *
     * @param title      Title
     * @param view       内容View
     * @param callback   回调
     * @param cancelable 能否点击外部区域取消
     * @return Dialog
     */
    public AlertDialog showDefaultButtonsDialog(final String title, final View view,
                                                final DialogInterface.OnClickListener callback, final Boolean cancelable) {

        // Uses the shared cancel and confirm string resources for the left and right buttons.
        return showViewDialogWithButtons(title, view, getString(R.string.negative_button),
                getString(R.string.positive_button), callback, cancelable);
    }

    /**
     * 展示无按钮Dialog
     *
     * @param title    Title
     * @param view     内容View
     * @param callback 回调
     * @param cancel   能否点击外部区域取消
     * @return Dialog
     */
    private AlertDialog showOkViewDialog(final String title, final View view,
                                         final DialogInterface.OnClickListener callback, final Boolean cancel) {

        // Passes all three button texts as null with showButtons false, so buildCustomDialog takes
        // its two-button branch and then hides the row.
        return buildCustomDialog(title, view, null, null, null, callback, cancel, false);
    }

    /**
     * 显示加载Dialog
     *
     * @param progress 进度
     */
    public void showLoading(int progress) {
        // Shows the loading dialog with the standard loading text; passing 100 or more closes it.
        updateProgress(progress, getString(R.string.progress_loading));
    }


    /**
     * 创建打开二维码扫描起
     */
    public void openQrScanner() {
        // Request code 3 is the one onActivityResult treats as a QR scan result.
        Intent intent = new Intent(BaseActivity.this, QrScanActivity.class);
        startActivityForResult(intent, 3);
    }

    /**
     * 显示聊天室二维码
     */
    public void showChatRoomQrCode() {
        // Encodes the fixed app prefix followed by the current user's chat room id as a 200 x 200
        // px QR bitmap. onActivityResult reads that same prefix back when the code is scanned.
        Bitmap chatRoomQrBitmap = CodeUtils
                .createImage("http://www.scan-host.example/app/chatroom/" + UserSession.getUserInfo().getChatRoomId(), 200, 200, null);
        // activityContext is only assigned in onCreate, so this method must not run before it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(activityContext)
                .customView(R.layout.dialog_show_image, false)
                .build();
        View dialogView = materialDialog.getCustomView();
        if (dialogView != null) {
            ImageView ivMasterAvatar = (ImageView) dialogView.findViewById(R.id.iv_master_avatar);
            Glide.with(activityContext)
                    .load(UserSession.getUserInfo().getAvatar())
                    .placeholder(R.drawable.avatar_default)
                    .into(ivMasterAvatar);
            ImageView ivShowImage = (ImageView) dialogView.findViewById(R.id.iv_dialog_show_image);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The bitmap is turned into PNG bytes so that Glide can load it from a byte array like
            // any other image source.
            chatRoomQrBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            Glide.with(this)
                    .load(os.toByteArray())
                    .into(ivShowImage);
            materialDialog.show();
        }
    }

    /**
     * 显示短toast
     *
     * @param message 内容
     */
    public void showShortToast(String message) {
        // 1500 ms falls inside the 0 to 5000 ms range, so the toast dialog closes on its own.
        showToast(message, 1500);
    }

    /**
     * 展示键盘
     *
     * @param tv 接收输入的view
     */
    public void showInputKeybord(final View tv) {
        // The 100 ms delay gives the view time to attach and take focus before the keyboard is
        // requested.
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    tv.requestFocus();
                    imm.showSoftInput(tv, 0);
                }
            }
        }, 100);
    }

    /**
     * 隐藏软键盘
     *
     * @param tv 当前获取输入的view
     */
    public void hideInputKeybord(View tv) {
        // Uses the given view's window token, so the view must be attached to a window for the
        // call to take effect.
        InputMethodManager imm = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
        }
    }

    /**
     * 取消显示Toast Dialog
     */
    public void dismissToast() {
        // Does nothing if no toast dialog was ever built; the showing check is made on the UI
        // thread because the Timer in showToast calls this from a background thread.
        if (toastDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toastDialog.isShowing()) {
                        toastDialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Uses the decor view's token, so it works even when the focused view is unknown. onPause
        // calls it on every pause.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Fixes the order of the subclass hooks: layout first, then views, then data, with the status
     * bar styled between layout and views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView and initData, because later helpers use activityContext.
        activityContext = this;
        // Removes the window background drawable, leaving the content layout to draw the whole
        // screen.
        getWindow().setBackgroundDrawable(null);
        initLayout();
        setTransparentStatusBar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy, not onStop, is why stopped activities still receive events
        // and check their own lifecycle state.
        unregisterEventBus();
        // Only the activity that created the shared network dialog closes and clears it. The owner
        // check keeps another activity's destruction from removing a dialog it did not show.
        if (networkDialog != null && networkDialog.getOwnerActivity() == this) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

    /**
     * POSTING runs this on the thread that posted the event, which can be a background thread;
     * that is why each UI change below goes through runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent baseEvent) {
        // Only two event kinds are handled: network changes and video events carrying a user UUID.
        // Other BaseEvent types and event types are ignored.
        if (baseEvent instanceof NetworkEvent) {
            NetworkEvent networkEvent = (NetworkEvent) baseEvent;
            BaseEvent.EventType eventType = networkEvent.getEventType();
            Object object = networkEvent.getData();
            switch (eventType) {
                case INTERNET_CHANGED:
                    // The data is a Boolean connected flag. The true case only acts when a dialog
                    // is open, so the connected toast is not repeated by every registered
                    // activity.
                    if ((Boolean) object) {
                        BaseActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (networkDialog != null) {
                                    networkDialog.dismiss();
                                    networkDialog = null;
                                    ToastUtils.show("当前网络已连接");
                                }
                            }
                        });
                    } else {
                        // Every registered activity shows the disconnected toast, but the shared
                        // null check and the started check allow only one dialog.
                        BaseActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.show("当前网络已断开");
                                // Only a started page shows the dialog; the stopped pages below it
                                // in the back stack are still registered and leave it to that one.
                                if (networkDialog == null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    networkDialog = new HelpDialog(activityContext);
                                    networkDialog.setOwnerActivity(activityContext);
                                    // The dialog is shown before its content is set, and the
                                    // reload and close views come from this inflated layout.
                                    View window = BaseActivity.this.getLayoutInflater().inflate(R.layout.networkdialog, null);
                                    TextView reload = (TextView) window.findViewById(R.id.tv_reload);
                                    ImageView close = (ImageView) window.findViewById(R.id.iv_close_network_exception);
                                    networkDialog.show();
                                    networkDialog.setContentView(window);
                                    reload.setOnClickListener(new android.view.View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // 重新检查网络
                                            ThreadUtils.executeTask(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The connectivity check runs on a background task;
                                                    // only the dismissal is posted back to the UI
                                                    // thread.
                                                    if (NetworkUtils.isNetworkConnected()) {
                                                        BaseActivity.this.runOnUiThread(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                if (networkDialog != null) {
                                                                    networkDialog.dismiss();
                                                                    networkDialog = null;
                                                                    ToastUtils.show("网络已连接");
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // This toast is called from the background task's
                                                        // thread.
                                                        ToastUtils.show("网络未连接");
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    // Closing clears the static field as well, so the next
                                    // disconnect event can create a new dialog.
                                    close.setOnClickListener(new android.view.View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (networkDialog != null) {
                                                networkDialog.dismiss();
                                                networkDialog = null;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                    break;
            }
        } else if (baseEvent instanceof VideoEvent) {
            // For SINGLE_USER_UUID the event data is treated as the new account's UUID string.
            VideoEvent videoEvent = (VideoEvent) baseEvent;
            BaseEvent.EventType eventType = videoEvent.getEventType();
            Object object = videoEvent.getData();
            switch (eventType) {
                case SINGLE_USER_UUID:
                    // Other video event types are ignored.
                    handleUserChange(object.toString());
                    break;
            }
        }
    }

    /**
     * 处理切换账号
     *
     * @param uuid 变更后账号UUID
     */
    private void handleUserChange(String uuid) {
        // Nothing happens when the UUID matches the current session; only a different account
        // sends the user to login.
        if (!uuid.equals(UserSession.getUuid())) {
            // UUID与当前账号不一致时跳转登录
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a started page opens the login page; the stopped pages below it in the
                    // back stack are still registered and leave it to that one.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        navigateToLogin();
                    }
                }
            });
        }
    }

    /**
     * 跳转登录页
     */
    protected void navigateToLogin() {
        // Starts LoginActivity without finishing this activity; subclasses can override this to
        // change the flow.
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 记录开始时间
     */
    protected void recordStartTime() {
        // Called from onStart, so the recorded time marks the latest time the page became visible.
        this.startTime = TimeUtils.getCurrentTime();
    }

    /**
     * 记录页面停留时间
     */
    protected void recordPageDuration() {
        // Pages that never set pageName report nothing.
        if (pageName != null) {
            EventReporter.getInstance().reportPageTime(pageName, startTime);
        }
    }

    /**
     * 返回按钮事件
     *
     * @return 返回上级状态
     */
    protected boolean onBackNavigate() {
        // By default back just finishes the activity. Subclasses can override this to intercept
        // both the hardware back key and the toolbar home button.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        onBackNavigate();
    }

    /**
     * 判断是否有Activity能处理该Intent
     */
    public boolean canResolveIntent(Intent intent) {
        // Returns false when no installed app can handle the intent, which lets callers avoid
        // starting an activity that would fail.
        return intent.resolveActivity(getPackageManager()) != null;
    }

    /**
     * Two instances of the same activity class are equal even if they are different objects.
     * activityStack's indexOf relies on this to find an earlier instance of the same page.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing canonical class names means only the exact class matters; a subclass and its
        // parent are not equal.
        return this.getClass().getCanonicalName()
                .equals(obj.getClass().getCanonicalName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button goes through the same back logic as the hardware back key.
        return android.R.id.home == item.getItemId() ? onBackNavigate() : super.onOptionsItemSelected(item);
    }

    /**
     * Registering here, together with unregistering in onDestroy, keeps the activity subscribed
     * from its first start until it is destroyed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registration is repeated on every start; registerEventBus checks first, so a second call
        // does not register twice.
        registerEventBus();
        recordStartTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open soft keyboard whenever the activity is paused.
        hideKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with recordStartTime in onStart, so each start-to-stop period is reported once.
        recordPageDuration();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reports only the first permission's result. Empty results, which can occur when a
        // request is interrupted, produce no callback.
        if (grantResults != null && grantResults.length > 0) {
            onPermissionGranted(requestCode, grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Builds the shared dialog early, so the first dialog call only fills and shows it.
        initCustomDialog();
        // LoginActivity is left out of the stack, so it never replaces or takes up a slot for a
        // page.
        if (!(this instanceof LoginActivity)) {
            // 同类页面(equals按类名比较)只保留最新实例
            int index = activityStack.indexOf(this);
            if (index >= 0) {
                activityStack.set(index, this);
            } else {
                activityStack.add(this);
            }
        }
        // Hook that subclasses can override; it runs after the dialog setup and stack update
        // above.
        onPostCreated();
    }

    /**
     * Empty by default, so subclasses need not override it.
     */
    protected void onPostCreated() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 3 comes from openQrScanner. This branch handles it fully and does not pass it to
        // super.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result is expected to carry extras with result_type; a result_type of 1
                // marks a successfully decoded code.
                Bundle bundle = data.getExtras();
                if (1 == bundle.getInt("result_type")) {
                    String result = bundle.getString("result_string", "");
                    // Accepts both http and https forms of the app prefix. Anything else shows the
                    // scan error toast.
                    if (result.startsWith("http://www.scan-host.example/app/")) {
                        if (result.contains("chatroom/")) {
                            // The room id is everything after the prefix plus chatroom/. Example:
                            // a result of the prefix, then chatroom/ and then 42, gives room id
                            // 42.
                            String roomId = result.substring(("http://www.scan-host.example/app/" + "chatroom/").length());
                            joinChatRoom(roomId);
                        } else if (result.contains("qrlogin/")) {
                            handleQrLogin(result);
                        } else {
                            showToastMessage(getString(R.string.scan_error));
                        }
                    } else if (result.startsWith("https://www.scan-host.example/app/")) {
                        if (result.contains("chatroom/")) {
                            // Same as the http case; the https prefix is one character longer, so
                            // the substring starts one position later.
                            String roomId = result.substring(("https://www.scan-host.example/app/" + "chatroom/").length());
                            joinChatRoom(roomId);
                        } else if (result.contains("qrlogin/")) {
                            handleQrLogin(result);
                        } else {
                            showToastMessage(getString(R.string.scan_error));
                        }
                    } else {
                        // A scan of any other content counts as an error; a cancelled or failed
                        // scan shows the cancel message instead.
                        showToastMessage(getString(R.string.scan_error));
                    }
                } else {
                    showToastMessage(getString(R.string.scan_error));
                }
            } else {
                showToastMessage(getString(R.string.scan_cancel));
            }
        } else {
            // Code 2 with an OK result is passed to VideoCallManager, and super still sees the
            // result afterwards.
            if (requestCode == 2 && Activity.RESULT_OK == resultCode) {
                VideoCallManager.getInstance().handleActivityResult(this);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 加入聊天室
     *
     * @param chatRoomId 聊天室ID
     */
    private void joinChatRoom(String chatRoomId) {
        // The chat room manager gets this activity along with the id taken from the scanned code.
        ChatRoomManager.getInstance().joinChatRoom(this, chatRoomId);
    }

    /**
     * Shows a message with cancel and confirm buttons and passes cancelable on to
     * buildCustomDialog.
     */
    private void showConfirmDialog(final String title, final String message,
                                   final DialogInterface.OnClickListener callback,
                                   final boolean cancelable) {
        showTextDialogWithOptions(title, message, callback, cancelable);
    }

    /**
     * 显示点击按钮即关闭的提示Dialog
     */
    public void showAlert(String message) {
        // Either button only dismisses, and an outside touch also cancels, since cancelable is
        // true here.
        showConfirmDialog(getString(R.string.custom_dialog_title), message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }, true);
    }

    /**
     * 设置透明状态栏
     */
    protected void setTransparentStatusBar() {
        // On Lollipop and later, the layout extends under the status bar, which stays visible but
        // transparent, so layouts must leave room for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Older versions cannot color the status bar, so it is hidden entirely.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

}
