/*
 * Splits BaseFragment's setup into initArguments, initView and loadData, each given the saved
 * state. It also adds a lazyLoad hook that runs once, on the first onResume of the instance.
 * Content comes from getContentView as a layout id or a View, and setupListeners is fixed as
 * empty.
 */
package com.renralio.voicebook.app.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Fragment 基类
 * 规范子类的初始化流程，并在首次 onResume 时调用 lazyLoad
 */
public abstract class BasicFragment extends BaseFragment {

    public Handler handler = new Handler(Looper.getMainLooper());

    public View contentView;
    public Bundle savedState;

    /**
     * true if lazyLoad has been called
     */
    public boolean hasLoaded = false;

    /**
     * Unchecked cast: T must match the real view type or a ClassCastException occurs at the
     * assignment. contentView is set only after onCreateView returns, so this works from then on.
     */
    public final <T extends View> T findView(@IdRes int id) {
        return (T) contentView.findViewById(id);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before super.onCreateView because initData runs inside that call and reads
        // savedState.
        savedState = savedInstanceState;
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Pending callbacks are cleared but the handler is kept, so it still works if the view is
        // created again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasLoaded is never reset, so lazyLoad runs once per instance even if the view is
        // destroyed and recreated.
        if (!hasLoaded) {
            // false -> true
            hasLoaded = true;
            lazyLoad();
        }
    }

    public abstract Object getContentView();

    public abstract void initArguments(Bundle savedInstanceState);

    /**
     * 初始化视图
     */
    public abstract void initView();

    public abstract void loadData(Bundle savedInstanceState);

    /**
     * lazy to load data
     * called on the first onResume
     */
    public void lazyLoad() {
    }

    @Override
    public final void initData() {
        initArguments(savedState);
        initView();
        loadData(savedState);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // getContentView is called up to three times and must return the same value each time.
        if (getContentView() instanceof Integer) {
            return inflater.inflate((Integer) getContentView(), container, false);
        } else if (getContentView() instanceof View) {
            return (View) getContentView();
        } else {
            // Any other return, including null, makes view creation fail.
            throw new RuntimeException("getContentView() should be a LayoutRes or a View");
        }
    }

    @Override
    public final void setupListeners() {
    }
}
