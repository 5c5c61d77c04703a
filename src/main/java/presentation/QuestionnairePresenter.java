package presentation;

/**
 * Fetches the questionnaire's questions and hands each answer on.
 */
public interface QuestionnairePresenter {
    void start();

    void selectOption(int questionIndex, int optionIndex);

    void inputAnswer(int questionIndex, String answer);
}
