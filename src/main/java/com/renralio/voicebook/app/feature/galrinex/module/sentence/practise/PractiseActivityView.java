/*
 * Display callbacks the sentence practice presenter drives: recognized words, recording end,
 * loaded content, a score, state reset and the end of the playback animation.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;

public interface PractiseActivityView {
    void showWords(String[] strings);

    void showRecordEnd();

    void showContent(SentenceLevelContentDataEntity contentData);

    void showScore(int point, String content);

    void resetState();

    void stopPlayAnimation();
}
