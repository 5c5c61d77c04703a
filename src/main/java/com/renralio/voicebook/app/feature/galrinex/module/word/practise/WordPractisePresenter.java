/*
 * Sits between the practice screen and its model. Calls from the screen are passed unchanged to
 * the model, and the model's callbacks are turned into view updates. The model is created in the
 * constructor with this presenter passed in, so the presenter exists before any callback can reach
 * it. Content loading works differently from the rest: it returns its result through a one-off
 * callback that hands the entity to showContent.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;

import callback.ResultCallback;
import logging.Logger;

class WordPractisePresenter implements IContract.Presenter, PractiseModel.ModelCallback {

    public PractiseView view;
    public PractiseModel model;

    public WordPractisePresenter(PractiseView view) {
        this.view = view;
        model = new WordPractisePresenter2(this);
    }

    /**
     * These handlers run only after the presenter is added as an observer to a Lifecycle. Start
     * and stop are passed to the model; the other events do nothing.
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
    public void startRecording(String word) {
        model.startRecording(word);
    }

    @Override
    public void stopRecording() {
        model.stopRecording();
    }

    @Override
    public void playAudio(String word) {
        model.playAudio(word);
    }

    @Override
    public void reset() {
        model.reset();
    }

    @Override
    public void recordWord(String key, boolean collected) {
        model.recordWord(key, collected);
    }

    @Override
    public void onWordsLoaded(String[] words) {
        view.showWords(words);
    }

    @Override
    public void saveRecord(String word, String key) {
        model.saveRecord(word, key);
    }

    @Override
    public void onProgress(int score, String word) {
        view.showProgress(score, word);
    }

    @Override
    public void onRecordFinished() {
        view.showRecordFinished();
    }

    @Override
    public void submitEntity(WordLevelContentDataEntity entity) {
        model.submitEntity(entity);
    }


    @Override
    public void loadContent(String type, String level) {
        // The anonymous callback reads the presenter's view field when the result arrives, so it
        // updates whatever view is set at the moment the fetch completes.
        model.fetchContent(new ResultCallback<WordLevelContentDataEntity>() {
            @Override
            public void onResult(WordLevelContentDataEntity WordLevelContentDataEntity) {
                view.showContent(WordLevelContentDataEntity);
            }
        }, type, level);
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
