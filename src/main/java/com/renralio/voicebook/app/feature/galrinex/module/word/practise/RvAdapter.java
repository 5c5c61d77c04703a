/*
 * Feeds a RecyclerView with one row per practice word plus a trailing row holding the game and
 * ranking buttons. updateContents swaps in a new list, rebuilds the character and pinyin pairs for
 * each word and refreshes the list. Binding then reads those pairs by position, shows a truncated
 * score and a collected marker, and loads an advertisement image from the ad data cached on
 * VoiceTrainFragment. Clicks on the trailing row go to callbacks set by the caller, and a click on
 * the ad can route to another page.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.capchat.data.AdvWords16Bean;
import com.renralio.voicebook.app.feature.main.voice_train.VoiceTrainFragment;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;
import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.PageRouter;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import json.JsonUtils;
import logging.Logger;

public class RvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads and cast to Activity when the ad image is clicked, so ad navigation
     * needs an Activity here.
     */
    public Context context;
    /**
     * Called when the trailing row's tvGame view is clicked; it is invoked without a null check,
     * so set it before that row can be tapped.
     */
    public ResultCallback<View> rankingClickCallback;
    /**
     * Called when the trailing row's flRankingList frame is clicked; it is also invoked without a
     * null check.
     */
    public ResultCallback<View> gameClickCallback;
    /**
     * May be null, in which case the list shows no rows at all, not even the trailing one.
     */
    public List<WordLevelContentDataEntity.ContentsBean> contents;
    /**
     * Index i holds the character and pinyin pairs for contents[i]. Only buildPinyinPairs fills
     * it, and the constructor does not call that method.
     */
    public List<List<Pair<String, String>>> pinyinPairs = new ArrayList<>();
    /**
     * These pixel sizes are computed once when the class loads. The dp values read the application
     * context, so that context must already exist at that point.
     */
    public static final int pinyinTextSize = DensityUtils.sp2px((float) 11);
    public static final int textSize = DensityUtils.sp2px((float) 18);
    public static final int titleTextSize = DensityUtils.sp2px((float) 16);
    public static final int footerHeight = DensityUtils.sp2px((float) 30);
    public static final int horizontalSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 8);
    public static final int verticalSpacing = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 12F);
    /**
     * Holds the most recently inflated trailing row and stays null until the RecyclerView creates
     * that row.
     */
    public View gameButtonView;
    /**
     * Nothing sets this back to false, and the row is hidden only when it is next bound.
     */
    public boolean gameButtonHidden = false;

    /**
     * The given list is shown as is, and its pinyin pairs are not built here. If the list is
     * non-empty, call updateContents before content rows are bound, or getPinyinPairs will fail.
     */
    public RvAdapter(Context context, List<WordLevelContentDataEntity.ContentsBean> contents) {
        this.context = context;
        this.contents = contents;
    }


    /**
     * Clears the old pairs, splits each entry's pinyin on single spaces and pairs syllable j with
     * character j of its value. For value 你好 and pinyin "ni hao" this gives (你, ni) and (好, hao).
     * The value needs at least as many chars as there are syllables, or substring throws. Two
     * spaces in a row produce an empty syllable.
     */
    public final void buildPinyinPairs(List<WordLevelContentDataEntity.ContentsBean> contents) {
        pinyinPairs.clear();
        for (int i = 0; i < contents.size(); i++) {
            List<Pair<String, String>> pairs = new ArrayList<>();
            String[] pinyins = contents.get(i).getPinyin().split(" ");
            String hanzi = contents.get(i).getValue();

            for (int j = 0; j < pinyins.length; j++) {
                pairs.add(Pair.create(hanzi.substring(j, j + 1), pinyins[j]));
            }

            pinyinPairs.add(pairs);
        }
    }


    public View getGameButtonView() {
        return gameButtonView;
    }


    /**
     * Throws IndexOutOfBoundsException if no pairs have been built for this position.
     */
    public List<Pair<String, String>> getPinyinPairs(int hanziId) {
        return pinyinPairs.get(hanziId);
    }

    /**
     * One row beyond the contents holds the game buttons, so three words give four rows.
     */
    @Override
    public int getItemCount() {
        if (contents == null) {
            return 0;
        } else {
            return contents.size() + 1;
        }
    }

    /**
     * The last position, equal to contents.size(), is the trailing row (type -1); every other
     * position is a word row (type 0). With three words, position 3 returns -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (contents == null) {
            return 0;
        }
        if (contents.size() == position) {
            return -1;
        } else {
            return 0;
        }
    }


    /**
     * Does not notify the adapter, so a trailing row that is already bound stays visible until it
     * is bound again.
     */
    public void hideGameButton() {
        gameButtonHidden = true;
    }


    public void setRankingClickCallback(ResultCallback<View> rankingClickCallback) {
        this.rankingClickCallback = rankingClickCallback;
    }


    public void setGameClickCallback(ResultCallback<View> gameClickCallback) {
        this.gameClickCallback = gameClickCallback;
    }

    /**
     * Replaces the list, rebuilds the pairs and then notifies. The pairs must be rebuilt before
     * notifyDataSetChanged so that binding finds them for every new position. A null list throws
     * inside buildPinyinPairs.
     */
    public void updateContents(List<WordLevelContentDataEntity.ContentsBean> contents) {
        Logger.log(contents);
        this.contents = contents;
        buildPinyinPairs(contents);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Switches on the holder's own type, which onCreateViewHolder matched to the layout, so
        // the casts below hold.
        switch (viewHolder.getItemViewType()) {
            case -1:
                GameButtonHolder holder = (GameButtonHolder) viewHolder;
                // Only ever sets GONE; this method never makes a recycled trailing row visible
                // again.
                if (gameButtonHidden) {
                    holder.itemView.setVisibility(View.GONE);
                }
                break;
            case 0:
                Holder holder2 = (Holder) viewHolder;
                // The tag records the bound position on the row view.
                holder2.itemView.setTag(position);

                WordLevelContentDataEntity.ContentsBean bean = contents.get(position);

                String hanzi = bean.getKey();
                String content = bean.getValue();
                String pinyin = bean.getPinyin();
                String score = "";
                // The score is parsed from its string form and truncated, so 87.6 shows as 87. A
                // null score shows an empty label, and a non-numeric one makes parseDouble throw.
                if (bean.getScore() != null) {
                    score = "" + (int) Double.parseDouble(bean.getScore().toString()) ;
                }
                boolean isCollect = bean.isIsCollected();

                holder2.pinYinText.setPinyinText(getPinyinPairs(position));
                if (!TextUtils.isEmpty(score)) {
                    holder2.tvTopRightTriangle.setText(score);
                } else {
                    holder2.tvTopRightTriangle.setText("");
                }
                // Collected and uncollected words get different corner shapes.
                holder2.ivTopRightTriangle.setImageResource(isCollect ? R.drawable.shape_top_right_shanghai : R.drawable.shape_top_right_bodao);


                //展示小程序广告
                if (null != VoiceTrainFragment.cachedAdData && VoiceTrainFragment.cachedAdData.length() != 0) {
                    final List<AdvWords16Bean> adWords = JsonUtils.parseList(VoiceTrainFragment.cachedAdData, AdvWords16Bean.class);
                    if (null != adWords && adWords.size() != 0) {
                        // The image path from the ad is appended to a fixed host prefix.
                        Glide.with(context).load("https://assets.example" + adWords.get(0).getUrl()).into(holder2.img_content);
                        //加点击谁知网页功能
                        holder2.img_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //判断页面
                                if (adWords.get(0).getAttrJson().getWhere() > 0) {
                                    String title_ = adWords.get(0).getAttrJson().getWebTitle();
                                    String url_ = adWords.get(0).getAttrJson().getWebUrl();
                                    // Any http: in the target URL is rewritten to https: before
                                    // routing. A null or empty URL is passed on unchanged.
                                    if (null != url_ && url_.length() > 0 ) {
                                        //跳转的地址换成https
                                        url_ = url_.replace("http:", "https:");
                                    }
                                    String paramData = JsonUtils.toJson(adWords.get(0).getAttrJson().getWhereData());
                                    // Casting context to Activity fails with ClassCastException if
                                    // the adapter was built with some other kind of context.
                                    PageRouter.navigate((Activity) context, adWords.get(0).getAttrJson().getWhere(),
                                            title_, url_, paramData);
                                }
                            }
                        });
                    }

                }

                break;
            default:
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type -1 builds the trailing row and remembers its view; any other type gets a word row.
        switch (viewType) {
            case -1:
                gameButtonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hanzi_word_gamebutton, parent, false);
                return new GameButtonHolder(gameButtonView);
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hanzi_word_content, parent, false);
                return new Holder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hanzi_word_content, parent, false);
                return new Holder(view);
        }
    }

    public class GameButtonHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_game)
        public TextView tvGame;
        @BindView(R.id.flRankingList)
        public FrameLayout flRankingList;

        public GameButtonHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Listeners are attached once, when the holder is created. They read the callback
            // fields from the adapter at click time, so callbacks set or replaced later still take
            // effect.
            tvGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rankingClickCallback.onResult(v);
                }
            });

            flRankingList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gameClickCallback.onResult(v);
                }
            });
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivTopRightTriangle)
        public ImageView ivTopRightTriangle;
        @BindView(R.id.tvTopRightTriangle)
        public TextView tvTopRightTriangle;
        @BindView(R.id.ivCollect)
        public ImageView ivCollect;
        @BindView(R.id.stub)
        public ViewStub stub;
        @BindView(R.id.pinYinText)
        public PinyinText pinYinText;
        @BindView(R.id.img_content)
        public ImageView img_content;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The styling is applied once, when the holder is created, not on every bind, because
            // none of it varies from word to word.
            pinYinText.setTextSize(textSize);
            pinYinText.setPinyinTextSize(pinyinTextSize);
            pinYinText.setTextColor(Color.parseColor("#333333"));
            pinYinText.setPinyinTextColor(Color.parseColor("#A1A1A1"));
            pinYinText.setHorizontalSpacing(horizontalSpacing);
        }
    }


}
