package com.renralio.voicebook.app.feature.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.renralio.voicebook.app.base.BaseFragment;

/**
 * 主页标签页 Fragment 基类
 * <p>
 * 布局由 {@link #getLayoutId} 提供，视图创建后回调 {@link #onViewCreated(View)}，之后注册 EventBus；
 * 控件由子类自行绑定
 */
public abstract class MainBaseFragment extends BaseFragment {

    protected abstract @LayoutRes
    int getLayoutId();

    /**
     * 视图创建后调用
     */
    protected void onViewCreated(View view) {
    }

    /**
     * 视图存在（onCreateView 之后、onDestroyView 之前）时为 true
     */
    public boolean isViewAlive() {
        return isAdded() && getView() != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getBaseActivity();
        rootView = createView(inflater, container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        registerEventBus();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupListeners() {
    }
}
