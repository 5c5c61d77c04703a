/*
 * Shows one row per sentence score result in a RecyclerView: the text, split into segments with
 * pinyin over each character, plus a score, a collect toggle and a playback button. setData stores
 * the entities and rebuilds pinyinPairs, which onBindViewHolder and the expand logic index by
 * adapter position, so both lists must keep the same length and order. Rows start collapsed to
 * their first segment, and ExpandClickListener keeps at most one row open through expandedView and
 * expandedHolder. Collect and playback taps go to the listeners given in the constructor, together
 * with the row position.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.score_detail;

import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;
import com.renralio.voicebook.entity.galrinex.SentenceScoreDetailEntity;
import com.renralio.voicebook.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.Holder> {

    public static final int TEXT_COLOR = Color.parseColor("#333333");
    public static final int PINYIN_COLOR = Color.parseColor("#A1A1A1");
    public static final int SCORE_OK_COLOR = Color.parseColor("#505050");
    public static final int SCORE_LOW_COLOR = Color.parseColor("#FF7C65");
    public static final int BG_COLOR = Color.parseColor("#F5F5F5");

    /**
     * Sizes are converted from dp to pixels once, when the class loads.
     */
    public static final int PINYIN_TEXT_SIZE = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 9F);
    public static final int TEXT_SIZE = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 17F);
    public static final int LINE_SPACING = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 6F);
    public static final int VERTICAL_SPACING = DensityUtils.dp2px(RenraLioApplication.getCurrentActivity(), 10F);
    /**
     * Height of one text line with its pinyin above it: 9dp pinyin plus 17dp text plus 6dp
     * spacing, each converted to pixels separately.
     */
    public static final int LINE_HEIGHT = PINYIN_TEXT_SIZE + TEXT_SIZE + LINE_SPACING;
    /**
     * Fixed row height while collapsed; isExpandable compares the row's measured height against it
     * to tell whether the row is open.
     */
    public static final int COLLAPSED_HEIGHT = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 60F);


    public List<SentenceScoreDetailEntity> entities;
    //一级list对应每个条目，二级list保存每段文字，三级list保存每个字及其拼音
    public List<List<List<Pair<String, String>>>> pinyinPairs;

    /**
     * The row view last expanded and its holder; ExpandClickListener sets both together and uses
     * the holder to collapse that row when another row is opened.
     */
    public View expandedView;
    public Holder expandedHolder;

    public PlaybackClickListener playbackListener;
    public CollectClickListener collectListener;
    public RecyclerView rv;

    public RvAdapter(PlaybackClickListener playbackListener, CollectClickListener collectListener, RecyclerView rv) {
        this.playbackListener = playbackListener;
        this.collectListener = collectListener;
        this.rv = rv;
    }

    @Override
    public int getItemCount() {
        // Zero until setData runs, so no row is bound before pinyinPairs exists.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the
        // position it was made for, and a holder with expanded children or hidden views is never
        // bound to another row.
        return position;
    }

    /**
     * Splits each entity's segments into per-character pairs: content "你好" with pinyin "ni3 hao3"
     * gives [("你","ni3"),("好","hao3")]. A "|" token becomes an empty string, so that character
     * keeps its slot and is drawn with no pinyin. pinyinList must hold at least as many entries as
     * contentList.
     */
    public final void buildPinyin(List<SentenceScoreDetailEntity> entities) {
        if (pinyinPairs != null) {
            pinyinPairs.clear();
        }
        pinyinPairs = new ArrayList<>(entities.size());
        for (int i = 0; i < entities.size(); i++) {
            SentenceScoreDetailEntity en = entities.get(i);
            List<List<Pair<String, String>>> eachPinyinPairs = new ArrayList<>(2);
            for (int j = 0; j < en.getContentList().size(); j++) {
                String word = en.getContentList().get(j);
                String pinyin = en.getPinyinList().get(j);
                char[] chars = word.toCharArray();
                String[] pinyins = pinyin.split(" ");
                for (int k = 0; k < pinyins.length; k++) {
                    if (pinyins[k].equals("|")) {
                        pinyins[k] = "";
                    }
                }
                // When a segment's character count differs from its token count, the loop stops,
                // and that entity keeps only the segments before it. If the first segment
                // mismatches, the entity gets an empty list, which onBindViewHolder shows as
                // cleared text.
                if (chars.length != pinyins.length) {
                    break;
                }
                List<Pair<String, String>> eachWordPairs = new ArrayList<>(pinyins.length);
                for (int k = 0; k < pinyins.length; k++) {
                    Pair<String, String> p = Pair.create(String.valueOf(chars[k]), pinyins[k]);
                    eachWordPairs.add(p);
                }
                eachPinyinPairs.add(eachWordPairs);
            }
            // Added for every entity, even one with no segments, so pinyinPairs.get(position)
            // stays aligned with entities.
            pinyinPairs.add(eachPinyinPairs);
        }
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // The playback listener set in Holder reads this tag as the row position, so it is
        // refreshed on every bind.
        holder.flPlayback.setTag(position);
        final SentenceScoreDetailEntity entity = entities.get(position);
        if (pinyinPairs.get(position).size() == 1) {
            holder.vPrefix.setVisibility(View.GONE);
        }
        // The collapsed row shows only the first segment.
        // A row without segments is cleared, so a recycled holder drops the earlier row's text.
        holder.pinYinTextCollapse.setPinyinText(pinyinPairs.get(position).isEmpty() ? null : pinyinPairs.get(position).get(0));
        // Posted so it runs after the PinyinText has laid out. A single segment whose
        // getLineFirstIndex list is empty gets no ellipsis and no expand click; every other row
        // becomes tappable to expand.
        holder.pinYinTextCollapse.post(new Runnable() {
            @Override
            public void run() {
                if (pinyinPairs.get(position).size() == 1 && holder.pinYinTextCollapse.getLineFirstIndex().size() == 0) {
                    holder.tvEllipsis.setVisibility(View.GONE);
                } else {
                    holder.itemView.setOnClickListener(new ExpandClickListener());
                }
            }
        });
        if (entity.isCollect()) {
            holder.ivCollect.setImageResource(R.drawable.ic_collect);
            // The tag carries the current collect state; toggleCollect in the activity reads it
            // and flips it.
            holder.ivCollect.setTag(true);
        } else {
            holder.ivCollect.setImageResource(R.drawable.ic_not_collect);
            holder.ivCollect.setTag(false);

        }
        holder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectListener.onCollectClick(((ImageView) v), position);
            }
        });
        // The score is truncated, not rounded. For example, 59.9 becomes 59 and gets the low color
        // and mark, while 60 and above get the ok color and mark.
        int score = (int) entity.getScore();
        holder.tvScore.setText(String.valueOf(score));
        if (score < 60) {
            holder.tvFen.setTextColor(SCORE_LOW_COLOR);
            holder.tvScore.setTextColor(SCORE_LOW_COLOR);
            holder.ivScoreMark.setImageResource(R.drawable.ic_score_low);
        } else {
            holder.tvFen.setTextColor(SCORE_OK_COLOR);
            holder.tvScore.setTextColor(SCORE_OK_COLOR);
            holder.ivScoreMark.setImageResource(R.drawable.ic_score_ok);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score_detail, parent, false);
        return new Holder(v);
    }

    /**
     * Calls notifyDataSetChanged, so it belongs on the UI thread. entities must be non-null,
     * because buildPinyin reads its size.
     */
    public void setData(List<SentenceScoreDetailEntity> entities) {
        this.entities = entities;
        buildPinyin(entities);
        notifyDataSetChanged();
    }

    /**
     * Binds the row's views and applies the fixed text styles once per holder, so onBindViewHolder
     * only has to set content.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_expand_pinyin_parent)
        public LinearLayout llExpandPinyinParent;
        @BindView(R.id.v_prefix)
        public View vPrefix;
        @BindView(R.id.pinyin_text_collapse)
        public PinyinText pinYinTextCollapse;
        @BindView(R.id.tv_ellipsis)
        public TextView tvEllipsis;
        @BindView(R.id.iv_collect)
        public ImageView ivCollect;
        @BindView(R.id.iv_score_mark)
        public ImageView ivScoreMark;
        @BindView(R.id.tv_score)
        public TextView tvScore;
        @BindView(R.id.tv_fen)
        public TextView tvFen;
        @BindView(R.id.fl_playback)
        public FrameLayout flPlayback;

        public Holder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            // Storing the holder as the item view's tag lets ExpandClickListener and the detach
            // listener get the holder back from the clicked view.
            convertView.setTag(this);
            pinYinTextCollapse.setTextColor(TEXT_COLOR);
            pinYinTextCollapse.setPinyinTextColor(PINYIN_COLOR);
            pinYinTextCollapse.setTextSize(TEXT_SIZE);
            pinYinTextCollapse.setPinyinTextSize(PINYIN_TEXT_SIZE);
            pinYinTextCollapse.setLineSpacing(LINE_SPACING);
            // One listener per holder; it takes the row position from the tag set in
            // onBindViewHolder, not from this constructor.
            flPlayback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playbackListener.onPlaybackClick(view, (int) view.getTag());
                }
            });
        }
    }

    /**
     * Toggles a row between the collapsed first segment and the full list of segments, and
     * collapses the previously opened row first.
     */
    public class ExpandClickListener implements View.OnClickListener {

        public final boolean isExpandable(Holder holder) {
            //itemView的高度大于折叠状态高度则说明当前处于展开状态
            return holder.itemView.getHeight() > COLLAPSED_HEIGHT;
        }

        @Override
        public void onClick(View view) {
            Holder holder = (Holder) view.getTag();
            // A second tap on the open row collapses it. A tap on any other row, or on the
            // recorded row while it is no taller than COLLAPSED_HEIGHT, collapses the previously
            // opened row and expands this one.
            if (view == expandedView && isExpandable(holder)) {
                //只有展开状态才能点击折叠
                collapse(holder);
            } else {
                if (expandedView != null) {
                    //折叠其他展开项
                    collapse(expandedHolder);
                }
                expandedView = view;
                expandedHolder = holder;
                // Collapses the row once it is detached from the window, for example when it
                // scrolls off screen, so it returns at its collapsed height. The listener removes
                // itself, so it fires only once.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        collapse((Holder) v.getTag());
                    }
                });
                expand(holder);
            }
        }

        public final void expand(final Holder holder) {
            // The position is read from the holder at click time and used to index pinyinPairs and
            // to scroll.
            final int pos = holder.getAdapterPosition();
            holder.itemView.setBackgroundColor(BG_COLOR);
            holder.vPrefix.setVisibility(View.INVISIBLE);
            holder.tvEllipsis.setVisibility(View.INVISIBLE);
            holder.pinYinTextCollapse.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Switching to wrap_content lets the row grow to fit the expanded segments instead of
            // keeping the fixed collapsed height.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(lp);
            final LinearLayout llExpandPinyinParent = holder.llExpandPinyinParent;
            // Children are built on the first expand only. Later expands just show them again,
            // because collapse sets the container to GONE rather than removing them.
            if (llExpandPinyinParent.getChildCount() == 0) {
                List<List<Pair<String, String>>> word = pinyinPairs.get(pos);
                for (int i = 0; i < word.size(); i++) {
                    final List<Pair<String, String>> p = word.get(i);
                    final View v = LayoutInflater.from(llExpandPinyinParent.getContext()).inflate(R.layout.item_pinyin_expand, llExpandPinyinParent, false);
                    if (word.size() == 1) {
                        //只有一段文字就把前缀隐藏掉
                        v.findViewById(R.id.v_prefix).setVisibility(View.INVISIBLE);
                    }
                    final PinyinText pinyinText = (PinyinText) v.findViewById(R.id.pinyin_text);
                    pinyinText.setTextSize(TEXT_SIZE);
                    pinyinText.setPinyinTextSize(PINYIN_TEXT_SIZE);
                    pinyinText.setTextColor(TEXT_COLOR);
                    pinyinText.setPinyinTextColor(PINYIN_COLOR);
                    pinyinText.setLineSpacing(LINE_SPACING);
                    pinyinText.setVerticalSpacing(VERTICAL_SPACING);
                    pinyinText.setPinyinText(p);
                    llExpandPinyinParent.addView(v);
                    // Posted so the PinyinText has laid out before getLineFirstIndex is read; its
                    // size plus one is taken as the line count. For example, size 2 gives row 3
                    // and a height of 3 * LINE_HEIGHT + 2 * VERTICAL_SPACING.
                    llExpandPinyinParent.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams lp = v.getLayoutParams();
                            int row = pinyinText.getLineFirstIndex().size() + 1;
                            lp.height = (LINE_HEIGHT * row) + ((row - 1) * VERTICAL_SPACING);
                            v.setLayoutParams(lp);
                        }
                    });
                }
            } else {
                llExpandPinyinParent.setVisibility(View.VISIBLE);
            }
            // Scrolls on a later pass, after the row has grown, so the list scrolls to the row at
            // its new height.
            llExpandPinyinParent.post(new Runnable() {
                @Override
                public void run() {
                    rv.smoothScrollToPosition(pos);
                }
            });
        }

        public final void collapse(Holder holder) {
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.tvEllipsis.setVisibility(View.VISIBLE);
            // The prefix marker comes back only for rows with more than one segment, matching
            // onBindViewHolder, which hides it for single-segment rows.
            if (pinyinPairs.get(holder.getAdapterPosition()).size() > 1) {
                holder.vPrefix.setVisibility(View.VISIBLE);
            }
            holder.pinYinTextCollapse.setVisibility(View.VISIBLE);
            holder.llExpandPinyinParent.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Restoring the fixed height is what isExpandable later relies on to read the row as
            // collapsed.
            lp.height = COLLAPSED_HEIGHT;
            holder.itemView.setLayoutParams(lp);
        }
    }


    public interface PlaybackClickListener {
        void onPlaybackClick(View v, int position);
    }


    public interface CollectClickListener {
        void onCollectClick(ImageView v, int position);
    }


}
