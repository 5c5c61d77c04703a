/*
 * Feeds a RecyclerView with one row per practice sentence plus a final game-button row, and lets
 * one sentence row at a time expand into a score panel. updateContents splits each item's pinyin
 * into character/syllable pairs, which binding and layout read by adapter position. Each row's
 * click listener collapses the previously expanded row, records the new one in expandedView and
 * expandedHolder, inflates the detail stub on first use and calls applyExpandedLayout. Collapsing
 * reverses this through applyCollapsedLayout. User actions go out through ItemActionListener, the
 * ranking callback and ItemToggleListener.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.capchat.data.AdvWords16Bean;
import com.renralio.voicebook.app.feature.main.voice_train.VoiceTrainFragment;
import com.renralio.voicebook.app.feature.galrinex.widget.ChameleonText;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;
import com.renralio.voicebook.app.feature.galrinex.widget.RadarChartView;
import com.renralio.voicebook.app.feature.galrinex.widget.RoundProgressView;
import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.PageRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger;

public class RvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SentenceLevelContentDataEntity.ContentsBean> contents;
    private ItemActionListener itemListener;
    private Context context;
    /**
     * These sizes are converted to pixels once, when the class loads, from the application
     * context, so they do not follow later density or font-scale changes.
     */
    static final int horizontalSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 8.0F);
    static final int smallSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 5.0F);
    static final int pinyinTextSize = DensityUtils.sp2px(9.0F);
    static final int textSize = DensityUtils.sp2px(17.0F);
    static final int verticalSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 12.0F);
    static final int lineSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 7.0F);
    /**
     * Pixel height of one text line with its pinyin row and line gap. The layout code multiplies
     * it by a line count to size the text views.
     */
    private static final int itemHeight = textSize + pinyinTextSize + lineSpacing;
    private View expandedView;
    private Holder expandedHolder;
    private callback.ResultCallback<View> gameListener;
    private ItemToggleListener toggleListener;
    private View expandedDetailView; // 最近展开的条目视图
    /**
     * Guards the one-time resize of the game-button row done in expandItem.
     */
    private boolean layoutDone = false;
    private View gameButtonView;
    /**
     * Indexed first by adapter position, then by word, where each word is a list of (character,
     * syllable) pairs. Only buildPinyinSegments builds it, so it is null until updateContents
     * runs.
     */
    private List<List<List<Pair<String, String>>>> pinyinSegments;

    /**
     * Throws if updateContents has not built the segments yet, or if the position is the game row
     * (contents.size()), which has no entry.
     */
    public List<List<Pair<String, String>>> getSegments(int viewAdapterPosition) {
        return pinyinSegments.get(viewAdapterPosition);
    }

    /**
     * Keys are word chunk lists. Because List and Pair compare by contents, a chunk rebuilt with
     * the same pairs finds the same entry. applyExpandedLayout looks it up with an item's first
     * chunk to decide whether the chameleon views are shown.
     */
    private HashMap<List<Pair<String, String>>, String[]> pinyinCache = new HashMap<>();

    /**
     * 缓存拼音分段后的结果，供后续需要时使用
     */
    public void cachePinyin(List<Pair<String, String>> chunk, String[] segments) {
        pinyinCache.put(chunk, segments);
    }

    private static final int grayTextColor = Color.parseColor("#505050");
    private static final int mediumTextColor = Color.parseColor("#787878");
    private static final int lightTextColor = Color.parseColor("#A1A1A1");
    private static final int textColor = Color.parseColor("#333333");
    /**
     * Once set, the game row is made GONE at its next bind; nothing here makes it visible again.
     */
    private boolean gameButtonHidden = false;

    public Holder currentHolder() {
        return expandedHolder;
    }

    /**
     * 标记隐藏游戏按钮
     */
    public void hideGameButton() {
        gameButtonHidden = true;
    }

    /**
     * The constructor does not build pinyin segments, so updateContents must be called before the
     * list binds any sentence row.
     */
    public RvAdapter(Context context, List<SentenceLevelContentDataEntity.ContentsBean> contents, ItemActionListener itemClickListener, RecyclerView recyclerView) {
        this.context = context;
        this.contents = contents;
        this.itemListener = itemClickListener;
        mRecyclerView = recyclerView;
    }

    // 内容展开/收起回调
    public interface ItemToggleListener {
        void onExpand(Holder holder);
        void onCollapse(Holder holder);
    }


    public void setToggleListener(ItemToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    // 排行榜按钮点击回调
    public void setGameListener(callback.ResultCallback<View> gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * 将拼音字符串按空格拆分后与汉字一一对应
     */
    private void buildPinyinSegments(List<SentenceLevelContentDataEntity.ContentsBean> contents) {
        if (pinyinSegments != null) {
            pinyinSegments.clear();
        }
        // The list is rebuilt from scratch on each call, with one entry per content item in the
        // same order, so its indexes match adapter positions.
        pinyinSegments = new ArrayList<>(contents.size());
        for (int i = 0; i < contents.size(); i++) {
            SentenceLevelContentDataEntity.ContentsBean itemContent = contents.get(i);
            List<List<Pair<String, String>>> itemPinyins = new ArrayList<>(2);
            // getValue() and getPinyin() are read in parallel by index, so the pinyin list needs
            // at least as many entries as the value list.
            for (int j = 0; j < itemContent.getValue().size(); j++) {
                String word = itemContent.getValue().get(j);
                String pinyin = itemContent.getPinyin().get(j);
                char[] words = word.toCharArray();
                // A word's pinyin holds one space-separated syllable per character, and a lone "|"
                // marks a character with no syllable, which becomes an empty string. For example,
                // word 你好 with pinyin "nǐ hǎo" gives the pairs (你, nǐ) and (好, hǎo).
                String[] pinyins = pinyin.split(" ");
                for (int k = 0; k < pinyins.length; k++) {
                    if (pinyins[k].equals("|")) {
                        pinyins[k] = "";
                    }
                }
                // On a count mismatch the word loop stops, so this word and every later word of
                // the item get no chunk. An item whose first word mismatches ends with an empty
                // list, which onBindViewHolder shows as no text.
                if (words.length != pinyins.length) break;
                List<Pair<String, String>> wordPinyins = new ArrayList<>(pinyins.length);
                for (int k = 0; k < pinyins.length; k++) {
                    wordPinyins.add(Pair.create(String.valueOf(words[k]), pinyins[k]));
                }
                itemPinyins.add(wordPinyins);
            }
            pinyinSegments.add(itemPinyins);
        }
    }

    /**
     * 替换数据并重建拼音分段后刷新列表
     */
    public void updateContents(List<SentenceLevelContentDataEntity.ContentsBean> contents) {
        this.contents = contents;
        buildPinyinSegments(contents);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the game-button row at the end. A null list shows nothing at all, not
        // even that row.
        return contents == null ? 0 : contents.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (contents == null) return 0;
        // Position contents.size() is the last slot and gets view type 1 (game button); every
        // other position is type 0 (sentence).
        return contents.size() == position ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View itemView0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_sentence_practise, parent, false);
                Holder holder = new Holder(itemView0);
                // The holder is stored as the view's tag because ItemClickListener and the
                // expand/collapse code recover it with view.getTag().
                itemView0.setTag(holder);

                return holder;
            case 1:
                // The game row's view is kept in a field so expandItem can later stretch it.
                gameButtonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_sentence_practise_game, parent, false);
                return new GameButtonHolder(gameButtonView);
            default:
                // getItemViewType only returns 0 or 1, so the adapter itself does not reach this
                // branch.
                itemView0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_sentence_practise, parent, false);
                holder = new Holder(itemView0);

                return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                Holder holder0 = (Holder) holder;

                SentenceLevelContentDataEntity.ContentsBean data = contents.get(position);
                // The collapsed row shows only the first word chunk; the remaining chunks appear
                // as bubbles when the row expands.
                List<List<Pair<String, String>>> itemSegments = pinyinSegments.get(position);
                List<Pair<String, String>> chunk = itemSegments.isEmpty() ? new ArrayList<Pair<String, String>>() : itemSegments.get(0);
                holder0.pinYinText.setPinyinText(chunk);

                String scoreText = "";
                if (data.getScore() != null) {
                    // The score is parsed from its string form and truncated, not rounded, so 87.9
                    // becomes "87". A score whose text is not a number throws
                    // NumberFormatException here.
                    scoreText = "" + (int) Double.parseDouble(data.getScore().toString());
                }
                if (!TextUtils.isEmpty(scoreText)) {
                    holder0.tvTopRightTriangle.setText(scoreText);
                } else {
                    holder0.tvTopRightTriangle.setText("");
                }

                boolean isCollected = data.isIsCollected();
                // The collected state picks the small corner icon here; the expanded row shows a
                // different pair of drawables on ivCollect.
                holder0.ivTopRightTriangle.setImageResource(isCollected ? R.drawable.collect_check : R.drawable.collect_unchecked);

                break;
            case 1:
                GameButtonHolder gameButtonHolder = (GameButtonHolder) holder;
                if (gameButtonHidden) {
                    gameButtonHolder.itemView.setVisibility(View.GONE);
                }
                break;

        }
    }



    /**
     * 展开态布局
     */
    private void applyExpandedLayout(Holder holder) {
        // Segments are read by adapter position, so the holder must still be bound at a valid
        // position when this runs.
        int position = holder.getAdapterPosition();

        // 广告
        String adData = VoiceTrainFragment.cachedAdData;
        // The ad image is loaded only when cached ad JSON exists and parses to at least one entry.
        // Only the first entry is used, both for the image and for the click target.
        if (adData != null && adData.length() != 0) {
            List<AdvWords16Bean> adWords = json.JsonUtils.parseArray(VoiceTrainFragment.cachedAdData, AdvWords16Bean.class);
            if (adWords != null && adWords.size() != 0) {
                Glide.with(context).load("https://pro.example" + adWords.get(0).getUrl()
                ).into(holder.img_content);
                holder.img_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click navigates only when the ad's where value is positive. The web
                        // URL has its http scheme switched to https, and the where data is passed
                        // on re-encoded as JSON.
                        if (adWords.get(0).getAttrJson().getWhere() > 0) {
                            String titles = adWords.get(0).getAttrJson().getWebTitle();
                            String urls = adWords.get(0).getAttrJson().getWebUrl();
                            if (urls != null && urls.length() > 0) {
                                urls = urls.replace("http:", "https:");
                            }
                            String datas = json.JsonUtils.toJson(adWords.get(0).getAttrJson().getWhereData());
                            // The adapter context must be an Activity here, and a
                            // SentencePractiseActivity for showWords below.
                            PageRouter.navigate((Activity) context, adWords.get(0).getAttrJson().getWhere(), titles, urls, datas);
                        }
                    }
                });
            }
        }

        // A single-chunk sentence stays in the main PinyinText, moved down and centred
        // horizontally. Sentences with several chunks hide it and use alternating bubbles instead.
        if (pinyinSegments.get(position).size() == 1) {
            final PinyinText pinYinText = holder.pinYinText;
            final int top = DensityUtils.dp2px(context, 67.0F);
            final int leftRight = DensityUtils.dp2px(context, 16.0F);
            final int bottom = DensityUtils.dp2px(context, 30.0F);
            int height = itemHeight;
            if (pinYinText.getLineFirstIndex().size() != 0) {
                final int lines = pinYinText.getLineFirstIndex().size() + 1;
                height = itemHeight * lines + verticalSpacing * (lines - 1) + 0;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pinYinText.getLayoutParams();
            params.leftMargin = leftRight;
            params.rightMargin = leftRight;
            params.topMargin = top;
            params.bottomMargin = bottom;
            params.height = height;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            pinYinText.setLayoutParams(params);
            // Expanded rows use the tighter 5 dp character gap; applyCollapsedLayout restores the
            // 8 dp gap.
            pinYinText.setHorizontalSpacing(smallSpacing);

            // 设置变色龙可见性
            ChameleonText topChameleon = (ChameleonText) holder.flRoot.findViewWithTag("tag_top_chameleon");
            ChameleonText bottomChameleon = (ChameleonText) holder.flRoot.findViewWithTag("tag_bottom_chameleon");
            // A cached split for this item's only chunk makes the chameleon views visible and
            // passes the segments to the hosting activity through a posted Runnable. Without a
            // cached split both views are hidden.
            final String[] segments = pinyinCache.get(pinyinSegments.get(position).get(0));
            if (segments != null) {
                if (topChameleon != null) {
                    topChameleon.setVisibility(View.VISIBLE);
                    // The bottom view is only made visible when the top one exists too.
                    if (bottomChameleon != null) bottomChameleon.setVisibility(View.VISIBLE);
                }

                pinYinText.post(new Runnable() {
                    @Override
                    public void run() {
                        ((SentencePractiseActivity) context).showWords(segments);
                    }
                });
            } else {
                if (topChameleon != null) {
                    topChameleon.setVisibility(View.INVISIBLE);
                }
                if (bottomChameleon != null) {
                    bottomChameleon.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // 多段时用气泡逐段显示
            LinearLayout llBubble = holder.llBubble;
            llBubble.setVisibility(View.VISIBLE);
            holder.pinYinText.setVisibility(View.GONE);

            // Old bubbles are removed first, so expanding the same row again does not stack
            // duplicates.
            llBubble.removeAllViews();
            List<List<Pair<String, String>>> segments = pinyinSegments.get(position);
            for (int i = 0; i < segments.size(); i++) {
                List<Pair<String, String>> chunk = segments.get(i);
                // Even-indexed chunks use the left bubble with white text and odd ones the right
                // bubble with gray text. A four-chunk sentence therefore alternates left, right,
                // left, right.
                if (i % 2 == 0) {
                    View bubble = LayoutInflater.from(context).inflate(R.layout.item_score_bubble_left, llBubble, false);
                    View title = bubble.findViewById(R.id.tv_title);
                    final PinyinText pinyinText = (PinyinText) title;
                    pinyinText.setTextColor(Color.WHITE);
                    pinyinText.setPinyinTextColor(Color.WHITE);
                    pinyinText.setTextSize(textSize);
                    pinyinText.setPinyinTextSize(pinyinTextSize);
                    pinyinText.setLineSpacing(lineSpacing);

                    pinyinText.setPinyinText(chunk);
                    llBubble.addView(bubble);
                    // The height is fixed after the bubble has been laid out, when the wrapped
                    // line count is known. Text that fits on one line keeps the height given by
                    // the bubble layout.
                    pinyinText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pinyinText.getLineFirstIndex().size() == 0) {
                                return;
                            }
                            final int lines = pinyinText.getLineFirstIndex().size() + 1;
                            int bubbleHeight = itemHeight * lines + verticalSpacing * (lines - 1) + 0;
                            ViewGroup.LayoutParams layoutParams = pinyinText.getLayoutParams();
                            layoutParams.height = bubbleHeight;
                            pinyinText.setLayoutParams(layoutParams);
                        }
                    });
                } else {
                    View bubble = LayoutInflater.from(context).inflate(R.layout.item_score_bubble_right, llBubble, false);
                    View title = bubble.findViewById(R.id.tv_title_right);
                    final PinyinText pinyinText = (PinyinText) title;
                    pinyinText.setTextColor(grayTextColor);
                    pinyinText.setPinyinTextColor(mediumTextColor);
                    pinyinText.setTextSize(textSize);
                    pinyinText.setPinyinTextSize(pinyinTextSize);
                    pinyinText.setLineSpacing(lineSpacing);
                    pinyinText.setPinyinText(chunk);

                    llBubble.addView(bubble);
                    pinyinText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pinyinText.getLineFirstIndex().size() == 0) {
                                return;
                            }
                            final int lines = pinyinText.getLineFirstIndex().size() + 1;
                            int bubbleHeight = itemHeight * lines + verticalSpacing * (lines - 1) + 0;
                            ViewGroup.LayoutParams layoutParams = pinyinText.getLayoutParams();
                            layoutParams.height = bubbleHeight;
                            pinyinText.setLayoutParams(layoutParams);
                        }
                    });
                }

            }
        }
    }

    /**
     * 恢复折叠态布局
     */
    private void applyCollapsedLayout(Holder holder) {
        // A negative position means the holder no longer has an adapter position
        // (RecyclerView.NO_POSITION), so nothing is changed.
        int position = holder.getAdapterPosition();
        if (position < 0) return;
        // Reverses the single-chunk expanded layout: the text is centred vertically at one line
        // high, with a 16 dp left margin, a 70 dp right margin and no top or bottom margin, plus
        // the wider 8 dp character gap.
        if (pinyinSegments.get(position).size() == 1) {
            final int leftRight = DensityUtils.dp2px(context, 16.0F);
            int bottom = DensityUtils.dp2px(context, 70.0F);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.pinYinText.getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL;
            params.height = itemHeight;
            params.leftMargin = leftRight;
            params.rightMargin = bottom;
            params.topMargin = 0;
            params.bottomMargin = 0;
            holder.pinYinText.setLayoutParams(params);
            holder.pinYinText.setHorizontalSpacing(horizontalSpacing);

            // 恢复变色龙隐藏状态
            ChameleonText topChameleon = (ChameleonText) holder.flRoot.findViewWithTag("tag_top_chameleon");
            ChameleonText bottomChameleon = (ChameleonText) holder.flRoot.findViewWithTag("tag_bottom_chameleon");
            if (topChameleon != null) {
                topChameleon.setVisibility(View.INVISIBLE);
            }
            if (bottomChameleon != null) {
                bottomChameleon.setVisibility(View.INVISIBLE);
            }
        } else {
            // 隐藏气泡，恢复单行拼音显示
            holder.llBubble.setVisibility(View.GONE);
            holder.pinYinText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One instance is attached per sentence holder in Holder's constructor. It drives expand and
     * collapse through the adapter's shared expandedView and expandedHolder, so only one row is
     * expanded at a time.
     */
    private static class ItemClickListener implements View.OnClickListener {
        private final Holder holder;
        private final RvAdapter adapter;
        /**
         * Kept so the previous detach listener can be removed before a new one is added on each
         * expansion.
         */
        private View.OnAttachStateChangeListener detachListener;

        public ItemClickListener(Holder holder, RvAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            // The clicked row's holder comes from the view tag, while the constructor-supplied
            // holder field is used for the ad image just below.
            Holder holder = (Holder) view.getTag();
            final int position = holder.getAdapterPosition();

            String adData = VoiceTrainFragment.cachedAdData;
            // The ad image is shown only when cached ad JSON is non-empty and parses to at least
            // one entry.
            if (adData != null && adData.length() != 0 && json.JsonUtils.parseArray(VoiceTrainFragment.cachedAdData, AdvWords16Bean.class).size() != 0) {
                this.holder.img_content.setVisibility(View.VISIBLE);
            } else {
                this.holder.img_content.setVisibility(View.GONE);
            }

            // Guard for the game-row position, which has no content entry.
            if (position == adapter.contents.size()) return;


            // 再次点击已展开的条目时只更新广告图
            if (view == this.adapter.expandedView) {
                // A second click on the expanded row, while its detail panel is visible, only
                // refreshes the ad image and stops. If the panel is hidden, the row is collapsed
                // and expanded again.
                if (adapter.updateImageVisibility(holder)) {
                    return; // 已经展开，再次点击时不做处理
                }
            }

            // 检查是否有其他展开的项目，如果有则先收起
            if (this.adapter.expandedView != null) {
                // Collapsing first keeps at most one expanded row. When the same view is clicked
                // again, this resets it before it re-expands.
                collapseItem(this.adapter.expandedView);
            }

            // 记录当前展开项
            this.adapter.expandedView = view;
            this.adapter.expandedHolder = holder;

            // Removing the previous listener before adding a new one keeps one listener per view.
            // When the row scrolls off-screen and detaches, it collapses and its listener removes
            // itself.
            view.removeOnAttachStateChangeListener(detachListener);
            detachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    ItemClickListener.this.collapseItem(view);
                }
            };
            view.addOnAttachStateChangeListener(detachListener);

            // 展开内容
            expandItem(view);
        }

        /**
         * Hides the ad image and restores the gray background. If the detail panel is showing, it
         * also restores the 80 dp height, the collapsed text layout and the corner score views,
         * notifies toggleListener and hides the radar detail.
         */
        private void collapseItem(View view) {
            Holder holder = (Holder) view.getTag();

            final int position = holder.getAdapterPosition();
            LogUtils.i("RvAdapter", "收起 item - position: " + position);

            holder.img_content.setVisibility(View.GONE);
            view.setBackgroundColor(adapter.context.getResources().getColor(R.color.color_F8F8F8));
            // Callers pass only rows that expandItem has handled, so layoutDetail is set; a row
            // whose panel is already hidden needs no further reset.
            if (holder.layoutDetail.getVisibility() != View.VISIBLE) {
                return;
            }

            holder.ivThumb.setImageResource(R.drawable.thumb);
            holder.layoutDetail.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.flRoot.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(this.holder.flRoot.getContext(), 80.0F);
            holder.flRoot.setLayoutParams(layoutParams);

            // 恢复布局
            adapter.applyCollapsedLayout(holder);

            holder.ivTopRightTriangle.setVisibility(View.VISIBLE);
            holder.ivCollect.setVisibility(View.GONE);
            holder.tvTopRightTriangle.setVisibility(View.VISIBLE);

            if (adapter.toggleListener != null) {
                adapter.toggleListener.onCollapse(holder);
            }

            if (holder.detailView != null) {
                holder.detailView.setVisibility(View.GONE);
                if (holder.radarChart != null) {
                    holder.radarChart.setVisibility(View.GONE);
                }
                LogUtils.i("RvAdapter", "收起时隐藏详情视图 - position: " + position);
            }

        }

        /**
         * Expands a row: hides the name and lets the row grow to its content height, swaps the
         * corner icons for the collect button, and inflates the detail stub on first use. It then
         * fills the score panel, lays out the text via applyExpandedLayout and wires the detail
         * buttons. Finally it scrolls the row to the top and notifies toggleListener.
         */
        private void expandItem(View view) {
            final Holder holder = (Holder) view.getTag();
            final int position = holder.getAdapterPosition();
            LogUtils.i("RvAdapter", "展开 item - position: " + position);

            // 延迟800ms隐藏详情视图和雷达图数据
            view.postDelayed(() -> resetDetailView(holder), 800L);

            view.findViewById(R.id.tv_name).setVisibility(View.GONE);
            view.setBackgroundColor(Color.WHITE);
            ViewGroup.LayoutParams layoutParams = holder.flRoot.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.flRoot.setLayoutParams(layoutParams);
            holder.ivTopRightTriangle.setVisibility(View.GONE);
            holder.ivCollect.setVisibility(View.VISIBLE);
            holder.tvTopRightTriangle.setVisibility(View.GONE);
            if (adapter.contents.get(position).isIsCollected()) {
                holder.ivCollect.setImageResource(R.drawable.collect_sentence_selected);
                // The tag records the collected state shown on the button; onTriangleClick
                // receives the button and can read it.
                holder.ivCollect.setTag(true);
            } else {
                holder.ivCollect.setImageResource(R.drawable.collect_sentence);
                holder.ivCollect.setTag(false);
            }
            holder.ivCollect.setOnClickListener(new View.OnClickListener() {
                private final ImageView ivTriangle = holder.ivTopRightTriangle;

                @Override
                public void onClick(View v) {
                    // position is captured when the row expands, so a click reports that position
                    // even if the list has changed since.
                    ItemClickListener.this.adapter.itemListener.onTriangleClick(v, ivTriangle, position);
                }
            });
            // ivExpand serves as the marker that the stub was already inflated. A ViewStub can be
            // inflated only once, so later expansions just show layoutDetail again.
            if (holder.ivExpand == null) {
                holder.layoutDetail = (FrameLayout) holder.stub.inflate();
                if (holder.ivOpen == null) {
                    holder.ivOpen = holder.layoutDetail.findViewById(R.id.iv_open);
                }
                holder.ivExpand = holder.layoutDetail.findViewById(R.id.iv_share);
                holder.ivThumb = holder.layoutDetail.findViewById(R.id.iv_thumb);
                holder.flScore = holder.layoutDetail.findViewById(R.id.fl_score);
                holder.progressView = holder.layoutDetail.findViewById(R.id.progress_view);
                holder.ivPending = holder.layoutDetail.findViewById(R.id.iv_pending);
                holder.tvScore = holder.flScore.findViewById(R.id.tv_score);
                holder.ivShare = holder.layoutDetail.findViewById(R.id.btn_share);
                holder.rlDetail = holder.layoutDetail.findViewById(R.id.re_ll_detail);
                holder.ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.itemListener.onDetailClick(holder.rlDetail);
                    }
                });
            } else {
                holder.layoutDetail.setVisibility(View.VISIBLE);
            }

            Object score = adapter.contents.get(position).getScore();
            // A null score becomes the string "null" here, which selects the pending icon instead
            // of the progress ring.
            if (!String.valueOf(score).equals("null")) {
                if (holder.ivPending.getVisibility() == View.VISIBLE) {
                    holder.ivPending.setVisibility(View.GONE);
                }
                if (((ViewGroup) holder.progressView.getParent()).getVisibility() != View.VISIBLE) {
                    ((ViewGroup) holder.progressView.getParent()).setVisibility(View.VISIBLE);
                }
                // The ring animates to the raw value while the label shows it truncated: 72.8
                // fills to 72.8 and reads "72".
                final double v = Double.parseDouble("" + score);
                holder.progressView.animateProgress((float) v);
                holder.tvScore.setText(String.valueOf((int) v));
            } else {
                //没有分数
                if (holder.ivPending.getVisibility() != View.VISIBLE) {
                    holder.ivPending.setVisibility(View.VISIBLE);
                }
                if (((ViewGroup) holder.progressView.getParent()).getVisibility() == View.VISIBLE) {
                    ((ViewGroup) holder.progressView.getParent()).setVisibility(View.GONE);
                }
            }

            adapter.applyExpandedLayout(holder);

            holder.ivExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.itemListener.onExpandClick((ImageView) view, position, holder);
                }
            });

            holder.ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.itemListener.onThumbClick((ImageView) view, position);
                }
            });
            holder.flScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.itemListener.onRankingClick((FrameLayout) view, position);
                }
            });

            // Only when the last sentence expands, and only once per adapter, the game row is
            // resized after layout to fill the screen below this row. For example, a 2000 px
            // display, 48 dp = 144 px at density 3, and a 600 px row give 2000 - 144 - 600 = 1256
            // px.
            if (position == adapter.contents.size() - 1) {
                if (!adapter.layoutDone && adapter.gameButtonView != null) {
                    holder.pinYinText.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = adapter.gameButtonView.getLayoutParams();
                            WindowManager wm = (WindowManager) adapter.context.getSystemService(Context.WINDOW_SERVICE);
                            if (wm == null) {
                                Logger.log("wm==null");
                                return;
                            }
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            wm.getDefaultDisplay().getMetrics(outMetrics);
                            layoutParams.height = outMetrics.heightPixels - DensityUtils.dp2px(adapter.context, 48.0F) - holder.itemView.getHeight();
                            adapter.gameButtonView.setLayoutParams(layoutParams);
                            adapter.layoutDone = true;
                        }
                    });
                }
            }
            // Scrolling by the row's top, read after the layout change, brings the expanded row to
            // the top of the list.
            adapter.mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int smoothOffsetY = view.getTop();
                    adapter.mRecyclerView.smoothScrollBy(0, smoothOffsetY);
                }
            });
            if (adapter.toggleListener != null) {
                adapter.toggleListener.onExpand(holder);
            }
            // 记录展开的视图
            adapter.expandedDetailView = view;

        }

        /**
         * Runs 800 ms after an expansion. Because onClick sets expandedHolder before expanding,
         * another holder is touched only if a different row was expanded in the meantime; its
         * radar values are cleared and its detail is hidden. The given holder's detail view is
         * inflated if absent; otherwise it is hidden and its radar chart emptied.
         */
        private void resetDetailView(final Holder holder) {
            if (adapter.expandedHolder != null && adapter.expandedHolder != holder) {
                //如果有展开的Holder，则先重置其雷达图数据
                if (adapter.expandedHolder.radarChart != null) {
                    adapter.expandedHolder.radarChart.setItemValues(new ArrayList<>());
                    adapter.expandedHolder.radarChart.invalidate();
                }
                if (adapter.expandedHolder.detailView != null) {
                    adapter.expandedHolder.detailView.setVisibility(View.GONE);
                }
            }
            if (holder.detailView == null && holder.stubDetail != null) {
                // 懒加载详情视图
                holder.detailView = holder.stubDetail.inflate();
                holder.radarChart = holder.detailView.findViewById(R.id.radar_chart);
                holder.detailView.setVisibility(View.GONE);

            } else if (holder.detailView != null) {
                holder.detailView.setVisibility(View.GONE);
                if (holder.radarChart != null) {
                    holder.radarChart.setItemValues(new ArrayList<>());
                    holder.radarChart.invalidate();
                }
            }
        }

    }

    /**
     * Returns true when the holder's detail panel is visible, and then shows the ad image only if
     * the cached ad JSON yields entries. Otherwise it hides the image and returns false, which
     * lets onClick expand the row again. layoutDetail must already exist.
     */
    public boolean updateImageVisibility(Holder holder) {
        if (holder.layoutDetail.getVisibility() == View.VISIBLE) {
            String adData = VoiceTrainFragment.cachedAdData;
            if (adData != null && adData.length() != 0 && json.JsonUtils.parseArray(VoiceTrainFragment.cachedAdData, AdvWords16Bean.class).size() != 0) {
                holder.img_content.setVisibility(View.VISIBLE);
            } else {
                holder.img_content.setVisibility(View.GONE);
            }
            return true;
        } else {
            holder.img_content.setVisibility(View.GONE);
            return false;

        }
    }


    /**
     * Used to scroll the expanded row into place; set in the constructor.
     */
    private RecyclerView mRecyclerView;

    /**
     * 游戏按钮holder
     */
    public class GameButtonHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_game)
        TextView tvGame;
        @BindView(R.id.flRankingList)
        FrameLayout flRankingList;

        /**
         * Binds the views with ButterKnife, then routes taps on the game text to
         * itemListener.onGameClick and taps on the ranking frame to gameListener. setGameListener
         * must have been called before the ranking frame is tapped.
         */
        public GameButtonHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onGameClick(view);
                }
            });
            flRankingList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gameListener.onResult(view);
                }
            });
        }
    }

    /**
     * 句子item
     */
    public class Holder extends RecyclerView.ViewHolder {
        // 初始态控件
        @BindView(R.id.ivCollect)
        ImageView ivCollect;
        @BindView(R.id.ivTopRightTriangle)
        ImageView ivTopRightTriangle;
        @BindView(R.id.tvTopRightTriangle)
        TextView tvTopRightTriangle;
        @BindView(R.id.pinyin_text)
        PinyinText pinYinText;
        @BindView(R.id.flRoot)
        FrameLayout flRoot;

        // 展开后的得分详情视图
        @BindView(R.id.stub)
        ViewStub stub;
        /**
         * The fields from ivThumb to rlDetail stay null until the first expansion inflates stub in
         * expandItem.
         */
        public ImageView ivThumb;
        public RoundProgressView progressView;
        public FrameLayout layoutDetail;
        public FrameLayout flScore;
        public ImageView ivPending;
        public TextView tvScore;
        public ImageView ivOpen;
        public ImageView ivExpand;
        public ImageView ivShare;
        public RelativeLayout rlDetail;
        @BindView(R.id.llBubble)
        LinearLayout llBubble;
        @BindView(R.id.img_content)
        ImageView img_content;

        // 雷达图详情视图
        @BindView(R.id.stub_detail)
        public ViewStub stubDetail;
        public View detailView;
        public RadarChartView radarChart;

        /**
         * Applies the collapsed text style to pinYinText and attaches one ItemClickListener. It
         * also inflates the radar detail stub right away, so detailView and radarChart are
         * normally set before any expansion.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            pinYinText.setTextColor(RvAdapter.textColor);
            pinYinText.setTextSize(textSize);
            pinYinText.setPinyinTextSize(pinyinTextSize);
            pinYinText.setPinyinTextColor(lightTextColor);
            pinYinText.setLineSpacing(lineSpacing);
            pinYinText.setHorizontalSpacing(horizontalSpacing);
            pinYinText.setVerticalSpacing(verticalSpacing);
            itemView.setOnClickListener(new ItemClickListener(this, RvAdapter.this));

            // 初始化详情视图
            if (stubDetail != null) {
                detailView = stubDetail.inflate();
                if (detailView != null) {
                    radarChart = detailView.findViewById(R.id.radar_chart);
                }
            }
        }
    }

    /**
     * Callbacks for taps inside a row. Where a position is passed, it is the adapter position
     * captured when the row was expanded.
     */
    public interface ItemActionListener {
        void onExpandClick(ImageView view, int position, RvAdapter.Holder holder);

        void onDetailClick(View view);

        void onRankingClick(FrameLayout view, int position);

        void onThumbClick(ImageView view, int position);

        void onGameClick(View view);

        /**
         * cityIndex receives the sentence's adapter position.
         */
        void onTriangleClick(View v, ImageView ivTriangle, int cityIndex);
    }
}
