/*
 * Shows the final voice test report: the average of all initial and final scores on a sector
 * circle, the report date and text, and a two-tab ViewPager of ReportFragments. initWidgets sets
 * the layout, binds views and adds the app bar listener. initView then reads both score lists from
 * the Intent, computes the average and sets up the pager. It either shows a report passed in the
 * extras or requests one through ReportDataHelper, whose reply also updates
 * AppConstants.testChancesLeft.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.final_report;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.widget.SectorProgressCircle;
import com.renralio.voicebook.entity.galrinex.TestScoreEntity;

import config.AppConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class VoiceTestFinalReportActivity extends BaseActivity {
    /**
     * Formats epoch milliseconds; both callers drop the first two characters of the result.
     */
    public DateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm", Locale.CHINA);
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.sector_circle_progress)
    public SectorProgressCircle sectorCircleProgress;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_report)
    public TextView tvReport;
    @BindView(R.id.tab)
    public TabLayout tab;
    @BindView(R.id.vp)
    public ViewPager vp;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.fl_round_progress_view)
    public FrameLayout flRoundProgressView;
    @BindView(R.id.fl_report)
    public FrameLayout flReport;
    public List<TestScoreEntity> initialList;
    public List<TestScoreEntity> finalList;
    public int averageScore;


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finishActivity();
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        // computeAverage calls size() on both lists, so a missing extra throws there.
        initialList = intent.getParcelableArrayListExtra("initial_list");
        finalList = intent.getParcelableArrayListExtra("final_list");
        // Uses the views bound in initWidgets, so initWidgets must have run before this.
        computeAverage();

        VpAdapter adapter = new VpAdapter(this, getSupportFragmentManager(), initialList, finalList);
        // A limit of 2 covers both pages, so neither fragment's view is destroyed when the other
        // tab is shown.
        vp.setOffscreenPageLimit(2);
        // Tabs are filled from the adapter's page titles once setAdapter runs, since
        // setupWithViewPager follows adapter changes.
        tab.setupWithViewPager(vp);
        vp.setAdapter(adapter);

        boolean hasReport = intent.hasExtra("time");
        if (hasReport) {
            long time = intent.getLongExtra("time", 0l);
            String format = timeFormat.format(time);
            // Drops the century digits of the four-digit year, so the year shows as two digits.
            String subDate = format.substring("20".length());
            tvDate.setText(subDate);
            String report = intent.getStringExtra("report");
            tvReport.setText(report);
            // A report in the extras means no server request is made.
            return;
        }

        /*向服务器请求测评报告*/
        loadReport();
    }

    @Override
    public void initData() {

    }

    /**
     * 计算分数平均值
     *
     */
    public final void computeAverage() {
        // The sum keeps fractional parts. Adding 79.6 then 80.7 gives 160.3, and only the final
        // average is truncated to int: 160.3 / 2 = 80.15, shown as 80.
        double sum = 0;
        for (int i = 0; i < initialList.size(); i++) {
            TestScoreEntity scoreEntity = initialList.get(i);
            sum += scoreEntity.getValue();
        }

        for (int i = 0; i < finalList.size(); i++) {
            TestScoreEntity scoreEntity = finalList.get(i);
            sum += scoreEntity.getValue();
        }

        // With both lists empty this divides 0 by 0, giving NaN, which the int cast turns into 0.
        averageScore = (int) (sum / (initialList.size() + finalList.size()));
        sectorCircleProgress.setProgress(averageScore);
        tvScore.setText(String.valueOf(averageScore));
    }

    /**
     * 向服务器申请测评报告
     *
     */
    public final void loadReport() {
        ReportDataHelper.requestReport(averageScore, initialList, finalList, new ReportDataHelper.ReportCallback() {
            @Override
            public void onReportResult(final int remainderNumber, double time, final String report) {
                // Copied to a final local so the anonymous Runnable can capture it.
                final double finalTime = time;
                // The reply may arrive off the main thread, so view updates are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The double is truncated to whole milliseconds before formatting.
                        String format = timeFormat.format((long) finalTime);
                        String subDate = format.substring("20".length());
                        tvDate.setText(subDate);
                        tvReport.setText(report);
                        AppConstants.testChancesLeft = remainderNumber;
                    }
                });
            }
        });
    }

    /**
     * AppBar完全折叠时隐藏报告和圆圈，
     * 否则显示两者
     */
    public final void setupAppBarListener() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed: with a range of 300, an offset of -300 gives 0 and hides both views,
                // while -299 gives 1 and shows them.
                int extraScroll = verticalOffset + appbar.getTotalScrollRange();
                if (extraScroll == 0) {
                    flReport.setVisibility(View.GONE);
                    flRoundProgressView.setVisibility(View.GONE);
                } else {
                    // Both views are toggled together, so checking one is enough to skip repeated
                    // work on every scroll step.
                    if (flRoundProgressView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    flRoundProgressView.setVisibility(View.VISIBLE);
                    flReport.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_voice_test_final_report);
        ButterKnife.bind(this);
        setupAppBarListener();
    }
}
