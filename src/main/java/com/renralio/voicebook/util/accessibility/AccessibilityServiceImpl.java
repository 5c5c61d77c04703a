/*
 * Relays the accessibility service's lifecycle to two process-wide singletons. On connect,
 * AccessibilityHelper receives this service and the audio2 recorder gets onStop. Events and
 * interrupts go to the recorder, and on destroy recording is paused before the helper is stopped.
 */
package com.renralio.voicebook.util.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import accessibility.AccessibilityHelper;

import audio2.AudioRecorder;

/**
 * Forwards the accessibility lifecycle and start commands to audio2.AudioRecorder and
 * AccessibilityHelper singletons.
 */
public class AccessibilityServiceImpl extends AccessibilityService {

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityHelper.getInstance().startService(this);
        AudioRecorder.getInstance().onStop();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AudioRecorder.getInstance().onAccessibilityEvent(event);
    }

    @Override
    public void onInterrupt() {
        AudioRecorder.getInstance().onStart();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; it is returned
        // only when the recorder claims the intent, otherwise the base class picks the return
        // value.
        if (AudioRecorder.getInstance().handleIntent(this, intent, flags, startId)) {
            return START_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioRecorder.getInstance().pauseRecording();
        AccessibilityHelper.getInstance().stopService();
    }
}
