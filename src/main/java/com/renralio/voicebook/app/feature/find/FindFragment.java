/*
 * Hosts the discovery tab as a two-page ViewPager, with an article page and a task page, under a
 * MagicIndicator tab strip built from a CommonNavigator. onViewCreated binds the views and creates
 * one FindPresenter. It hands that presenter to both child pages, and the presenter's view
 * callbacks arrive here and are forwarded to the matching child. Each callback first checks
 * isViewAlive and drops the data if the view is gone. After articles arrive, a posted check asks
 * the presenter for more when the article list is shorter than the screen.
 */
package com.renralio.voicebook.app.feature.find;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.article.ArticleFragment;
import com.renralio.voicebook.app.feature.find.task.TaskAreaFragment;
import com.renralio.voicebook.app.feature.main.MainBaseFragment;
import com.renralio.voicebook.entity.find.ArticleEntity;
import com.renralio.voicebook.entity.user.TaskEntity;
import com.renralio.voicebook.util.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 发现标签
 */

public class FindFragment extends MainBaseFragment implements FindContract.FindViewCallback {

    @BindView(R.id.mi_main)
    MagicIndicator miMain;
    @BindView(R.id.vp_main)
    ViewPager vpMain;

    /**
     * Set in onViewCreated and released in onDestroyView; the null check covers a view destroyed
     * before binding ran.
     */
    Unbinder unbinder;

    private FindPresenter presenter;
    /**
     * Index 0 is the article page and 1 the task page. The navigator counts tabs from tabTitles
     * while the pager counts pages from this list, so the find_tabs array must have the same
     * length and order.
     */
    private List<MainBaseFragment> fragments;
    private List<String> tabTitles;
    private ArticleFragment articleFragment;
    private TaskAreaFragment taskAreaFragment;
    /**
     * Filled with the display size in pixels during onViewCreated; only y is read, by
     * ensureContentFills.
     */
    private Point screenSize = new Point();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onViewCreated(View view) {
        unbinder = ButterKnife.bind(this, view);
        presenter = new FindPresenter(this);
        articleFragment = ArticleFragment.newInstance(presenter);
        taskAreaFragment = TaskAreaFragment.newInstance(presenter);
        fragments = new ArrayList<>();
        fragments.add(articleFragment);
        fragments.add(taskAreaFragment);
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.find_tabs));

        // getSize writes into screenSize in place, which needs the fragment to be attached to its
        // activity.
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator myPagerIndicator = new LinePagerIndicator(getContext());
                myPagerIndicator.setColors(getResources().getColor(R.color.colorPrimary));
                // MODE_EXACTLY keeps the underline at exactly this 30dp width instead of following
                // the title text width.
                myPagerIndicator.setLineWidth(DensityUtils.dp2px(getContext(), 30.0F));
                myPagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return myPagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView mTabTitleView = new ColorTransitionPagerTitleView(getContext());
                mTabTitleView.setNormalColor(Color.GRAY);
                mTabTitleView.setSelectedColor(Color.BLACK);
                mTabTitleView.setText(tabTitles.get(index));
                // Each title view captures its own index, so a click selects the page at the same
                // position as the tab.
                mTabTitleView.setOnClickListener(view -> onTitleClick(index, view));
                mTabTitleView.setWidth(DensityUtils.dp2px(getContext(), 120.0F));
                return mTabTitleView;
            }

            private void onTitleClick(int index, View view) {
                // The page change is posted to the pager's message queue, so it runs after the
                // click handling has returned.
                vpMain.post(() -> selectPage(index));
            }

            private void selectPage(int index) {
                vpMain.setCurrentItem(index);  //切换ViewPager页面
            }
        });
        miMain.setNavigator(commonNavigator);
        // With this behavior only the visible page reaches RESUMED; the other page is held at
        // STARTED.
        vpMain.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Returns the two instances built above, so the pages the pager shows are the ones
                // wired to the presenter.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vpMain.setOffscreenPageLimit(0);
        // Forwards the pager's scroll and selection events to the indicator, so the underline and
        // title colours follow swipes as well as clicks.
        ViewPagerHelper.bind(miMain, vpMain);  //将MagicIndicator和ViewPager绑定
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void switchTab(int targetTab) {
        // Requires the host activity to be a BaseActivity, which performs the actual tab switch.
        if (!isViewAlive()) {
            return;
        }
        ((BaseActivity) getActivity()).onSwitchTab(targetTab);
    }

    @Override
    public void showArticles(List<ArticleEntity> articles) {
        if (!isViewAlive()) {
            return;
        }
        articleFragment.setArticles(articles);
        // Posted so that the height check runs after the list has had a chance to lay out the new
        // articles.
        vpMain.post(() -> ensureContentFills());
    }

    /**
     * 如果列表数据量少导致数据未填充满，则尝试下一页
     */
    private void ensureContentFills() {
        if (articleFragment.getContentHeight() < screenSize.y) {
            presenter.loadMore();
        }
    }

    @Override
    public void setArticleLoading(boolean loading) {
        if (!isViewAlive()) {
            return;
        }
        articleFragment.setLoading(loading);
    }

    @Override
    public void showArticleTags(List<String> tags) {
        if (!isViewAlive()) {
            return;
        }
        articleFragment.setTags(tags);
    }

    @Override
    public void showTasks(List<TaskEntity> tasks) {
        if (!isViewAlive()) {
            return;
        }
        taskAreaFragment.setTasks(tasks);
    }
}
