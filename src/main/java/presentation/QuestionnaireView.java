package presentation;

import java.util.List;

/**
 * The voice-test questionnaire screen as its presenter drives it: one question at a time.
 */
public interface QuestionnaireView {
    void showQuestionWithOptions(int questionIndex, String question, List<String> options);

    /** optionHint "age" asks for a number, "location" for a region, anything else for text. */
    void showQuestionWithInput(int questionIndex, String question, String optionHint);

    void showSubmitButton();

    void onQuestionnaireDone();
}
