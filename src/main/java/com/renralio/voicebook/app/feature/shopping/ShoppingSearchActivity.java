package com.renralio.voicebook.app.feature.shopping;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingSearchAdapter;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingSearchHistoryAdapter;
import com.renralio.voicebook.entity.shopping.ShoppingHomeEntity;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商城搜索：按关键字查商品（OrderApi.queryProducts），点结果进商品详情；最近的关键字保存在本机。
 */
public class ShoppingSearchActivity extends BaseActivity {
    public static final String KEY_HISTORY = "shopping_search_history";
    public static final int MAX_HISTORY = 10;

    public EditText etSearch;
    public TextView tvEmpty;
    public final List<String> history = new ArrayList<>();
    public final List<ShoppingHomeEntity.ProductsInfo> products = new ArrayList<>();
    public ShoppingSearchHistoryAdapter historyAdapter;
    public ShoppingSearchAdapter resultAdapter;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_shopping_search);
        etSearch = findViewById(R.id.et_search);
        tvEmpty = findViewById(R.id.tv_empty);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSearch.getText().toString().trim());
                return true;
            }
            return false;
        });
        RecyclerView rvHistory = findViewById(R.id.rv_history);
        historyAdapter = new ShoppingSearchHistoryAdapter(this, history);
        historyAdapter.setOnHistoryClickListener(position -> {
            etSearch.setText(history.get(position));
            search(history.get(position));
        });
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(historyAdapter);
        RecyclerView rvResult = findViewById(R.id.rv_result);
        resultAdapter = new ShoppingSearchAdapter(this, products);
        resultAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(this, ShoppingDetailsActivity.class);
            intent.putExtra("productSkuId", products.get(position).getProduct_sku_id());
            startActivity(intent);
        });
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter);
    }

    @Override
    public void initView() {
        String saved = PrefStore.getAppString(KEY_HISTORY);
        if (!TextUtils.isEmpty(saved)) {
            history.addAll(Arrays.asList(saved.split("\n")));
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
    }

    public final void search(String keyword) {
        if (keyword.isEmpty()) {
            ToastUtils.postShortToast("请输入要搜索的商品");
            return;
        }
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        PrefStore.putAppString(KEY_HISTORY, TextUtils.join("\n", history));
        historyAdapter.notifyDataSetChanged();
        showProgress(0);
        OrderApi.queryProducts(keyword, "", 1, 20, (code, msg, data) -> ThreadUtils.runOnMainThread(() -> {
            showProgress(100);
            if (code != 0) {
                ToastUtils.postShortToast(msg);
                return;
            }
            ShoppingHomeEntity entity = JSON.parseObject(data.toString(), ShoppingHomeEntity.class);
            products.clear();
            if (entity != null && entity.getProducts() != null) {
                products.addAll(entity.getProducts());
            }
            resultAdapter.notifyDataSetChanged();
            tvEmpty.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
        }));
    }
}
