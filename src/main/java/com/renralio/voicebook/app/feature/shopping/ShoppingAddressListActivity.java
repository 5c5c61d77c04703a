/*
 * Lists the user's saved shipping receivers with pull to refresh and lets one be picked, deleted
 * or edited. Each refresh calls OrderApi.getReceivers and refills the receivers list that was
 * given to the adapter. Picking a receiver returns it to the caller with result code 10001. Adding
 * or editing opens the editor with request 1001, and a 10000 result from the editor triggers a
 * fresh load, as does a successful delete.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingAddressListAdapter;
import com.renralio.voicebook.entity.shopping.AddressListEntity;
import com.renralio.voicebook.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import callback.ResponseCallback;

/**
 * 选择收货地址
 */
public class ShoppingAddressListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    public RecyclerView recycler;

    public ShoppingAddressListAdapter adapter;

    /**
     * Created with the activity and afterwards only cleared and refilled, never reassigned. The
     * list object given to the adapter is therefore the one loadAddresses updates.
     */
    public List<AddressListEntity.ReceiversInfo> receivers = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_shopping_address_list);
        ButterKnife.bind(this);
        tvTitle.setText("我的收货地址");
    }

    @Override
    public void initData() {
        // The refresh layout and adapter are set up before autoRefresh. The refresh listener must
        // be in place for autoRefresh to reach loadAddresses, and loadAddresses calls
        // adapter.notifyDataSetChanged.
        initRefreshLayout();
        initRecyclerView();
        refreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.bar_back, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finishActivity();
                break;
            case R.id.tv_next:
                startActivityForResult(new Intent(this, ShoppingAddressActivity.class), 1001);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful save or update in the editor, which finishes with 10000, reloads the
        // list; backing out of the editor leaves it as it is.
        if (requestCode == 1001 && resultCode == 10000) {
            refreshLayout.autoRefresh();
        }
    }

    public final void loadAddresses() {
        OrderApi.getReceivers(new ResponseCallback() {
            @Override
            public void call(int state, String message, JSONObject data) {
                // The refresh indicator stops first, so it ends on failure as well as on success.
                refreshLayout.finishRefresh();
                if (state == 0) {
                    AddressListEntity entity = JSON.parseObject(data.toString(), AddressListEntity.class);
                    // When the response has no receivers, the list shown is emptied.
                    if (entity != null) {
                        receivers.clear();
                        if (entity.getReceivers() != null) {
                            receivers.addAll(entity.getReceivers());
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    public final void initRecyclerView() {
        adapter = new ShoppingAddressListAdapter(this, receivers);
        // Type 0 picks a receiver, 1 deletes it and 2 edits it; other values are ignored. Picking
        // puts the receiver under "Address_Data" on this activity's own start intent and returns
        // that intent with code 10001.
        adapter.setActionListener((position, type) -> {
            if (type == 0) {
                Intent intent = getIntent();
                intent.putExtra("Address_Data", receivers.get(position));
                setResult(10001, intent);
                finishActivity();
            } else if (type == 1) {
                // The list is not changed here; the deleted row disappears only after the reload
                // started on success.
                deleteAddress(receivers.get(position).getReceiverId());
            } else if (type == 2) {
                Intent intent = new Intent(this, ShoppingAddressActivity.class);
                intent.putExtra("RECEIVERS_INFO", receivers.get(position));
                startActivityForResult(intent, 1001);
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    public final void deleteAddress(String receiverId) {
        OrderApi.deleteReceiver(receiverId, new ResponseCallback() {
            @Override
            public void call(int state, String message, JSONObject data) {
                if (state == 0) {
                    refreshLayout.autoRefresh();
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    public final void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Every load fetches the whole list, so only pull to refresh is used and load-more is
        // turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    /**
     * The layout argument is unused; each refresh reloads all receivers.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadAddresses();
    }
}
