/*
 * Grid page listing the keyword's pinyin entries. Tapping a cell starts an evaluation of that
 * entry, and tapping its action plays the entry aloud. Entries come from the activity on every
 * resume. Playback events arrive from the event bus only between onStart and onStop, while
 * evaluation callbacks come from the activity through JsCallback. A final result is parsed, stored
 * on the selected entry, and the activity then recomputes the total.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import analytics.SpeechManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseFragment;
import com.renralio.voicebook.app.feature.galrinex.module.pinyin.adapter.PinyinListAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.iflytek.Result;
import com.renralio.voicebook.entity.galrinex.PinyinEntity;

import id.SpeechEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import parser.ResultParser;

import webbridge.JsCallback;

public class PinyinListFragment extends BaseFragment implements View.OnClickListener, JsCallback {

    RecyclerView recyclerView;

    private PinyinListAdapter adapter;

    /**
     * Position of currentEntity in entities, or -1 when indexOf does not find it, in which case
     * refreshItem redraws the whole list.
     */
    private int currentIndex;
    private PinyinEntity currentEntity;
    private List<PinyinEntity> entities;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_pinyin_list, container, false);
        recyclerView = view.findViewById(R.id.rv_pinyin_list);
        // Two columns per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        return view;
    }

    @Override
    public void initData() {
        // The adapter starts with no list and receives one in onResume; this fragment is its click
        // listener, and each clicked view carries its entry as the tag.
        adapter = new PinyinListAdapter(activity, null, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_cell_layout_id:
                // 跟读评测
                PinyinEntity data = (PinyinEntity) view.getTag();
                selectEntity(data);
                break;
            case R.id.ll_cell_action:
                PinyinEntity pinyinEntity = (PinyinEntity) view.getTag();
                playEntity(pinyinEntity);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        // Non-speech events are ignored here, and the base handler is not called.
        if (event instanceof SpeechEvent) {
            SpeechEvent speakEvent = (SpeechEvent) event;
            dispatchSpeakEvent(speakEvent);
        }
    }

    private void dispatchSpeakEvent(final SpeechEvent event) {
        // POSTING delivers on the poster's thread, so tip updates are moved to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getEventType()) {
                    case ON_SPEAK_BEGIN:
                        showSpeakStartTip();
                        break;
                    case ON_SPEAK_PROGRESS:
                        // Playback progress and buffer progress both go to the same hook.
                        onSpeakProgressHook(event.getBufferPercent(), event.getSpeakPercent());
                        break;
                    case ON_SPEAK_BUFFER_PROGRESS:
                        onSpeakProgressHook(event.getBufferPercent(), event.getSpeakPercent());
                        break;
                    case ON_SPEAK_PAUSED:
                        onSpeakPausedHook();
                        break;
                    case ON_SPEAK_RESUMED:
                        onSpeakResumedHook();
                        break;
                    case ON_SPEAK_COMPLETED:
                        showSpeakCompleteTip();
                        break;
                    case ON_SPEAK_ERROR:
                        showSpeakErrorTip(event.getErrorCode(), event.getErrorMessage());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showSpeakErrorTip(int code, String message) {
        activity.showAlertOk(message);
    }

    private void showSpeakCompleteTip() {
        activity.showTipWithDuration(getString(R.string.tip_default_success),
                1000L);
    }

    private void showSpeakStartTip() {
        activity.showTipWithDuration(getString(R.string.pinyin_tip_default_listening),
                -1L);
    }

    private void onSpeakProgressHook(int progress, int position) {
        // no impl
    }

    private void onSpeakResumedHook() {
        // no impl
    }

    private void onSpeakPausedHook() {
        // no impl
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list can still be null if the activity has not finished loading; a later resume
        // picks it up.
        entities = ((PinyinDetailActivity) activity).getEntityList();
        refreshAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void playEntity(PinyinEntity entity) {
        // Any running evaluation is cancelled before playback so recording and speech do not
        // overlap.
        if (SpeechManager.getInstance().isEvaluating()) {
            SpeechManager.getInstance().cancelEvaluating();
        }

        //标准朗读
        if (entity.getPhrase().equals("非得")
                && SpeechManager.isCurrentLanguageSupported()) {
            SpeechManager.getInstance().speakText("非得[=dei3]", true);
        } else if (entity.getPhrase().equals("轰隆")
                && SpeechManager.isCurrentLanguageSupported()) {
            SpeechManager.getInstance().speakText("轰隆[=long1]", true);
        } else if (entity.getPhrase().equals("撇弃")
                && SpeechManager.isCurrentLanguageSupported()) {
            SpeechManager.getInstance().speakText("撇[=pie1]弃", true);
        } else {
            SpeechManager.getInstance().speak(entity.getPhrase());
        }
    }

    private void selectEntity(PinyinEntity entity) {
        if (entity == null) {
            return;
        }
        // Playback is stopped before evaluating so the recording does not pick up the spoken
        // audio.
        if (SpeechManager.getInstance().isSpeaking()) {
            SpeechManager.getInstance().stopSpeakingAndPlayback();
        }
        currentIndex = entities.indexOf(entity);
        currentEntity = entity;
        //跟读评测
        String customizedAsr =
                "<customizer: interphonic>"
                        + "\n"
                        + currentEntity.getPhrase() +
                        "\n" + currentEntity.getSpell();
        SpeechManager.getInstance().evaluateWord(customizedAsr);
    }

    private void refreshAdapter() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setEntities(entities);
            }
        });
    }

    private void refreshItem(final int index) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A valid index redraws just that cell; otherwise, e.g. -1, the whole grid is
                // refreshed.
                if (index >= 0
                        && index < adapter.getItemCount()) {
                    adapter.notifyItemChanged(index);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onStarted() {
        activity.showTipWithDuration(getString(R.string.pinyin_tip_listening),
                -1L);
    }

    @Override
    public void onVolumeChanged(int volume) {
        activity.showTipWithDuration(
                String.format(getString(R.string.pinyin_hint_volume),
                        volume),
                -1L);
    }

    @Override
    public void onStopped() {
        activity.showTipWithDuration(getString(R.string.pinyin_tip_thinking),
                -1L);
    }

    @Override
    public void onResultReady(String result, boolean success) {
        // Non-final results keep the thinking tip and store no score.
        if (!success) {
            activity.showTipWithDuration(getString(R.string.pinyin_tip_thinking), -1L);
            return;
        }

        ResultParser resultParser = new ResultParser();
        Result r = resultParser.parse(result);
        float totalScore = r.total_score;

        activity.showTip(String.format(getString(R.string.pinyin_tip_score_display), totalScore));


        // Without a selected entry, the score is only shown and never stored or summed.
        if (currentEntity != null) {
            currentEntity.setScore((double) totalScore);

            ((PinyinDetailActivity) activity).refreshScore();

            // The activity has already summed the new score into the count, and only then is this
            // cell redrawn.
            refreshItem(currentIndex);
        }
    }

    @Override
    public void onError(int error, String errorMessage) {
        // The open tip is dismissed before the alert so the error message replaces it.
        activity.dismissTip();
        activity.showAlertOk(errorMessage);
    }
}
