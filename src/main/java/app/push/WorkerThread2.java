/*
 * Base for a worker that owns a HandlerThread, named after the runtime subclass and started in the
 * constructor with 1 passed as the priority. sendMessage queues messages on that thread, and the
 * inner WorkerHandler delivers each to the subclass's dispatchMessage. setContext only stores a
 * context for subclasses to use.
 */
package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import logging.Logger;

/**
 * 工作调度者
 */
public abstract class WorkerThread2 {

    public Handler workerHandler;
    public final Object lock = new Object();
    public Context context;

    public WorkerThread2() {
        HandlerThread worker = new HandlerThread(getClass().getSimpleName(), 1);
        worker.start();
        this.workerHandler = new WorkerHandler(worker.getLooper());
    }

    public final void setContext(Context appContext) {
        this.context = appContext;
    }

    public final void sendMessage(Message msg) {
        // Holding lock over both the null check and the send means each message is either queued
        // or logged as dropped, never sent through a handler that another thread nulls in between.
        synchronized (lock) {
            if (this.workerHandler == null) {
                Logger.info(this.getClass().getSimpleName(), "Dead worker dropping a message: " + msg.what + " (Thread " + Thread.currentThread().getId() + ")");
            } else {
                this.workerHandler.sendMessage(msg);
            }
        }
    }

    public abstract void dispatchMessage(Message msg);

    public final class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            WorkerThread2.this.dispatchMessage(msg);
        }
    }
}
