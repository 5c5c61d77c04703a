/*
 * Shows a leaderboard screen after a word or sentence round. It reads the module, type, level,
 * score and background from the launching intent, asks a RankingPresenter for ranking data, and
 * fills the score, the percent text and the first pager fragment when onRankingLoaded returns. The
 * buttons then go back, open a share dialog, open a score-detail screen, start the next level or
 * replay the current one, reading level lists and current content from static accessors on the
 * level and practise activities. Unless PurchaseManager reports the voice game as enabled, the
 * screen registers a timer callback. On resume, or when that callback fires, it shows a
 * consumption dialog once the user's remaining game time is zero. initWidgets must run before
 * initView, since initView uses the fragments that initWidgets takes from the adapter.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import contract.RankingView;
import analytics.PurchaseManager;
import callback.ConsumptionCallback;
import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.pay.view.dialog.ConsumptionDialog;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.adapter.VpAdapter;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.MyRankingFragment;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.TotalRankingFragment;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.game.SentenceGameActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.level.SentenceLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.practise.SentencePractiseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.score_detail.SentenceScoreDetailActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.game.WordGameActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.level.WordLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.WordPractiseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.score_detail.WordScoreDetailActivity;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;
import com.renralio.voicebook.entity.galrinex.GetRankingEntity;
import com.renralio.voicebook.entity.galrinex.RankingDataList;
import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import logging.Logger;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜页面
 */

public class RankingActivity extends BaseActivity implements RankingView {

    /**
     * Static, so the value last read in initView is shared by every instance.
     */
    public static String backgroundUrl;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    @BindView(R.id.iv_game_again)
    public ImageView ivGameAgain;
    @BindView(R.id.iv_next_level)
    public ImageView ivNextLevel;
    @BindView(R.id.iv_score_detail)
    public ImageView ivScoreDetail;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    @BindView(R.id.tab)
    public TabLayout tab;
    @BindView(R.id.tv_percent)
    public TextView tvPercent;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.vp)
    public ViewPager vp;

    public VpAdapter vpAdapter;
    public MyRankingFragment myRankingFragment;
    public TotalRankingFragment totalRankingFragment;

    public IContract.Presenter presenter;
    /**
     * -1 means no score is known; initView shows the score only when it differs from -1, and
     * onRankingLoaded overwrites it with the ranking average.
     */
    public int score = -1;
    /**
     * Shown in the share dialog and sent to the score detail screen until onRankingLoaded supplies
     * the real text.
     */
    public String percentText = "100%";
    public String shareTip;
    public String module;
    public String type;
    public String level;
    public ShareDialog shareDialog;
    public ConsumptionDialog consumptionDialog;


    /**
     * Registered with PurchaseManager in initView and removed in onDestroy; it stays null when the
     * voice game is enabled, because initView returns before creating it.
     */
    public Runnable gameTimerTask;

    /**
     * These static helpers let the anonymous runnables below read and write this instance's fields
     * and call its methods.
     */
    private static int getScore(RankingActivity rankingActivity) {
        return rankingActivity.score;
    }

    private static boolean checkGameTimeUp(RankingActivity rankingActivity) {
        return rankingActivity.handleGameTimeExpired();
    }

    private static String setPercentText(RankingActivity rankingActivity, String percentText) {
        rankingActivity.percentText = percentText;
        return percentText;
    }

    private static String setShareTip(RankingActivity rankingActivity, String shareTip) {
        rankingActivity.shareTip = shareTip;
        return shareTip;
    }

    private static void showShareDialogOnUi(RankingActivity rankingActivity) {
        rankingActivity.showShareDialog();
    }

    /**
     * Finds the level after the current sentence level, closes SentencePractiseActivity instances
     * through ActivityStackUtils, launches a new one on that level, then finishes this screen.
     */
    public final void goToNextSentenceLevel() {
        List<FindTypeContentDataEntity.LevelArrBean> levelData = SentenceLevelActivity.getLevels();
        String key = SentencePractiseActivity.getCurrentEntityKey();
        String type = SentenceLevelActivity.getType();
        // When any of the three lookups is null, the error is logged and the screen still finishes
        // without opening a level.
        if (levelData == null || key == null || type == null) {
            Logger.e("因为空指针找不到下一关,list=", levelData + " levelType=" + key + " type=" + type);
        } else {
            FindTypeContentDataEntity.LevelArrBean levelBean = findNextLevel(levelData, key);
            // On the last level findNextLevel has already shown a toast; returning here keeps this
            // screen open.
            if (levelBean == null) {
                return;
            }
            ActivityStackUtils.finishActivitiesOf(SentencePractiseActivity.class);
            SentencePractiseActivity.launch(this, levelBean, type, SentenceLevelActivity.typeBean.getValue());
        }
        finish();
    }

    /**
     * Same flow as goToNextSentenceLevel but for words; the launch passes the next level's own
     * value as its last argument.
     */
    public final void goToNextWordLevel() {

        List<FindTypeContentDataEntity.LevelArrBean> levelData = WordLevelActivity.getLevelItems();

        String key = WordPractiseActivity.currentLevelKey();
        String type = WordLevelActivity.getType();
        if (levelData == null || key == null || type == null) {
            Logger.e("因为空指针找不到下一关,list=", levelData + " levelType=" + key + " type=" + type);
        } else {
            FindTypeContentDataEntity.LevelArrBean levelBean = findNextLevel(levelData, key);
            if (levelBean == null) {
                return;
            }
            ActivityStackUtils.finishActivitiesOf(WordPractiseActivity.class);
            WordPractiseActivity.start(this, levelBean, type, levelBean.getValue());
        }
        finish();
    }

    /**
     * Replays the current level by passing the current practise content to the matching game
     * activity under "list_to_game", titled with the level's display value; other module values do
     * nothing.
     */
    public final void startGameAgain() {
        List<FindTypeContentDataEntity.LevelArrBean> levelData;
        String level;
        switch (module) {
            case "word": {
                List<WordLevelContentDataEntity.ContentsBean> contentsBeanList = WordPractiseActivity.getCurrentLevelContent().getContents();
                // A null list returns before finish, so the screen stays open.
                if (contentsBeanList == null) {
                    return;
                }
                finish();
                // The level key comes from the first content item and is looked up in the level
                // list. For example, a key "L2" that matches an entry gives that entry's value as
                // "title_level", and an unknown key gives an empty string.
                level = contentsBeanList.get(0).getLevel();
                Intent intent = new Intent(this, WordGameActivity.class);
                intent.putParcelableArrayListExtra("list_to_game", (ArrayList<? extends Parcelable>) contentsBeanList);
                levelData = WordLevelActivity.getLevelData();
                intent.putExtra("title_level", findLevelValue(level, levelData));
                startActivity(intent);
                break;
            }
            case "sentence": {
                List<SentenceLevelContentDataEntity.ContentsBean> contentsBeanList = SentencePractiseActivity.getCurrentEntity().getContents();
                if (contentsBeanList == null) {
                    return;
                }
                finish();
                level = contentsBeanList.get(0).getLevel();
                Intent intent = new Intent(this, SentenceGameActivity.class);
                intent.putParcelableArrayListExtra("list_to_game", (ArrayList<? extends Parcelable>) contentsBeanList);
                levelData = SentenceLevelActivity.getLevels();
                intent.putExtra("title_level", findLevelValue(level, levelData));
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Dispatches on module; values other than "word" and "sentence" do nothing.
     */
    public final void goToNextLevel() {
        switch (module) {
            case "word":
                goToNextWordLevel();
                break;
            case "sentence":
                goToNextSentenceLevel();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the level following the one with the given key, or null when it is the last one.
     */
    public final FindTypeContentDataEntity.LevelArrBean findNextLevel(List<FindTypeContentDataEntity.LevelArrBean> levelData, String key) {
        int i;
        for (i = 0; i < levelData.size(); i++) {
            FindTypeContentDataEntity.LevelArrBean contentsBean = levelData.get(i);
            if (contentsBean.getKey().equals(key)) {
                break;
            }
        }
        // The loop stops at the first matching key, or at size when none matches, and both the
        // last index and no match give a toast and null. With 3 levels and the key at index 1, i
        // is 1 and index 2 is returned; with the key at index 2, 2 >= 2 ends it. An empty list
        // also returns null, since 0 >= -1.
        if (i >= levelData.size() - 1) {
            ToastUtils.postShortToast("当前已经是最后一关了");
            return null;
        }
        FindTypeContentDataEntity.LevelArrBean levelBean = levelData.get(i + 1);
        return levelBean;
    }


    public final void showShareDialog() {
        // No dialog is shown for an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused, so it keeps the score, percent and tip it received
        // when first built.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, score, percentText, shareTip);
        }
        shareDialog.show();
    }

    @Override
    public void onRankingLoaded(int rank, int platRank, String beatAll, String shareTip,
                                final RankingDataList dataList) {
        // Only the first ranking entry is read, and its average is truncated to an int, e.g. 87.9
        // becomes 87.
        RankingDataList.Rankings list =dataList.getRankings().get(0);
        final int dataScore = (int)list.getAverage();
        score =dataScore ;
        // runOnUiThread runs the block at once on the main thread and posts it otherwise, so the
        // view update works from whichever thread delivers the result.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tvScore.setText(String.valueOf(getScore(RankingActivity.this)));
                tvPercent.setText(beatAll);
                setPercentText(RankingActivity.this, beatAll);
                setShareTip(RankingActivity.this, shareTip);
            }
        });

        // Only the personal-ranking fragment receives this list; both fragments got their
        // parameters in initView.
        myRankingFragment.onRankingsLoaded(dataList);

        showProgress(100);

        // This runs after the first runnable in both cases, immediate or posted, so percentText
        // and shareTip are already set when the dialog is built.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShareDialogOnUi(RankingActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callback added in initView; the same condition guarded its creation.
        if(!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().removeCallback(gameTimerTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the voice game is not enabled, leaving the screen starts PurchaseManager's timer,
        // and onResume stops it again while time remains.
        if(!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().startTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(PurchaseManager.getInstance().isVoiceGameEnabled()){
            return;
        }

        // Remaining time above zero stops the timer; zero or less goes to handleGameTimeExpired,
        // which acts only at exactly zero.
        if (UserSession.getVip().getVoiGameRemainderTime()>0){
            PurchaseManager.getInstance().stopTimer();
        }else {
            handleGameTimeExpired();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Progress is set to 100 on stop unless the activity is finishing.
        if (! isFinishing()) {
            showProgress(100);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_score_detail, R.id.iv_next_level, R.id.iv_game_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.iv_score_detail: {
                Intent intent = new Intent();
                Class clazz;
                switch (module) {
                    case "sentence":
                        clazz = SentenceScoreDetailActivity.class;
                        intent.setClass(this, clazz);
                        break;
                    case "word":
                        clazz = WordScoreDetailActivity.class;
                        intent.setClass(this, clazz);
                        break;
                    default:
                        break;
                }
                intent.putExtra("level", level);
                intent.putExtra("type", type);
                // The score travels as a string, so "-1" is sent when no score is known.
                intent.putExtra("score", String.valueOf(score));
                intent.putExtra("percent", percentText);
                startActivity(intent);
                break;
            }
            case R.id.iv_next_level:
                goToNextLevel();
                break;
            case R.id.iv_game_again:
                startGameAgain();
                break;
            default:
                break;
        }
    }


    @Override
    public void initView() {
        Intent intent = getIntent();
        // The score is read only when the extra exists, so -1 remains when it is absent; 100 is
        // used only if the extra does not hold an int.
        if (intent.hasExtra("score")) {
            score = intent.getIntExtra("score", 100);
        }
        module = intent.getStringExtra("module");
        type = intent.getStringExtra("type");
        level = intent.getStringExtra("level");
        backgroundUrl = intent.getStringExtra("background_url");
        String levelTitle = intent.getStringExtra("level_title");

        // Registering the presenter as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        presenter = new RankingPresenter(this);
        getLifecycle().addObserver(presenter);

        GetRankingEntity getRankingEntity = new GetRankingEntity(module, type, level, 15, 0, "", "bottom");
        presenter.showRanking(getRankingEntity);

        String title;
        // The title is the module's type name plus the intent's level title, e.g. "Animals" and
        // "3" give "Animals-3"; any other module shows the fixed leaderboard title.
        switch (module) {
            case "word":
                title = WordLevelActivity.typeName + "-" + levelTitle;
                break;
            case "sentence":
                title = SentenceLevelActivity.typeName + "-" + levelTitle;
                break;
            default:
                title = "排行榜";
                break;
        }
        tvTitle.setText(title);
        ImageLoader2.getInstance().displayImage(this, backgroundUrl, ivBackground);
        if (score != -1) {
            tvScore.setText(String.valueOf(score));
        }

        // Both fragments get the same type, level and module, and they must already have been set
        // by initWidgets.
        myRankingFragment.setUserParams(type, level, module);
        totalRankingFragment.setUserParams(type, level, module);

        // With the voice game enabled, no timer callback is set up and the rest of the setup is
        // skipped.
        if (PurchaseManager.getInstance().isVoiceGameEnabled()){
            return;
        }
        // The check is posted to the UI thread and skipped once the activity is finishing.
        gameTimerTask = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (! isFinishing()) {
                            checkGameTimeUp(RankingActivity.this);
                        }
                    }
                });
            }
        };
        PurchaseManager.getInstance().addCallback(gameTimerTask);
        // The timer stops while this screen is in front; onPause starts it again.
        PurchaseManager.getInstance().stopTimer();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWidgets() {

        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(R.layout.activity_ranking);
        ButterKnife.bind(this);
        vpAdapter = new VpAdapter(this,getSupportFragmentManager());
        vp.setAdapter(vpAdapter);
        // A limit of 2 keeps both tab pages alive, so neither fragment is destroyed when tabs
        // switch.
        vp.setOffscreenPageLimit(2);
        tab.setupWithViewPager(vp);

        // The fragments are taken by adapter position, 0 and 1, and the casts depend on the
        // adapter returning those types.
        myRankingFragment = (MyRankingFragment) vpAdapter.getItem(0);
        totalRankingFragment = (TotalRankingFragment) vpAdapter.getItem(1);
        // Progress starts at 0 here and is set to 100 once ranking data arrives.
        showProgress(0);
    }


    /**
     * Shows the consumption dialog when no game time is left.
     * @return true if the game time has run out
     */
    public final boolean handleGameTimeExpired() {
        // Users with unlimited game time never count as expired.
        if (UserSession.getVip().isVoiGameUnlimited()){
            return false;
        }
        // Only exactly zero counts as expired; the timer is started before the dialog is shown.
        if (UserSession.getVip().getVoiGameRemainderTime()==0) {
            if(!PurchaseManager.getInstance().isVoiceGameEnabled()) {
                PurchaseManager.getInstance().startTimer();
            }
            showConsumptionDialog();
            return true;
        } else {
            return false;
        }
    }

    public void showConsumptionDialog() {
        // Built once with its callbacks; later calls only show it again.
        if (consumptionDialog == null) {
            consumptionDialog = new ConsumptionDialog(this, new ConsumptionCallback() {

                @Override
                public void onOpenContinue() {
                    Intent intent = new Intent(RankingActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }, true);

            consumptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(PurchaseManager.getInstance().isVoiceGameEnabled()){
                        return;
                    }
                    // When the dialog closes without the voice game enabled, remaining time above
                    // zero stops the timer again; otherwise the user is sent to MainActivity.
                    if (UserSession.getVip().getVoiGameRemainderTime()>0){
                        PurchaseManager.getInstance().stopTimer();
                    }else {
                        Intent intent = new Intent(RankingActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        consumptionDialog.showForCardType(1);
    }

    /**
     * Linear search by key that returns the first match's value, or an empty string when nothing
     * matches or the list is empty.
     */
    public final String findLevelValue(String levelKey, List<FindTypeContentDataEntity.LevelArrBean> levelData) {
        for (FindTypeContentDataEntity.LevelArrBean levelBean : levelData) {
            if (levelBean.getKey().equals(levelKey)) {
                return levelBean.getValue();
            }
        }
        return "";
    }



    public String getModule() {
        return module;
    }
}
