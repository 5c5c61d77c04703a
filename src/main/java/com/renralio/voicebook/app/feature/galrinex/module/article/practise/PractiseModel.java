/*
 * Defines the practice model's work: synthesis, recording with evaluation, playback, merging of
 * recordings, collecting and article loading. It also defines ModelCallback, through which the
 * model reports scores, recognized text, progress, completions and loaded articles back to its
 * owner.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise;

import com.renralio.voicebook.entity.galrinex.FindArticleDataEntity;

public interface PractiseModel {

    void stopSpeaking();

    void synthesize(String content);

    void stopEvaluate();

    void startEvaluate(String practiseContent,int index);

    void updateCollect(boolean collect);

    void setArticle(FindArticleDataEntity article);

    void playRecord(String fileName);

    void onStart();

    void onStop();

    void mergeRecords(int score);

    void loadArticle(String type,String id,String title);


    interface ModelCallback{

        void onScore(int score);

        void onRecognized(String result);

        void onProgress(float progress);

        void onSynthesisCompleted();

        void onPlayCompleted();

        void onArticleLoaded(FindArticleDataEntity article);

        void onEvaluateCompleted();

    }

}
