/*
 * Owns one background HandlerThread named push_client_thread, started once in the static
 * initializer, plus a Handler on the main looper. Every method here only queues work on one of the
 * two. PushTasks travel as Messages whose what is the task id and whose obj is the task. Plain
 * Runnables are posted at once, after 15 seconds, or to the main thread.
 */
package app.push;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import logging.Logger;

/**
 * 用于执行PushTask的线程
 */
public final class PushClientThread {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final HandlerThread clientThread;
    public static final Handler clientHandler;


    static {
        clientThread = new HandlerThread("push_client_thread");
        clientThread.start();
        clientHandler = new ClientHandler(clientThread.getLooper());
    }

    // 添加执行指令任务。
    public static void sendTask(PushTask task) {
        if (task != null) {
            int what = task.getTaskId();
            Message message = new Message();
            message.what = what;
            message.obj = task;
            // A 0 ms delay queues the message at once. ClientHandler receives it on the client
            // thread.
            clientHandler.sendMessageDelayed(message, 0);
        } else {
            Logger.warn("PushClientThread", "client thread error, task is null!");
        }
    }

    public static void postDelayedTask(Runnable runnable) {
        // Removing first means posting the same Runnable again restarts its 15-second wait instead
        // of queuing a second run.
        clientHandler.removeCallbacks(runnable);
        clientHandler.postDelayed(runnable, 15 * 1000L);
    }

    public static void postMainTask(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postTask(Runnable r) {
        if (clientHandler != null) {
            clientHandler.post(r);
        }
    }
}
