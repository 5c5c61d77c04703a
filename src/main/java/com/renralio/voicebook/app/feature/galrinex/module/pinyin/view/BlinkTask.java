/*
 * A timer task that posts a BlinkStep to the host activity's UI thread on each tick. The index
 * field holds the currently enlarged button, and cancel restores that button before stopping the
 * task.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

import java.util.TimerTask;

public class BlinkTask extends TimerTask {
    public final PinyinMainFragment fragment;
    /**
     * 默认值代表该类被创建后计时器开始计时前的状态
     */
    public int index = -1;

    public BlinkTask(PinyinMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean cancel() {
        if (index >= 0) {
            fragment.scaleToneButton(index, true);
        }
        return super.cancel();
    }

    @Override
    public void run() {
        PinyinMainFragment.getHostActivity(fragment).runOnUiThread(new BlinkStep(this));
    }
}
