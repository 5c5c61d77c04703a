/*
 * Shows the levels of one article type in a list and expands a tapped level to show its content.
 * initView reads the type from the launching intent into a static field, and fetchLevels asks
 * ContentRepository for its levels. The levels are stored in the static levelList, and
 * showLevelList fills the adapter and header on the UI thread. Taps go through the listener from
 * setupRecycler, which checks free status, membership and remaining time before expanding a row
 * via expandHolder or opening a purchase or recharge dialog. Fetched content is cached per level
 * key in contentCache, which onStop empties.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.level;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.pay.view.dialog.BuyTipDialog;
import com.renralio.voicebook.app.feature.pay.view.dialog.ConsumptionDialog;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.galrinex.ArticleLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntityArticle;
import com.renralio.voicebook.entity.galrinex.FindTypesDataEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.UserSession;

import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;

import image.ImageLoader2;

import api.ContentRepository;

public class ArticleLevelActivity extends BaseActivity {

    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    @BindView(R.id.word_type)
    public TextView wordType;
    @BindView(R.id.word_type_tips)
    public TextView wordTypeTips;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.rv)
    public RecyclerView rv;

    public RvAdapter adapter;
    public BuyTipDialog buyTipDialog;
    public ConsumptionDialog consumptionDialog;
    /**
     * Level content already fetched, keyed by level key, so expanding the same level again skips
     * the repository call.
     */
    public HashMap<String, ArticleLevelContentDataEntity> contentCache = new HashMap<>();

    public String typeKey;
    /**
     * Static, so it is shared by every instance of this activity; initView sets it, and the fetch,
     * click and lifecycle paths read it.
     */
    public static FindTypesDataEntity.TypeArrayBean articleType;
    /**
     * Levels from the last fetch; adapter positions index into it, so it must match the list the
     * adapter shows.
     */
    public static List<FindTypeContentDataEntityArticle.LevelArrBean> levelList;
    /**
     * When set, the next onStart clears it and fetches the levels again.
     */
    public static boolean pendingFetch;

    @Override
    public void onBackgroundChanged() {
        // Page leave is recorded only once a type has been loaded.
        if (ArticleLevelActivity.articleType != null) {
            recordPageLeave();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (articleType != null) {
            // Rebuilt before recording, so the leave event carries the fixed prefix plus the
            // type's display value.
            pageName = "语音训练.文章练习." + articleType.getValue();
            recordPageLeave();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(pendingFetch){
            // Cleared before fetching, so one request causes one refetch.
            pendingFetch = false;
            fetchLevels();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (contentCache != null) {
            // Dropping the cache makes the next expansion fetch again; it ends with
            // showProgress(100), the same call every finished load makes.
            contentCache.clear();
            showProgress(100);
        }
    }

    /**
     * Loads content for the tapped level, then sizes and scrolls its row. The key comes from
     * levelList at the holder's adapter position. On a cache miss it fetches, binds on the UI
     * thread and caches the result; on a hit it skips binding and only runs the layout step.
     */
    public final void expandHolder(RvAdapter.Holder holder) {
        // Progress 0 here is matched by showProgress(100) in the posted layout step of either
        // branch.
        showProgress(0);
        String key = ArticleLevelActivity.levelList.get(holder.getAdapterPosition()).getKey();
        ArticleLevelContentDataEntity articleLevelContentDataEntity = contentCache.get(key);
        if (articleLevelContentDataEntity == null) {
            ContentRepository.fetchLevelContent(articleType.getKey(),key,new ResultCallback<ArticleLevelContentDataEntity>() {

                @Override
                public void onResult(final ArticleLevelContentDataEntity save) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.bindContents(save, articleType);
                            // Cached only after a result has reached the UI thread and been bound.
                            contentCache.put(key,save);
                            // Posted to rvSmall so it runs after the newly shown inner list is
                            // laid out, when the row height includes it.
                            holder.rvSmall.post(new Runnable() {
                                @Override
                                public void run() {
                                    showProgress(100);
                                    int height = holder.itemView.getHeight();
                                    ViewGroup.LayoutParams layoutParams = holder.flLeft.getLayoutParams();
                                    // The left frame is stretched to the full row height;
                                    // collapsing in the click listener sets it back to 70dp.
                                    layoutParams.height = height;
                                    holder.flLeft.setLayoutParams(layoutParams);
                                    int top = holder.itemView.getTop();
                                    // Scrolling by the row's top offset brings the expanded row to
                                    // the top of the list; a row at top 300 scrolls the list down
                                    // 300 px.
                                    rv.smoothScrollBy(0,top);
                                }
                            });
                        }

                    });
                }
            });
        } else {
            // The same layout step as after a fetch, without rebinding.
            holder.rvSmall.post(new Runnable() {
                @Override
                public void run() {
                    showProgress(100);
                    int height = holder.itemView.getHeight();
                    ViewGroup.LayoutParams layoutParams = holder.flLeft.getLayoutParams();
                    layoutParams.height = height;
                    holder.flLeft.setLayoutParams(layoutParams);
                    int top = holder.itemView.getTop();
                    rv.smoothScrollBy(0,top);
                }
            });
        }
    }

    public final void showLevelList(final List<FindTypeContentDataEntityArticle.LevelArrBean> levels) {
        // Repository callbacks may arrive off the UI thread, so the view updates are posted to it
        // and skipped if the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    adapter.setLevels(levels);
                    tvTitle.setText(ArticleLevelActivity.articleType.getValue());
                    wordType.setText(ArticleLevelActivity.articleType.getValue());
                    wordTypeTips.setText(ArticleLevelActivity.articleType.getBrief());
                    ImageLoader2.getInstance().load(ArticleLevelActivity.this,ArticleLevelActivity.articleType.getUrl(),ivBackground);
                    showProgress(100);
                }
            }
        });
    }

    /**
     * Asynchronous: the result replaces levelList before the UI update, so positions used by
     * clicks match the new list.
     */
    public final void fetchLevels() {
        /**类别信息*/
        typeKey = ArticleLevelActivity.articleType.getKey();
        /**等级信息*/
        ContentRepository.fetchTypeContent(typeKey, new ResultCallback<FindTypeContentDataEntityArticle>() {

            @Override
            public void onResult(FindTypeContentDataEntityArticle save) {
                levelList = save.getLevelArr();
                showLevelList(levelList);
            }
        });
    }

    public final void bindAppBarScroll() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when fully expanded down to minus the total scroll
                // range when fully collapsed; with a range of 400 an offset of -400 sums to 0, so
                // the title shows only when fully collapsed.
                if(verticalOffset + appbar.getTotalScrollRange() == 0){
                    tvTitle.setVisibility(View.VISIBLE);
                }else {
                    // Already hidden, so nothing changes.
                    if(tvTitle.getVisibility() != View.VISIBLE){
                        return;
                    }
                    tvTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    public final void setupRecycler() {
        // The adapter starts without levels until showLevelList supplies them.
        adapter = new RvAdapter(this, null);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setActionListener(new RvAdapter.ActionListener() {
            @Override
            public void showProgress(int progress) {
                ArticleLevelActivity.this.showProgress(progress);
            }

            @Override
            public void showRechargeDialog() {
                // Dialogs are created on first use and reused afterwards.
                if (consumptionDialog == null) {
                    consumptionDialog = new ConsumptionDialog(ArticleLevelActivity.this);
                }
                consumptionDialog.showForCardType(1);
            }

            @Override
            public void showPurchaseDialog() {
                if (buyTipDialog == null) {
                    buyTipDialog = new BuyTipDialog(ArticleLevelActivity.this);
                }
                buyTipDialog.show();
            }
        });
        adapter.setOnItemClickListener(new RvAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view) {
                RvAdapter.Holder holder = (RvAdapter.Holder) view.getTag();
                int position = holder.getAdapterPosition();
                // Access order: free levels or diamond members toggle directly; otherwise any
                // remaining time toggles; otherwise non-buyers get the purchase dialog and buyers
                // the recharge dialog.
                FindTypeContentDataEntityArticle.LevelArrBean levelArrBean = ArticleLevelActivity.levelList.get(position);
                /**判断是否是vip文章*/
                if (levelArrBean.isFree() || UserSession.getVip().getVoiGameCardLevelEnum().equals(VipEntity.VoiGameCardLevelEnum.DIAMOND)) {
                    // A visible inner list collapses and the left frame returns to 70dp; a hidden
                    // one is shown, then expandHolder loads content if needed and relayouts.
                    if (holder.rvSmall.getVisibility() == View.VISIBLE) {
                        holder.rvSmall.setVisibility(View.GONE);
                        ViewGroup.LayoutParams layoutParams = holder.flLeft.getLayoutParams();
                        layoutParams.height = DensityUtils.dp2px(holder.flLeft.getContext(), 70.0f);
                        holder.flLeft.setLayoutParams(layoutParams);
                    } else {
                        holder.rvSmall.setVisibility(View.VISIBLE);
                        expandHolder(holder);
                    }
                } else {
                    // Remaining time above zero grants the same toggle as a free level.
                    if (UserSession.getVip().getVoiGameRemainderTime() > 0) {
                        if (holder.rvSmall.getVisibility() == View.VISIBLE) {
                            holder.rvSmall.setVisibility(View.GONE);
                            ViewGroup.LayoutParams layoutParams = holder.flLeft.getLayoutParams();
                            layoutParams.height = DensityUtils.dp2px(holder.flLeft.getContext(), 70.0f);
                            holder.flLeft.setLayoutParams(layoutParams);
                        } else {
                            holder.rvSmall.setVisibility(View.VISIBLE);
                            expandHolder(holder);
                        }
                    } else {
                        if (!UserSession.getVip().isVoiGameBuy()) {
                            if (buyTipDialog == null) {
                                buyTipDialog = new BuyTipDialog(ArticleLevelActivity.this);
                            }
                            buyTipDialog.show();
                        } else {
                            if (consumptionDialog == null) {
                                consumptionDialog = new ConsumptionDialog(ArticleLevelActivity.this);
                            }
                            consumptionDialog.showForCardType(1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind, which finds the bound views in it.
        setContentView(R.layout.activity_article_level);
        ButterKnife.bind(this);
        bindAppBarScroll();
        setupRecycler();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        showProgress(0);
        Intent intent = getIntent();
        // Stored statically so the other methods see the same type.
        ArticleLevelActivity.articleType = intent.getParcelableExtra("article_bean");
        // The fetch is asynchronous; its result reaches the screen through showLevelList.
        fetchLevels();
        articleType.getValue();
        articleType.getUrl();
        if (articleType != null) {
            pageName = "语音训练.文章练习." + articleType.getValue();
        }
    }
}
