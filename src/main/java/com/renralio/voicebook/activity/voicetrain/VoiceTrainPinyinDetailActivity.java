/*
 * Runs training for one pinyin entity that arrives as a serializable intent extra. A ViewPager of
 * TrainPagerAdapter pages makes up the screen, and whichever page is selected becomes the receiver
 * of speech evaluation events, which arrive from the event bus and are forwarded on the UI thread.
 * When a page calls finishTraining, the entity's own score and the scores of its related sentences
 * are summed into the count score, and the screen marks it changed. On stop, a changed score is
 * saved locally and uploaded per sentence. Leaving from the middle page asks for confirmation and,
 * if the score changed, hands the entity back with RESULT_OK.
 */
package com.renralio.voicebook.activity.voicetrain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.TrainPagerAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.base.EvaluatorListener;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.entity.PinyinEntity;
import com.renralio.voicebook.event.SpeechEvent;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceTrainPinyinDetailActivity extends BaseActivity implements EvaluatorListener {

    //当前拼音的数据
    private PinyinEntity entity;
    /**
     * Related sentence entities, null until the asynchronous load completes; volatile so a value
     * written by the callback thread is seen by the UI thread.
     */
    private volatile List<PinyinEntity> otherEntries;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TextView scoreText;
    private ImageView hornImage;
    /**
     * The selected page, set by selectPage; the forwarding evaluator methods call it directly, so
     * a page must have been selected before evaluation events arrive.
     */
    private EvaluatorListener evaluatorListener;
    /**
     * Set by computeTotalScore; it decides both whether onStop saves and whether the entity is
     * returned to the caller.
     */
    private boolean scoreChanged;
    private TrainPagerAdapter pagerAdapter;

    /**
     * 统计所有的分数。
     */
    private void computeTotalScore() {
        // Worked example: an own score of 20 with related scores of 30 and 35 gives 85, which
        // reaches the threshold of 80 and clears the training tip. If the related entries have not
        // loaded yet, only the own score counts, and a load is started for the next call.
        double score = entity.getScore();
        if (otherEntries != null) {
            for (int i = 0; i < otherEntries.size(); i++) {
                score += otherEntries.get(i).getScore();
            }
        } else {
            loadOtherScores();
        }
        //设置近期训练的分数
        entity.setCountScore(score);
        updateScoreText();
        scoreChanged = true;
        if (score >= 80) {
            ContactCache.trainingTip = null;
        }
    }

    /**
     * 直接更新数据
     */
    private void saveScores() {
        // The local save stores the summed count score under the keyword, while the remote map
        // carries each sentence's individual score keyed by id.
        UserManager.getInstance().savePinyinScore(UserSession.getInstance().getUserId(), entity.getKeyword(), entity.getCountScore());
        Map<Integer, Double> remoteMap = new HashMap<>();
        remoteMap.put(entity.getId(), entity.getScore());
        // Read once into a local variable so the null check and the loop use the same list even if
        // the load callback replaces the field meanwhile.
        List<PinyinEntity> others = otherEntries;
        if (others != null) {
            for (PinyinEntity one : others) {
                remoteMap.put(one.getId(), one.getScore());
            }
        }
        CommonSentenceManager.getInstance().uploadSentenceScores(remoteMap);
    }

    /**
     * 处理评测的事件
     */
    private void handleSpeechEvent(final SpeechEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseEvent.EventType type = event.getEventType();
                switch (type) {
                    case ON_EVALUATOR_BEGIN:
                        initCustomDialog();
                        break;
                    case ON_EVALUATOR_VOLUME_CHANGED:
                        // Integer division scales the volume down, so a value of 30 becomes 7.
                        onEvaluatorVolume(event.getVolume() / 4);
                        break;
                    case ON_EVALUATOR_END:
                        initLoadingDialog();
                        break;
                    case ON_EVALUATOR_RESULT:
                        onEvaluatorResult(event.getText(), event.isLast());
                        break;
                    case ON_EVALUATOR_ERROR:
                        onEvaluatorError(event.getErrorCode(), event.getErrorMessage());
                        break;
                }
            }
        });
    }

    /**
     * 切换接收评测事件的页面
     */
    private void selectPage(int position) {
        //选中即设置监听的界面
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // The cast requires every adapter item to implement EvaluatorListener; out-of-range
            // positions are ignored and the previous listener is kept.
            evaluatorListener = (EvaluatorListener) pagerAdapter.getItem(position);
        }
    }

    /**
     * 更新UI
     */
    private void updateScoreText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count score is truncated for display, and the page name follows it, so a
                // keyword b with 85.6 becomes 语音训练.拼音训练.b_85分.
                int score = entity.getCountScore().intValue();
                scoreText.setText(String.format(getString(R.string.voice_train_pinyin_score), score));
                pageName = "语音训练.拼音训练." + entity.getKeyword() + "_" + score + "分";
            }
        });
    }

    /**
     * 加载额外的数据
     */
    private void loadOtherScores() {
        //更新数据
        CommonSentenceManager.getInstance().getPinyinSentences(entity.getId(), new ThreadUtils.ResultCallback<List<PinyinEntity>>() {
            @Override
            public void onResult(List<PinyinEntity> entities) {
                // Replaces the whole list reference; it is never changed element by element here.
                otherEntries = entities;
            }
        });
    }

    public void setPage(int page) {
        viewPager.setCurrentItem(page, true);
    }

    public PinyinEntity getEntity() {
        return entity;
    }

    public List<PinyinEntity> getOtherEntries() {
        // Only starts the load and does not wait for it, so callers get null until the callback
        // has run.
        if (otherEntries == null) loadOtherScores();
        return otherEntries;
    }

    public void finishTraining() {
        computeTotalScore();
    }

    @Override
    protected void initLayout() {
        Window window = getWindow();
        // These flags let the screen appear over the lock screen, turn the display on, and keep it
        // on while training.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.more_voice_trian_pinyin_detail_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(getString(R.string.voice_train_pinyin_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.vp_train_pinyin_viewpager);
        scoreText = (TextView) findViewById(R.id.tv_train_pinyin_score);
        hornImage = (ImageView) findViewById(R.id.iv_pinyin_detail_horn);
    }

    /**
     * 设置监听事件
     */
    @Override
    protected void initView() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int value) {
            }
        });
    }

    /**
     * 首先接收数据，如果接收的数据不存在，关闭activity，然后设置页面。
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            entity = (PinyinEntity) intent.getSerializableExtra("0x001");
            // With no entity the activity finishes and returns early, so the adapter is never set
            // up.
            if (entity == null) {
                showToastMessage("ERROR!");
                finish();
                return;
            }
            toolbar.setTitle(getString(R.string.voice_train_pinyin_title) + " - " + entity.getKeyword());
            Glide.with(this).load(R.drawable.horn)
                    .dontAnimate().into(hornImage);
            scoreChanged = false;
            updateScoreText();
            loadOtherScores();
        }
        pagerAdapter = new TrainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page alive off screen, so the listener
        // references taken from the adapter stay on live pages.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Page 1 is the home page that back navigation returns to before it offers to leave.
        viewPager.setCurrentItem(1, false);
    }

    @Override
    protected void onPostCreated() {
        List<Integer> permissionList = new ArrayList<>();
        // Collects only the permission codes PermissionUtil reports as not granted, so the request
        // asks just for the missing ones.
        if (!PermissionUtil.isGranted(this, 4)) {
            permissionList.add(4);
        }
        if (!PermissionUtil.isGranted(this, 6)) {
            permissionList.add(6);
        }
        // With nothing missing, success is reported directly, and onPermissionGranted does nothing
        // on success.
        if (permissionList.size() < 1) onPermissionGranted(permissionRequestCode, true);
        else {
            int[] array = new int[permissionList.size()];
            for (int i = 0; i < permissionList.size(); i++) {
                array[i] = permissionList.get(i);
            }
            PermissionUtil.requestPermissions(this, array, permissionRequestCode);
        }
    }

    /**
     * 还没有训练时的页面名称
     */
    @Override
    protected void recordStartTime() {
        super.recordStartTime();
        // Name used before any training; updateScoreText replaces it with one that includes the
        // score.
        pageName = "语音训练.拼音训练." + entity.getKeyword() + "_" + "没有训练";
    }

    /**
     * 返回的时候保持数据，让下一个界面看到变化
     */
    @Override
    protected boolean onBackNavigate() {
        // From any other page, back first returns to page 1; only on page 1 does the leave dialog
        // appear.
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1, true);
        } else {
            //如果点击了返回，之前数据已经更新过，所以这个时候需要保存数据
            showTextDialogWithButtons(getString(R.string.custom_dialog_title),
                    String.format(getString(R.string.voice_train_pinyin_content),
                            entity.getKeyword(), entity.getCountScore().intValue()),
                    getString(R.string.voice_train_pinyin_continue),
                    getString(R.string.voice_train_pinyin_exit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Only the positive button leaves the screen; any other button just
                            // closes the dialog and keeps training going.
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                if (scoreChanged) {
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("0x001", entity);
                                    // The result must be set before super.onBackNavigate so the
                                    // calling activity receives it.
                                    VoiceTrainPinyinDetailActivity.this.setResult(Activity.RESULT_OK, resultIntent);
                                }
                                VoiceTrainPinyinDetailActivity.super.onBackNavigate();
                            }
                        }
                    }, false);
        }
        // Returns true on both paths, so the back event counts as handled here.
        return true;
    }

    @Override
    protected void onPermissionGranted(int permission, boolean success) {
        if (!success) {
            // The message lists each permission that is still missing and ends with the general
            // message stored under key 0.
            StringBuffer buffer = new StringBuffer();
            if (!PermissionUtil.isGranted(this, 4)) {
                buffer.append(PermissionUtil.permissionMessages.get(4) + "\n");
            }
            if (!PermissionUtil.isGranted(this, 6)) {
                buffer.append(PermissionUtil.permissionMessages.get(6) + "\n");
            }
            buffer.append(PermissionUtil.permissionMessages.get(0));
            showTextDialogWithButtons(
                    getString(R.string.custom_dialog_title),
                    buffer.toString(),
                    getString(R.string.negative_button),
                    getString(R.string.select_again),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                // Choosing the retry button runs the whole check-and-request cycle
                                // again.
                                onPostCreated();
                            }
                        }
                    }, false);
        }
    }

    @Override
    public void initCustomDialog() {
        // Each evaluator callback is passed unchanged to the page currently selected.
        evaluatorListener.initCustomDialog();
    }

    @Override
    public void onEvaluatorVolume(int value) {
        evaluatorListener.onEvaluatorVolume(value);
    }

    @Override
    public void onEvaluatorResult(String message, boolean erroe) {
        evaluatorListener.onEvaluatorResult(message, erroe);
    }

    @Override
    public void initLoadingDialog() {
        evaluatorListener.initLoadingDialog();
    }

    @Override
    public void onEvaluatorError(int errorCode, String errorType) {
        evaluatorListener.onEvaluatorError(errorCode, errorType);
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        // Speech events are routed to the selected page on the UI thread; every other event falls
        // back to the base handling.
        if (event instanceof SpeechEvent) handleSpeechEvent((SpeechEvent) event);
        else super.onEventBusMessage(event);
    }

    /**
     * 分数有变化时保存数据
     */
    @Override
    protected void onStop() {
        super.onStop();
        // scoreChanged is not reset after saving, so once a score has changed, every later stop
        // saves again.
        if (scoreChanged) saveScores();
    }
}
