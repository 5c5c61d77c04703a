/*
 * Turns a list of category beans into grid items showing a name, an icon, progress text and a
 * shade that marks whether the category is unlocked. Each bind sets every view in both branches,
 * because RecyclerView reuses holders and a value left from an earlier item would otherwise stay
 * visible. The unlock test, free or bought, matches the one WordActivity applies before opening a
 * category.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.galrinex.FindTypesDataEntity;
import com.renralio.voicebook.util.UserSession;

import java.util.List;

import image.ImageLoader2;

/**
 * 词语类别列表
 */

public class WordRvAdapter extends RecyclerView.Adapter<WordRvAdapter.WordViewHolder> {

    /**
     * The same list object the activity passed in, not a copy. It may be null, and getItemCount
     * then reports zero items.
     */
    public List<FindTypesDataEntity.TypeArrayBean> wordTypes;

    public WordRvAdapter(List<FindTypesDataEntity.TypeArrayBean> data) {
        this.wordTypes = data;
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        FindTypesDataEntity.TypeArrayBean typeArrayBean = wordTypes.get(position);
        holder.wordType.setText(typeArrayBean.getValue());
        if (!TextUtils.isEmpty(typeArrayBean.getUrl())) {
            ImageLoader2.getInstance().loadImage(holder.iv.getContext(), typeArrayBean.getUrl(), holder.iv);
        } else {
            // Clears any icon a reused holder may still show from its previous item.
            holder.iv.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(typeArrayBean.getSchedule())) {
            holder.tvCurProgress.setVisibility(View.VISIBLE);
            holder.tvCurProgress.setText(typeArrayBean.getSchedule());
        } else {
            holder.tvCurProgress.setText("");
            holder.tvCurProgress.setVisibility(View.GONE);
        }
        // Unlocked items get black shade alpha 0.52 and no white shade. Locked ones get 0.1 with
        // the white shade shown.
        if (typeArrayBean.isFree() || UserSession.getVip().isVoiGameBuy()) {
            holder.shadeBlack.setAlpha(0.52f);
            holder.shadeWhite.setVisibility(View.GONE);
        } else {
            holder.shadeBlack.setAlpha(0.1f);
            holder.shadeWhite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_rv, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return wordTypes == null ? 0 : wordTypes.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.word_type)
        public TextView wordType;
        @BindView(R.id.iv)
        public ImageView iv;
        @BindView(R.id.tv_cur_progress)
        public TextView tvCurProgress;
        @BindView(R.id.shade_black)
        public View shadeBlack;
        @BindView(R.id.shade_white)
        public View shadeWhite;

        public WordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
