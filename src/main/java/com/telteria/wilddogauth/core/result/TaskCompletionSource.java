/*
 * Wraps one TaskImpl created with this object; producers settle it through setResult or
 * setException, and consumers get it from getTask.
 */
package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.core.Task;

public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setException(Exception e) {
        task.setException(e);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }
}
