/*
 * Shows article labels as a horizontal strip above a vertical article list, and keeps both in step
 * with an ArticleTaskParams callback that loads the data. Picking a label empties the list and
 * asks the callback for that label's articles, which arrive through appendArticles.
 * setLoadingFinished and the scroll listener decide whether the footer reads as loading or
 * finished. Data is requested in initView when the socket is authenticated, and again on every
 * onResume. onDestroyView releases both adapters and the callback, after which appendArticles,
 * setLoadingFinished and setNavLabels do nothing.
 */
package com.renralio.voicebook.app.feature.find.article;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.adapter.LabelAdapter;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.entity.find.ArticleEntity;

import java.util.List;

import app.socket.SocketManager2;

import mvp.ArticleTaskParams;

public class ArticleFragment extends LazyFragment {

    @BindView(R.id.article_nav_rv)
    public RecyclerView rvNav;
    @BindView(R.id.article_rv)
    public RecyclerView rvArticle;

    public LabelAdapter navAdapter;
    public ArticleAdapter articleAdapter;

    public Unbinder unbinder;

    /**
     * Set through newInstance before the view exists; initView hands it to the article adapter.
     */
    public ArticleTaskParams callback;

    public LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article;
    }

    /**
     * The callback is stored on the instance, not passed through fragment arguments.
     */
    public static ArticleFragment newInstance(ArticleTaskParams callback) {
        ArticleFragment fragment = new ArticleFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * Needs a bound view: rvArticle is null before initView and after onDestroyView.
     */
    public int getArticleScrollRange() {
        return rvArticle.computeVerticalScrollRange();
    }

    @Override
    public void initView(View view) {
        // Binding must run first, because every later step uses rvNav and rvArticle.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvNav.setLayoutManager(rvLayoutManager);
        navAdapter = new LabelAdapter();
        navAdapter.setListener(new LabelAdapter.OnLabelSelectListener() {
            @Override
            public void onSelected(final int position) {
                // Picking a label empties and redraws the list and puts the footer in loading state
                // before requesting that label's articles. New rows show when data is appended.
                articleAdapter.clearArticles();
                articleAdapter.setLoading(true);
                // The label is looked up in the nav adapter's data by the selected index.
                callback.selectLabel(navAdapter.getData().get(position));
            }
        });
        rvNav.setAdapter(navAdapter);

        articleAdapter = new ArticleAdapter(callback, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvArticle.setLayoutManager(layoutManager);
        rvArticle.setAdapter(articleAdapter);
        rvArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last visible index from the latest onScrolled, read when scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (articleAdapter == null) {
                    return;
                }
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. When scrolling settles the list
                // redraws, and if the footer was visible and the callback has no more data, the
                // footer switches to its finished text. For example, 10 articles give 11 items, so
                // a last visible index of 10 means the footer is on screen.
                if (newState == 0) {
                    articleAdapter.setScrolling(false);
                    if (lastVisiblePosition >= articleAdapter.getItemCount() - 1) {
                        // 滑动到底部
                        if (!callback.hasMore()) {
                            articleAdapter.setLoading(false);
                            // Only the footer row is redrawn, so its text picks up the new loading
                            // flag.
                            articleAdapter.notifyItemChanged(articleAdapter.getItemCount() - 1);
                        }
                    }
                } else {
                    articleAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        // This first load waits for an authenticated socket, while onResume loads again without
        // that check.
        if (SocketManager2.getInstance().isAuthenticated() && callback != null) {
            callback.loadData();
        }
    }

    public void setCallback(ArticleTaskParams callback) {
        this.callback = callback;
    }

    public void appendArticles(List<ArticleEntity> articles) {
        if (this.articleAdapter != null) {
            this.articleAdapter.appendArticles(articles);
        }
    }

    public void setLoadingFinished(boolean loadingFinished) {
        if (this.articleAdapter != null) {
            // The flag is inverted: finished loading means the footer stops showing the loading
            // text.
            this.articleAdapter.setLoading(!loadingFinished);
        }
    }

    public void setNavLabels(List<String> labels) {
        // The guard checks the article adapter, which this class sets and clears together with the
        // nav adapter.
        if (this.articleAdapter != null)
            this.navAdapter.updateLabels(labels, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views, adapters and layout manager are dropped along with the view; if the fragment
        // gets a new view later, initView builds them again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rvNav = null;
        if (navAdapter != null) {
            navAdapter.release();
            navAdapter = null;
        }
        rvArticle = null;
        if (articleAdapter != null) {
            articleAdapter.release();
            articleAdapter = null;
        }
        layoutManager = null;
        if (callback != null) {
            // The callback field itself stays set, so a later onResume still calls loadData on the
            // released callback.
            callback.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            callback.loadData();
        }
    }
}
