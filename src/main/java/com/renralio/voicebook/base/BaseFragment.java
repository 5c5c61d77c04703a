/*
 * Base for fragments that inflate their view through createView, bind it with ButterKnife and
 * listen on the default EventBus for BaseEvent messages. onCreateView runs a fixed order: cache
 * the host, inflate, bind, register, stamp createTime, then initViews before initData so data
 * loading can rely on bound views. onDestroyView undoes the registration and the binding.
 */
package com.renralio.voicebook.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.event.VideoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    protected BaseActivity activity;
    Unbinder unbinder;
    protected Long createTime;

    private boolean viewCreated = false;    //Fragment的View加载完毕的标记
    private volatile AlertDialog dialog = null;//错误提示框

    private View errorView = null;//错误布局
    private View loadingView = null;//加载布局

    protected View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }


    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData();

    protected abstract void initViews();

    protected void registerEventBus(){
        // EventBus throws on a second register of the same object, so this check makes repeated
        // calls do nothing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    protected void recordCreateTime(){
        createTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        View v = createView(inflater, container);
        unbinder = ButterKnife.bind(this, v);

        registerEventBus();
        recordCreateTime();

        initViews();
        initData();

        rootView = v;
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Unbinding clears the ButterKnife references into the destroyed view hierarchy.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof VideoEvent){
            switch (((VideoEvent) event).getEventType()) {
            }
        }
    }
}
