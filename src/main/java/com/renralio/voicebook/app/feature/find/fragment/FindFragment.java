/*
 * Hosts a two-page pager, articles then tasks, under a tab indicator whose titles come from a
 * string array resource. initView creates one ArticleTaskParams bound to this fragment and hands
 * it to both child fragments, so the presenter reports results back through the FindView methods
 * here. Each of those methods forwards the result to the matching child and returns early until
 * isViewPrepared reports true. After articles are appended, a posted check asks the presenter for
 * more while the article list is still shorter than the screen.
 */
package com.renralio.voicebook.app.feature.find.fragment;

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
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.entity.find.ArticleEntity;
import com.renralio.voicebook.entity.user.TaskEntity;
import com.renralio.voicebook.util.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mvp.ArticleTaskParams;
import mvp.FindView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 广场主Fragment
 *
 */
public class FindFragment extends LazyFragment implements FindView {

    @BindView(R.id.mi_main)
    public MagicIndicator miMain;
    @BindView(R.id.vp_main)
    public ViewPager vpMain;

    public ArticleTaskParams presenter;
    public ArticleFragment articleFragment;
    public TaskAreaFragment taskFragment;
    public List<LazyFragment> fragments;
    public List<String> titles;
    public Point screenSize = new Point();

    public Unbinder findUnbinder;
    /**
     * Runs from a post after showArticles, so the article list has laid out first. When its scroll
     * range is still below the display height, loading more leads to another showArticles and this
     * check again, so the cycle repeats while the presenter keeps delivering articles.
     */
    private void ensureContentFilled() {
        if(articleFragment.getArticleScrollRange() < screenSize.y) {
            presenter.loadMoreArticles();// 填满
        }
    }

    @Override
    public void initView(View rootView) {
        findUnbinder = ButterKnife.bind(this,rootView);
        // The presenter is created inline here and passed to both children, so both pages and this
        // view share one instance.
        articleFragment = ArticleFragment.newInstance(presenter = new ArticleTaskParams(this));
        taskFragment = TaskAreaFragment.newInstance(presenter);

        fragments = new ArrayList<>();
        fragments.add(articleFragment);
        fragments.add(taskFragment);

        // The indicator counts titles while the pager counts fragments, so the array needs one
        // entry per page in fragments.
        titles = Arrays.asList(getResources().getStringArray(R.array.find_titles));
        // Fills screenSize with the display size in pixels; ensureContentFilled compares the
        // article scroll range against its y.
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(getContext());
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                indicator.setLineWidth(DensityUtils.dp2px(getContext(), 30));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(getContext());
                title.setNormalColor(Color.GRAY);
                title.setSelectedColor(Color.BLACK);
                title.setText(titles.get(position));
                // Clicking a title switches the pager through a post, so the change runs on a
                // later pass of the UI message queue.
                title.setOnClickListener(v -> vpMain.post(()-> vpMain.setCurrentItem(position)));

                title.setWidth(DensityUtils.dp2px(getContext(), 120));

                return title;
            }
        });
        miMain.setNavigator(navigator);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to resumed
        // and the other page stays at started.
        vpMain.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // ViewPager raises an offscreen limit below 1 to its default of 1, so the neighbouring
        // page is still kept.
        vpMain.setOffscreenPageLimit(0);
        // Links indicator and pager so page scrolls move the indicator line and fade the title
        // colors.
        ViewPagerHelper.bind(miMain, vpMain);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_find;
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
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view references; resetting the field to null keeps a second
        // onDestroyView from calling unbind again, which would throw.
        if(findUnbinder != null) {
            findUnbinder.unbind();
            findUnbinder = null;
        }
    }

    @Override
    public void showArticles(List<ArticleEntity> articleList) {
        if(!isViewPrepared()) return;
        articleFragment.appendArticles(articleList);
        // Posted so the fill check runs after the appended items have been laid out.
        vpMain.post(()-> ensureContentFilled());
    }

    @Override
    public void selectTab(int position) {
        // Calls showProgress on the host activity with the tab position; the cast requires the
        // host to be a BaseActivity.
        if(!isViewPrepared()) return;
        ((BaseActivity)getActivity()).showProgress(position);
    }

    @Override
    public void showTasks(List<TaskEntity> taskList) {
        if(!isViewPrepared()) return;
        taskFragment.showTasks(taskList);
    }

    @Override
    public void setArticlesRefreshing(boolean isComplete) {
        if(!isViewPrepared()) return;
        articleFragment.setLoadingFinished(isComplete);
    }

    @Override
    public void showTopics(List<String> topics) {
        if(!isViewPrepared()) return;
        articleFragment.setNavLabels(topics);
    }
}
