/*
 * Edits or creates one shipping receiver. The screen collects a name, a phone number, a
 * province-city-area region and a detailed address, checks them when the next button is tapped,
 * and sends an add or update request through OrderApi. Edit mode depends on a "RECEIVERS_INFO"
 * extra: initData uses it to prefill the form and the region fields, and onViewClicked checks it
 * again to choose update over add. loadRegions fetches the region lists once and hands them to a
 * picker that is built on first use. The picker's selection writes the province, city and area
 * fields that the save step reads. Either request finishes with result code 10000 on success.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import callback.ResponseCallback;
import com.renralio.voicebook.entity.shopping.AddressEntity;
import com.renralio.voicebook.entity.shopping.AddressListEntity;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingAddressActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvToolbarTitle;
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.et_detailed_address)
    public EditText etDetailedAddress;
    @BindView(R.id.switch_address)
    public Switch switchAddress;
    @BindView(R.id.tv_next)
    public TextView tvNext;


    /**
     * Built on first display and reused afterwards. While it is null, the regions have not yet
     * been loaded into a picker, and the address row uses that to decide between fetching and
     * showing.
     */
    public OptionsPickerView<String> pickerView;

    /**
     * Parallel lists filled by loadRegions. Index i of provinces matches cities.get(i), and city j
     * of that province matches areas.get(i).get(j), so one set of picker indices works on all
     * three lists.
     */
    public List<String> provinces;
    public List<List<String>> cities;
    public List<List<List<String>>> areas;

    // 地址信息
    public String province;
    /**
     * Together with province above and area below, this holds the region parts sent with the
     * receiver. In this class they are set only together with tvAddress, either from the prefilled
     * receiver or from a picker selection.
     */
    public String city;
    public String area;

    // 收货人地址信息
    public AddressListEntity.ReceiversInfo receiversInfo;


    @Override
    public void initView() {
        // Resize mode shrinks the window instead of covering it when the soft keyboard opens over
        // the lower form fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_shopping_address);
        // Binding must come after setContentView, because the bound views are looked up in the
        // layout just set. Every BindView field stays null until this call.
        ButterKnife.bind(this);
        tvToolbarTitle.setText("我的收货地址");
    }

    @Override
    public void initData() {
        // 修改操作
        if (getIntent().hasExtra("RECEIVERS_INFO")) {
            // The serializable receiver comes from the list screen's edit action. Its stored
            // region parts are copied into the fields, so saving without reopening the picker
            // keeps the same region.
            receiversInfo = (AddressListEntity.ReceiversInfo) getIntent().getSerializableExtra("RECEIVERS_INFO");
            etName.setText(receiversInfo.getReceiverName());
            etPhone.setText(receiversInfo.getReceiverPhone());
            tvAddress.setText(receiversInfo.getProvince() + "-" + receiversInfo.getCity() + "-" + receiversInfo.getArea());
            etDetailedAddress.setText(receiversInfo.getAddress());
            // The default flag is kept as the string "1" for default and anything else otherwise,
            // matching the "1" or "0" that the save step writes.
            switchAddress.setChecked(receiversInfo.getIsDefault().equals("1"));
            province = receiversInfo.getProvince();
            city = receiversInfo.getCity();
            area = receiversInfo.getArea();
        }
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.bar_back, R.id.rl_address, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finishActivity();
                break;
            case R.id.tv_next:
                // 保存或更新地址
                if (etName.getText().length() == 0) {
                    ToastUtils.show("收件人姓名不能为空");
                } else if (etPhone.getText().length() == 0) {
                    ToastUtils.show("联系电话不能为空");
                } else if (tvAddress.getText().length() == 0) {
                    ToastUtils.show("请选择地址");
                } else if (etDetailedAddress.getText().length() == 0) {
                    ToastUtils.show("详细地址不能为空");
                } else {
                    // A new receiver gets an empty id, while an edited one keeps its stored id so
                    // the update targets the same record. The setDate arguments are, in order: id,
                    // name, phone, province, city, area, detailed address and default flag.
                    AddressListEntity.ReceiversInfo newInfo = new AddressListEntity.ReceiversInfo().setDate(
                            receiversInfo == null ? "" : receiversInfo.getReceiverId(),
                            etName.getText().toString(),
                            etPhone.getText().toString(),
                            province,
                            city,
                            area,
                            etDetailedAddress.getText().toString(),
                            switchAddress.isChecked() ? "1" : "0"
                    );
                    // 修改
                    if (getIntent().hasExtra("RECEIVERS_INFO")) {
                        updateReceiver(newInfo);
                    } else {
                        // 保存
                        saveReceiver(newInfo);
                    }
                }
                break;
            case R.id.rl_address:
                hideKeyboard();
                // The first tap fetches the regions, and loadRegions opens the picker when they
                // arrive. Later taps reuse the built picker without a new request. If the fetch
                // yields no data, the picker stays null and the next tap fetches again.
                if (pickerView == null) {
                    loadRegions();
                } else {
                    showAddressPicker();
                }
                break;
        }
    }

    /**
     * 更新收货地址
     */
    public final void updateReceiver(AddressListEntity.ReceiversInfo info) {
        // Progress starts before the request and is completed in the callback whatever the
        // returned state.
        showProgress(0);
        OrderApi.updateReceiver(info, new ResponseCallback() {
            @Override
            public void call(int state, String message, JSONObject data) {
                showProgress(100);
                if (state == 0) {
                    // Returns the start intent as result data with code 10000. The list screen
                    // reloads when it sees that code for its request 1001.
                    setResult(10000, getIntent());
                    finish();
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * 保存收货地址
     */
    public final void saveReceiver(AddressListEntity.ReceiversInfo info) {
        showProgress(0);
        OrderApi.addReceiver(info, new ResponseCallback() {
            @Override
            public void call(int state, String message, JSONObject data) {
                showProgress(100);
                if (state == 0) {
                    // Uses the same code 10000 as an update but returns no data, so the caller
                    // treats add and update alike.
                    setResult(10000);
                    finish();
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    // 获取省市区数据
    public final void loadRegions() {
        showProgress(0);
        try {
            JSONObject params = new JSONObject();
            // The request body carries only the session token.
            params.put("token", UserSession.getToken());

            HttpUtils.postJson("https://mall.example/app/release/mall/address", params, new HttpUtils.HttpServiceCallback() {
                @Override
                public void onResponse(JSONObject response, int state) {
                    showProgress(100);
                    // A non-zero state leaves the lists and the picker untouched, so the next tap
                    // on the address row retries the fetch.
                    if (state == 0) {
                        // The lists are replaced rather than appended to, so a repeated fetch does
                        // not duplicate regions.
                        provinces = new ArrayList<>();
                        cities = new ArrayList<>();
                        areas = new ArrayList<>();
                        List<AddressEntity> data;
                        try {
                            data = JSON.parseArray(response.getString("data").toString(), AddressEntity.class);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        if (data != null) {
                            // Example: data holding one province with two cities, where the first
                            // city has three areas, gives provinces of size 1, cities.get(0) of
                            // size 2, areas.get(0).get(0) of size 3, and areas.get(0).get(1) for
                            // the second city. Each size() - 1 lookup addresses the entry just
                            // appended for the current i or j, so it equals get(i) or get(j).
                            for (int i = 0; i < data.size(); i++) {
                                provinces.add(data.get(i).getProvince());
                                cities.add(new ArrayList<>());
                                areas.add(new ArrayList<>());
                                for (int j = 0; j < data.get(i).getS().size(); j++) {
                                    cities.get(cities.size() - 1).add(data.get(i).getS().get(j).getCity());
                                    areas.get(areas.size() - 1).add(new ArrayList<>());
                                    for (int k = 0; k < data.get(i).getS().get(j).getS().size(); k++) {
                                        areas.get(areas.size() - 1).get(areas.get(areas.size() - 1).size() - 1).add(data.get(i).getS().get(j).getS().get(k).getArea());
                                    }
                                }
                            }
                            // Only building and showing the picker is posted to the main thread;
                            // the lists above are built in the callback itself.
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAddressPicker();
                                }
                            });
                        } else {
                            // When no data was parsed, the server's errMsg is shown if there is
                            // one; otherwise the user sees no message.
                            if (response.has("errMsg")) {
                                try {
                                    ToastUtils.show(response.getString("errMsg"));
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building the body or starting the request. It ends the
            // progress and shows a message before rethrowing the error.
            showProgress(100);
            ToastUtils.show("获取省市区失败");
            throw new RuntimeException(e);
        }
    }

    /**
     * 展示 省市区 选择界面
     */
    public final void showAddressPicker() {
        // 初始化获取
        if (pickerView == null) {
            // The listener maps the three wheel indices back into the parallel lists. For example,
            // options 1, 2, 0 give provinces.get(1), cities.get(1).get(2) and
            // areas.get(1).get(2).get(0). The parts are then joined with hyphens, the same format
            // initData uses.
            pickerView = new OptionsPickerBuilder(ShoppingAddressActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    province = provinces.get(options1);
                    city = cities.get(options1).get(options2);
                    area = areas.get(options1).get(options2).get(options3);

                    String address = province + "-" + city + "-" + area;

                    tvAddress.setText(address);
                }
            }).build();
            pickerView.setPicker(provinces, cities, areas);
            pickerView.setTitleText("选择地区");
            // Each wheel starts at its first entry, even in edit mode where a region is already
            // shown.
            pickerView.setSelectOptions(0, 0, 0);
        }
        pickerView.show();
    }
}
