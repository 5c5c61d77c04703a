/*
 * Adapter for a list of WelfareLiftListBean cards, built on BaseQuickAdapter with the
 * item_rv_main__video layout. convert fills one card with its title and cover, and makes the card
 * open VieoDetailActivity with the item serialized to JSON.
 */
package com.renralio.voicebook.app.feature.video.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.data.WelfareLifeBean;
import com.renralio.voicebook.app.feature.video.act.VieoDetailActivity;

import java.util.List;

import json.JsonUtils;

public class RvMainVideoAdapter extends BaseQuickAdapter<WelfareLifeBean.WelfareLiftListBean, BaseViewHolder> {

    public RvMainVideoAdapter(@Nullable List<WelfareLifeBean.WelfareLiftListBean> data) {
        super(R.layout.item_rv_main__video, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WelfareLifeBean.WelfareLiftListBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ImageView iv_play = helper.getView(R.id.iv_play);
        CardView cardView = helper.getView(R.id.card_view);

        // Type 0 shows as an image: the play icon is hidden and the cover is loaded from getUrl.
        // Any other type shows the play icon and loads getVideoCoverUrl. Both paths append the
        // path to the same fixed address prefix.
        if (item.getType() == 0) {
            iv_play.setVisibility(View.GONE);
            Log.d("这里的数据是：",item.getUrl());
            Glide.with(mContext).load("https://content.example"+item.getUrl()).into(ivCover);
        } else {
            iv_play.setVisibility(View.VISIBLE);
            Glide.with(mContext).load("https://content.example"+item.getVideoCoverUrl()).into(ivCover);
        }

        tvTitle.setText(item.getTitle());

        // The listener is replaced on every bind, so a recycled card opens the item it currently
        // shows.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VieoDetailActivity.launch(mContext, JsonUtils.toJson(item));
            }
        });

    }
}
