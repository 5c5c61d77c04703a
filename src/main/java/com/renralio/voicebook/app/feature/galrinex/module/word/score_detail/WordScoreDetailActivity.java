/*
 * Shows a word score detail screen: the total score and percent come from the launching Intent,
 * and the per-word list is fetched with ScoreApi for the intent's type and level and handed to
 * RvAdapter on the UI thread. Tapping a row plays that word's saved .pcm recording; tapping the
 * collect icon flips the icon, its tag and the entity's flag, and keeps the latest state per word
 * in pendingUpdates. Those updates are submitted in onStop. The adapter must exist before the
 * fetch result arrives, since the result callback calls adapter.setEntities.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.score_detail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.RankingActivity;
import com.renralio.voicebook.entity.galrinex.UpdatePractiseContentEntity;
import com.renralio.voicebook.entity.galrinex.WordScoreDetailEntity;
import com.renralio.voicebook.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import api.ScoreApi;
import callback.ResultCallback;
import config.AppConstants;
import image.ImageLoader2;
import logging.Logger;
import audio3.Player;
import audio3.PlayerFactory;

/**
 * 单词成绩详情页面
 */
public class WordScoreDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.tv_percent)
    public TextView tvPercent;
    @BindView(R.id.tv_total_score)
    public TextView tvTotalScore;
    public RvAdapter adapter;
    public List<WordScoreDetailEntity> entities;
    /**
     * The completion listener does nothing; playback only stops on a new play or in onStop.
     */
    public Player audioPlayer = PlayerFactory.create(new Player.CompletionListener() {
        @Override
        public void onComplete() {
        }
    });

    /**
     * Taken from the Intent and used both for the fetch and for every pending collect update.
     */
    public String level, type;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // 获取上个页面传递的数据
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        level = intent.getStringExtra("level");
        String score = intent.getStringExtra("score");
        String percent = intent.getStringExtra("percent");

        Logger.log(score);

        tvTotalScore.setText(score);
        tvPercent.setText(percent);

        // The list is applied through runOnUiThread because setEntities is marked to run on the
        // main thread.
        ScoreApi.fetchEntities(type, level, new ResultCallback<List<WordScoreDetailEntity>>() {
            @Override
            public void onResult(List<WordScoreDetailEntity> result) {
                entities = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setEntities(entities);
                    }
                });
            }
        });
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finishActivity();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_score_detail_word);

        ButterKnife.bind(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RvAdapter(new RvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                playRecord(position);
            }
        }, new RvAdapter.OnCollectClickListener() {
            @Override
            public void onCollectClick(ImageView iv, int position) {
                toggleCollect(iv, position);
            }
        });
        rv.setAdapter(adapter);
        // The background image is the same URL RankingActivity uses.
        ImageLoader2.getInstance().loadImage(WordScoreDetailActivity.this, RankingActivity.backgroundUrl, ivBackground);
    }

    /**
     * 删除收藏/取消删除 并回调源数据
     *
     * @param iv       收藏按钮
     * @param position
     */
    public final void toggleCollect(ImageView iv, int position) {
        // The tag, set by the adapter on bind, is the current state; the icon, the tag and the
        // entity are flipped together.
        boolean isCollected = (boolean) iv.getTag();
        if (isCollected) {
            iv.setTag(false);
            iv.setImageResource(R.drawable.icon_collect_normal);
            // 更新源数据
            entities.get(position).setCollect(false);

        } else {
            // 收藏了，更改图标
            iv.setImageResource(R.drawable.icon_collect_pressed);
            iv.setTag(true);
            // 更新源数据
            entities.get(position).setCollect(true);
        }

        // The entity key names both the pending update and the recording file.
        String mWord = entities.get(position).getKey();

        // Each word has one pending entry: the first toggle creates it with the new state, and
        // later toggles overwrite its value, so toggling on and then off leaves false.
        UpdatePractiseContentEntity<Boolean> entity = pendingUpdates.get(mWord);
        if (entity == null) {
            entity = new UpdatePractiseContentEntity<>("word", type, level, mWord, !isCollected);
            pendingUpdates.put(mWord, entity);
        } else {
            entity.setT(!isCollected);
        }

    }

    /**
     * Maps word key to its latest collect state, submitted by ScoreApi.submitPendingUpdates in
     * onStop.
     */
    public HashMap<String, UpdatePractiseContentEntity<Boolean>> pendingUpdates = new HashMap<>();

    @Override
    public void onStop() {
        super.onStop();

        // Submission sits inside this null check, after playback is stopped.
        if(audioPlayer != null) {
            audioPlayer.stop();

            // 遍历上传数据
            ScoreApi.submitPendingUpdates(pendingUpdates);
        }
    }

    public final void playRecord(int position) {
        String mWord = entities.get(position).getKey();

        // Builds RECORD_DIR/key.pcm, the same name the practice presenter records to.
        String filePath = AppConstants.RECORD_DIR + "/" + mWord + ".pcm";
        File file = new File(filePath);


        // A cleaned-up file shows a toast and plays nothing; otherwise any current playback is
        // stopped before the new one starts.
        if (!file.exists()) {
            ToastUtils.postShortToast("文件已被清理～");
            return;
        }

        audioPlayer.stop();
        audioPlayer.play(filePath);
    }

}
