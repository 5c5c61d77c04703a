// Stand-in for the closed hearing-aid engine under com.pelvifen (not served): only the members the app calls.
package com.pelvifen.hearingaid.audio;

/** Told when an engine session starts (true) and ends (false). */
public interface PlayStateListener {
    void onPlayStateChange(boolean playing);
}
