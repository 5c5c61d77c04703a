// Stand-in for the closed cloud speech SDK under com.ixnotec.speechkit (not served): only the members the app calls. Sessions carry the app key to the licence side, which always refuses.
package com.ixnotec.speechkit;

public class AudioPlayer {
    Listener listener;

    public interface Listener {
        void onBeginPlaying(AudioPlayer audioPlayer, Audio audio);

        void onFinishedPlaying(AudioPlayer audioPlayer, Audio audio);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
