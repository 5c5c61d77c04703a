/*
 * Tracks the Bluetooth headset connection state carried by broadcasts and moves audio to match.
 * onReceive stores the reported state in headsetState and then calls updateScoState, which reads
 * that field to start or stop the headset's SCO link.
 */
package com.renralio.voicebook.core.receiver;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class BlueToothConnectReceiver extends BroadcastReceiver {
    /**
     * Starts as disconnected, so an updateScoState call before any broadcast can only tear down an
     * SCO link that is already on.
     */
    public int headsetState = BluetoothHeadset.STATE_DISCONNECTED;

    public void updateScoState(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;
        if (headsetState == BluetoothProfile.STATE_CONNECTED) {
            // Route audio and the microphone through the headset's SCO link
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
            audioManager.setMicrophoneMute(false);
        } else if (audioManager.isBluetoothScoOn()) {
            // Runs only when the state is not connected and SCO is on. Any other state with SCO
            // off leaves the audio mode untouched.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            // A broadcast without the extra counts as disconnected.
            headsetState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
            updateScoState(context);
        }
    }
}
