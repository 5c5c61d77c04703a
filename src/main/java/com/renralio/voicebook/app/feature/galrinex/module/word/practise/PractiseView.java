/*
 * Lists the display updates the presenter can push to the practice screen, from loaded content and
 * word lists to scores, playback and errors.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;

public interface PractiseView {
    void showContent(WordLevelContentDataEntity wordLevelContentDataEntity);

    void showError();

    void showPlaying();

    void showProgress(int progress, String word);

    void showRecordFinished();

    void showWords(String[] words);
}
