/*
 * Coalesces run requests. While a run and its delayMillis pause (300 ms by default) are in
 * progress, any number of schedule calls just set one pending flag. That flag triggers exactly one
 * follow-up run; for example, five calls during a run give one extra run.
 */
package app.support;

import com.renralio.voicebook.util.ThreadUtils;

public class ThrottledRunner {
    public Runnable task;
    public boolean running = false;
    public boolean pending = false;
    public long delayMillis = 300;

    public ThrottledRunner(Runnable runnable) {
        task = runnable;
    }

    public ThrottledRunner(Runnable runnable, long j) {
        task = runnable;
        delayMillis = j;
    }

    public synchronized void schedule() {
        if (!running) {
            running = true;
            ThreadUtils.submitTask(() -> this.runTask());
        } else {
            pending = true;
        }
    }

    private void runTask() {
        task.run();
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The task and the sleep run outside the lock, so schedule never blocks on them; an
        // interrupted sleep still clears running.
        synchronized (this) {
            running = false;
            if (pending) {
                pending = false;
                schedule();
            }
        }
    }
}
