/*
 * Shows a parcel's tracking timeline from one of three sources passed in the launching Intent: a
 * serialized LogisticsInfo, an order id fetched through OrderApi, or a tracking number and carrier
 * queried by a direct JSON POST. Every path appends trace entries to the shared traces list and
 * then calls setupAdapter, which builds a new adapter over that list and sets it on the
 * RecyclerView. Tapping a phone number inside a trace row opens a confirmation dialog and, after a
 * CALL_PHONE permission check, places the call with ACTION_CALL.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingLogisitcsAdapter;
import com.renralio.voicebook.entity.shopping.ShoppingOrderDetailsEntity;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import permission.PermissionCallback;
import permission.PermissionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;

public class ShoppingLogisticsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_id)
    public TextView tvId;
    @BindView(R.id.recycler)
    public RecyclerView recycler;

    public ShoppingLogisitcsAdapter adapter;
    public String orderId;
    public ShoppingOrderDetailsEntity.LogisticsInfo logisticsInfo;
    /**
     * Both permissions are requested together whenever CALL_PHONE is not yet held, although only
     * CALL_PHONE is checked before calling.
     */
    public String[] permissions = {"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};
    /**
     * Shared by all three loading paths; entries are only appended, never cleared, so if an Intent
     * carries more than one source the list holds the traces of each in the order they arrive.
     */
    public List<ShoppingOrderDetailsEntity.LogisticsInfo.TracesInfo> traces = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_shopping_logistics);
        // ButterKnife finds ShoppingLogisticsActivity_ViewBinding for this class and fills the
        // @BindView fields and the back click; it must come after setContentView so the views
        // exist, and before tvTitle is used, since the field is null until then.
        ButterKnife.bind(this);
        tvTitle.setText("物流信息");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The three extras are checked independently rather than as alternatives, so each one
        // present starts its own load.
        if (getIntent().hasExtra("logisticsDate")) {
            // The serialized extra is used as it is, with no network call, so its traces appear at
            // once.
            logisticsInfo = (ShoppingOrderDetailsEntity.LogisticsInfo) getIntent().getSerializableExtra("logisticsDate");
            traces.addAll(logisticsInfo.getTraces());
            setupAdapter();
            tvName.setText(logisticsInfo.getCompanyName());
            tvId.setText("快递单号：" + logisticsInfo.getDeliverySn());
        }
        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
            // Asynchronous; the company name and tracking number are filled only when the order
            // response carries logistics info.
            loadOrderLogistics();
        }
        if (getIntent().hasExtra("deliverySn")) {
            // The header is filled from the extras before the query, so carrier and tracking
            // number show even if the query returns no traces.
            tvName.setText(getIntent().getStringExtra("deliveryCompany"));
            tvId.setText("快递单号：" + getIntent().getStringExtra("deliverySn"));
            queryLogistics(getIntent().getStringExtra("deliverySn"), getIntent().getStringExtra("deliveryCompany"));
        }
    }

    /**
     * Posts token, delivery_sn and delivery_company as JSON; a callback code of 0 is treated as
     * success, and then the "data" field is parsed as an array of TracesInfo. A non-zero code only
     * clears the progress indicator.
     */
    public final void queryLogistics(String deliverySn, String deliveryCompany) {
        showProgress(0);
        try {
            JSONObject params = new JSONObject();
            params.put("token", UserSession.getToken());
            params.put("delivery_sn", deliverySn);
            params.put("delivery_company", deliveryCompany);
            HttpUtils.postJson("https://api.example/app/release/mall/logistics/query", params, new HttpUtils.HttpServiceCallback() {
                @Override
                public void onResponse(JSONObject response, int c) {
                    showProgress(100);
                    if (c == 0) {
                        String data = null;
                        try {
                            data = response.getString("data");
                            // fastjson parses the string into a list of the element class; a null
                            // result falls through to the errMsg check below.
                            List<ShoppingOrderDetailsEntity.LogisticsInfo.TracesInfo> tracesList = JSON.parseArray(data.toString(), ShoppingOrderDetailsEntity.LogisticsInfo.TracesInfo.class);
                            if (tracesList != null) {
                                // The list and the RecyclerView are changed on the main thread
                                // because this callback is not assumed to run there.
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        traces.addAll(tracesList);
                                        setupAdapter();
                                    }
                                });
                            } else if (response.has("errMsg")) {
                                ToastUtils.show(response.getString("errMsg"));
                            }
                        } catch (JSONException e) {
                            // A missing "data" field ends here and is logged.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e1) {
            // Errors while building or sending the request hide the progress indicator, show a
            // toast and are rethrown unchecked, so they still reach the caller.
            showProgress(100);
            ToastUtils.show("获取省市区失败");
            throw new RuntimeException(e1);
        }
    }

    /**
     * Builds a new adapter and layout manager on every call, so the RecyclerView always shows the
     * whole current traces list; the click listener is attached before the adapter is set.
     */
    public final void setupAdapter() {
        if(traces == null){
            traces = new ArrayList<>();
        }
        adapter = new ShoppingLogisitcsAdapter(this, traces);
        adapter.setListener(new ShoppingLogisitcsAdapter.OnPhoneNumberClickListener() {
            @Override
            public void onPhoneNumberClick(String phone) {
                // First confirmation; the dialog is dismissed for any button, and only the
                // positive button goes further.
                createMessageDialog("提示", "是否拨打电话" + phone, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            // With CALL_PHONE already held, the call starts straight away in the
                            // else branch; otherwise the permission request runs, and any call
                            // waits for its callbacks.
                            if (!PermissionManager.hasPermission(ShoppingLogisticsActivity.this, "android.permission.CALL_PHONE")) {
                                PermissionManager.getInstance().request(ShoppingLogisticsActivity.this, Arrays.asList(permissions), new PermissionCallback() {
                                    @Override
                                    public void onGranted(ArrayList<String> list) {

                                    }

                                    @Override
                                    public void onDenied(ArrayList<String> list) {

                                    }

                                    // Of the four callbacks only onFirstUse leads to a call, and
                                    // it asks the user to confirm a second time before starting
                                    // ACTION_CALL.
                                    @Override
                                    public void onFirstUse() {
                                        createMessageDialog("提示", "是否拨打电话" + phone, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                                    // ACTION_CALL dials at once without showing the
                                                    // dialer first, which is why CALL_PHONE is needed.
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onPermanentlyDenied(ArrayList<String> list) {

                                    }
                                });
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    /**
     * Fetches the full order details for orderId and uses only their logisticsInfo; a success with
     * no entity or no logisticsInfo leaves the list empty, and a non-zero code shows the server
     * message as a toast.
     */
    public final void loadOrderLogistics() {
        showProgress(0);
        OrderApi.getOrderDetails(orderId, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                showProgress(100);
                if (code == 0) {
                    ShoppingOrderDetailsEntity entity = JSON.parseObject(data.toString(), ShoppingOrderDetailsEntity.class);
                    if (entity != null && entity.getLogisticsInfo() != null) {
                        logisticsInfo = entity.getLogisticsInfo();
                        traces.addAll(logisticsInfo.getTraces());
                        setupAdapter();
                        tvName.setText(logisticsInfo.getCompanyName());
                        tvId.setText("快递单号：" + logisticsInfo.getDeliverySn());
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Wired up by the view binding, which routes only R.id.back here; the default branch receives
     * no other view.
     */
    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishActivity();
                break;
            default:
                break;
        }
    }
}
