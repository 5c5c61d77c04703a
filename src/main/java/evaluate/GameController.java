package evaluate;

import android.os.Handler;
import android.os.Looper;

/**
 * Paces a timed game of count steps of stepMillis each. start() begins step 0 and reports
 * onComplete(0); when a step's time is up (or next() is called) the following one begins and
 * onComplete reports its index, and after the last step onComplete(count) ends the game. While a
 * step runs, onProgress gives the part of its time that is left, from 100 down to 0.
 */
public class GameController {
    public static final int TICK_MILLIS = 50;

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public interface CompleteListener {
        void onComplete(int step);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressListener progressListener;
    private final CompleteListener completeListener;
    private final int stepMillis;
    private final int count;
    private int step = -1;
    private int elapsed;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            elapsed += TICK_MILLIS;
            if (elapsed >= stepMillis) {
                next();
                return;
            }
            progressListener.onProgress(100 - elapsed * 100 / stepMillis);
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public GameController(ProgressListener progressListener, CompleteListener completeListener,
                          int stepMillis, int count) {
        this.progressListener = progressListener;
        this.completeListener = completeListener;
        this.stepMillis = Math.max(TICK_MILLIS, stepMillis);
        this.count = count;
    }

    public void start() {
        step = -1;
        next();
    }

    /** Ends the step under way and begins the next one (or ends the game after the last). */
    public void next() {
        handler.removeCallbacks(tick);
        step++;
        elapsed = 0;
        running = step < count;
        if (running) {
            progressListener.onProgress(100);
            handler.postDelayed(tick, TICK_MILLIS);
        }
        completeListener.onComplete(Math.min(step, count));
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Halts the clock; resume() goes on from where it stopped. */
    public void stop() {
        pause();
    }

    public void resume() {
        if (running || step < 0 || step >= count) return;
        running = true;
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void toggle() {
        if (running) {
            pause();
        } else {
            resume();
        }
    }

    /** Starts the game over from step 0. */
    public void reset() {
        pause();
        start();
    }

    public boolean isRunning() {
        return running;
    }
}
