/*
 * Runnable posted to the UI thread after a successful background upload; it shows the picked local
 * file in the profile background view.
 */
package com.renralio.voicebook.app.feature.find;

/** 刷新背景图片的任务类 */
public class BackgroundUpdateTask implements Runnable {
    public final BackgroundUploadCallback callback;

    public BackgroundUpdateTask(BackgroundUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        //更新图片
        callback.activity.loadBackgroundImage(callback.media.getPath());
    }

}
