/*
 * Passes each screen action to a SentencePractiseModelImpl and relays the model's callbacks back
 * to a PractiseActivityView, adding no logic of its own. The constructor creates the model with
 * this presenter as its callback, so one presenter always pairs with one model. The ON_START and
 * ON_STOP lifecycle events start and stop the model, which opens and closes its event
 * subscription.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;

import logging.Logger;

import callback.ResultCallback;

class Presenter implements IContract.Presenter, SentencePractiseModel.Callback {

    public PractiseActivityView view;
    public SentencePractiseModel model;


    @Override
    public void stopPlayback() {
        model.stopPlayback();
    }

    public Presenter(PractiseActivityView view) {
        this.view = view;
        model = new SentencePractiseModelImpl(this);
    }

    @Override
    public void speak(String pinyin) {
        model.speak(pinyin);
    }

    @Override
    public void finishRecording() {
        model.finishRecording();
    }

    @Override
    public void playRecording(String recordName) {
        model.playRecording(recordName);
    }

    @Override
    public void stopSpeaking() {
        model.stopSpeaking();
    }

    @Override
    public void updateContentStatus(String fileId, boolean isAgree) {
        model.updateContentStatus(fileId, isAgree);
    }

    @Override
    public void showWords(String[] strings) {
        view.showWords(strings);
    }

    @Override
    public void startRecording(String pinyin, String fileId) {
        model.startRecording(pinyin, fileId);
    }

    @Override
    public void showScore(int point, String content) {
        view.showScore(point, content);
    }

    @Override
    public void setContentData(SentenceLevelContentDataEntity contentsBean) {
        model.setContentData(contentsBean);
    }

    @Override
    public void onRecordEnd() {
        view.showRecordEnd();
    }

    /**
     * This runs only if the presenter is added as an observer of a Lifecycle. Without that, the
     * model never subscribes to speech events and no scores or recognized words arrive.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        model.onStart();
    }

    @Override
    public void loadContent(String type, String level) {
        // The model also keeps the loaded entity itself, so later status updates and scoring work
        // without a separate setContentData call.
        model.loadContent(new ResultCallback<SentenceLevelContentDataEntity>() {
            @Override
            public void onResult(SentenceLevelContentDataEntity bean) {
                view.showContent(bean);
            }
        }, type, level);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        Logger.log("onStop");
        model.onStop();
    }

    @Override
    public void onStopped() {
        // The model calls this from its onStop and again when synthesized speech completes.
        view.resetState();
    }

    @Override
    public void onPlayComplete() {
        view.stopPlayAnimation();
    }
}
