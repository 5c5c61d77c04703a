/*
 * Shows the call history in a divided list that loads on first display and reloads on
 * pull-to-refresh, and redials an entry when it is tapped. Both loads go through ContactsLoader,
 * whose callback stores the list and lets refreshAdapter hand it to the adapter on the UI thread
 * and end any running refresh animation. A tap reads the CallLogItem from the row's tag and passes
 * its name and space-stripped number to the hosting CallActivity.
 */
package com.renralio.voicebook.fragment;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.caption.CallActivity;
import com.renralio.voicebook.adapter.CallLogAdapter;
import com.renralio.voicebook.base.BaseFragment;
import com.renralio.voicebook.manager.ContactsLoader;
import com.renralio.voicebook.util.ThreadUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 通话记录.
 */
public class CallLogFragment extends BaseFragment implements View.OnClickListener {

    // Views.
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView callLogRecyclerView;
    private CallLogAdapter adapter;

    // Data.
    private List<CallLogAdapter.CallLogItem> callLogs = null;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_call_log, container, false);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view);
        callLogRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view_call_log_list);
        callLogRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        callLogRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        callLogRecyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }


    @Override
    protected void initViews() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Posting with zero delay runs the reload from the view's message queue after
                // onRefreshBegin returns; true is passed as the loader's refresh flag.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCallLogs(true);
                    }
                }, 0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

    }


    @Override
    protected void initData() {
        // callLogs outlives the view, so a rebuilt view reuses loaded data, and only a fragment
        // with no data yet shows the loading indicator and loads.
        adapter = new CallLogAdapter(activity, callLogs, this);
        callLogRecyclerView.setAdapter(adapter);
        if (callLogs == null) {
            activity.showLoading(0);
            loadCallLogs(false);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_call_log_item: //点击通话记录某条记录.
                // The row's tag carries its CallLogItem.
                CallLogAdapter.CallLogItem callLog = (CallLogAdapter.CallLogItem) view.getTag();
                dialLog(callLog);
                break;
        }
    }


    //......................Inner Methods........................//

    private void dialLog(CallLogAdapter.CallLogItem callLog) {
        String name = callLog.name;
        // Spaces are removed from the stored number before dialing; example: "010 1234" becomes
        // "0101234".
        String number = callLog.number.replaceAll(" ", "");
        ((CallActivity) activity).tryStartCall(name, number);
    }


    private void loadCallLogs(Boolean refresh) {
        ContactsLoader.getInstance().loadCallLogs(activity, new ThreadUtils.ResultCallback<List<CallLogAdapter.CallLogItem>>() {
            @Override
            public void onResult(List<CallLogAdapter.CallLogItem> t) {
                callLogs = t;
                refreshAdapter();
            }
        }, refresh);
    }


    private void refreshAdapter() {
        // Posted to the UI thread because it is called from the loader callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(callLogs);
                activity.showLoading(100);
                // refreshComplete runs only when a pull started the refresh, so the initial load
                // leaves the header untouched.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

}
