/*
 * Shows a toolbar, a tab strip and a ViewPager whose tabs and pages both come from one label list
 * fetched through SignLangApi. initView binds views, builds the tab adapter, then the pager
 * adapter, then requests the labels. The callback hands the same list to both adapters on the main
 * thread, so tab i matches page i. As a FindView it receives tasks, articles, topics and progress
 * from its ArticleTaskParams presenter and forwards them to pages held by SlvPagerAdapter,
 * dropping them until isLoaded() is true. After each article batch it posts a check that requests
 * more while the list is shorter than the screen.
 */
package com.renralio.voicebook.app.feature.slvideo;

import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.slvideo.adapter.SlvPagerAdapter;
import com.renralio.voicebook.entity.find.ArticleEntity;
import com.renralio.voicebook.entity.user.TaskEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import mvp.ArticleTaskParams;
import mvp.FindView;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.List;

import logging.Logger;

import app.navigation.TitleNavigatorAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONException;
import org.json.JSONObject;

import app.socket.SignLangApi;

public class SlVideoFragment extends LazyFragment implements FindView {


    @BindView(R.id.tv_title_2)
    public TextView tvTitle;
    @BindView(R.id.iv_toolbar_icon)
    public ImageView ivToolbarIcon;
    @BindView(R.id.mi_main)
    public MagicIndicator miMain;
    @BindView(R.id.vp_main)
    public ViewPager vpMain;
    @BindView(R.id.line)
    public View line;
    public Unbinder unbinder;

    public Point screenSize = new Point();

    /**
     * Attaching here creates the presenter before the view exists, so presenter callbacks have a
     * target.
     */
    public static SlVideoFragment newInstance(SlVideoActivity activity) {
        SlVideoFragment slVideoFragment = new SlVideoFragment();
        slVideoFragment.attachActivity(activity);
        return slVideoFragment;
    }

    @Override
    public void initView(View view) {
        // A fragment recreated by the system skips newInstance and has no activity or presenter,
        // so both are rebuilt from the host when it is an SlVideoActivity.
        if (activity == null && getActivity() instanceof SlVideoActivity) {
            attachActivity((SlVideoActivity) getActivity());
        }
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(R.string.hearing_aid_welfare);
        ivToolbarIcon.setImageResource(R.drawable.ic_toolbar_icon);
        line.setVisibility(View.GONE);

        setupTabs();
        setupPager();
        initData();

        // Only screenSize.y is read later, as the height threshold in loadMoreIfNeeded.
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sl_video;
    }

    @Override
    public void initData() {
        // Any failure finishes the host activity, because without labels there are no tabs or
        // pages to show. This covers a non-zero code as well as a labels array that cannot be
        // parsed.
        SignLangApi.getHandVideoLabels((code, reason, data) -> {
            if (code == 0) {
                try {
                    // The org.json array is turned into text and parsed again by fastjson into a
                    // typed String list.
                    List<String> labels = JSON.parseArray(data.getJSONArray("labels").toString(), String.class);
                    ThreadUtils.runOnMainThread(() -> {
                        updateLabels(labels);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.postCenteredLongToast("解析数据失败，请重试");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                Logger.logResponse(code, reason, data);
                ToastUtils.postCenteredLongToast("获取数据失败，请重试");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.ll_back, R.id.iv_toolbar_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                getActivity().finish();
                break;
            case R.id.iv_toolbar_icon:
                // activity is set by attachActivity, either from newInstance or from the
                // recreation path in initView.
                activity.showSearchPage();
                break;
        }
    }

    private void updateLabels(List<String> labels) {
        // Tabs and pages take the same list in the same order; a different list for either would
        // break the index match that onTabSelected relies on.
        labelTabAdapter.setTitles(labels);
        labelTabAdapter.notifyDataSetChanged();

        // The pages receive the presenter so their requests report back through this fragment's
        // FindView methods.
        pagerAdapter.setupFragments(labels, presenter);
        pagerAdapter.notifyDataSetChanged();
    }

    public SlVideoActivity activity;
    public ArticleTaskParams presenter;
    public TitleNavigatorAdapter labelTabAdapter;
    public SlvPagerAdapter pagerAdapter;
    public final void setupTabs() {
        labelTabAdapter = new TitleNavigatorAdapter();
        // Tab clicks only move the pager. Swipes reach the indicator through ViewPagerHelper.bind
        // in setupPager.
        labelTabAdapter.setItemClickListener((index, entity) -> {
            onTabSelected(index, entity);
        });
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(labelTabAdapter);
        miMain.setNavigator(commonNavigator);
    }

    public final void setupPager() {
        pagerAdapter = new SlvPagerAdapter(getChildFragmentManager(), 1);
        vpMain.setAdapter(pagerAdapter);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current one is
        // still kept alive.
        vpMain.setOffscreenPageLimit(0);
        ViewPagerHelper.bind(miMain, vpMain);
    }

    private void onTabSelected(int index, String entity) {
        vpMain.setCurrentItem(index);
    }

    public void attachActivity(SlVideoActivity activity) {
        this.activity = activity;
        this.presenter = new ArticleTaskParams(this);
    }

    @Override
    public void showTasks(List<TaskEntity> data) {
        // Presenter responses can arrive before lazy loading has built the pages, and the
        // adapter's page fragments are not read until then.
        if (!isLoaded()) {
            return;
        }
        pagerAdapter.getTaskAreaFragment().showTasks(data);
    }

    @Override
    public void showArticles(List<ArticleEntity> data) {
        if (!isLoaded()) {
            return;
        }
        pagerAdapter.getArticleFragment().appendArticles(data);
        // Posting waits until the ViewPager's queued work has run after the append, so the
        // scroll-range check sees the new items.
        vpMain.post(this::loadMoreIfNeeded);
    }

    @Override
    public void setArticlesRefreshing(boolean isComplete) {
        if (!isLoaded()) {
            return;
        }
        pagerAdapter.getArticleFragment().setLoadingFinished(isComplete);
    }

    @Override
    public void showTopics(List<String> data) {
        if (!isLoaded()) {
            return;
        }
        pagerAdapter.getArticleFragment().setNavLabels(data);
    }

    @Override
    public void selectTab(int total) {
        if (!isLoaded()) {
            return;
        }
        ((BaseActivity) getActivity()).showProgress(total);
    }

    // Keeps loading articles while the list does not yet fill the screen height.
    private void loadMoreIfNeeded() {
        // Example: with a screen 2000 px high and a scroll range of 1500 px, another page is
        // requested. Its showArticles posts this check again, and the cycle repeats until the
        // range reaches 2000 px.
        if (pagerAdapter.getArticleFragment().getArticleScrollRange() < screenSize.y) {
            presenter.loadMoreArticles();
        }
    }
}
