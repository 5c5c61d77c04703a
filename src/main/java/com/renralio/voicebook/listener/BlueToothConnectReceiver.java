/*
 * Listens for headset connection-state broadcasts and remembers the latest state. While a headset
 * is connected it routes audio through Bluetooth SCO, and otherwise it switches back to normal
 * mode.
 */
package com.renralio.voicebook.listener;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class BlueToothConnectReceiver extends BroadcastReceiver {

        /**
         * Holds the last BluetoothProfile state received; 0 is STATE_DISCONNECTED and 2 is
         * STATE_CONNECTED.
         */
        private int connectState = 0;

        public void updateScoState(Context context) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (connectState == 2) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                    audioManager.setMicrophoneMute(false);
                } else {
                    // The connecting, disconnecting and disconnected states tear down SCO only if
                    // it is on, so repeated non-connected broadcasts change nothing.
                    if (audioManager.isBluetoothScoOn()) {
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        audioManager.setBluetoothScoOn(false);
                        audioManager.stopBluetoothSco();
                    }
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                // A broadcast without the state extra counts as disconnected.
                connectState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                updateScoState(context);
            }
        }
}
