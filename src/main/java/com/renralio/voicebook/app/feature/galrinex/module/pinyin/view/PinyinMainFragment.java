/*
 * Shows one pinyin entry (GIF, title, explanation, tone buttons), plays its bundled audio clip,
 * and sends the user's spelling to SpeechManager for scoring. The MediaPlayer is created in
 * setupListeners and loaded in initData, so setupListeners has to run first. The prepared flag
 * tracks whether prepareAsync has finished, and every stop prepares the player again. The speech
 * callbacks onStarted, onStopped and onError start or stop a blink of the tone buttons through
 * toggleBlink, which schedules or cancels a BlinkTask on the shared timer. A final result stores
 * the score on the entity and asks the host activity to refresh.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseFragment;
import com.renralio.voicebook.app.feature.payv2.view.activity.AnswerCardDetailActivity;
import com.renralio.voicebook.app.feature.player.activity.VoiPlayerActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.dialog.MemberTipDialogFragment;
import com.renralio.voicebook.entity.iflytek.Result;
import com.renralio.voicebook.entity.galrinex.PinyinEntity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import analytics.SpeechManager;

import kotlin.Unit;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import parser.ResultParser;

import webbridge.JsCallback;

public class PinyinMainFragment extends BaseFragment implements View.OnClickListener, JsCallback {
    //各部件
    public ImageView gifView;
    public TextView titleText;
    public TextView explanationText;
    public ImageButton spellButton;
    public LinearLayout playLayout;
    public LinearLayout detailLayout;
    public ImageView leftImage;
    public ImageView rightImage;
    public ImageButton[] toneButtons;
    public ImageView vipIcon;
    /**
     * Read from the host activity in initData and again in every onResume; it picks the VIP icon
     * image and decides whether openVideoOrTip plays the video or shows the member dialog.
     */
    public Boolean isVip = false;

    //数据准备
    public PinyinEntity pinyinEntity;

    //拼读相关
    public MediaPlayer mediaPlayer;
    /**
     * Set to false just before each prepareAsync and to true by the prepared listener;
     * playButtonClicked refuses to start playback until it is true. It is volatile because the
     * listener and the click handlers read and write it separately.
     */
    public volatile boolean prepared;
    /**
     * Created in initData and cancelled and nulled in onDestroyView, so toggleBlink only works
     * between those two points.
     */
    public Timer timer;
    /**
     * Non-null exactly while a blink is scheduled; toggleBlink uses this to choose between
     * starting and stopping.
     */
    public TimerTask blinkTask;


    //region View相关
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_pinyin_main, container, false);
        gifView = view.findViewById(R.id.iv_gif);
        titleText = view.findViewById(R.id.tv_title);
        explanationText = view.findViewById(R.id.tv_explaination);
        spellButton = view.findViewById(R.id.btn_spell);
        playLayout = view.findViewById(R.id.ll_play);
        detailLayout = view.findViewById(R.id.ll_detail);
        leftImage = view.findViewById(R.id.iv_left);
        rightImage = view.findViewById(R.id.iv_right);
        // The array order gives the indexes 0 to 5 that BlinkStep cycles through.
        toneButtons = new ImageButton[6];
        toneButtons[0] = view.findViewById(R.id.btn_ma1);
        toneButtons[1] = view.findViewById(R.id.btn_ma2);
        toneButtons[2] = view.findViewById(R.id.btn_ma3);
        toneButtons[3] = view.findViewById(R.id.btn_ma4);
        toneButtons[4] = view.findViewById(R.id.btn_ma5);
        toneButtons[5] = view.findViewById(R.id.btn_ma6);
        vipIcon = view.findViewById(R.id.iv_vip);

        return view;
    }


    @Override
    public void initData() {
        //各按钮进行Glide加载
        Glide.with(activity).load(R.drawable.pinyin_ic_step_phoneme).into(leftImage);
        Glide.with(activity).load(R.drawable.pinyin_ic_step_tone).into(rightImage);
        Glide.with(activity).load(R.drawable.pinyin_ic_step_phonetic).into(spellButton);

        // Casting to PinyinDetailActivity means this fragment only works inside that activity; any
        // other host throws ClassCastException.
        pinyinEntity = ((PinyinDetailActivity) activity).getCurrentEntity();
        isVip = ((PinyinDetailActivity) activity).getCanShowVip();
        ((PinyinDetailActivity) activity).getJumpUrl();

        // The GIF is an asset named after the keyword.
        Glide.with(activity).load("file:///android_asset/gif/" + pinyinEntity.getKeyword() + ".gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(gifView);

        titleText.setText(String.format("%s(%s)", pinyinEntity.getKeyword(), pinyinEntity.getExample()));
        if (isVip) {
            vipIcon.setImageResource(R.drawable.ic_pinyin_vip_play);
        } else {
            vipIcon.setImageResource(R.drawable.ic_pinyin_vip);
        }
        explanationText.setText(pinyinEntity.getExplanation());

        //准备重读
        try {
            // The clip is also an asset named after the keyword; the start offset and length
            // select the clip inside the asset descriptor, and the descriptor can be closed once
            // setDataSource has been given them.
            AssetFileDescriptor fd = activity.getAssets().openFd("pinyin_voice/" + pinyinEntity.getKeyword() + ".mp3");
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            // Cleared before prepareAsync so that a tap on play waits for onPrepared.
            prepared = false;
            mediaPlayer.prepareAsync();
        } catch (IOException ignored) {
            // A missing or unreadable clip becomes a RuntimeException, so the fragment fails to
            // initialise instead of running without sound.
            throw new RuntimeException("加载音频失败!(pinyin_voice/" + pinyinEntity.getKeyword() + ".mp3)");
        }

        //创建计时器
        timer = new Timer();
    }

    @Override
    public void setupListeners() {
        spellButton.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        vipIcon.setOnClickListener(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Removes the listening tip that playButtonClicked showed; prepared stays true
                // because a completed MediaPlayer can be started again without preparing.
                activity.dismissTip();
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
            }
        });
    }
    //endregion


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_play:
                playButtonClicked();
                break;
            case R.id.btn_spell:
                spellButtonClicked();
                break;
            case R.id.ll_detail:
                detailLayoutClicked();
                break;
            case R.id.iv_vip:
                openVideoOrTip();
                break;
        }
    }

    /**
     * 播放/停止按钮被点击
     */
    public final void playButtonClicked() {
        // Play works as a toggle: a tap while playing stops the clip, and a stopped MediaPlayer
        // must be prepared again before start is allowed.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            //停止后需重新准备才能再次播放
            prepared = false;
            mediaPlayer.prepareAsync();
            return;
        }

        if (!prepared) {
            activity.showToast2(getString(R.string.pinyin_wait_voice_load));
            return;
        }

        // Any running evaluation is cancelled first so that recording and playback do not overlap.
        if (SpeechManager.getInstance().isEvaluating()) {
            SpeechManager.getInstance().cancelEvaluating();
        }
        mediaPlayer.start();
        activity.showTipWithDuration(getString(R.string.pinyin_listening), -1);
    }

    /**
     * 拼读按钮被点击
     */
    public final void spellButtonClicked() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            //停止后需重新准备才能再次播放
            prepared = false;
            mediaPlayer.prepareAsync();
        }


        // The evaluation text has three lines: a fixed customizer header, the example, then the
        // spelling. SpeechManager reports back through the callbacks below.
        String text = "<customizer: interphonic>\n" + pinyinEntity.getExample() + "\n" + pinyinEntity.getSpell();
        SpeechManager.getInstance().evaluateSyllable(text);
    }

    /**
     * 详解按钮被点击
     */
    public final void detailLayoutClicked() {
        ((PinyinDetailActivity) activity).setCurrentPage(2);
    }

    //region 语音相关
    @Override
    public void onVolumeChanged(int p) {
        // The volume value p is formatted into the speaking tip.
        activity.showTipWithDuration(String.format(getString(R.string.pinyin_speaking_spell), p), -1);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Stops the blink only if one is running, because toggleBlink on a null task would start a
        // new one instead.
        if (blinkTask != null) {
            toggleBlink();
        }

        activity.dismissTip();
        activity.showAlertOk(errorMsg);
    }

    @Override
    public void onStarted() {
        // A running task is stopped first so toggleBlink always schedules a new task when recording starts.
        if (blinkTask != null) {
            toggleBlink();
        }
        toggleBlink();

        //提示
        activity.showTipWithDuration(getString(R.string.pinyin_start_recording), -1);
    }

    @Override
    public void onStopped() {
        // Same guard as in onError: the blink ends when recording stops.
        if (blinkTask != null) {
            toggleBlink();
        }
        activity.showTipWithDuration(getString(R.string.pinyin_please_again), -1);
    }

    @Override
    public void onResultReady(String json, boolean isLast) {
        // Partial results only repeat the prompt; only the last result is parsed and scored.
        if (!isLast) {
            activity.showTipWithDuration(getString(R.string.pinyin_please_again), -1);
            return;
        }

        Result result = new ResultParser().parse(json);
        // The parsed total score is shown, stored on the entity as a double, and then the host
        // refreshes its score display from that entity.
        float score = result.total_score;
        activity.showTip(String.format(getString(R.string.pinyin_spell_auto_result), score));

        //修改分数
        pinyinEntity.setScore((double) score);

        //刷新主Activity的分数显示
        ((PinyinDetailActivity) activity).refreshScore();

    }
    //endregion

    //region 清除
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //停止拼读
        timer.cancel();
        timer = null;

        // After release the player cannot be used again, so this has to be its last use.
        mediaPlayer.stop();
        mediaPlayer.release();
    }
    //endregion

    @Override
    public void onPause() {
        super.onPause();
        // Clears Glide's in-memory cache whenever the fragment pauses.
        Glide.get(activity).clearMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume so that the icon and openVideoOrTip follow the host's current
        // value.
        isVip = ((PinyinDetailActivity) activity).getCanShowVip();
        if (isVip) {
            vipIcon.setImageResource(R.drawable.ic_pinyin_vip_play);
        } else {
            vipIcon.setImageResource(R.drawable.ic_pinyin_vip);
        }
    }

    //在UI线程中放大或还原某个声调按钮
    public final void scaleToneButton(final int index, final boolean restore) {
        // Posted with runOnUiThread so that callers on any thread can use it; on the UI thread it
        // runs at once. A scale of 1.4 enlarges the button and 1.0 restores it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float scale = restore ? 1.0F : 1.4F;
                toneButtons[index].setScaleX(scale);
                toneButtons[index].setScaleY(scale);
            }
        });
    }

    //供计时任务获取宿主Activity
    public static BaseActivity getHostActivity(PinyinMainFragment fragment) {
        // Gives BlinkTask the host activity so it can post its steps.
        return fragment.activity;
    }

    public final void toggleBlink() {
        // Start: the first tick runs at once and then every 400 ms, so buttons 0, 1 and 2 enlarge
        // at 0, 400 and 800 ms and the cycle wraps back to 0 at 2400 ms. Stop: cancel restores the
        // enlarged button, and purge removes cancelled tasks from the timer queue.
        if (blinkTask == null) {
            blinkTask = new BlinkTask(this);
            timer.schedule(blinkTask, 0, 400);
        } else {
            blinkTask.cancel();
            blinkTask = null;
            timer.purge();
        }
    }

    public final void openVideoOrTip() {
        // A VIP user with the fragment attached gets the keyword's video; a non-VIP user gets the
        // member dialog; a VIP user while the fragment is detached gets nothing.
        if (isAdded() && isVip) {
            VoiPlayerActivity.Companion.start(requireContext(), "https://pro.media.example/files/out/app/PinyinVideo/" + pinyinEntity.getKeyword() + ".mp4");
        } else if (!isVip) {
            // Both callbacks are Kotlin functions returning Unit: emptyUnit does nothing and
            // openAnswerCard opens the answer card page.
            new MemberTipDialogFragment(PinyinMainFragment::emptyUnit, PinyinMainFragment.this::openAnswerCard).show(getChildFragmentManager(), "MemberTipDialog");
        }
    }

    /**
     * Opens the answer card detail page; returning null satisfies the Unit return type when called
     * from Java.
     */
    private Unit openAnswerCard() {
        Intent intent = new Intent(requireContext(), AnswerCardDetailActivity.class);
        startActivity(intent);
        return null;
    }

    public static Unit emptyUnit() {
        return null;
    }
}
