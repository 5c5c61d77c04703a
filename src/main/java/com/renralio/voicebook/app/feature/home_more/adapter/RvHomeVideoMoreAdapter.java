/*
 * Grid adapter for the video list, inflating each row from R.layout.rv_more_multi_vido over the
 * list it is constructed with, which HomeVideoMoreActivity supplies as its videoList.
 */
package com.renralio.voicebook.app.feature.home_more.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.home_more.bean.HomeVideoListBean;

import java.util.List;

public class RvHomeVideoMoreAdapter extends BaseQuickAdapter<HomeVideoListBean.HomeVideoListDataBean, BaseViewHolder> {
    public RvHomeVideoMoreAdapter(@Nullable List<HomeVideoListBean.HomeVideoListDataBean> data) {
        super(R.layout.rv_more_multi_vido,data);

    }

    @Override
    public void convert(BaseViewHolder helper, HomeVideoListBean.HomeVideoListDataBean item) {
    }
}
