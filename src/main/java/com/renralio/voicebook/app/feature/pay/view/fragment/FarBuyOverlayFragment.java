package com.renralio.voicebook.app.feature.pay.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.pay.adapter.FarBuyOverlayAdapter;
import com.renralio.voicebook.app.feature.pay.view.activity.FarOverlayActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.FarOverlayPayActivity;
import com.renralio.voicebook.entity.pay.FarOverlayProductEntity;

import org.json.JSONObject;

import java.util.List;

import app.socket.SocketManager2;
import logging.Logger;

/**
 * The "buy" tab of FarOverlayActivity: the overlay packs on sale (pay info of the distanceOverlay
 * module); the selected one is paid in FarOverlayPayActivity.
 */
public class FarBuyOverlayFragment extends LazyFragment {
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.tv_buy_now)
    public TextView tvBuyNow;

    public FarOverlayActivity activity2;
    public FarBuyOverlayAdapter adapter = new FarBuyOverlayAdapter();

    public static FarBuyOverlayFragment newInstance(FarOverlayActivity activity) {
        FarBuyOverlayFragment fragment = new FarBuyOverlayFragment();
        fragment.activity2 = activity;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_far_buy_overlay;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        tvBuyNow.setOnClickListener(v -> {
            FarOverlayProductEntity product = adapter.getSelectedProduct();
            if (product == null) return;
            Intent intent = new Intent(getContext(), FarOverlayPayActivity.class);
            intent.putExtra("money_to_pay", product.getPrice());
            intent.putExtra("product_no", product.getProductNumber());
            startActivity(intent);
        });
        SocketManager2.getInstance().fetchDistanceOverlayModule(args -> {
            try {
                JSONObject json = (JSONObject) args[0];
                if (json.getInt("code") != 0) return;
                List<FarOverlayProductEntity> products = JSON.parseArray(
                        json.getJSONObject("data").getJSONArray("products").toString(), FarOverlayProductEntity.class);
                rv.post(() -> {
                    adapter.setProducts(products);
                    adapter.notifyDataSetChanged();
                });
            } catch (Exception e) {
                Logger.error(e);
            }
        });
    }
}
