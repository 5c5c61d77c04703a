/*
 * Lists word score records in a RecyclerView, each row showing the word with pinyin over its
 * characters, a collect toggle and a score coloured as pass or fail. setEntities builds the pinyin
 * pairs for every row in advance, pairing character k of the content with the k-th space-separated
 * pinyin, and it must run before rows bind, since onBindViewHolder reads both lists by position.
 * Clicks go to two listeners given to the constructor: playback clicks carry the position stored
 * in the view's tag, collect clicks carry the holder's current adapter position.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.score_detail;

import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;
import com.renralio.voicebook.entity.galrinex.WordScoreDetailEntity;
import com.renralio.voicebook.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.Holder> {

    /**
     * Light is used for pinyin, dark for the characters, and the pass and fail colours for the
     * score and its unit text.
     */
    public static final int colorTextLight = Color.parseColor("#A1A1A1"), // 浅色
            colorTextDark = Color.parseColor("#333333"),  // 深色
            colorPass = Color.parseColor("#505050"),
            colorFail = Color.parseColor("#FF7C65");
    /**
     * Converted from dp to pixels once, when the class loads; verticalSpacing uses the current
     * activity and the others use the application context.
     */
    public static final int
            pinyinTextSize = DensityUtils.dp2px(RenraLioApplication.getAppContext() , 9.0F),
            textSize = DensityUtils.dp2px(RenraLioApplication.getAppContext() , 17.0F),
            lineSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext() , 6.0F),
            verticalSpacing = DensityUtils.dp2px(RenraLioApplication.getCurrentActivity() , 10.0F),
            textLeftOffset = DensityUtils.dp2px(RenraLioApplication.getAppContext() , 20.0F);

    /**
     * Kept parallel to pinyinPairs by index; setEntities replaces both together.
     */
    public List<WordScoreDetailEntity> entities;
    public List<List<Pair<String, String>>> pinyinPairs;

    public OnItemClickListener itemClickListener;
    public OnCollectClickListener collectClickListener;

    public RvAdapter(OnItemClickListener itemClickListener, OnCollectClickListener collectClickListener) {
        this.itemClickListener = itemClickListener;
        this.collectClickListener = collectClickListener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setEntities has run, so no rows bind before the pinyin pairs exist.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // 放在前面，为播放操作保存索引
        holder.flPlayback.setTag(position);

        WordScoreDetailEntity entity = entities.get(position);

        holder.pinYinText.setPinyinText(pinyinPairs.get(position));
        int alignLeftOffset = holder.pinYinText.getAlignLeftOffset();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.pinYinText.getLayoutParams();
        // Shifts the text so its characters start at textLeftOffset: at density 2 that is 40px,
        // and an align offset of 6 gives a left margin of 34.
        params.leftMargin = textLeftOffset - alignLeftOffset;
        holder.pinYinText.setLayoutParams(params);

        Logger.log("position="+position+"  "+pinyinPairs.get(position));

        // 是否收藏了
        if (entity.isCollect()) {
            holder.ivCollect.setImageResource(R.drawable.icon_collect_pressed);
            // The tag holds the current collected state as a Boolean;
            // WordScoreDetailActivity.toggleCollect reads and flips it.
            holder.ivCollect.setTag(true);
        } else {
            // 未收藏
            holder.ivCollect.setImageResource(R.drawable.icon_collect_normal);
            holder.ivCollect.setTag(false);
        }

        holder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read when clicked, not when bound, so it matches the row's current
                // place in the list.
                collectClickListener.onCollectClick((ImageView) v, holder.getAdapterPosition());
            }
        });

        // 高于60 低于60情况处理
        int total_score = (int) entity.getScore();
        // The score is truncated first, so 59.9 shows as 59 and is coloured as a fail.
        holder.tvScore.setText(String.valueOf(total_score));
        if (total_score < 60) {  // 直接硬编码
            holder.tvFen.setTextColor(colorFail);
            holder.tvScore.setTextColor(colorFail);
            holder.ivScoreMark.setImageResource(R.drawable.icon_score_fail);
        } else {
            holder.tvFen.setTextColor(colorPass);
            holder.tvScore.setTextColor(colorPass);
            holder.ivScoreMark.setImageResource(R.drawable.icon_score_pass);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here; the RecyclerView attaches the row itself.
        View precinctCollect = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_word_score, parent, false);
        return new Holder(precinctCollect);
    }

    /**
     * For content "你好" with pinyin "ni hao" the row gets ("你","ni") and ("好","hao"); the pair
     * count follows the pinyin token count, and every row is rebound afterwards through
     * notifyDataSetChanged.
     */
    @MainThread
    public void setEntities(List<WordScoreDetailEntity> entities) {
        this.entities = entities;
        this.pinyinPairs = new ArrayList<>(entities.size());
        for (int i = 0; i < this.entities.size(); i++) {
            WordScoreDetailEntity entity = this.entities.get(i);
            char[] chars = entity.getContent().toCharArray();
            String[] pinyins = entity.getPinyin().split(" ");
            List<Pair<String, String>> pairs = new ArrayList<>(pinyins.length);
            for (int k = 0; k < pinyins.length; k++) {
                pairs.add(Pair.create(String.valueOf(chars[k]), pinyins[k]));
            }
            pinyinPairs.add(pairs);
        }
        notifyDataSetChanged();
    }

    /**
     * Styles the PinyinText once when the holder is created; the second setVerticalSpacing call,
     * with 4dp, replaces the value set earlier.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_collect)
        public ImageView ivCollect;
        @BindView(R.id.iv_score_mark)
        public ImageView ivScoreMark;
        @BindView(R.id.tv_score)
        public TextView tvScore;
        @BindView(R.id.fl_playback)
        public FrameLayout flPlayback;
        @BindView(R.id.tv_fen)
        public TextView tvFen;
        @BindView(R.id.pin_yin_text)
        public PinyinText pinYinText;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.pinYinText.setTextSize(textSize);
            this.pinYinText.setPinyinTextSize(pinyinTextSize);
            this.pinYinText.setPinyinTextColor(colorTextLight);
            this.pinYinText.setTextColor(colorTextDark);
            this.pinYinText.setVerticalSpacing(verticalSpacing);
            this.pinYinText.setLineSpacing(lineSpacing);
            this.pinYinText.setVerticalSpacing(DensityUtils.dp2px(RenraLioApplication.getAppContext() , 4.0F));
            this.flPlayback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag set at the start of onBindViewHolder, i.e.
                    // the position at the last bind.
                    itemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnCollectClickListener {
        void onCollectClick(ImageView iv, int position);
    }
}
