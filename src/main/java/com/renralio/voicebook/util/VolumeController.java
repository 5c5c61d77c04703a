/*
 * Moves the volume one step up or down on the music and voice-call streams together. Only the
 * music change can show the system volume panel, when showUi is true. The voice-call change passes
 * FLAG_REMOVE_SOUND_AND_VIBRATE and never a UI flag.
 */
package com.renralio.voicebook.util;

import android.media.AudioManager;

/**
 * 音量控制器
 */

public class VolumeController {
    public AudioManager audioManager;

    public VolumeController(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void volumeUp(boolean showUi) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, showUi ? AudioManager.FLAG_SHOW_UI : 0);
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public void volumeDown(boolean showUi) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, showUi ? AudioManager.FLAG_SHOW_UI : 0);
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }
}
