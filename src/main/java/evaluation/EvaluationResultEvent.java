package evaluation;

import com.renralio.voicebook.app.feature.galrinex.module.word.practise.PhonemeResult;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.SpeechEvalResult;

import java.util.List;

/**
 * Posted on EventBus when a word's evaluation has come back: the parsed result, each syllable's
 * initial, final and tone messages, and the six checks the practice screen shows.
 */
public class EvaluationResultEvent {
    private final SpeechEvalResult result;
    private final List<PhonemeResult> words;
    private final boolean success;
    private final boolean last;
    private final List<Boolean> checkResults;

    public EvaluationResultEvent(SpeechEvalResult result, List<PhonemeResult> words, boolean success,
                                 boolean last, List<Boolean> checkResults) {
        this.result = result;
        this.words = words;
        this.success = success;
        this.last = last;
        this.checkResults = checkResults;
    }

    public SpeechEvalResult getResult() {
        return result;
    }

    public List<PhonemeResult> getWords() {
        return words;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isLast() {
        return last;
    }

    public List<Boolean> getCheckResults() {
        return checkResults;
    }
}
