package com.renralio.voicebook.app.feature.shopping;

import android.widget.EditText;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

/**
 * 售后寄回商品后填写退货物流（物流公司、单号），由 "refundId" 指定售后单。
 */
public class ShoppingAddLogisticsActivity extends BaseActivity {

    public String refundId;
    public EditText etCompany;
    public EditText etDeliverySn;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_shopping_add_logistics);
        etCompany = findViewById(R.id.et_company);
        etDeliverySn = findViewById(R.id.et_delivery_sn);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void initView() {
        refundId = getIntent().getStringExtra("refundId");
        if (refundId == null) {
            finish();
        }
    }

    @Override
    public void initData() {
    }

    public final void submit() {
        String company = etCompany.getText().toString().trim();
        String deliverySn = etDeliverySn.getText().toString().trim();
        if (company.isEmpty() || deliverySn.isEmpty()) {
            ToastUtils.postShortToast("请填写物流公司和物流单号");
            return;
        }
        showProgress(0);
        OrderApi.addRefundLogistics(refundId, company, deliverySn, (code, msg, data) -> ThreadUtils.runOnMainThread(() -> {
            showProgress(100);
            if (code == 0) {
                ToastUtils.postShortToast("提交成功");
                finish();
            } else {
                ToastUtils.postShortToast(msg);
            }
        }));
    }
}
