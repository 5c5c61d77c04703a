/*
 * Shows a vertical list of difficulty levels, each row holding its own nested list of article
 * titles. RvAdapter sets each row's level text and lock style, while each Holder builds one
 * RvAdapterSmall when it is created, and a caller fills that inner list through bindContents. A
 * click on a level row goes to the OnItemClickListener with the flItem view, whose tag holds the
 * Holder. A click on an article either opens ArticlePractiseActivity or, for paid articles, runs a
 * VIP check that reports progress and dialogs through the ActionListener. That listener must be
 * set before such a click.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.level;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.module.article.practise.ArticlePractiseActivity;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.galrinex.ArticleLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntityArticle;
import com.renralio.voicebook.entity.galrinex.FindTypesDataEntity;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import java.util.List;

import image.ImageLoader2;
import app.socket.ConnectionListener;
import app.socket.SocketManager2;

/**
 * 文章章节
 */
public class RvAdapter extends RecyclerView.Adapter<RvAdapter.Holder> {

    /**
     * Kept by reference, so edits to the list appear only after a notify call such as the one in
     * setLevels.
     */
    public List<FindTypeContentDataEntityArticle.LevelArrBean> levels;
    public Context context;
    /**
     * Both listeners are read when an event fires, not when a row binds, so setting them after
     * binding still takes effect; the level click skips a null listener.
     */
    public OnItemClickListener itemClickListener;
    public ActionListener actionListener;

    public interface OnItemClickListener {
        void onClick(View v);
    }
    /**
     * Used only by the article click path: dialogs for buying or recharging, and a progress value
     * that goes to 0 when the auth request starts and to 100 when it ends.
     */
    public interface ActionListener {
        void showRechargeDialog();
        void showPurchaseDialog();
        void showProgress(int precent);
    }

    public RvAdapter(Context context, List<FindTypeContentDataEntityArticle.LevelArrBean> levels) {
        this.context = context;
        this.levels = levels;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every level row uses this layout, whatever viewType getItemViewType returned.
        int layout = R.layout.item_rv_3;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout,
                parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull Holder holder, final int position) {
        FindTypeContentDataEntityArticle.LevelArrBean levelArrBean = levels.get(position);
        int count = levelArrBean.getAverage();
        String levelPinyin = levelArrBean.getPinyin();
        String level = levelArrBean.getValue();
        boolean isExercising = levelArrBean.isIsCurrent();//是否是正在学习的卡片
        boolean isCompleted = levelArrBean.isIsFinished();//是否已完成的卡片
        // This flag and the VIP buy flag alone pick the style below. A row is locked when the
        // level is not free and isVoiGameBuy() is false; free=false with buy=true shows as
        // unlocked.
        boolean levelCanStudy = levelArrBean.isFree();//是否是免费的难度等级

        //设置难度等级和拼音
        holder.tvLevel.setText(level);
        holder.tvLevelPinyin.setText(levelPinyin);

        //设置默认白色背景
        holder.itemView.setBackgroundColor(Color.WHITE);
        // Set again on each bind because holders can be rebound. It passes on the flItem view
        // itself, so the receiver can read the Holder from its tag.
        holder.flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });

        //不同状态不同样式
        if (!levelCanStudy && !UserSession.getVip().isVoiGameBuy()) {
            //不能学习的难度
            //显示锁
            holder.ivLock.setVisibility(View.VISIBLE);
            //显示小圆点
            ImageLoader2.getInstance().loadImage(context, R.drawable.ic_small_dot_1, holder.ivSmallDot);
            //设置背景
            holder.flMain.setBackgroundResource(R.color.color_main);
        } else {
            //可以学习的难度
            //隐藏锁
            holder.ivLock.setVisibility(View.GONE);
            //显示小圆点
            ImageLoader2.getInstance().loadImage(context, R.drawable.ic_small_dot_2, holder.ivSmallDot);
            //设置背景
            holder.flMain.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return levels == null ? 0 : levels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView does not hand
        // one level's Holder, with its inner list and adapter, to another position.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Swaps the list and redraws every row; no finer change notice is sent.
     */
    public void setLevels(List<FindTypeContentDataEntityArticle.LevelArrBean> levels) {
        this.levels = levels;
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLevelPinyin)
        public TextView tvLevelPinyin;
        @BindView(R.id.rvSmall)
        public RecyclerView rvSmall;
        @BindView(R.id.tvLevel)
        public TextView tvLevel;
        @BindView(R.id.ivSmallDot)
        public ImageView ivSmallDot;
        @BindView(R.id.ivLock)
        public ImageView ivLock;
        @BindView(R.id.flLeft)
        public FrameLayout flLeft;
        @BindView(R.id.flItem)
        public FrameLayout flItem;
        @BindView(R.id.flMain)
        public FrameLayout flMain;

        public Holder(View itemView) {
            super(itemView);
            // Binding has to come first because the lines below use flItem and rvSmall.
            ButterKnife.bind(this, itemView);
            // 把 holder 存入 flItem 的 tag
            flItem.setTag(this);
            // Each Holder owns one inner adapter, created here once and refilled through
            // bindContents.
            rvSmall.setAdapter(new RvAdapterSmall());
            rvSmall.setLayoutManager(new LinearLayoutManager(rvSmall.getContext()));
        }


        /**
         * The cast holds because the constructor installed an RvAdapterSmall; the new data
         * replaces the old and refreshes the inner list.
         */
        public void bindContents(ArticleLevelContentDataEntity contents, FindTypesDataEntity.TypeArrayBean typeBean) {
            ((RvAdapterSmall) rvSmall.getAdapter()).setData(contents, typeBean);
        }

        public class RvAdapterSmall extends RecyclerView.Adapter<RvAdapterSmall.SmallHolder> {

            /**
             * Null until setData runs; getItemCount reports zero rows meanwhile.
             */
            public ArticleLevelContentDataEntity levelData;
            public FindTypesDataEntity.TypeArrayBean typeBean;

            @NonNull
            @Override
            public SmallHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every article row uses this layout.
                int layout = R.layout.item_rv_1;
                View view = LayoutInflater.from(parent.getContext()).inflate(layout,
                        parent, false);
                return new SmallHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull final SmallHolder holder, final int position) {
                // n is the adapter position at bind time, and the click listener captures it, so a
                // click reads whatever entry sits at index n of levelData then.
                final int n = holder.getAdapterPosition();
                // The title is wrapped in book-title brackets, so a title Spring shows as
                // 《Spring》.
                String title = "《" + this.levelData.getContents().get(n).getTitle() + "》";
                holder.tvArticleTitle.setText(title);
                // isFree drives both the click branch and the lock style below. The row looks
                // unlocked when the article is free or isVoiGameBuy() is true, otherwise it shows
                // the lock and the color_main background.
                final boolean isFree = this.levelData.getContents().get(n).isFree();//是否是免费文章
                //设置文字点击
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type, key and level are read at click time from the current levelData.
                        final String type = levelData.getContents().get(n).getType();//文章分类
                        final String key = levelData.getContents().get(n).getKey();//文章key
                        final String level = levelData.getContents().get(n).getLevel();//文章等级
                        // Checks run in order: a free article opens practice directly. Otherwise a
                        // DIAMOND card or remaining time above 0 starts the auth round trip.
                        // Failing both, a user who has not bought sees the purchase dialog and one
                        // who has bought sees the recharge dialog.
                        if (isFree) {
                            // The free path passes true here; the auth path below passes false.
                            ArticlePractiseActivity.startWithNames(context, type,level, key,true, typeBean.getValue(), levelData.getValue());
                        } else if (UserSession.getVip().getVoiGameCardLevelEnum().equals(VipEntity.VoiGameCardLevelEnum.DIAMOND) || UserSession.getVip().getVoiGameRemainderTime() > 0) {
                            // Progress goes to 0 before the socket request and to 100 in both
                            // callbacks, so the caller can show and then hide a wait state.
                            actionListener.showProgress(0);
                            SocketManager2.getInstance().requestVoiceGameAuth(new ConnectionListener() {
                                @Override
                                public void onOpen() {
                                    // Once the connection opens, account info is refreshed, and
                                    // its Boolean result picks a dialog; this path does not open
                                    // practice.
                                    AccountService.getInstance().refreshAccountInfo(e -> handleNetworkResult(e));
                                }

                                private void handleNetworkResult(Boolean e) {
                                    actionListener.showProgress(100);
                                    // After a successful refresh, the buy flag is read again and
                                    // picks purchase (not bought) or recharge (bought). A failed
                                    // refresh posts a network error toast instead.
                                    if (e) {
                                        if (!UserSession.getVip().isVoiGameBuy()) {
                                            actionListener.showPurchaseDialog();
                                        } else {
                                            actionListener.showRechargeDialog();
                                        }
                                    } else {
                                        ToastUtils.postShortToast("网络错误");
                                    }
                                }

                                @Override
                                public void onClose() {
                                    // When the connection closes, the practice screen opens with
                                    // the flag set to false.
                                    actionListener.showProgress(100);
                                    ArticlePractiseActivity.startWithNames(context, type,level, key, false, typeBean.getValue(), levelData.getValue());
                                }
                            });
                        } else if (!UserSession.getVip().isVoiGameBuy()) {
                            actionListener.showPurchaseDialog();
                        } else {
                            actionListener.showRechargeDialog();
                        }
                    }
                });

                //设置文章是否锁定的样式
                if (isFree || UserSession.getVip().isVoiGameBuy()) {
                    holder.ivLock.setVisibility(View.GONE);
                    holder.flMain.setBackgroundColor(Color.WHITE);
                } else {
                    holder.ivLock.setVisibility(View.VISIBLE);
                    holder.flMain.setBackgroundResource(R.color.color_main);
                }
            }

            @Override
            public int getItemCount() {
                // Zero rows until setData supplies data.
                return levelData == null ? 0 : levelData.getContents().size();
            }

            @Override
            public int getItemViewType(int position) {
                // As in the outer adapter, each position gets its own view type, so article
                // holders are not reused across positions.
                return position;
            }

            /**
             * Both values are stored before the refresh. On each article click, typeBean's value
             * and levelData's value are passed to the practice screen.
             */
            public final void setData(ArticleLevelContentDataEntity levelData, FindTypesDataEntity.TypeArrayBean typeBean) {
                this.levelData = levelData;
                this.typeBean = typeBean;
                notifyDataSetChanged();
            }

            public class SmallHolder extends RecyclerView.ViewHolder {
                @BindView(R.id.tvArticleTitle)
                public TextView tvArticleTitle;
                @BindView(R.id.ivLock)
                public ImageView ivLock;
                @BindView(R.id.flMain)
                public FrameLayout flMain;

                public SmallHolder(View itemView) {
                    super(itemView);
                    // Fills the three annotated fields from itemView through the generated binding
                    // class.
                    ButterKnife.bind(this, itemView);
                }
            }
        }
    }
}
