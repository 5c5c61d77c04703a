/*
 * Lists what the practice screen shows for the presenter: progress, recognized text, score, the
 * loaded article, and the end of synthesis and evaluation.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise;

import com.renralio.voicebook.entity.galrinex.FindArticleDataEntity;

public interface PractiseView {

    void showProgress(float val);

    void showRecognizedText(String result);

    void showScore(int score);

    void hideSynthesizing();

    void showArticle(FindArticleDataEntity article);
    void showEvaluateEnd();

}
