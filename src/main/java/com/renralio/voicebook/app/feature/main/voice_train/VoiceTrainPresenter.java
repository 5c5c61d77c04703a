/*
 * Presenter that connects a VoiceTrainView to a VoiceTrainRepository it creates itself. It reloads
 * data on lifecycle ON_RESUME, on refresh and on a connected-and-updated chat event, and passes
 * each loaded entity straight to the view.
 */
package com.renralio.voicebook.app.feature.main.voice_train;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.galrinex.EnterVoiceGameDataEntity;

import event.ChatEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class VoiceTrainPresenter implements IVoiceTrainContract$Presenter, VoiceTrainDataSource.DataListener {

    public VoiceTrainView view;
    public VoiceTrainDataSource dataSource;

    public VoiceTrainPresenter(VoiceTrainView view) {
        this.view = view;
        // Passes itself as the listener, so loaded data comes back through onDataLoaded on
        // whatever thread the repository uses.
        this.dataSource = new VoiceTrainRepository(this);
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onDataLoaded(EnterVoiceGameDataEntity data) {
        view.showVoiceGameData(data);
    }

    @Override
    public void refresh() {
        dataSource.refresh();
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBus(ChatEvent event) {
        BaseEvent.EventType eventType = event.getEventType();
        if (eventType == BaseEvent.EventType.CONNECTED_AND_UPDATE_SELF_INFO) {
            dataSource.refresh();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
    }

    /**
     * Runs when the owner's lifecycle reaches ON_RESUME, including the replay that addObserver
     * performs for an observer added late.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        dataSource.refresh();
    }
}
