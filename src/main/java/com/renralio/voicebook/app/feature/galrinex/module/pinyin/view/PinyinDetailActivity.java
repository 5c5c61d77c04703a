/*
 * Runs the practice screen for one pinyin keyword. The keyword entity comes from the launching
 * intent, and its entries load asynchronously from RecordService into a volatile list.
 * Speech-evaluation events from the event bus are moved onto the UI thread and passed to the page
 * object that pageAdapter.getItem returned for the selected index. A page reports a new score
 * through refreshScore, which adds the keyword's score to every loaded entry's score and shows the
 * total. Once any score exists, the total is returned as the activity result when leaving is
 * confirmed, and it is pushed to ConfigOptions and the socket server in onStop.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import analytics.EventTracker;
import analytics.PurchaseManager;
import analytics.SpeechManager;

import app.socket.SocketManager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.GalriNexSettingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.pinyin.adapter.PinyinPageAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.galrinex.PinyinEntity;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.ThreadUtils;

import data.ConfigOptions;

import id.SpeechEvent;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionRequester;

import webbridge.JsCallback;

public class PinyinDetailActivity extends BaseActivity implements JsCallback {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_score_tip)
    TextView mScoreTip;
    @BindView(R.id.img_horn)
    ImageView mHorn;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    //** 数据
    private PinyinEntity entity;
    private Runnable voiceGameCallback;
    /**
     * Page that receives the forwarded evaluation callbacks; it is null until selectPage first
     * runs at the end of initView, and it changes on every page selection.
     */
    private JsCallback evaluator;
    private PinyinPageAdapter pageAdapter;
    /**
     * Becomes true the first time calculateScore runs and is never reset afterwards; it gates both
     * the RESULT_OK extra in finishActivity and the upload in onStop.
     */
    private boolean scored;

    private Boolean canShowVip = false;

    /**
     * Volatile so that the list stored by the load callback is visible to whichever thread reads
     * it next; it stays null until the first load completes, and readers start another load
     * instead of waiting.
     */
    private volatile List<PinyinEntity> entities;
    /**
     * Starts as an empty string, but initView replaces it with getStringExtra, which yields null
     * when the launching intent has no "jump_url" extra.
     */
    private String jumpUrl = "";

    @Override
    protected void initWidgets() {
        // 锁屏时显示并保持屏幕常亮
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_pinyin_detail);
        // Must follow setContentView so the binder can find the views; tvTitle is used on the next
        // line and would not be bound yet otherwise.
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.pinyin_head_title));
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Always reports the back request as handled; the activity only actually closes through
     * super.finishActivity in the dialog's positive branch.
     */
    @Override
    protected boolean finishActivity() {
        // 不在第 1 页时先切回该页，否则询问是否退出
        if (mViewPager.getCurrentItem() != 1) {
            mViewPager.setCurrentItem(1, true);
        } else {
            // The message truncates the total with intValue, so a count score of 87.9 is shown as
            // 87; the final false argument is passed through to the base dialog helper.
            super.createTwoButtonMessageDialog(getString(R.string.ui_tip_prompt),
                    String.format(getString(R.string.pinyin_message_finish),
                            entity.getKeyword(), entity.getCountScore().intValue()),
                    getString(R.string.pinyin_message_finish_yes),
                    getString(R.string.pinyin_message_finish_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // The updated entity is returned under the "0x001" key only after
                                // at least one evaluation was scored; otherwise no result is set
                                // here before finishing.
                                if (scored) {
                                    Intent intent = new Intent();
                                    intent.putExtra("0x001", entity);
                                    setResult(RESULT_OK, intent);
                                }
                                // Qualified super call reaches the base implementation directly,
                                // because calling finishActivity here would reopen this dialog.
                                PinyinDetailActivity.super.finishActivity();
                            }
                        }
                    }, false);
        }
        return true;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The entity is required by everything below; without it the activity shows an error
            // toast, finishes, and the return skips the adapter setup as well.
            entity = (PinyinEntity) intent.getSerializableExtra("0x001");
            canShowVip = intent.getBooleanExtra("can_show_vip", false);
            jumpUrl = intent.getStringExtra("jump_url");
            if (entity == null){
                super.showToast2("ERROR!");
                finish();
                return;
            }
            super.pageName = "语音训练.拼音练习." + entity.getKeyword();
            tvTitle.setText(getString(R.string.pinyin_head_title) + " - " + entity.getKeyword());

            Glide.with(this).load(R.drawable.icon_sound_play).into(mHorn);

            scored = false;

            // Shows the count score that arrived with the intent until the first new evaluation
            // recomputes it.
            updateScoreTip();

            // Starts the entry load early so the list page usually finds data when it resumes.
            loadEntities();

            // Start time passed to EventTracker in onDestroy, so the tracked session runs from
            // initialisation to destruction.
            resumeMillis = System.currentTimeMillis();
        }
        pageAdapter = new PinyinPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pageAdapter);
        // Limit equal to the page count keeps every page attached while swiping, so a page stays
        // alive after evaluator is pointed at it.
        mViewPager.setOffscreenPageLimit(pageAdapter.getCount());
        // Page 1 is the start page, and finishActivity treats it as the page from which back may
        // leave. The page listener is added only in initData, so the start page is selected here.
        mViewPager.setCurrentItem(1, false);
        selectPage(1);
    }

    /**
     * Each call issues a new request for the keyword's id, and the latest callback replaces the
     * list; getEntityList and calculateScore call this whenever the list is still null, so several
     * requests can be in flight at once.
     */
    private void loadEntities() {
        // 加载词条列表
        RecordService.getInstance().loadPinyinPage(entity.getId(),
                new ThreadUtils.ResultCallback<List<PinyinEntity>>() {
                    @Override
                    public void onResult(List<PinyinEntity> pEntities) {
                        entities = pEntities;
                    }
                });
    }

    @Override
    protected void initData() {
        // Each settled selection re-points evaluator, so evaluation callbacks always go to the
        // visible page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Posts through runOnUiThread so it can be called from any thread; the count score is
     * truncated, e.g. 72.5 is displayed as 72.
     */
    private void updateScoreTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int score = entity.getCountScore().intValue();
                mScoreTip.setText(String.format(getString(R.string.pinyin_score_display), score));
            }
        });
    }

    @OnClick({R.id.head_back, R.id.head_to_calibration})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                onBackPressed();
                break;
            case R.id.head_to_calibration:
                GalriNexSettingActivity.start(this, 1);
                break;
        }
    }

    //******************************************************************************
    // 事件总线处理
    //******************************************************************************

    @Override
    public void onEventBusMessage(BaseEvent event) {
        // Only SpeechEvents are handled here; every other event type keeps the base class
        // behaviour.
        if (event instanceof SpeechEvent) {
            SpeechEvent evaluatorEvent = (SpeechEvent) event;
            dispatchEvaluatorEvent(evaluatorEvent);
        } else {
            super.onEventBusMessage(event);
        }
    }

    // 在主线程中把评测事件转给当前页面
    private void dispatchEvaluatorEvent(final SpeechEvent event) {
        // Event-bus delivery may come from a background thread, and the pages update views, so
        // forwarding is done on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getEventType()) {
                    case ON_EVALUATOR_BEGIN:
                        onStarted();
                        break;
                    case ON_EVALUATOR_VOLUME_CHANGED:
                        // Integer division scales the volume down, e.g. a reported volume of 30
                        // becomes 7.
                        onVolumeChanged(event.getVolume() / 4);
                        break;
                    case ON_EVALUATOR_END:
                        onStopped();
                        break;
                    case ON_EVALUATOR_RESULT:
                        // The event's isLast flag is forwarded as the success argument, so a page
                        // treats only the final result chunk as complete.
                        onResultReady(event.getText(), event.isLast());
                        break;
                    case ON_EVALUATOR_ERROR:
                        onError(event.getErrorCode(), event.getErrorMessage());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //******************************************************************************
    // 权限请求处理
    //******************************************************************************

    @Override
    protected void onPostCreateHook() {
        // Collects only the permission codes 4 and 6 that are not yet granted, so the dialog asks
        // for nothing already held.
        final List<Integer> permissionsRequested = new ArrayList<>();
        if (!PermissionUtil.hasPermission(PinyinDetailActivity.this, 4)) {
            permissionsRequested.add(4);
        }
        if (!PermissionUtil.hasPermission(PinyinDetailActivity.this, 6)) {
            permissionsRequested.add(6);
        }
        // When nothing is missing, the explanation dialog is skipped and the result callback runs
        // at once with success true.
        if (permissionsRequested.size() < 1) {
            onPermissionResult(defaultDialogStyle, true);
            return;
        }
        createTwoButtonMessageDialog("允许录音权限",
                "悦听想要获取您的【录音权限】来录制您的音频,【存储权限】来保存您的数据。"
                , "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On the negative button nothing is requested, and onPermissionResult is not
                // called from this listener.
                dialog.cancel();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // requestPermissions takes an int array, so the boxed list is copied across in
                    // the same order.
                    int[] requestedPermissions = new int[permissionsRequested.size()];
                    for (int i = 0; i < permissionsRequested.size(); i++) {
                        requestedPermissions[i] = permissionsRequested.get(i);
                    }
                    PermissionUtil.requestPermissions(PinyinDetailActivity.this,
                            requestedPermissions, defaultDialogStyle);
                }
            }
        }, false);
    }

    @Override
    public void onPermissionResult(int dialogMode, boolean success) {
        // Regardless of dialogMode or success, this hands the record-audio and write-storage
        // manifest permissions to PermissionRequester.
        PermissionRequester.requestPermissions(this,
                new String[]{android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    //******************************************************************************
    // 提示取消事件处理
    //******************************************************************************

    @Override
    public void onTipDismissed() {
        Logger.log("onToastBackPressed");
        // Dismissing the tip also ends any evaluation that is still running.
        SpeechManager.getInstance().stopEvaluatingIfActive();
    }

    //******************************************************************************
    // 语音评测回调
    //******************************************************************************

    private void calculateScore() {
        // Total is the keyword's own score plus every loaded entry's score; e.g. 20 plus entries
        // scoring 30 and 35 gives 85, which reaches 80 and clears ConfigOptions.cachedData. If the
        // list has not loaded yet, only the keyword's own score counts, and a reload starts so the
        // next call includes the entries.
        double score = entity.getScore();
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                score += entities.get(i).getScore();
            }
        } else {
            loadEntities();
        }
        entity.setCountScore(score);
        updateScoreTip();
        scored = true;
        if (score >= 80) {
            ConfigOptions.cachedData = null;
        }
    }

    @Override
    public void onStarted() {
        // Each callback below is a plain pass-through to the selected page, so evaluator must
        // already be set by selectPage.
        evaluator.onStarted();
    }

    @Override
    public void onVolumeChanged(int volume) {
        evaluator.onVolumeChanged(volume);
    }

    @Override
    public void onStopped() {
        evaluator.onStopped();
    }

    @Override
    public void onResultReady(String result, boolean success) {
        evaluator.onResultReady(result, success);
    }

    @Override
    public void onError(int error, String errorMessage) {
        evaluator.onError(error, errorMessage);
    }


    //******************************************************************************
    // 页面切换回调
    //******************************************************************************

    @Override
    protected void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    protected void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    protected void recordResumeTime() {
        super.recordResumeTime();
    }

    /**
     * An out-of-range index leaves evaluator unchanged; every page the adapter returns must
     * implement JsCallback or the cast throws.
     */
    protected void selectPage(int index) {
        if (index >= 0 && index < pageAdapter.getCount()) {
            evaluator = (JsCallback) pageAdapter.getItem(index);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 停止时上传成绩
        if (scored) {
            uploadScore();
        }
    }

    private void uploadScore() {
        // When the shared list is absent, nothing is copied and nothing is sent to the server
        // either.
        if (ConfigOptions.pinyinEntities == null) {
            return;
        }
        for (int i = 0; i < ConfigOptions.pinyinEntities.size(); i++) {
            // Entries are matched by keyword, and every entry with the same keyword receives the
            // new count score.
            if (ConfigOptions.pinyinEntities.get(i).getKeyword().equals(entity.getKeyword())){
                ConfigOptions.pinyinEntities.get(i).setCountScore(entity.getCountScore());
            }
        }
        SocketManager2.getInstance().submitPinyinScore(entity.getKeyword(), entity.getCountScore(),
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        try {
                            // The first callback argument is read as a JSON object, and only a
                            // code of 0 leads to saving the per-item scores locally.
                            JSONObject data = (JSONObject) args[0];
                            int code = data.getInt("code");
                            if (code == 0) {
                                // Maps item id to score for the keyword and for each loaded entry;
                                // a repeated id keeps the last score put. Inside the loop, entity
                                // is the list item and not the activity field.
                                Map<Integer, Double> scores = new HashMap<>();
                                scores.put(entity.getId(), entity.getScore());
                                // Reads the volatile list once so the null check and the loop see
                                // the same list.
                                List<PinyinEntity> loaded = entities;
                                if (loaded != null) {
                                    for (PinyinEntity entity : loaded) {
                                        scores.put(entity.getId(), entity.getScore());
                                    }
                                }
                                RecordService.getInstance().saveScoreMap(scores);
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the voice game is not enabled, leaving the foreground starts the purchase manager's
        // timer.
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().startTimer();
        }
    }

    @Override
    protected void onDestroy() {
        // Tracks the session under the keyword, using resumeMillis from initView as its start
        // time.
        if (entity != null) {
            String message = "拼音." + entity.getKeyword();
            EventTracker.track("voiceGame", message, resumeMillis, null);
        }
        if (!PurchaseManager.getInstance().isVoiceGameEnabled()) {
            PurchaseManager.getInstance().removeCallback(voiceGameCallback);
            PurchaseManager.getInstance().startTimer();
        }
        // The page leave is recorded before the base destroy runs.
        recordPageLeave();
        super.onDestroy();
    }

    public PinyinEntity getCurrentEntity() {
        return entity;
    }

    /**
     * May still return null when the load has not finished; it only starts another load and does
     * not wait for it.
     */
    public List<PinyinEntity> getEntityList() {
        if (entities == null) {
            loadEntities();
        }
        return entities;
    }

    public void setCurrentPage(int currentPage) {
        // Animated selection fires the page listener, which updates evaluator through selectPage.
        mViewPager.setCurrentItem(currentPage, true);
    }

    public Boolean getCanShowVip() {
        return canShowVip;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * Entry point for pages after they store a new score on an entity; recomputes, redisplays and
     * marks the visit as scored.
     */
    public void refreshScore() {
        calculateScore();
    }
}
