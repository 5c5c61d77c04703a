/*
 * Sits between the practice screen and the model. Calls from the view through IPresenter go
 * straight to the model, and results the model reports through ModelCallback go straight to the
 * view. The presenter builds its own PractiseModelImpl with itself as the callback. As a lifecycle
 * observer, it forwards ON_START and ON_STOP to the model, so the model receives speech events
 * only while the screen is started.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.renralio.voicebook.entity.galrinex.FindArticleDataEntity;

class Presenter implements IContract.IPresenter, PractiseModel.ModelCallback {

    public PractiseView view;

    public PractiseModel model;


    public Presenter(PractiseView view) {
        this.view = view;
        // Passing this hands the model the callback it uses for scores, progress, recognition and
        // loaded articles.
        this.model = new PractiseModelImpl(this);
    }

    /**
     * Called by the lifecycle library once the presenter is added as an observer; this is where
     * the model registers for speech events.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        this.model.onStart();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        this.model.onStop();
    }

    @Override
    public void onArticleLoaded(FindArticleDataEntity article) {
        view.showArticle(article);
    }

    /**
     * Playback completion is not passed on to the view.
     */
    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onRecognized(String result) {
        view.showRecognizedText(result);
    }

    @Override
    public void onScore(int score) {
        view.showScore(score);
    }

    @Override
    public void stopSpeaking() {
        model.stopSpeaking();
    }

    @Override
    public void synthesize(String content) {
        model.synthesize(content);
    }

    @Override
    public void stopEvaluate() {
        model.stopEvaluate();
    }

    @Override
    public void startEvaluate(String practiseContent, int index) {
        model.startEvaluate(practiseContent, index);
    }

    @Override
    public void updateCollect(boolean collect) {
        model.updateCollect(collect);
    }

    @Override
    public void setArticle(FindArticleDataEntity article) {
        model.setArticle(article);
    }

    @Override
    public void onSynthesisCompleted() {
        view.hideSynthesizing();
    }

    @Override
    public void playRecord(String fileName) {
        model.playRecord(fileName);
    }

    @Override
    public void mergeRecords(int score) {
        model.mergeRecords(score);
    }

    @Override
    public void onProgress(float val) {
        view.showProgress(val);
    }

    @Override
    public void loadArticle(String type, String id, String title) {
        model.loadArticle(type, id, title);
    }

    @Override
    public void onEvaluateCompleted() {
        // Among the callbacks, only this one checks view for null before using it.
        if(view!=null){
            view.showEvaluateEnd();
        }
    }
}
