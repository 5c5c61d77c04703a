/*
 * Shows job-knowledge content as tabs, one page per label fetched from the server, with a title
 * indicator kept in step with a ViewPager. initWidgets builds the layout and creates both
 * adapters; initView names the page for tracking and requests the labels. On success, the labels
 * are handed to the UI thread, where they become the tab titles and the pager's fragments. On
 * failure the activity shows a toast and closes. Resume, background and destroy events record page
 * timing.
 */
package com.renralio.voicebook.app.feature.work.jobknowledge;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.work.jobknowledge.adapter.JobPagerAdapter;
import com.renralio.voicebook.util.ToastUtils;

import java.util.List;

import app.socket.CityApi;

import app.navigation.TitleNavigatorAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JobKnowledgeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.mi_main)
    public MagicIndicator miMain;
    @BindView(R.id.vp_main)
    public ViewPager vpMain;
    @BindView(R.id.line_tb)
    public View lineTb;


    public JobPagerAdapter pagerAdapter;

    public TitleNavigatorAdapter titleAdapter;

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        // Makes the status bar content dark over the transparent bar, to suit the black title text
        // set in initWidgets.
        setStatusBarDark();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Records leaving here too, so it is recorded both when the page is backgrounded and when
        // it is destroyed.
        recordPageLeave();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void initView() {
        pageName="工作专区.职前知识";

        loadLabels();
    }

    @Override
    public void initData() {

    }

    public final void initIndicator() {

        titleAdapter = new TitleNavigatorAdapter();
        // Tapping a title moves the pager to the same index.
        titleAdapter.setItemClickListener((position, data) -> {
            onTitleSelected(position, data);
        });

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(titleAdapter);
        miMain.setNavigator(commonNavigator);
    }

    public final void initPager() {
        // With this behaviour only the visible fragment reaches the resumed state; the others stop
        // at started.
        pagerAdapter = new JobPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        vpMain.setAdapter(pagerAdapter);
        // ViewPager raises limits below 1 to its default of 1, so the neighbouring pages are still
        // kept alive.
        vpMain.setOffscreenPageLimit(0);
        // Makes swipes on the pager move the indicator's selection.
        ViewPagerHelper.bind(miMain, vpMain);
    }

    private void onTitleSelected(int index, String label) {

        vpMain.setCurrentItem(index);//同步切换页面
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_jobknowledge);
        ButterKnife.bind(this);
        lineTb.setVisibility(View.GONE);
        tvTitle.setText(R.string.job_knowledge);
        tvTitle.setTextColor(Color.BLACK);
        initIndicator();
        initPager();
    }

    /**
     * The callback may arrive later; it uses titleAdapter and pagerAdapter, which initWidgets
     * creates.
     */
    public final void loadLabels() {
        CityApi.getLabels((code, msg, data) -> {
            onLabelsResponse(code, msg, data);
        });
    }

    private void onLabelsResponse(int code, String msg, JSONObject data) {
        try {
            if (code == 0) {
                // The org.json array is turned back into text and parsed by fastjson into plain
                // strings.
                List<String> labels = JSON.parseArray(data.getJSONArray("labels").toString(), String.class);
                // The adapters and views are updated only on the UI thread.
                runOnUiThread(() -> {
                    onLabelsLoaded(labels);
                });
            } else {
                // Any non-zero code ends the page, since there are no tabs to show.
                ToastUtils.postCenteredLongToast("获取数据失败，请重试");
                finish();
            }
        } catch (JSONException e) {
            // A malformed response is only logged, and the page stays without tabs.
            e.printStackTrace();
        }
    }

    private void onLabelsLoaded(List<String> labels) {
        // Titles and fragments come from the same list in the same order, so an index from a title
        // tap matches its page.
        titleAdapter.setTitles(labels);
        titleAdapter.notifyDataSetChanged();
        pagerAdapter.replaceFragments(labels);
        pagerAdapter.notifyDataSetChanged();
    }

}
