package evaluate;

import com.renralio.voicebook.core.event.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import analytics.SpeechManager;
import id.SpeechEvent;

/**
 * Evaluates the recordings of a game one at a time, in the order they are queued: each item's audio
 * file is read and handed to the evaluator with the text that should have been read, in the category
 * given ("word", "sentence", "article" or "syllable"). The result arrives as a SpeechEvent; the
 * screen then calls evaluateNext. A recording that can't be read gives an ON_EVALUATOR_ERROR event.
 */
public class EvaluateHelper {

    /** A recording and the text that was to be read in it. */
    public static class EvaluateItem {
        private final String path;
        private final String text;

        public EvaluateItem(String path, String text) {
            this.path = path;
            this.text = text;
        }

        public String getPath() {
            return path;
        }

        public String getText() {
            return text;
        }
    }

    private final String category;
    private final Deque<EvaluateItem> queue = new ArrayDeque<>();
    private boolean started;
    private boolean busy;

    public EvaluateHelper(String category) {
        this.category = category;
    }

    public synchronized void start() {
        started = true;
        next();
    }

    /** Stops taking items from the queue; the evaluation under way still reports. */
    public synchronized void stop() {
        started = false;
    }

    public synchronized void evaluate(EvaluateItem item) {
        queue.add(item);
        next();
    }

    /** The evaluation under way has reported: goes on with the next queued item. */
    public synchronized void evaluateNext() {
        busy = false;
        next();
    }

    private void next() {
        if (!started || busy || queue.isEmpty()) {
            return;
        }
        EvaluateItem item = queue.poll();
        busy = true;
        File file = new File(item.getPath());
        byte[] audio = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < audio.length) {
                int n = in.read(audio, read, audio.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_EVALUATOR_ERROR, -1,
                    "无法读取录音 " + item.getPath()));
            return;
        }
        SpeechManager.getInstance().evaluateAudio(category, item.getText(), audio);
    }
}
