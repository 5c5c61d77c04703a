package com.renralio.voicebook.app.feature.pay.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.pay.adapter.FarOverlayAdapter;
import com.renralio.voicebook.entity.pay.FarOverlayEntity;

import org.json.JSONObject;

import java.util.List;

import app.socket.SocketManager2;
import logging.Logger;

/**
 * The "bought" tab of FarOverlayActivity: the overlay packs the user holds (getDistanceOverlay), with
 * their used and remaining time.
 */
public class FarOverlayFragment extends LazyFragment {
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    public FarOverlayAdapter adapter = new FarOverlayAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_far_overlay;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        SocketManager2.getInstance().fetchDistanceOverlay(args -> {
            try {
                JSONObject json = (JSONObject) args[0];
                if (json.getInt("code") != 0) return;
                List<FarOverlayEntity> overlays = JSON.parseArray(
                        json.getJSONObject("data").getJSONArray("overlays").toString(), FarOverlayEntity.class);
                rv.post(() -> {
                    adapter.setEntities(overlays);
                    adapter.notifyDataSetChanged();
                    tvEmpty.setVisibility(overlays.isEmpty() ? View.VISIBLE : View.GONE);
                });
            } catch (Exception e) {
                Logger.error(e);
            }
        });
    }
}
