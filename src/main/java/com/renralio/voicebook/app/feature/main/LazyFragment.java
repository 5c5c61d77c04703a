package com.renralio.voicebook.app.feature.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;

/**
 * 懒加载Fragment
 * <p>
 * 参数 is_lazy_load 为 true 时，{@link #initView} 推迟到页面第一次对用户可见时调用；
 * 页面对用户可见与不可见时分别回调 {@link #onLazyResume} 与 {@link #onLazyPause}
 */
public abstract class LazyFragment extends MainBaseFragment {

    // 是否采用LazyLoad机制， true采用
    public boolean lazyLoad = false;
    /**
     * Set once initView has run on the current view; cleared when the view is destroyed.
     */
    public boolean loaded = false;

    /**
     * 初始化View
     *
     * @param rootView
     */
    public abstract void initView(View rootView);

    @Override
    protected void onViewCreated(View view) {
        Bundle arguments = getArguments();
        lazyLoad = arguments != null && arguments.getBoolean("is_lazy_load");
        if (!lazyLoad) {
            loaded = true;
            initView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loaded && getUserVisibleHint() && !isHidden()) {
            onLazyPause();
        }
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && !isHidden()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed() && getUserVisibleHint()) {
            onVisibilityChanged(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    private void onVisibilityChanged(boolean visible) {
        if (visible) {
            onVisible();
        } else if (loaded) {
            onLazyPause();
        }
    }

    private void onVisible() {
        if (!loaded && getView() != null) {
            loaded = true;
            initView(getView());
        }
        if (loaded) {
            onLazyResume();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * initView 已在当前视图上调用
     */
    public boolean isViewPrepared() {
        return loaded && isViewAlive();
    }

    /**
     * 页面已显示且对用户可见
     */
    public boolean isVisibleToUser() {
        return isResumed() && getUserVisibleHint() && !isHidden();
    }

    /**
     * 页面变为对用户可见
     */
    public void onLazyResume() {
    }

    /**
     * 页面变为对用户不可见
     */
    public void onLazyPause() {
    }
}
