/*
 * Shared executors and a main-thread handler for background work. workerPool is a fixed pool with
 * three threads per available processor, and serialExecutor runs one task at a time in submission
 * order. The callback variants submit a wrapper to workerPool that blocks until the result is
 * ready. The wrapper then calls the callback on that pool thread, passing null if the task threw
 * or the wait was interrupted.
 */
package com.renralio.voicebook.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * 线程工具
 */

public class ThreadUtils {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * For example, 4 available processors give 12 threads.
     */
    public static ExecutorService workerPool = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() * 3);

    /**
     * 串行执行
     */
    public static ExecutorService serialExecutor = Executors.newSingleThreadExecutor();


    public static ExecutorService getWorkerPool() {
        return workerPool;
    }

    public static ExecutorService getSerialExecutor() {
        return serialExecutor;
    }

    /**
     * Always posts to the main looper, so the runnable runs later even when the caller is already
     * on the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * The wrapper holds a worker thread while it waits on the serial queue, so callables submitted
     * here run one after another. Their callbacks are still called from pool threads.
     */
    public static <T> Future<?> submitSerialWithCallback(Callable<T> callable, ResultCallback<T> callback) {
        return workerPool.submit(new Runnable() {
            @Override
            public void run() {
                Future<T> f = getSerialExecutor().submit(callable);
                try {
                    T result = f.get();
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(null);
                    }

                }
            }
        });
    }

    public static Future<?> submitTask(Runnable runnable) {
        return workerPool.submit(runnable);
    }


    /**
     * Each call runs the callable on a single pool thread. The callback runs
     * off the main thread and gets null on failure.
     */
    public static <T> Future<?> submitWithCallback(Callable<T> callable, ResultCallback<T> callback) {
        return workerPool.submit(new Runnable() {
            @Override
            public void run() {
                // Running the FutureTask inline captures any exception the callable throws, so get
                // rethrows it as an ExecutionException and the catch branch passes null to the
                // callback.
                FutureTask<T> f = new FutureTask<>(callable);
                f.run();
                try {
                    T result = f.get();
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(null);
                    }

                }
            }
        });
    }

    /**
     * Works like submitTask but gives no Future back, so the caller cannot wait for the task or
     * cancel it.
     */
    public static void executeTask(Runnable runnable) {
        workerPool.submit(runnable);
    }

}
