/*
 * Base fragment that builds its view through createView, binds it with ButterKnife and registers
 * for sticky EventBus delivery, then runs setupListeners and initData. onDestroyView undoes the
 * binding and the registration. The fragment also owns one reusable AlertDialog. ensureDialog
 * builds it once, with a custom title and a button layout that also holds the content area. The
 * show*Dialog methods fill that shared dialog and choose which of the negative, neutral and
 * positive buttons appear. The caller's listener rides on each button's view tag and is called
 * with the matching DialogInterface button constant.
 */
package com.renralio.voicebook.app.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.um.BaseUMFragment;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.TimeUtils;

import event.ChatEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类
 * <p>
 * 提供事件总线（EventBus）自动注册与反注册、ButterKnife 绑定以及自定义对话框等功能
 */
public abstract class BaseFragment extends BaseUMFragment {

    /**
     * Cast from getActivity in onCreateView. The host must be a BaseActivity or the cast throws
     * ClassCastException; getBaseActivity returns null instead.
     */
    public BaseActivity activity;// refer to the activity binded to this fragment
    public View rootView;
    public Unbinder unbinder;

    /**
     * Created once by ensureDialog and reused by every show*Dialog call. titleView and buttonsView
     * belong to it and are reused as well.
     */
    public volatile AlertDialog alertDialog = null;
    public View titleView = null;
    public View buttonsView = null;

    /**
     * The first call builds the dialog. Later calls only empty the content container, so the next
     * content view replaces the previous one. Button listeners stay attached, while
     * showCustomDialog resets text, visibility and tags on each call.
     */
    private void ensureDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog).create();
            titleView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_title, null, false);
            // 设置标题
            alertDialog.setCustomTitle(titleView);
            buttonsView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_buttons, null, false);
            Button negativeButton = buttonsView.findViewById(R.id.btn_layout_dialog_buttons_negative);
            Button neutralButton = buttonsView.findViewById(R.id.btn_layout_dialog_buttons_neutral);
            Button positiveButton = buttonsView.findViewById(R.id.btn_layout_dialog_buttons_positive);
            // 统一设置 Button 监听事件
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the neutral and positive buttons are wired to this listener. It calls
                    // the listener stored in the button's tag with the constant matching the
                    // button id. A button whose tag holds no listener does nothing.
                    Object object = v.getTag(); // 获取设置触发对象时设置的 DialogInterface.OnClickListener
                    if (object != null && object instanceof DialogInterface.OnClickListener) {
                        DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) object;
                        switch (v.getId()) {
                            case R.id.btn_layout_dialog_buttons_negative:
                                onClickListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
                                break;
                            case R.id.btn_layout_dialog_buttons_neutral:
                                onClickListener.onClick(alertDialog, DialogInterface.BUTTON_NEUTRAL);
                                break;
                            case R.id.btn_layout_dialog_buttons_positive:
                                onClickListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
                                break;
                        }
                    }
                }
            };
            // 默认取消事件
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The negative button only dismisses, whatever listener was passed to
                    // showCustomDialog.
                    alertDialog.dismiss();
                }
            });
            neutralButton.setOnClickListener(onClickListener);
            positiveButton.setOnClickListener(onClickListener);
            // buttonsView is the whole dialog body: it holds the content container as well as the
            // button row.
            alertDialog.setView(buttonsView);
            // 允许对话框内的输入框弹出输入法
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return;
        }
        ((LinearLayout) buttonsView.findViewById(R.id.layout_layout_dialog_content)).removeAllViews();
    }

    /**
     * 显示自定义的 {@link AlertDialog}
     *
     * @param title                     {@link AlertDialog} 标题，为空时不显示标题
     * @param content                   {@link AlertDialog} 展示的内容
     * @param negativeButtonText        negative 按钮显示文字
     * @param neutralButtonText         neutral 按钮显示文字，为 null 时只显示 negative 与 positive 按钮
     * @param positiveButtonText        positive 按钮显示文字；与 negative 均为 null 时只显示 neutral 按钮
     * @param onClickListener           按钮监听事件
     * @param cancelable                点击外部是否可取消，null 视为不可取消
     * @param showDefaultOperationFrame 只显示 negative 与 positive 按钮时，为 false 则隐藏按钮区域
     * @return {@link AlertDialog}
     */
    public AlertDialog showCustomDialog(
            String title, View content,
            String negativeButtonText, String neutralButtonText, String positiveButtonText,
            DialogInterface.OnClickListener onClickListener,
            @Nullable Boolean cancelable, Boolean showDefaultOperationFrame) {
        // runOnUiThread runs the block at once when called on the main thread; from another thread
        // it is queued, so the returned alertDialog only reflects this call when made on the main
        // thread. getActivity must be non-null.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ensureDialog();
                if (title != null && !title.isEmpty()) {
                    titleView.setVisibility(View.VISIBLE);
                    // 设置标题文字
                    ((TextView) (titleView.findViewById(R.id.text_alert_dialog_title))).setText(title);
                    // 20dp rounded to pixels. Example: at density 2.75, 20*2.75+0.5 = 55.5, cast
                    // to 55.
                    int padding = (int) ((20 * getResources().getDisplayMetrics().density) + 0.5f);
                    buttonsView.findViewById(R.id.layout_layout_dialog_content)
                            .setPadding(padding, padding, padding, padding);
                } else {

                    // Without a title the content fills the body edge to edge.
                    buttonsView.findViewById(R.id.layout_layout_dialog_content)
                            .setPadding(0, 0, 0, 0);
                    titleView.setVisibility(View.GONE);
                }
                Button negativeButton = buttonsView.findViewById(R.id.btn_layout_dialog_buttons_negative);
                Button neutralButton = buttonsView.findViewById(R.id.btn_layout_dialog_buttons_neutral);
                Button positiveButton = buttonsView.findViewById(R.id.btn_layout_dialog_buttons_positive);
                LinearLayout linearLayout = buttonsView.findViewById(R.id.ll_layout_dialog_operations);
                // The button set depends on which texts are null. A null neutral text gives
                // negative and positive; a set neutral text with both others null gives neutral
                // only; any other mix shows all three. Example: showOneButtonDialog passes (null,
                // text, null) and takes the second branch.
                if (neutralButtonText == null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    negativeButton.setVisibility(View.VISIBLE);
                    neutralButton.setVisibility(View.GONE);
                    positiveButton.setVisibility(View.VISIBLE);
                    negativeButton.setText(negativeButtonText);
                    positiveButton.setText(positiveButtonText);
                    negativeButton.setTag(onClickListener);
                    positiveButton.setTag(onClickListener);
                    // Only read in this branch, where showDefaultOperationFrame must be non-null
                    // or equals throws NullPointerException. A value of false hides the whole
                    // button row.
                    if (showDefaultOperationFrame.equals(false)) {
                        linearLayout.setVisibility(View.GONE);
                    }
                } else if (negativeButtonText == null && positiveButtonText == null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    negativeButton.setVisibility(View.GONE);
                    neutralButton.setVisibility(View.VISIBLE);
                    positiveButton.setVisibility(View.GONE);
                    neutralButton.setText(neutralButtonText);
                    neutralButton.setTag(onClickListener);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    negativeButton.setVisibility(View.VISIBLE);
                    neutralButton.setVisibility(View.VISIBLE);
                    positiveButton.setVisibility(View.VISIBLE);
                    negativeButton.setText(negativeButtonText);
                    neutralButton.setText(neutralButtonText);
                    positiveButton.setText(positiveButtonText);
                    negativeButton.setTag(onClickListener);
                    neutralButton.setTag(onClickListener);
                    positiveButton.setTag(onClickListener);
                }
                ((LinearLayout) buttonsView.findViewById(R.id.layout_layout_dialog_content)).addView(content);
                // A null cancelable counts as false.
                if (cancelable != null && cancelable) {
                    alertDialog.setCanceledOnTouchOutside(true);
                } else {
                    alertDialog.setCanceledOnTouchOutside(false);
                }
                alertDialog.show();
            }
        });
        return alertDialog;
    }

    /**
     * 显示文字消息的 {@link AlertDialog}，且默认不可取消
     *
     * @param title              {@link AlertDialog} 标题
     * @param message            {@link AlertDialog} 展示的文字
     * @param negativeButtonText negative 按钮显示文字
     * @param positiveButtonText positive 按钮显示文字
     * @param onClickListener    按钮监听事件
     * @param cancelable         默认不可取消
     * @return {@link AlertDialog}
     */
    public AlertDialog showMessageDialog(
            String title,
            String message,
            String negativeButtonText, String positiveButtonText,
            DialogInterface.OnClickListener onClickListener,
            @Nullable Boolean cancelable) {
        // Created on each call and discarded when the next dialog empties the content container.
        TextView messageView = new TextView(getActivity());
        // 此类 Dialog 的最大宽度为 280dp
        messageView.setMaxWidth(DensityUtils.dp2px(getActivity(), 280.0F));

        messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        messageView.setText(message);
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.font_size_dialog_message));

        // The null neutral text selects the negative/positive layout, and true keeps the button
        // row visible.
        return showCustomDialog(title, messageView, negativeButtonText, null, positiveButtonText, onClickListener, cancelable, true);
    }

    /**
     * 显示单按钮的 {@link AlertDialog}，且默认不可取消
     *
     * @param title             {@link AlertDialog} 标题
     * @param content           {@link AlertDialog} 展示的内容
     * @param onlyOperationText 按钮显示文字
     * @param onClickListener   按钮监听事件
     * @param cancelable        默认不可取消
     * @return {@link AlertDialog}
     */
    public AlertDialog showOneButtonDialog(
            String title, View content,
            String onlyOperationText,
            DialogInterface.OnClickListener onClickListener,
            @Nullable Boolean cancelable) {
        // Null negative and positive texts with a non-null neutral text select the neutral-only
        // layout. If onlyOperationText is null, the first branch runs instead and shows negative
        // and positive buttons with null text.
        return showCustomDialog(title, content, null, onlyOperationText, null, onClickListener, cancelable, true);
    }

    /**
     * 向 {@link EventBus} 反注册
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters. Registering happens before initData, so a sticky event is delivered
        // during registerEventBus first. rootView is assigned only after initData returns, so
        // hooks should use the bound fields or the view from createView.
        activity = (BaseActivity) getActivity();
        View view = createView(inflater, container);
        unbinder = ButterKnife.bind(this, view);
        registerEventBus();
        initTimeUtils();
        setupListeners();
        initData();
        rootView = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        // alertDialog is kept, so the same dialog is reused if the view is created again.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        unregisterEventBus();
    }

    /**
     * 此实现将直接响应所有 {@link BaseEvent}， 详情见 {@link BaseEvent}
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        // With sticky = true, the most recent sticky BaseEvent is delivered inside
        // registerEventBus in onCreateView, before setupListeners and initData. POSTING runs the
        // handler on the posting thread.
        if (event instanceof ChatEvent) {
            ChatEvent chatEvent = (ChatEvent) event;
            switch (chatEvent.getEventType()) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Unlike the activity field, this returns null when the fragment is detached or the host is
     * not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        } else {
            return null;
        }
    }

    /**
     * Runs last in onCreateView, after setupListeners.
     */
    public abstract void initData();

    // 监听点击事件
    public abstract void setupListeners();

    /**
     * Called on every view creation; the returned time is discarded.
     */
    public void initTimeUtils() {
        TimeUtils.getServerTimeMillis();
    }

    /**
     * The returned view is bound with ButterKnife and becomes rootView.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 向 {@link EventBus} 注册
     */
    public void registerEventBus() {
        // The check keeps a recreated view from registering twice, since a second register call
        // throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 设置透明状态栏并让布局延伸到状态栏下方（Android 5.0 及以上）
     *
     * @param flags 额外的 SystemUiVisibility 标志
     */
    public void setSystemUiFlags(int flags) {
        // Nothing changes below API 21. The given flags are always combined with
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, and getActivity must be non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }


}
