/*
 * Shows a user's voice test history page by page and lets them start a new test or open a past
 * report. onStart reloads page 1 through SocketManager2 and resets paging; scrolling to the end
 * calls loadNextPage, which fetches pageIndex and appends results on the UI thread. pendingLoad
 * gates paging: only a callback sets it true, and loadNextPage clears it before asking, so one
 * page request runs at a time. Callbacks write AppConstants.testChancesLeft, which the start
 * button reads to refuse a test when none are left.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.questionnaire.VoiceTestQuestionnaireActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.final_report.VoiceTestFinalReportActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.VoiceTestingActivity;
import com.renralio.voicebook.entity.galrinex.GetVoiceTestDataEntity;
import com.renralio.voicebook.entity.galrinex.TestScoreEntity;
import com.renralio.voicebook.util.RvClickHelper;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.socket.ValueCallback2;
import app.socket.SocketManager2;

import config.AppConstants;

public class VoiceTestHomeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * itemClickEnabled blocks a second report until onStop resets it; dataLoaded becomes true once
     * page 1 has answered and stays true for the life of the activity.
     */
    private boolean itemClickEnabled = true;//防止多次点击
    private boolean dataLoaded = false;//防止用户点击时数据还未返回

    private List<GetVoiceTestDataEntity.ContentsBean> testList = new ArrayList<>();
    private RvAdapter adapter;
    private int remainderCount = 0;

    /**
     * Page 1 comes from loadInitialData, so the first load-more asks for page 2.
     */
    private int pageIndex = 2;//page从1开始

    @Override
    protected void setStatusBarTransparent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recordPageLeave();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //刚进入页面或后台回来刷新数据，
        pageIndex = 2;
        // Load-more is ignored until page 1 answers; adapter must already exist here, as it is
        // created in initWidgets.
        pendingLoad = false;
        loadInitialData();
        // Hides a footer left visible by an earlier load-more.
        if (adapter.getFooterView() != null) {
            adapter.getFooterView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        // Re-enables record clicks so that returning from a report lets the user open another.
        super.onStop();
        //回到页面后允许再次点击条目
        itemClickEnabled = true;
    }


    @OnClick({R.id.iv_back})
    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        pageName = "语音训练.发音测试";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidgets() {
        setContentView(R.layout.itrain_ac_voice_test_home);
        ButterKnife.bind(this);

        // Ignored until page 1 has arrived; sends the user to the questionnaire first if it is not
        // done, otherwise shows a toast when no chances remain or starts the initials test.
        adapter = new RvAdapter(this, new RvAdapter.OnTestClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataLoaded) {
                    return;
                }
                if (!AppConstants.questionnaireDone) {
                    Intent intent = new Intent(VoiceTestHomeActivity.this, VoiceTestQuestionnaireActivity.class);
                    startActivity(intent);
                } else {
                    if (AppConstants.testChancesLeft <= 0) {
                        ToastUtils.postShortToast("本周发音测试次数已用完");
                        return;
                    }
                    VoiceTestingActivity.startInitialsTest(VoiceTestHomeActivity.this);
                }
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        rv.addOnItemTouchListener(new RvClickHelper(rv, new RvClickHelper.OnItemClickListener() {
            @Override
            public boolean onItemClick(@NonNull View view, int position) {
                // Position 0 is the header and testList.size()+1 the footer; any other position
                // maps to testList index position-1, so position 3 opens the third record.
                if (position == 0) {
                    return false;
                }
                if (itemClickEnabled && position != testList.size() + 1) {
                    itemClickEnabled = false;
                    openReport(position - 1);
                }
                return false;
            }
        }));
        // Load-more may fire many times while scrolling; loadNextPage drops calls unless
        // pendingLoad is set.
        RecyclerViewUtil.addLoadMoreListener(rv, new RecyclerViewUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    private boolean pendingLoad = false;

    /**
     * Clearing pendingLoad before the request keeps further scroll events from sending another. An
     * empty page reopens the gate and scrolls back by the footer height; a non-empty page is
     * appended on the UI thread, then the page number advances, so a success at pageIndex 2 moves
     * it to 3.
     */
    private void loadNextPage() {
        if (!pendingLoad) {
            return;
        }
        showProgress(0);
        pendingLoad = false;
        showFooterIfOverflow();
        SocketManager2.getInstance().fetchVoiceTest(pageIndex, new ValueCallback2<GetVoiceTestDataEntity>() {
            @Override
            public void accept(final GetVoiceTestDataEntity result) {
                // Written directly in the callback, before any UI work, so the start button sees
                // the latest count.
                AppConstants.testChancesLeft = result.getRemainderNumber();
                if (result.getContents().size() == 0) {//没有数据了
                    pendingLoad = true;
                    scrollToLastTested();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                showProgress(100);
                                testList.addAll(result.getContents());
                                remainderCount = result.getRemainderNumber();
                                AppConstants.testChancesLeft = remainderCount;
                                adapter.updateData(testList, remainderCount);
                                adapter.notifyDataSetChanged();
                            }
                            // These are set on the UI thread once the page has been added.
                            pageIndex++;
                            pendingLoad = true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces testList with page 1 instead of appending, so returning to the screen does not
     * duplicate records; pendingLoad opens only if the activity is not finishing.
     */
    private void loadInitialData() {
        showProgress(0);
        SocketManager2.getInstance().fetchVoiceTest(1, new ValueCallback2<GetVoiceTestDataEntity>() {
            @Override
            public void accept(final GetVoiceTestDataEntity result) {
                AppConstants.testChancesLeft = result.getRemainderNumber();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showProgress(100);
                            testList = result.getContents();
                            remainderCount = result.getRemainderNumber();
                            adapter.updateData(testList, remainderCount);
                            adapter.notifyDataSetChanged();
                            pendingLoad = true;
                        }

                    }
                });
                // Set whether or not the activity is finishing, once the UI update has been
                // posted.
                dataLoaded = true;
            }
        });
    }

    /**
     * index is a testList index. Initial and final score beans become TestScoreEntity values
     * truncated to int, are sorted by that class's own ordering, and go with the report text and
     * timestamp to the final report screen; the casts hold because both lists are built as
     * ArrayList.
     */
    private void openReport(int index) {
        GetVoiceTestDataEntity.ContentsBean bean = testList.get(index);
        long time = bean.getTime();//时间戳
        bean.getAverage();
        List<GetVoiceTestDataEntity.ContentsBean.InitialsScoresBean> serverInitialsScores = bean.getInitialsScores();
        List<GetVoiceTestDataEntity.ContentsBean.FinalsScoresBean> serverFinalScores = bean.getFinalsScores();
        List<TestScoreEntity> initialList = new ArrayList<>(serverInitialsScores.size());
        List<TestScoreEntity> finalList = new ArrayList<>(serverFinalScores.size());
        for (GetVoiceTestDataEntity.ContentsBean.InitialsScoresBean dataBean : serverInitialsScores) {
            TestScoreEntity entity = new TestScoreEntity(dataBean.getKey(), (int) dataBean.getValue());
            initialList.add(entity);
        }
        for (GetVoiceTestDataEntity.ContentsBean.FinalsScoresBean dataBean : serverFinalScores) {
            TestScoreEntity entity = new TestScoreEntity(dataBean.getKey(), (int) dataBean.getValue());
            finalList.add(entity);
        }
        Collections.sort(initialList);
        Collections.sort(finalList);
        Intent intent = new Intent(this, VoiceTestFinalReportActivity.class);
        intent.putParcelableArrayListExtra("final_list", (ArrayList<TestScoreEntity>) finalList);
        intent.putParcelableArrayListExtra("initial_list", (ArrayList<TestScoreEntity>) initialList);
        intent.putExtra("report", bean.getReport());
        intent.putExtra("time", time);
        startActivity(intent);
    }

    /**
     * A footer height of 0 means the footer was never laid out, so only the progress is finished,
     * posted to the UI thread. Otherwise, after one second, the list scrolls up by the footer
     * height, moving the just-shown footer out of view.
     */
    private void scrollToLastTested() {
        final int height = adapter.getFooterHeight();
        if (height == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(100);
                }
            });
            return;
        }
        rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerViewUtil.smoothScrollUpBy(rv, height);
                showProgress(100);
            }
        }, 1000);
    }

    /**
     * Shows the footer only when the records would fill the list, estimating content as header
     * height plus record count times the first row's height: header 600, rows 200 and 3 records
     * give 1200, which shows it in a 1000-pixel list. With fewer than two laid-out children
     * getChildAt returns null; the exception is printed and the footer stays hidden.
     */
    private void showFooterIfOverflow() {
        View footerView = adapter.getFooterView();
        if (footerView == null || footerView.getVisibility() == View.VISIBLE) {
            return;
        }
        try {
            int headerHeight = rv.getLayoutManager().getChildAt(0).getHeight();
            int itemHeight = rv.getLayoutManager().getChildAt(1).getHeight();
            if (testList.size() * itemHeight + headerHeight >= rv.getHeight()) {
                adapter.getFooterView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void registerEventBus() {

    }

    @Override
    protected void unregisterEventBus() {

    }

    /**
     * Going to the background and being destroyed both record a page leave; coming back records a
     * resume time.
     */
    @Override
    protected void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    protected void onForegroundResumed() {
        recordResumeTime();
    }
}
