/*
 * Result page shown after a package change. start packs the result entity and the auto-renew flag
 * into an Intent. initData reads them back and fills a one-column list with a success header, the
 * original and new package, the auto-renew status and the server's tips. The back area and the
 * action button both leave the page. A missing entity closes the page at once.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallGlobalAdapter;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallChangeComboResultEntity;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallGlobalEntity;
import ui.WindowStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐变更结果页
 */
@Deprecated
public class AiCallChangeComboResultActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_aicall_detail)
    RecyclerView rvAicallDetail;
    private Unbinder unbinder;
    private AiCallGlobalAdapter adapter;
    private AiCallChangeComboResultEntity resultEntity;
    private boolean autoRenew;

    /**
     * A null result launches nothing. The entity is read back with getSerializableExtra, so it
     * must travel as a Serializable under entity_key. auto_key falls back to false when absent.
     */
    public static void start(Context context, AiCallChangeComboResultEntity resultEntity, boolean autoRenew) {
        if (resultEntity == null) {
            return;
        }
        Intent intent = new Intent(context, AiCallChangeComboResultActivity.class);
        intent.putExtra("entity_key", resultEntity);
        intent.putExtra("auto_key", autoRenew);
        context.startActivity(intent);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ai_call_change_combo_result);
        unbinder = ButterKnife.bind(this);
        rvAicallDetail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AiCallGlobalAdapter(null);
        rvAicallDetail.setAdapter(adapter);
        tvTitle.setText(getString(R.string.ai_call_combo_result_title));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            resultEntity = (AiCallChangeComboResultEntity) getIntent().getSerializableExtra("entity_key");
            autoRenew = getIntent().getBooleanExtra("auto_key", false);
        }
        // Also covers a null intent, since resultEntity then stays null.
        if (resultEntity == null) {
            finish();
            return;
        }
        List<AiCallGlobalEntity> list = new ArrayList<>();
        // The first constructor argument is the row type given to AiCallGlobalAdapter: 4 for the
        // header with its icon, 0 for the three label-and-value rows, and 3 for the trailing tips.
        // The five rows are always added in this order.
        list.add(new AiCallGlobalEntity(4, getString(R.string.change_success), ContextCompat.getDrawable(this, R.drawable.self_pay_succeed)));
        list.add(new AiCallGlobalEntity(0, getString(R.string.original_combo), resultEntity.getResult().getOriginProduct()));
        list.add(new AiCallGlobalEntity(0, getString(R.string.pre_combo), resultEntity.getResult().getPreProduct()));
        // Auto-renew text comes from the flag passed at launch, not from the result entity.
        list.add(new AiCallGlobalEntity(0, getString(R.string.ai_call_detail_auto_renew), autoRenew ? "已开通" : "未开通"));
        list.add(new AiCallGlobalEntity(3, resultEntity.getResult().getTips()));
        if (adapter != null) {
            adapter.setNewData(list);
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_aicall_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                // Back goes through BaseActivity's finishActivity, while the action button calls
                // finish directly.
                finishActivity();
            }
            break;
            case R.id.tv_aicall_btn: {
                finish();
            }
            break;
        }
    }

    @Override
    protected void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        WindowStyler.apply(getWindow());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
