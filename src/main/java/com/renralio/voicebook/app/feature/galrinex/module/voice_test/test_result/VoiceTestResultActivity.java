/*
 * Shows the scores of one voice test round, initials or finals as chosen by the "type" intent
 * extra, sorted into four score bands that each fill their own grid. The bottom button moves on.
 * After the initials round it keeps the scores in a static list and starts the finals test; after
 * the finals round it sends both lists to the report screen. Back and the pause icon open a pause
 * dialog, whose exit leads to a confirm dialog that calls the socket manager and closes the
 * screen.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.final_report.VoiceTestFinalReportActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.VoiceTestingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.dialog.PauseDialog;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.dialog.WarnExitDialog;
import com.renralio.voicebook.entity.galrinex.TestScoreEntity;

import java.util.ArrayList;
import java.util.List;

import app.socket.ValueCallback2;
import app.socket.SocketManager2;

import config.AppConstants;

public class VoiceTestResultActivity extends BaseActivity {

    /**
     * These are the progress bar colors for the four bands, from 80 and above down to below 30.
     */
    public final static int colorExcellent = Color.parseColor("#d3eeb7");
    public final static int colorGood = Color.parseColor("#f7f5b7");
    public final static int colorFair = Color.parseColor("#efc4f7");
    public final static int colorPoor = Color.parseColor("#f6acb4");

    // 声母测试结果列表
    public static List<TestScoreEntity> initialScores;
    // 本次测试结果列表
    public List<TestScoreEntity> resultScores;
    // 是否是声母测试
    public boolean isInitialTest;
    public WarnExitDialog warnExitDialog;
    public PauseDialog pauseDialog;


    @BindView(R.id.iv_pause)
    public ImageView ivPause;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_voicing_correct)
    public RecyclerView rvVoicingCorrect;
    @BindView(R.id.rv_suitable_practise)
    public RecyclerView rvSuitablePractise;
    @BindView(R.id.rv_more_practise)
    public RecyclerView rvMorePractise;
    @BindView(R.id.rv_strengthen_practise)
    public RecyclerView rvStrengthenPractise;
    @BindView(R.id.tv_bottom)
    public TextView tvBottom;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_voice_test_result);
        // Binding must come after setContentView, because the views it looks up exist only once
        // the layout is inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        resultScores = intent.getParcelableArrayListExtra("list");

        // Any other type runs neither branch. isInitialTest stays false, so the bottom button
        // leads to the final report, and the title and button keep their layout text.
        if (type.equals("type_initials")) {
            isInitialTest = true;
            tvTitle.setText("声母测试结果");
            tvBottom.setText("进入韵母测试");
        } else if (type.equals("type_finals")) {
            isInitialTest = false;
            tvTitle.setText("韵母测试结果");
            tvBottom.setText("生成最终报告");
        }
        setupResultLists();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the pause dialog, the same as the pause icon.
        showPauseDialog();
    }

    // 显示退出确认dialog
    public final void showWarnExitDialog() {
        // The dialog is built on first use and reused afterwards, so its listener always refers to
        // that one instance.
        if (warnExitDialog == null) {
            warnExitDialog = new WarnExitDialog(this, new WarnExitDialog.WarnExitListener() {
                @Override
                public void onResume(View mView) {
                    warnExitDialog.dismiss();
                }

                @Override
                public void onConfirmExit(View mView) {
                    warnExitDialog.dismiss();
                    registerScoreListener();
                    finish();
                }
            });
        }
        warnExitDialog.show();
    }

    public final void registerScoreListener() {
        // Calls exitVoiceTest on the shared SocketManager2 and stores the integer its callback
        // delivers in AppConstants.voiceTestResult. The screen finishes right after the call,
        // without waiting for that value.
        SocketManager2.getInstance().exitVoiceTest(new ValueCallback2<Integer>() {

            @Override
            public void accept(Integer value) {
                AppConstants.voiceTestResult = value;
            }
        });
    }

    @OnClick({R.id.iv_pause, R.id.tv_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pause:
                showPauseDialog();
                break;
            case R.id.tv_bottom:
                proceedToNext();
                break;
        }
    }

    public final void proceedToNext() {
        if (isInitialTest) {
            // The static field keeps the initials scores after this screen finishes, so the finals
            // result screen can later pass them to the report with its own.
            initialScores = resultScores;
            VoiceTestingActivity.startFinalsTest(this);
        } else {
            Intent intent = new Intent(this, VoiceTestFinalReportActivity.class);
            // The casts hold because both lists come from getParcelableArrayListExtra, which
            // returns an ArrayList. initialScores is null if no initials round stored it in this
            // process.
            intent.putParcelableArrayListExtra("final_list", (ArrayList<TestScoreEntity>) resultScores);
            intent.putParcelableArrayListExtra("initial_list", (ArrayList<TestScoreEntity>) initialScores);
            startActivity(intent);
        }
        // Both paths finish this screen, so going back from the next screen does not return here.
        finish();
    }

    /**
     * 根据测试分数按分段显示不同颜色的结果列表
     */
    public final void setupResultLists() {
        // A band list is created only when a score falls into it. A band with no scores stays
        // null, and its RecyclerView gets no adapter.
        List<TestScoreEntity> exc = null;
        List<TestScoreEntity> good = null;
        List<TestScoreEntity> fair = null;
        List<TestScoreEntity> poor = null;

        for (int i = 0; i < resultScores.size(); i++) {
            TestScoreEntity item = resultScores.get(i);
            int score = (int) item.getValue();
            if (score >= 80) {//80分及以上
                if (exc == null) {
                    exc = new ArrayList<>();
                }
                exc.add(item);
            } else if (score >= 60) {//60至79分
                if (good == null) {
                    good = new ArrayList<>();
                }
                good.add(item);
            } else if (score >= 30) {//30至59分
                if (fair == null) {
                    fair = new ArrayList<>();
                }
                fair.add(item);
            } else if (score >= 0) {//0至29分
                if (poor == null) {
                    poor = new ArrayList<>();
                }
                poor.add(item);
            }
        }
        if (exc != null) {
            // Each band uses six columns. For example, 8 excellent scores fill one row of 6 and a
            // last row of 2, and the decoration leaves bottom spacing only under the first row.
            rvVoicingCorrect.setAdapter(new RvAdapter(exc, colorExcellent));
            rvVoicingCorrect.setLayoutManager(new GridLayoutManager(this, 6));
            rvVoicingCorrect.addItemDecoration(new GridItemDecoration(exc.size(), 6));
        }
        if (good != null) {
            rvSuitablePractise.setAdapter(new RvAdapter(good, colorGood));
            rvSuitablePractise.setLayoutManager(new GridLayoutManager(this, 6));
            rvSuitablePractise.addItemDecoration(new GridItemDecoration(good.size(), 6));
        }
        if (fair != null) {
            rvMorePractise.setAdapter(new RvAdapter(fair, colorFair));
            rvMorePractise.setLayoutManager(new GridLayoutManager(this, 6));
            rvMorePractise.addItemDecoration(new GridItemDecoration(fair.size(), 6));
        }
        if (poor != null) {
            rvStrengthenPractise.setAdapter(new RvAdapter(poor, colorPoor));
            rvStrengthenPractise.setLayoutManager(new GridLayoutManager(this, 6));
            rvStrengthenPractise.addItemDecoration(new GridItemDecoration(poor.size(), 6));
        }
    }

    public final void showPauseDialog() {
        if (pauseDialog == null) {
            // Exit opens the confirm dialog first and then dismisses this one; resume only closes
            // the pause dialog.
            pauseDialog = new PauseDialog(this, new PauseDialog.PauseListener() {

                @Override
                public void onExit(View mView) {
                    showWarnExitDialog();
                    pauseDialog.dismiss();
                }

                @Override
                public void onResume(View mView) {
                    pauseDialog.dismiss();
                }
            });
        }
        pauseDialog.show();
    }


}
