package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;

import callback.ResultCallback;
import logging.Logger;

/**
 * Forwards view requests to the model and model callbacks to the view, adding no logic of its own.
 */
class WordPractisePresenter implements IContract.Presenter, PractiseModel.ModelCallback {

    public PractiseView view;
    public PractiseModel model;

    public WordPractisePresenter(PractiseView view) {
        this.view = view;
        // The model receives this presenter, which also implements ModelCallback; those callbacks
        // forward straight to the view.
        model = new WordPractisePresenter2(this);
    }

    /**
     * These hooks run only once the presenter is added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        model.onStart();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        Logger.log("onStop");
        model.onStop();
    }

    /**
     * The remaining lifecycle events are observed but do nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
    }

    @Override
    public void pauseRecording() {
        model.pauseRecording();
    }

    @Override
    public void startRecording(String id16) {
        model.startRecording(id16);
    }

    @Override
    public void stopRecording() {
        model.stopRecording();
    }

    @Override
    public void playAudio(String id16) {
        model.playAudio(id16);
    }

    @Override
    public void reset() {
        model.reset();
    }

    @Override
    public void recordWord(String id16, boolean fast) {
        model.recordWord(id16, fast);
    }

    @Override
    public void onWordsLoaded(String[] words) {
        view.showWords(words);
    }

    @Override
    public void saveRecord(String id16, String str) {
        model.saveRecord(id16, str);
    }

    @Override
    public void onProgress(int score, String id16) {
        view.showProgress(score, id16);
    }

    @Override
    public void onRecordFinished() {
        view.showRecordFinished();
    }

    @Override
    public void submitEntity(WordLevelContentDataEntity entity) {
        model.submitEntity(entity);
    }


    /**
     * The arguments reach fetchContent in the same order, after the callback; the result goes to
     * showContent unchanged.
     */
    @Override
    public void loadContent(String id16, String str) {
        model.fetchContent(new ResultCallback<WordLevelContentDataEntity>() {
            @Override
            public void onResult(WordLevelContentDataEntity WordLevelContentDataEntity) {
                view.showContent(WordLevelContentDataEntity);
            }
        }, id16, str);
    }

    @Override
    public void onPlayStarted() {
        view.showPlaying();
    }

    @Override
    public void onError() {
        view.showError();
    }
}
