/*
 * Declares what the practice screen asks of its presenter: speech, evaluation, playback, merging,
 * collecting and article loading. As a LifecycleObserver, an implementation can also receive
 * lifecycle events.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise;

import androidx.lifecycle.LifecycleObserver;

import com.renralio.voicebook.entity.galrinex.FindArticleDataEntity;

interface IContract {

    interface IPresenter extends LifecycleObserver {

        void stopSpeaking();

        void synthesize(String content);

        void stopEvaluate();

        void startEvaluate(String practiseContent,int index);

        void updateCollect(boolean collect);

        void setArticle(FindArticleDataEntity article);

        void playRecord(String fileName);

        void mergeRecords(int score);

        void loadArticle(String type,String id,String title);
    }
}
