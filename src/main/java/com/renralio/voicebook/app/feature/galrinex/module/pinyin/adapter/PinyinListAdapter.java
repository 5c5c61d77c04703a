/*
 * Shows each PinyinEntity as a row with its pinyin, its phrase, fixed cover and action icons, and
 * a vertical score bar scaled from the height of its container. The list and the click listener
 * come from the constructor. The row's card and action layouts are tagged with the bound entity,
 * so the one shared listener can read the clicked entity from the view's tag. setEntities replaces
 * the list and redraws every row, and a null list shows no rows.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.entity.galrinex.PinyinEntity;

import java.util.List;

public class PinyinListAdapter extends RecyclerView.Adapter<PinyinListAdapter.PinyinViewHolder> {

    private BaseActivity activity;
    private List<PinyinEntity> entities;
    private View.OnClickListener itemClickListener;
    /**
     * Treats a score as a value out of 5, so a score of 5 fills the whole container height.
     */
    private static final Double SCORE_DIVISOR = 5.0;

    /**
     * 构造函数
     * @param activity Activity实例
     * @param entities 实体列表
     * @param itemClickListener 项点击监听器
     */
    public PinyinListAdapter(BaseActivity activity, List<PinyinEntity> entities, View.OnClickListener itemClickListener) {
        this.activity = activity;
        this.entities = entities;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public PinyinViewHolder onCreateViewHolder(@NonNull ViewGroup parent ,  int i) {
        // Passes the parent so the row's layout params are resolved against the RecyclerView, and
        // passes false because RecyclerView attaches the row itself.
        return new PinyinViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_galrinex_pinyin_common, parent ,false));
    }

    /**
     * 绑定 ViewHolder
     * @param holder ViewHolder 实例
     * @param position 当前位置
     */
    @Override
    public void onBindViewHolder(@NonNull PinyinViewHolder holder, int position) {
        // 获取当前位置的实体
        PinyinEntity entity = this.entities.get(position) ;
        // 加载封面图片和操作图标
        Glide.with(this.activity).load(R.mipmap.galrinex_pinyin_voicebook).into(holder.coverImage);
        Glide.with(this.activity).load(R.drawable.ic_start_64).into(holder.actionIcon);

        // 设置拼音和短语文本
        holder.pinyinText.setText(entity.getPinyin());
        holder.phraseText.setText(entity.getPhrase());

        // 设置分数条的高度
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) holder.barContainer.getLayoutParams() ;
        FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams) holder.scoreBar.getLayoutParams() ;
        // Uses the container's declared LayoutParams height rather than its measured height. For
        // example, a container height of 200 px and a score of 3 gives 200 * (3 / 5.0) = 120 px,
        // and a score of 0 gives 0. The casts need the container to sit in a LinearLayout and the
        // bar to sit in a FrameLayout, or they throw ClassCastException.
        barParams.height = (int) ((double) containerParams.height * ((double) entity.getScore() / SCORE_DIVISOR)) ;
        holder.scoreBar.setLayoutParams(barParams);

        // 设置卡片布局和操作布局的标签
        holder.cardLayout.setTag(entity);
        holder.actionLayout.setTag(entity);
    }

    /**
     * 设置新的实体列表并通知适配器数据变化
     * @param entities 新的实体列表
     */
    public void setEntities(List<PinyinEntity> entities) {
        this.entities = entities;
        // Rebinds all rows, because no item-level change information is kept.
        super.notifyDataSetChanged();
    }

    /**
     * 获取列表项的数量
     * @return 列表项的数量
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws nothing instead of failing.
        return this.entities == null ? 0 : this.entities.size() ;
    }

    /**
     * 自定义 ViewHolder 类
     */
    public class PinyinViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout cardLayout ;
        private ImageView coverImage ;
        private TextView pinyinText ;
        private TextView phraseText ;
        private LinearLayout actionLayout ;
        private ImageView actionIcon ;
        private FrameLayout barContainer ;
        private LinearLayout scoreBar ;
        private View rootView ;

        /**
         * 构造函数
         * @param itemView 视图
         */
        public PinyinViewHolder(View itemView) {
            // An inner, non-static class, so it can reach the adapter's itemClickListener when the
            // holder is built.
            super(itemView);
            this.rootView = itemView;
            // 初始化视图组件
            this.cardLayout = itemView.findViewById(R.id.ll_cell_layout_id);
            this.coverImage = itemView.findViewById(R.id.iv_cell_cover);
            this.pinyinText = itemView.findViewById(R.id.tv_pinyin);
            this.phraseText = itemView.findViewById(R.id.tv_phrase);
            this.actionLayout = itemView.findViewById(R.id.ll_cell_action);
            this.actionIcon = itemView.findViewById(R.id.iv_cell_icon);
            this.barContainer = itemView.findViewById(R.id.fl_bar_container);
            this.scoreBar = itemView.findViewById(R.id.ll_bg_bar);

            // 设置点击监听器
            this.cardLayout.setOnClickListener(PinyinListAdapter.this.itemClickListener);
            this.actionLayout.setOnClickListener(PinyinListAdapter.this.itemClickListener);
        }
    }
}
