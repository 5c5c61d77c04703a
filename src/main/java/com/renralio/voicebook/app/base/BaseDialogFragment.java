/*
 * Base dialog fragment that builds its content from a layout id or a View returned by
 * getContentView, then runs the subclass hooks setupViews, loadData and setupListeners in that
 * order. Setting up the window is split across the lifecycle. onCreate picks the no-title style,
 * onStart pushes gravity, size, dim, background and animation into the window before it appears,
 * and onResume hands the ready window to onWindowReady. EventBus registration and the main-thread
 * handler are released both on dismiss and in onDestroyView. show does not add the dialog again
 * when a fragment with the same tag, or this instance, is already attached.
 */
package com.renralio.voicebook.app.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.um.BaseUMDialogFragment;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.InputValidator;

import event.ChatEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DialogFragment 基类
 * <p>
 * 提供事件总线（EventBus）自动注册与反注册、主线程 handler、窗口参数设置等功能
 */
@SuppressWarnings({"deprecation"})
public abstract class BaseDialogFragment extends BaseUMDialogFragment {

    // Bound to rootView in onCreateView and unbound in onDestroyView.
    public Unbinder unbinder;
    /**
     * 主线程 {@link Handler}
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * {@link #onCreateView} 方法创建的 Dialog 内容 {@link View}
     */
    public View rootView;
    /**
     * {@link Window#setBackgroundDrawable} 设置的 Dialog {@link Window} 背景
     */
    public Drawable background;

    /**
     * Dialog 默认参数设置，子类可重写相应的 {@link #getHeight} 等方法进行修改
     */
    public int gravity = Gravity.CENTER; // 初始位置：中间
    // Both sizes default to MATCH_PARENT, so applyDialogStyle applies the no-title style unless a
    // subclass makes both WRAP_CONTENT.
    public int height = WindowManager.LayoutParams.MATCH_PARENT; // 初始高度：全屏
    public int width = WindowManager.LayoutParams.MATCH_PARENT; // 初始宽度：全屏
    // applyWindowParams always sets FLAG_DIM_BEHIND, so with this default of 0.0F the dialog gives
    // no visible dimming.
    public float dimAmount = 0.0F; // 背景暗度，0.0F -> 1.0F 由透明到全黑
    // Unboxed by getAnimationStyle, so this must not be set to null.
    @StyleRes
    public Integer animationStyle = -1; // Dialog 显示动画

    /**
     * Dialog 需要应用的样式
     */
    public void applyDialogStyle() {
        // 宽或高不为自适应时应用无标题的对话框样式
        if (getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT
                || getWidth() != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // setStyle only takes effect before the dialog is created, which is why this runs from
            // onCreate. Example: width WRAP_CONTENT with height MATCH_PARENT still passes the
            // check; only both WRAP_CONTENT skips it.
            setStyle(STYLE_NO_TITLE, R.style.AppTheme_DialogWithoutWhiteBackground);
        }
    }

    /**
     * 手指触摸不属于此 Dialog 的区域时是否关闭此 Dialog
     * 默认不关闭
     *
     * @return true -> 关闭，false -> 不关闭
     */
    public boolean isCanceledOnTouchOutside() {
        // Read by applyWindowParams on every onStart; override and return true to let outside
        // touches dismiss the dialog.
        return false;
    }

    /**
     * 向 {@link EventBus} 注册
     */
    public final void registerEventBus() {
        // The check makes repeat calls harmless; EventBus throws when register is called twice for
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // onCreateView replaces this value with a transparent ColorDrawable. Call it afterwards, for
    // example in setupViews, for it to reach the window in onStart.
    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * 向 {@link EventBus} 反注册
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Cleanup runs after super.dismiss and nulls the handler, so any later subclass use of handler
    // must check for null. onDestroyView repeats the same cleanup behind null checks, so running
    // both is harmless.
    @Override
    public void dismiss() {
        super.dismiss();
        unregisterEventBus();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // super.dismiss can throw once state has been saved. The fallback still dismisses, and the
        // EventBus and handler cleanup then happen in onDestroyView.
        try {
            dismiss();
        } catch (Exception e) {
            super.dismissAllowingStateLoss();
        }
    }

    // Must return either a layout resource id (Integer) or a ready View. onCreateView calls it up
    // to three times, so it should return the same value each time.
    public abstract Object getContentView();

    /**
     * 获取 {@link Window#setBackgroundDrawable} 设置的 Dialog {@link Window} 背景
     */
    public Drawable getBackground() {
        return background;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用自定义 style
        applyDialogStyle();
    }

    // The transparent background is reset on every view creation and is later applied to the
    // window in onStart. Binding comes before setupViews so bound fields are ready. EventBus is
    // registered before loadData, so events posted during loading reach this subscriber.
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 设置窗口背景为透明颜色
        setBackground(new ColorDrawable(Color.TRANSPARENT));

        // 内容可为布局资源 id 或 View
        if (getContentView() instanceof Integer) {
            rootView = inflater.inflate((Integer) getContentView(), container, false);
        } else if (getContentView() instanceof View) {
            rootView = (View) getContentView();
        }
        unbinder = ButterKnife.bind(this, rootView);
        registerEventBus();
        setupViews();
        loadData();
        setupListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKeyboard(getActivity());
        unregisterEventBus();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * @param event 此实现将直接响应所有 {@link BaseEvent}， 详情见 {@link BaseEvent}
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        // POSTING runs this on the poster's thread, so view work here needs the event to be posted
        // on the main thread. Every ChatEvent type falls to default; subclasses override this to
        // react.
        if (event instanceof ChatEvent) {
            ChatEvent chatEvent = (ChatEvent) event;
            switch (chatEvent.getEventType()) {
                default:
                    break;
            }
        }
    }

    // Runs on every resume, so onWindowReady may be called several times for one dialog.
    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 窗口可用时交给子类处理
            onWindowReady(getDialog().getWindow());
        }
    }

    @Override
    public void onStart() {
        // Applied before super.onStart, which shows the dialog, so the attributes are in place
        // when the window first appears.
        applyWindowParams();
        super.onStart();
    }

    /**
     * 获取 Dialog 显示动画
     */
    public int getAnimationStyle() {
        return animationStyle;
    }

    /**
     * 获取 Dialog 高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获得 Dialog 宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取背景暗度
     * 0.0F -> 1.0F 由透明到全黑
     */
    public float getDimAmount() {
        return dimAmount;
    }

    // The tag is the class simple name, so a second instance of the same class shown this way is
    // not added; the first one is only re-shown if hidden. Example: two instances of a class
    // MyDialog share the tag "MyDialog".
    public void show(@NonNull FragmentManager manager) {
        show(manager, getDefaultTag());
    }

    /**
     * 显示 Dialog：若同 tag 的 Fragment 或此实例已被添加，则不再重复添加，仅在其被隐藏时重新显示
     *
     * @param manager 由谁管理
     * @param tag     Fragment 的 tag
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        WeakReference<FragmentManager> weakManager = new WeakReference<>(manager);
        manager = weakManager.get();
        if (manager == null) {
            return;
        }

        // A destroyed manager cannot run transactions, so the call returns without showing.
        if (manager.isDestroyed()) {
            return;
        }

        // A blank tag skips this lookup and goes straight to the isAdded check.
        if (!InputValidator.isBlank(tag)) {
            // The fragment found may be another instance than this one; it is re-shown if hidden,
            // and this instance stays unadded.
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null) {
                // 如果 Fragment 被隐藏状态
                if (fragment.isHidden()) {
                    manager
                            .beginTransaction()
                            .show(fragment)
                            .commitAllowingStateLoss();
                }
                return;
            }
        }

        if (isAdded()) {
            // 如果 Dialog 被隐藏状态
            if (isHidden()) {
                manager.beginTransaction()
                        .show(this)
                        .commitAllowingStateLoss();
            }
            return;
        }

        // commitAllowingStateLoss lets the add go through even after state is saved. If the
        // transaction throws, DialogFragment's own show is tried instead.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            super.show(manager, tag);
        }
    }

    public abstract void setupViews();

    /**
     * 获取 Dialog 的 gravity
     */
    public int getGravity() {
        return gravity;
    }

    public String getDefaultTag() {
        return this.getClass().getSimpleName();
    }

    // Called from onResume with the non-null dialog window; empty by default.
    public void onWindowReady(Window window) {
        // no implement
    }

    /**
     * 隐藏键盘
     *
     * @param act 当前 Activity
     */
    public final void hideKeyboard(Activity act) {
        // onDestroyView passes getActivity(), which can be null once detached. HIDE_NOT_ALWAYS
        // leaves a keyboard that was shown with SHOW_FORCED.
        if (act == null) {
            return;
        }
        // 获取焦点所在 View
        View v = act.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null && imm != null) {
            // 隐藏键盘
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public abstract void loadData();

    public abstract void setupListeners();

    /**
     * 应用 Dialog 相关参数
     */
    public final void applyWindowParams() {
        // Returns early when no dialog has been created, leaving the window untouched.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        if (window != null) {
            // 设置 window flag
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();

            // 使 Dialog 后方变暗
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Size and dim come from the getters, so subclasses can override those instead of
            // setting the fields.
            params.height = getHeight();
            params.width = getWidth();
            params.dimAmount = getDimAmount();

            // This is the transparent drawable from onCreateView unless setBackground replaced it
            // afterwards.
            window.setBackgroundDrawable(getBackground()); // 设置窗口背景

            // 重新设置 params
            window.setAttributes(params);
            // Called after setAttributes, with the value from getAnimationStyle.
            window.setWindowAnimations(getAnimationStyle());
        }
    }

}
