/*
 * Presents one pinyin entry taken from the host activity: an animated gif, "keyword(example)"
 * text, an explanation, and a bundled mp3 played through a MediaPlayer. The start button sends the
 * example for pronunciation evaluation through SpeechManager. The list row asks the activity to
 * switch pages. The prepared flag tracks whether the player may start: it is cleared before every
 * prepareAsync and set by the prepared listener. While the user speaks, a Timer task enlarges the
 * six point buttons in turn; it runs from onTrainBegin until onEvaluating. The final score is then
 * stored on the entity and the activity is told training finished, and the timer and player are
 * released in onDestroyView.
 */
package com.renralio.voicebook.fragment;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.voicetrain.VoiceTrainPinyinDetailActivity;
import com.renralio.voicebook.base.BaseFragment;
import com.renralio.voicebook.base.EvaluatorListener;
import com.renralio.voicebook.entity.PinyinEntity;
import com.renralio.voicebook.entity.evaluation.EvaluationResult;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.util.codec.PronunciationEvaluator;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PinyinMainFragment extends BaseFragment implements View.OnClickListener, EvaluatorListener {

    private ImageView wordImage;
    private TextView wordText;
    private TextView explanationText;
    private ImageButton startButton;
    /**
     * Six buttons, indexed 0 to 5; the blink task cycles through them by index.
     */
    private ImageButton[] pointButtons;
    private LinearLayout playLayout;
    private LinearLayout listLayout;
    private PinyinEntity entity;
    private ImageView moreImage;
    private ImageView hornImage;
    private MediaPlayer mediaPlayer;
    private Timer timer;
    /**
     * Non-null exactly while the blink animation is scheduled; toggleBlink uses this to decide
     * between starting and stopping.
     */
    private TimerTask blinkTask;
    /**
     * Written by the player's prepared callback and read from click handlers. volatile makes each
     * write visible to whichever thread reads it next.
     */
    private volatile boolean prepared;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_pinyin_detail_main, parent, false);
        wordImage = view.findViewById(R.id.iv_pinyin_main_image);
        wordText = view.findViewById(R.id.tv_pinyin_main_word);
        explanationText = view.findViewById(R.id.tv_pinyin_main_explanation);
        startButton = view.findViewById(R.id.ib_pinyin_main_start);
        playLayout = view.findViewById(R.id.ll_pinyin_main_play);
        listLayout = view.findViewById(R.id.ll_pinyin_main_list);
        hornImage = view.findViewById(R.id.iv_pinyin_detail_main_horn);
        moreImage = view.findViewById(R.id.iv_pinyin_detail_main_more);

        pointButtons = new ImageButton[6];
        pointButtons[0] = view.findViewById(R.id.ib_pinyin_detail_main_point_0);
        pointButtons[1] = view.findViewById(R.id.ib_pinyin_detail_main_point_1);
        pointButtons[2] = view.findViewById(R.id.ib_pinyin_detail_main_point_2);
        pointButtons[3] = view.findViewById(R.id.ib_pinyin_detail_main_point_3);
        pointButtons[4] = view.findViewById(R.id.ib_pinyin_detail_main_point_4);
        pointButtons[5] = view.findViewById(R.id.ib_pinyin_detail_main_point_5);

        return view;
    }

    @Override
    protected void initViews() {
        startButton.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        // The player is created here, so initViews must run before initData, which sets its data
        // source.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback ending removes the "playing" toast that togglePlayback showed.
                activity.dismissToast();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
            }
        });
    }

    @Override
    public void onVolumeChanged(final int percent) {
        activity.showToast(String.format(getString(R.string.voice_train_pinyin_volume), percent), -1);
    }

    @Override
    public void onVoiceError(int errorCode, String errorMessage) {
        activity.dismissToast();
        activity.showAlert(errorMessage);
    }

    @Override
    public void onEvaluated(String result, boolean finished) {
        if (!finished) {
            activity.showToast(getString(R.string.voice_train_pinyin_evaluating), -1);
            return;
        }
        EvaluationResult evaluationResult = new PronunciationEvaluator().evaluate(result);
        activity.showShortToast(String.format(getString(R.string.voice_train_pinyin_result), evaluationResult.score));
        // Relies on entity having been loaded in initData. The activity cast requires the host to
        // be a VoiceTrainPinyinDetailActivity.
        entity.setScore(evaluationResult.score);
        ((VoiceTrainPinyinDetailActivity) activity).finishTraining();
    }

    @Override
    protected void initData() {
        Glide.with(activity).asBitmap().load(R.drawable.horn).into(hornImage);
        Glide.with(activity).asBitmap().load(R.drawable.right_click).into(moreImage);
        Glide.with(activity).asBitmap().load(R.drawable.center_button).into(startButton);
        entity = ((VoiceTrainPinyinDetailActivity) activity).getEntity();
        // The gif asset is named after the keyword. DATA caches the original gif data rather
        // than resized results.
        Glide.with(activity).asGif().load("file:///android_asset/gif/" + entity.getKeyword() + ".gif").diskCacheStrategy(DiskCacheStrategy.DATA).into(wordImage);
        // For example, keyword "a" with example "ā" shows as "a(ā)".
        wordText.setText(String.format("%s(%s)", entity.getKeyword(), entity.getExample()));
        explanationText.setText(entity.getExplanation());
        try {
            // Asset and gif file names are both derived from the keyword, so each keyword needs a
            // matching mp3 and gif in the assets.
            AssetFileDescriptor fileDescriptor = activity.getAssets().openFd("pinyin_voice/" + entity.getKeyword() + ".mp3");
            // openFd returns a region inside the packaged assets, so the start offset and length
            // are needed to select just this mp3.
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // MediaPlayer keeps its own reference once setDataSource returns, so the descriptor
            // can be closed right away.
            fileDescriptor.close();
            prepared = false;
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A missing or unreadable mp3 aborts with an unchecked exception that names the asset
            // path.
            throw new RuntimeException("加载音频失败!(pinyin_voice/" + entity.getKeyword() + ".mp3)");
        }
        // The timer is created here and used by toggleBlink, so the blink animation can only start
        // after initData.
        timer = new Timer();

    }

    @Override
    public void onTrainBegin() {
        // A running task is stopped first so toggleBlink starts a new task instead of cancelling one.
        if (blinkTask != null) {
            toggleBlink();
        }
        toggleBlink();
        activity.showToast(getString(R.string.voice_train_pinyin_begin), -1);
    }

    private void toggleBlink() {
        if (blinkTask == null) {
            // enlarges the points one after another while the user is speaking
            blinkTask = new TimerTask() {

                // Starts at -1 so the first tick has no previous point to shrink; it then enlarges
                // point 0.
                public int pointIndex = -1;

                @Override
                public boolean cancel() {
                    // Cancelling shrinks the point currently enlarged, so no button is left at
                    // 1.4x after the animation stops.
                    if (pointIndex >= 0) {
                        setPointScale(pointIndex, true);
                    }
                    return super.cancel();
                }

                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pointIndex != -1) {
                                setPointScale(pointIndex, true);
                            }
                            // Wraps around the buttons: with six of them, index 5 becomes (5 + 1)
                            // % 6 = 0.
                            pointIndex = (pointIndex + 1) % (pointButtons.length);
                            setPointScale(pointIndex, false);
                        }
                    });

                }
            };
            // First tick immediately, then one every 400 ms, so a full pass over six points takes
            // 2.4 s.
            timer.schedule(blinkTask, 0, 400);
        } else {
            blinkTask.cancel();
            blinkTask = null;
            // Removes the cancelled task from the timer's queue.
            timer.purge();
        }
    }

    private void setPointScale(final int index, final boolean regular) {
        // Called both from the timer thread's posted runnable and from cancel, so the view change
        // is always posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (regular) {
                    pointButtons[index].setScaleX(1);
                    pointButtons[index].setScaleY(1);
                } else {
                    pointButtons[index].setScaleX(1.4f);
                    pointButtons[index].setScaleY(1.4f);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_pinyin_main_start:
                speakExample();
                break;
            case R.id.ll_pinyin_main_list:
                openList();
                break;
            case R.id.ll_pinyin_main_play:
                togglePlayback();
                break;
        }
    }

    private void togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            // A second tap while playing stops playback, so the play row works as a toggle.
            mediaPlayer.stop();
            // a stopped player has to be prepared again before it can start
            prepared = false;
            mediaPlayer.prepareAsync();
        } else {
            if (!prepared) {
                // Until the prepared callback fires, a tap only shows a message instead of
                // starting the player.
                activity.showToastMessage(getString(R.string.voice_train_pinyin_play_failed_loading));
            } else {
                // Speech output is stopped so the mp3 and synthesized speech never sound at once.
                if (SpeechManager.getInstance().isSpeaking()) {
                    SpeechManager.getInstance().stop();
                }
                mediaPlayer.start();
                activity.showToast(getString(R.string.voice_train_pinyin_playing), -1);
            }
        }
    }

    private void openList() {
        ((VoiceTrainPinyinDetailActivity) activity).setPage(2);
    }

    private void speakExample() {
        // Media playback is stopped before the example is sent, so the evaluation does not compete
        // with the mp3.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            // a stopped player has to be prepared again before it can start
            prepared = false;
            mediaPlayer.prepareAsync();
        }
        // evaluation text: the example followed by its spelling
        String entry = "<customizer: interphonic>" + "\n" +
                entity.getExample() + "\n" +
                entity.getSpell();
        SpeechManager.getInstance().speakExample(entry);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer also discards the blink task. The player must not be used after
        // release.
        timer.cancel();
        timer = null;
        mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops Glide's in-memory images while the fragment is paused, so they are reloaded when
        // it comes back.
        Glide.get(activity).clearMemory();
    }

    @Override
    public void onEvaluating() {
        // Only stops a running animation; calling toggleBlink with no task would start one.
        if (blinkTask != null) {
            toggleBlink();
        }
        activity.showToast(getString(R.string.voice_train_pinyin_evaluating), -1);
    }
}
