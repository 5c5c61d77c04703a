/*
 * Holds three mutable settings (a custom-feed flag, a speech length and a doa value) with plain
 * getters and setters, and a toString that prints all three.
 */
package com.quavador.export.intent;

public class AILocalMdsIntent {
    private boolean useCustomFeed = false;
    private int speechLen;
    /**
     * Starts at -1, so getDoa returns -1 until setDoa is called; speechLen defaults to 0 and
     * useCustomFeed to false.
     */
    private int doa = -1;

    public AILocalMdsIntent() {

    }

    public int getDoa() {
        return doa;
    }

    public int getSpeechLen() {
        return speechLen;
    }

    public boolean isUseCustomFeed() {
        return useCustomFeed;
    }

    public void setDoa(int doa) {
        this.doa = doa;
    }

    public void setSpeechLen(int speechLen) {
        this.speechLen = speechLen;
    }

    public void setUseCustomFeed(boolean useCustomFeed) {
        this.useCustomFeed = useCustomFeed;
    }

    @Override
    public String toString() {
        return "AILocalMdsIntent{" +
                "useCustomFeed=" + useCustomFeed +
                ", speechLen=" + speechLen +
                ", doa=" + doa +
                '}';
    }
}
