/*
 * Shows the call log in a RecyclerView with dividers, loaded through the CallListLoader singleton.
 * Pull-to-refresh forces a reload, and each row's call icon dials through the hosting
 * CallActivity. callLogs stays null until the first load returns, and every load ends in
 * updateListUi, which hands the list to the adapter on the UI thread.
 */
package com.renralio.voicebook.app.feature.capcall.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calllog.CallListLoader;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseFragment;
import com.renralio.voicebook.app.feature.capcall.adapter.CallLogAdapter;
import com.renralio.voicebook.util.ThreadUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class CallLogFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public CallLogAdapter callLogAdapter;
    public PtrClassicFrameLayout refreshLayout;
    /**
     * Kept across view recreation; initData starts a load only while it is null.
     */
    public List<CallLogAdapter.CallLogEntity> callLogs = null;

    /**
     * forceReload is passed through: false on first display, true from pull-to-refresh.
     */
    public void loadCallLogs(Boolean forceReload) {
        CallListLoader loader = CallListLoader.getInstance();
        loader.loadCallLogs(activity, new ThreadUtils.ResultCallback<List<CallLogAdapter.CallLogEntity>>() {
            @Override
            public void onResult(List<CallLogAdapter.CallLogEntity> list) {
                callLogs = list;
                updateListUi();
            }
        }, forceReload);
    }

    /**
     * Posted to the UI thread; sets progress to 100 and ends a running pull-to-refresh.
     */
    public final void updateListUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callLogAdapter.setCallLogs(callLogs);
                activity.showProgress(100);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Spaces are stripped from the number, so "12 34 56" becomes "123456"; the name is passed
     * unchanged. The host must be a CallActivity.
     */
    public final void dialCallLog(CallLogAdapter.CallLogEntity callLogEntity) {
        String name = callLogEntity.callName;
        String number = callLogEntity.callNumber.replaceAll(" ", "");
        ((CallActivity)activity).dialNumber(name, number);
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_callapp_callog_view, container, false);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_call_calllog_ptr_frame_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_call_calllog_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration
                .VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    public void initData() {
        callLogAdapter = new CallLogAdapter(activity, this.callLogs, this);
        recyclerView.setAdapter(this.callLogAdapter);
        if (callLogs == null) {
            activity.showProgress(0);
            loadCallLogs(false);
        }
    }

    @Override
    public void setupListeners() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A delay of 0 queues the reload on the view's message queue, so it starts after
                // onRefreshBegin returns rather than inside it.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCallLogs(true);
                    }
                }, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The icon's tag holds its row's entity; clicks on other views are ignored.
        switch (v.getId()) {
        case R.id.list_item_fragment_call_calllog_call_icon_iv:
            CallLogAdapter.CallLogEntity callLogEntity = (CallLogAdapter.CallLogEntity) v.getTag();
            dialCallLog(callLogEntity);
            break;
        }
    }

}
