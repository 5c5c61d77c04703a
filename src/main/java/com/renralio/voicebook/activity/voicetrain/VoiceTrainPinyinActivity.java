/*
 * Shows a grid of circular progress bars, one per pinyin initial or final, and fills each bar with
 * the user's score for that pinyin. The bars are looked up from letterIds in initLayout, given
 * this activity as click listener in initView, and indexed by their displayed text in initData.
 * Pinyin entities are then loaded asynchronously, and the user's scores are merged into them.
 * Tapping a bar opens VoiceTrainPinyinDetailActivity with the matching entity. A changed entity
 * coming back under the same extra key replaces the stored one and the bars are redrawn.
 */
package com.renralio.voicebook.activity.voicetrain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.entity.PinyinEntity;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.RenraLioCircleProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceTrainPinyinActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder unbinder;
    private ImageView backgroundFlag;
    private ImageView pinyinTitle1;
    private ImageView pinyinTitle2;

    //拼音的声母和韵母
    private RenraLioCircleProgressBar[] letterBars;
    /**
     * Order only has to match letterBars by index. Each id must be a RenraLioCircleProgressBar in
     * the layout, because initLayout casts it.
     */
    private static int[] letterIds = new int[]{
            R.id.letter_b, R.id.letter_p, R.id.letter_m, R.id.letter_f,
            R.id.letter_d, R.id.letter_t, R.id.letter_n, R.id.letter_l,
            R.id.letter_g, R.id.letter_k, R.id.letter_h, R.id.letter_j,
            R.id.letter_q, R.id.letter_x, R.id.letter_zh, R.id.letter_ch,
            R.id.letter_sh, R.id.letter_r, R.id.letter_z, R.id.letter_c,
            R.id.letter_s, R.id.letter_y, R.id.letter_w, R.id.letter_a,
            R.id.letter_o, R.id.letter_e, R.id.letter_i, R.id.letter_u,
            R.id.letter_uu, R.id.letter_ai, R.id.letter_ei, R.id.letter_ui,
            R.id.letter_ao, R.id.letter_ou, R.id.letter_iu, R.id.letter_uue,
            R.id.letter_ie, R.id.letter_er, R.id.letter_an, R.id.letter_en,
            R.id.letter_in, R.id.letter_un, R.id.letter_uun, R.id.letter_ang,
            R.id.letter_eng, R.id.letter_ing, R.id.letter_ong
    };

    /**
     * 以拼音为键保存训练数据和对应的进度条
     */
    private volatile Map<String, PinyinEntity> entityMap;
    /**
     * Keyed by each bar's displayed text, so a bar is updated or opened only when its text equals
     * an entity keyword; bars with the same text would leave only the last one here.
     */
    private Map<String, RenraLioCircleProgressBar> barMap;

    @Override
    protected void initLayout() {
        setContentView(R.layout.more_voice_train_pinyin_activity);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.voice_train_pinyin_title));
        // Sized from letterIds so that letterBars[i] always corresponds to letterIds[i].
        letterBars = new RenraLioCircleProgressBar[letterIds.length];
        //初始化所有的进度条
        for (int i = 0; i < letterBars.length; i++) {
            letterBars[i] = (RenraLioCircleProgressBar) findViewById(letterIds[i]);
        }
        backgroundFlag = (ImageView) findViewById(R.id.background_flag_image);
        pinyinTitle1 = (ImageView) findViewById(R.id.pinyin_title_1);
        pinyinTitle2 = (ImageView) findViewById(R.id.pinyin_title_2);
    }

    /**
     * 初始化所有按钮的监听实现
     */
    @Override
    protected void initView() {
        // Relies on initLayout having filled letterBars; a layout id with no view would leave a
        // null entry here.
        for (int i = 0; i < letterBars.length; i++) {
            letterBars[i].setOnClickListener(this);
        }
    }

    /**
     * 加载背景图片，同时获取拼音数据和分数
     */
    @Override
    protected void initData() {
        Glide.with(this).load(R.drawable.voice_train_pinyin_side_backgroud)
                .dontAnimate().into(backgroundFlag);
        Glide.with(this).load(R.drawable.voice_train_pinyin_title_1)
                .dontAnimate().into(pinyinTitle1);
        Glide.with(this).load(R.drawable.voice_train_pinyin_title_2)
                .dontAnimate().into(pinyinTitle2);
        barMap = new HashMap<>();
        for (int i = 0; i < letterBars.length; i++) {
            barMap.put(letterBars[i].getText(), letterBars[i]);
        }
        //更新数据
        CommonSentenceManager.getInstance().getPinyinList(new ThreadUtils.ResultCallback<List<PinyinEntity>>() {
            @Override
            public void onResult(List<PinyinEntity> result) {
                // Filled fully before being published through the volatile field, so a reader on
                // another thread sees either null or a complete map, never a half-built one.
                Map<String, PinyinEntity> newMap = new HashMap<>();
                for (PinyinEntity entity : result) {
                    // If two entities share a keyword, the later one in the list replaces the
                    // earlier.
                    newMap.put(entity.getKeyword(), entity);
                }
                entityMap = newMap;
                UserManager.getInstance().getPinyinScores(UserSession.getInstance().getUserId(), new UserManager.ScoreCallback<Map<String, Double>>() {
                    @Override
                    public void onResult(Map<String, Double> score) {
                        for (String key : entityMap.keySet()) {
                            // Keywords without a score keep whatever count score the entity
                            // already had.
                            if (score.containsKey(key)) {
                                entityMap.get(key).setCountScore(score.get(key));
                            }

                        }
                        refreshProgress();
                    }
                });
            }
        }, false);
    }

    /**
     * 用每个拼音的分数更新对应的进度条。
     */
    private void refreshProgress() {
        // The callbacks may run off the main thread, so the progress bars are only changed inside
        // a runnable posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String key : entityMap.keySet()) {
                    PinyinEntity entity = entityMap.get(key);
                    RenraLioCircleProgressBar bar = barMap.get(key);
                    // intValue truncates toward zero, so a count score of 87.9 shows as 87.
                    bar.setProgress(entity.getCountScore().intValue());
                }
            }
        });
    }

    /**
     * 点击返回按钮
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * 重写点击事件
     */
    @Override
    public void onClick(View v) {
        if (v instanceof RenraLioCircleProgressBar) {
            openPinyinBar((RenraLioCircleProgressBar) v);
        }
    }

    /**
     * 打开对应拼音的训练界面，数据还没有加载时给出提示。
     */
    private void openPinyinBar(RenraLioCircleProgressBar bar) {
        // entityMap stays null until the first list callback, so taps made before loading finishes
        // only show a toast.
        if (entityMap == null || !entityMap.containsKey(bar.getText())) {
            showToastMessage(getString(R.string.voice_train_pinyin_fail));
        } else {
            handleUserChange(bar.getText());
        }
    }

    /**
     * 处理用户点击了某一个拼音，需要打开对应的activity，让用户继续练习噢
     */
    private void handleUserChange(String key) {
        PinyinEntity entity = entityMap.get(key);
        Intent intent = new Intent(this, VoiceTrainPinyinDetailActivity.class);
        // The detail activity reads the entity under this same key and returns it under the same
        // key.
        intent.putExtra("0x001", entity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //只有训练界面，并且返回代码是成功的情况。这时候某个数据可能被更新了。
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            PinyinEntity entity = (PinyinEntity) data.getSerializableExtra("0x001");
            // Replaces the entity for that keyword, and the redraw then shows the new count score
            // on the matching bar.
            entityMap.put(entity.getKeyword(), entity);
            refreshProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bindings made in initLayout; a second unbind would throw.
        unbinder.unbind();
    }
}
