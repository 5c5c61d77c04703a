/*
 * Runs a task repeatedly on a background thread that ticks once per second, each time enough whole
 * seconds to reach timeoutMillis have been counted. start creates the thread only if none exists.
 * stop and reset both end the thread by interrupting its sleep; reset also clears the counted
 * seconds, while stop keeps them so a later start resumes the count. Example: with timeoutMillis
 * 2500 the task runs on the third tick, since 3 * 1000 >= 2500, about 3 s after start, and then
 * the count starts again from 0.
 */
package com.renralio.voicebook.util;

/**
 * @类名: TimeoutTask
 * @描述: N秒后执行任务
 */

public class TimeoutTask {
    public long lastTickMillis = 0;
    public int elapsedSeconds = 0;
    public long timeoutMillis;
    public Runnable task;
    public TimeoutTask(Runnable task, long timeoutMillis) {
        this.task = task;
        this.timeoutMillis = timeoutMillis;
    }

    public TimerThread timerThread;

    public class TimerThread extends Thread {
        public volatile Boolean running = true;
        public Runnable task;

        public TimerThread(Runnable task) {
            this.task = task;
        }

        public void setRunning(boolean running) {
            synchronized (TimerThread.this) {
                this.running = running;
                if (!running) {
                    // The interrupt wakes the thread from sleep, and the InterruptedException ends
                    // its loop.
                    this.interrupt();
                }
            }
        }

        @Override
        public void run() {
            try {
                while (true) {
                    Thread.sleep(1000);
                    synchronized (TimerThread.this) {
                        long currentMillis = System.currentTimeMillis();
                        // The loop ends when the timer is stopped or when less than 1000 ms have
                        // passed since the last tick. lastTickMillis starts at 0, so the first
                        // check passes.
                        if (!running || currentMillis - getLastTick(TimeoutTask.this) < 1000) {
                            break;
                        }
                        setLastTick(TimeoutTask.this, currentMillis);
                        addElapsedSeconds(TimeoutTask.this, 1);
                        if (getElapsedSeconds(TimeoutTask.this) * 1000 >= getTimeoutMillis(TimeoutTask.this)) {
                            // The task runs while this thread's monitor is held, so a
                            // setRunning(false) from another thread waits until the task returns.
                            task.run();
                            setElapsedSeconds(TimeoutTask.this, 0);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        synchronized (TimeoutTask.this) {
            if (timerThread != null) {
                timerThread.setRunning(false);
                timerThread = null;
            }
        }
    }

    public void start() {
        synchronized (TimeoutTask.this) {
            if (timerThread == null) {
                timerThread = new TimerThread(task);
                timerThread.start();
            }
        }
    }

    public void reset() {
        synchronized (TimeoutTask.this) {
            if (timerThread != null) {
                timerThread.setRunning(false);
                timerThread = null;
            }
            elapsedSeconds = 0;
        }
    }

    public static long getLastTick(TimeoutTask instance) {
        return instance.lastTickMillis;
    }

    public static long setLastTick(TimeoutTask instance, long value) {
        return (instance.lastTickMillis = value);
    }

    public static int getElapsedSeconds(TimeoutTask instance) {
        return instance.elapsedSeconds;
    }

    public static int setElapsedSeconds(TimeoutTask instance, int value) {
        return (instance.elapsedSeconds = value);
    }

    public static int addElapsedSeconds(TimeoutTask instance, int addition) {
        return (instance.elapsedSeconds += addition);
    }

    public static long getTimeoutMillis(TimeoutTask instance) {
        return instance.timeoutMillis;
    }
}
