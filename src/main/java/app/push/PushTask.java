/*
 * Base class for push work. The constructor copies the task id from the command, rejects negative
 * ids and captures the app context from DeviceInfo2.getInstance(). run logs the command unless no
 * context was captured or it is a HeartbeatCommand, then hands it to the subclass's execute.
 */
package app.push;

import android.content.Context;

import command.HeartbeatCommand;
import logging.Logger;

/**
 * 推送任务载体
 */
public abstract class PushTask implements Runnable {

    public PushCommand command;
    public int taskId = -1;

    public Context context;

    public PushTask(PushCommand command) {
        this.command = command;
        this.taskId = command.getTaskId();

        if (taskId < 0) {
            throw new IllegalArgumentException("PushTask need a > 0 task id.");
        }

        // Read once at construction. If getAppContext returns null then, this task never logs.
        this.context = DeviceInfo2.getInstance().getAppContext();
    }

    /**
     * PushClientThread.sendTask uses this value as the Message what.
     */
    public final int getTaskId() {
        return taskId;
    }

    /*
     * 执行推送指令。
     */
    public abstract void execute(PushCommand command);

    @Override
    public final void run() {
        if (context != null && !(command instanceof HeartbeatCommand)) {
            Logger.debug(context, "[执行指令]" + command);
        }
        execute(command);
    }

    /**
     * 打印数据。
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() +
                "{" +
                (command == null ? "[null]" : command.toString()) +
                "}";
    }
}
