/*
 * Shows one practice level's sentence scores: the total and percent from the launching intent, a
 * list filled from SentenceScoreApi, and a background image. Row taps come back from RvAdapter
 * either to play that sentence's recording from disk or to flip its collect state. Collect changes
 * are gathered per sentence key in collectUpdates and sent together in onStop, not on each tap.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.score_detail;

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
import com.renralio.voicebook.entity.galrinex.SentenceScoreDetailEntity;
import com.renralio.voicebook.entity.galrinex.UpdatePractiseContentEntity;
import com.renralio.voicebook.util.ToastUtils;

import audio3.Player;
import audio3.PlayerFactory;

import api.SentenceScoreApi;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;

import logging.Logger;

import image.ImageLoader2;

import config.AppConstants;

public class SentenceScoreDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_total_score)
    public TextView tvTotalScore;
    @BindView(R.id.tv_percent)
    public TextView tvPercent;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.iv_background)
    public ImageView ivBackground;
    public RvAdapter adapter;
    /**
     * One player serves the whole screen; playPcm stops it before each new file, and onStop stops
     * it too.
     */
    public Player player = PlayerFactory.create(new Player.CompletionListener() {
        @Override
        public void onComplete() {

        }
    });
    public List<SentenceScoreDetailEntity> entities;
    public String type;
    public String level;
    /**
     * Keyed by sentence key, so repeated toggles of one sentence keep a single entry that holds
     * the latest state.
     */
    public HashMap<String, UpdatePractiseContentEntity<Boolean>> collectUpdates = new HashMap<>();

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.stop();
            SentenceScoreApi.uploadCollects(collectUpdates);
        }

    }

    @Override
    public void initView() {
        Intent i = getIntent();
        type = i.getStringExtra("type");
        level = i.getStringExtra("level");
        String score = i.getStringExtra("score");
        String percent = i.getStringExtra("percent");
        Logger.info(score);
        tvTotalScore.setText(score);
        tvPercent.setText(percent);
        SentenceScoreApi.getScoreDetails(type, level, new ResultCallback<List<SentenceScoreDetailEntity>>() {
            @Override
            public void onResult(List<SentenceScoreDetailEntity> t) {
                entities = t;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(entities);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_sentence_score_result);
        ButterKnife.bind(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets rv so its expand logic can scroll the opened row into view.
        adapter = new RvAdapter(new RvAdapter.PlaybackClickListener() {
            @Override
            public void onPlaybackClick(View v, int position) {
                playPcm(position);
            }
        }, new RvAdapter.CollectClickListener() {
            @Override
            public void onCollectClick(ImageView v, int position) {
                toggleCollect(v, position);
            }
        }, rv);
        rv.setAdapter(adapter);
        ImageLoader2.getInstance().loadImage(this, RankingActivity.backgroundUrl, ivBackground);

    }

    /**
     * The tag holds the state set by onBindViewHolder. For example, with tag true the icon becomes
     * not-collected and the key's entry is set to false. The first toggle of a key creates an
     * entry, and later toggles only update its value.
     */
    public final void toggleCollect(ImageView v, int position) {
        boolean isCollect = (boolean) v.getTag();
        if (isCollect) {
            v.setTag(false);
            v.setImageResource(R.drawable.ic_not_collect);
        } else {
            v.setImageResource(R.drawable.ic_collect);
            v.setTag(true);
        }
        String key = entities.get(position).getKey();
        UpdatePractiseContentEntity<Boolean> e = collectUpdates.get(key);
        if (e == null) {
            e = new UpdatePractiseContentEntity<>("sentence", type, level, key, !isCollect);
            collectUpdates.put(key, e);
        } else {
            e.setT(!isCollect);
        }
    }

    public final void playPcm(int position) {
        String key = entities.get(position).getKey();
        // Recordings are looked up as RECORD_DIR/<key>.pcm. If the file is missing, a short toast
        // is posted and nothing plays.
        String path = AppConstants.RECORD_DIR + "/" + key + ".pcm";
        File f = new File(path);
        if (!f.exists()) {
            ToastUtils.postShortToast("文件已被清理～");
            return;
        }
        // Stopping first ends any clip still playing before the new one starts.
        player.stop();
        player.play(path);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finishActivity();
    }

}
