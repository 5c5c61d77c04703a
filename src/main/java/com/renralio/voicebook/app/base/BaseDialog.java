package com.renralio.voicebook.app.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.app.base.um.BaseUMDialogFragment;

/**
 * 全屏 Dialog 基类
 * <p>
 * 布局由 {@link #getLayoutResId} 提供并由此类绑定控件，创建后调用 {@link #onInit}；
 * 窗口显示时由 {@link #setupWindow} 设置透明背景、全屏大小与背景暗度
 */
public abstract class BaseDialog extends BaseUMDialogFragment {

    /**
     * {@link #onCreateView} 创建的内容 View，onDestroyView 后为 null
     */
    public View rootView;
    public Unbinder unbinder;

    /**
     * @return 布局资源 id（Integer）或 View
     */
    protected abstract Object getLayoutResId();

    /**
     * 控件绑定后调用
     */
    protected abstract void onInit();

    protected void onResumed() {
    }

    protected void onPaused() {
    }

    /**
     * 背景暗度，0.0F -> 1.0F 由透明到全黑
     */
    public float getDimAmount() {
        return 0.0F;
    }

    protected void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setDimAmount(getDimAmount());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object content = getLayoutResId();
        if (content instanceof Integer) {
            rootView = inflater.inflate((Integer) content, container, false);
        } else {
            rootView = (View) content;
        }
        unbinder = ButterKnife.bind(this, rootView);
        onInit();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            setupWindow(getDialog().getWindow());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPaused();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        rootView = null;
    }
}
