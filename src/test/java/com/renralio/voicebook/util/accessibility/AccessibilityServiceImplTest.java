package com.renralio.voicebook.util.accessibility;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renralio.voicebook.util.media.record.AudioRecordManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import audio2.AudioRecorder;
import recording.RecordListener;

/**
 * The accessibility service's recorder (audio2.AudioRecorder): a start command with mission 1 records the
 * microphone into the listener that the speech engines set through AudioRecordManager; another mission does
 * not; the service's end stops the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityServiceImplTest {
    @After
    public void stop() {
        AudioRecorder.getInstance().stopRecording();
        ShadowAudioRecord.clearSource();
    }

    private static Intent command(int mission) {
        return new Intent("accessibility_audio_type_action").putExtra("action_mission", mission);
    }

    @Test
    public void missionOneRecordsUntilTheServiceEnds() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++) data[i] = 0x27;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        List<Integer> states = new CopyOnWriteArrayList<>();
        AtomicInteger heard = new AtomicInteger();
        AtomicInteger stops = new AtomicInteger();
        new AudioRecordManager().start(RuntimeEnvironment.getApplication(), new RecordListener() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onData(byte[] data, int offset, int length) {
                if (data[0] == 0x27) heard.incrementAndGet();
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }

            @Override
            public void stop() {
                stops.incrementAndGet();
            }
        });
        ServiceController<AccessibilityServiceImpl> service = Robolectric.buildService(AccessibilityServiceImpl.class).create();
        service.get().onServiceConnected();

        service.withIntent(command(2)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(states.isEmpty());
        service.withIntent(command(1)).startCommand(0, 2);
        assertTrue(waitFor(() -> heard.get() >= 3));
        assertEquals(2, (int) states.get(0));

        service.destroy();
        assertTrue(waitFor(() -> stops.get() == 1));
        assertEquals(1, (int) states.get(states.size() - 1));
        assertEquals(1, AudioRecorder.getInstance().state);
    }
}
