/*
 * Advances the tone-button blink by one step on the UI thread. It first restores the previously
 * enlarged button, if there is one, then enlarges the next button, wrapping around the button
 * array.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

//代表某一时刻发生的一次闪烁
public class BlinkStep implements Runnable {
    public final BlinkTask blinkTask;

    public BlinkStep(BlinkTask blinkTask) {
        this.blinkTask = blinkTask;
    }

    @Override
    public void run() {
        //这里已处于UI线程中

        //首先取消上一个，如果不是第一个的话
        if (blinkTask.index != -1) {
            blinkTask.fragment.scaleToneButton(blinkTask.index, true);
        }

        blinkTask.index = (blinkTask.index + 1) % blinkTask.fragment.toneButtons.length;
        blinkTask.fragment.scaleToneButton(blinkTask.index, false);
    }
}
