/*
 * Shows the host activity's list of pinyin entries in a two-column grid and lets the user hear or
 * practise each one. A row's play button speaks the entry's phrase through SpeechManager. Its
 * start button records the entry and its position as the current one, then sends an evaluation
 * entry. Evaluator callbacks show progress toasts; the final result is parsed into a score, stored
 * on the current entry, reported to the activity, and that grid cell is redrawn. Speech events
 * reach the fragment through EventBus only between onStart and onStop, and the list is re-read
 * from the activity on every onResume.
 */
package com.renralio.voicebook.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.voicetrain.VoiceTrainPinyinDetailActivity;
import com.renralio.voicebook.adapter.PinyinListAdapter;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.base.BaseFragment;
import com.renralio.voicebook.base.EvaluatorListener;
import com.renralio.voicebook.entity.PinyinEntity;
import com.renralio.voicebook.entity.evaluation.EvaluationResult;
import com.renralio.voicebook.event.SpeechEvent;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.util.codec.PronunciationEvaluator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PinyinListFragment extends BaseFragment implements View.OnClickListener, EvaluatorListener {

    private RecyclerView recyclerView;
    private PinyinListAdapter adapter;
    private List<PinyinEntity> pinyinEntities;
    /**
     * Position of currentEntity in pinyinEntities, or -1 when indexOf did not find it; updateItem
     * redraws the whole grid for -1.
     */
    private int currentIndex;
    private PinyinEntity currentEntity;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_pinyin_detail_list, parent, false);
        recyclerView = view.findViewById(R.id.recycle_view_pinyin_list);
        // Two spans, so entries are laid out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        return view;
    }

    private void speakPhrase(PinyinEntity entity) {
        // Any speech still playing is stopped first, so the new phrase starts at once instead of
        // overlapping the old one.
        if (SpeechManager.getInstance().isSpeaking()) {
            SpeechManager.getInstance().stop();
        }
        SpeechManager.getInstance().speak(entity.getPhrase());
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onVolumeChanged(int percent) {
        activity.showToast(String.format(getString(R.string.voice_train_pinyin_volume), percent), -1);
    }

    @Override
    public void onVoiceError(int errorCode, String errorMessage) {
        activity.dismissToast();
        activity.showAlert(errorMessage);
    }

    @Override
    public void onEvaluated(String result, boolean finished) {
        // Unfinished results only refresh the "evaluating" toast; the score is computed once, from
        // the final result.
        if (!finished) {
            activity.showToast(getString(R.string.voice_train_pinyin_evaluating), -1);
        } else {
            EvaluationResult evaluationResult = new PronunciationEvaluator().evaluate(result);
            activity.showShortToast(String.format(getString(R.string.voice_train_pinyin_result), evaluationResult.score));
            // No score is stored until selectEntity has picked an entry. The cast that follows
            // requires the host to be a VoiceTrainPinyinDetailActivity.
            if (currentEntity != null) {
                currentEntity.setScore(evaluationResult.score);
                ((VoiceTrainPinyinDetailActivity) activity).finishTraining();
                updateItem(currentIndex);
            }
        }
    }

    @Override
    protected void initData() {
        // The adapter starts with no data and gets the list in refreshList from onResume. Passing
        // this makes the fragment the click listener for the row buttons.
        adapter = new PinyinListAdapter(activity, null, this);
        recyclerView.setAdapter(adapter);

    }

    private void updateItem(final int pos) {
        // RecyclerView notifications have to run on the UI thread, so the update is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Out-of-range positions fall back to a full refresh. For example, currentIndex -1
                // (entry not in the list) redraws everything, while pos 3 in a ten-item list
                // redraws only cell 3.
                if (pos < 0 || pos >= adapter.getItemCount()) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemChanged(pos);
                }
            }
        });

    }

    @Override
    public void onTrainBegin() {
        activity.showToast(getString(R.string.voice_train_pinyin_begin), -1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pinyin_list_item_play_parent:
                // The clicked view's tag is read as the row's PinyinEntity. Playing needs a
                // non-null tag, because speakPhrase reads the phrase directly; a null tag on start
                // is ignored by selectEntity.
                PinyinEntity entryPlay = (PinyinEntity) view.getTag();
                speakPhrase(entryPlay);
                break;
            case R.id.ll_pinyin_list_item_start_parent:
                PinyinEntity entryStart = (PinyinEntity) view.getTag();
                selectEntity(entryStart);
                break;
        }
    }

    private void selectEntity(PinyinEntity entity) {
        if (entity != null) {
            // Speech paused earlier is resumed before a new entry is sent.
            if (SpeechManager.getInstance().isPaused()) {
                SpeechManager.getInstance().resume();
            }
            // indexOf compares with equals and returns the first match, so duplicates map to the
            // earlier position. pinyinEntities must already have been loaded by onResume.
            currentIndex = pinyinEntities.indexOf(entity);
            currentEntity = entity;
            // evaluation text: the phrase followed by its spelling
            String entry = "<customizer: interphonic>" + "\n" +
                    currentEntity.getPhrase() + "\n" +
                    currentEntity.getSpell();
            SpeechManager.getInstance().speakEntry(entry);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof SpeechEvent) {
            onSpeakEvent((SpeechEvent) event);
        }
    }

    private void onSpeakEvent(final SpeechEvent event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseEvent.EventType eventType = event.getEventType();
                switch (eventType) {
                    case ON_SPEAK_BEGIN:
                        onSpeakBegin();
                        break;
                    case ON_SPEAK_BUFFER_PROGRESS:
                        // Both progress event types are forwarded the same way, with the buffer
                        // percent as current and the speak percent as total.
                        onSpeakProgress(event.getBufferPercent(), event.getSpeakPercent());
                        break;
                    case ON_SPEAK_PROGRESS:
                        onSpeakProgress(event.getBufferPercent(), event.getSpeakPercent());
                        break;
                    case ON_SPEAK_PAUSED:
                        onSpeakPaused();
                        break;
                    case ON_SPEAK_RESUMED:
                        onSpeakResumed();
                        break;
                    case ON_SPEAK_COMPLETED:
                        onSpeakCompleted();
                        break;
                    case ON_SPEAK_ERROR:
                        onSpeakError(event.getErrorCode(), event.getErrorMessage());
                        break;
                }
            }
        });

    }

    private void onSpeakError(int errorCode, String errorMessage) {
        activity.showAlert(errorMessage);
    }

    private void onSpeakProgress(final int current, final int total) {

    }

    private void onSpeakBegin() {
        activity.showToast(getString(R.string.voice_train_pinyin_playing), -1);
    }

    private void onSpeakPaused() {

    }

    private void onSpeakResumed() {
    }

    private void onSpeakCompleted() {
        activity.showToast(getString(R.string.play_completed_tip), 1 * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so that scores set while the fragment was away appear in the
        // grid.
        pinyinEntities = ((VoiceTrainPinyinDetailActivity) activity).getOtherEntries();
        refreshList();
    }

    private void refreshList() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setData(pinyinEntities);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered checks keep EventBus from throwing on a second register, or on
        // unregistering a subscriber that isn't registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onEvaluating() {
        activity.showToast(getString(R.string.voice_train_pinyin_evaluating), -1);
    }
}
