package evaluation;

import com.renralio.voicebook.app.feature.galrinex.module.sentence.practise.SentenceEvalResult;

/** Posted on EventBus when a sentence's evaluation has come back, with its scores. */
public class EvaluatorResultEvent {
    private final SentenceEvalResult result;

    public EvaluatorResultEvent(SentenceEvalResult result) {
        this.result = result;
    }

    public SentenceEvalResult getResult() {
        return result;
    }
}
