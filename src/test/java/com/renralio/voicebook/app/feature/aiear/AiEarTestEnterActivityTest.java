package com.renralio.voicebook.app.feature.aiear;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.AiCallTesting;
import com.renralio.voicebook.app.feature.aiear.view.AiEarEnvTestFragment;
import com.renralio.voicebook.app.feature.aiear.view.AiEarPhoneAidActivity;
import com.renralio.voicebook.app.feature.aiear.view.AiEarTestActivity;
import com.renralio.voicebook.app.feature.aiear.view.AiEarTestEnterActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hearing test as the hearing hub opens it: the room's noise is measured first, and the test
 * opens only when it is 30 dB or less.
 */
@RunWith(RobolectricTestRunner.class)
public class AiEarTestEnterActivityTest {
    private StandInServer server;
    private final AtomicBoolean loud = new AtomicBoolean(true);

    @Before
    public void start() {
        server = StandInServer.start();
        // The microphone hears a steady tone of amplitude 10000 (about 80 dB here) while loud,
        // else silence; each read takes about as long as a real one.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = (byte) (loud.get() ? 0x10 : 0);
                    data[i + 1] = (byte) (loud.get() ? 0x27 : 0);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void testOpensOnlyInAQuietRoom() throws Exception {
        AiCallTesting.login(server, "13800006041");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AiEarPhoneAidActivity hub = Robolectric.buildActivity(AiEarPhoneAidActivity.class).setup().get();
        MainActivityTest.tap(hub.findViewById(R.id.ll_hearing_test));
        Intent enter = shadowOf(hub).getNextStartedActivity();
        assertEquals(AiEarTestEnterActivity.class.getName(), enter.getComponent().getClassName());

        AiEarTestEnterActivity activity = Robolectric.buildActivity(AiEarTestEnterActivity.class, enter).setup().get();
        AiEarEnvTestFragment fragment = (AiEarEnvTestFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(AiCallTesting.waitFor(() -> fragment.detecting));
        assertTrue(AiCallTesting.waitFor(() -> !fragment.detecting));
        assertFalse(fragment.suitable);
        MainActivityTest.tap(activity.findViewById(R.id.tv_enter_test));
        assertNull(shadowOf(activity).getNextStartedActivity());

        loud.set(false);
        shadowOf(Looper.getMainLooper()).idle();
        MainActivityTest.tap(activity.findViewById(R.id.tv_recheck));
        assertTrue(AiCallTesting.waitFor(() -> !fragment.detecting && fragment.suitable));
        MainActivityTest.tap(activity.findViewById(R.id.tv_enter_test));
        assertEquals(AiEarTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void comingBackWhileTheStoppedMeasurementEndsDoesNotCrash() throws Exception {
        AiCallTesting.login(server, "13800006042");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone answers a read only when let through
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                reading.countDown();
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        try {
            ActivityController<AiEarTestEnterActivity> screen = Robolectric.buildActivity(AiEarTestEnterActivity.class).setup();
            AiEarEnvTestFragment fragment = (AiEarEnvTestFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
            assertTrue(reading.await(10, TimeUnit.SECONDS));
            // back at once, while the measurement that leaving stopped still waits on the microphone
            screen.pause().stop().restart().start().resume();
            answer.countDown();
            assertTrue(AiCallTesting.waitFor(() -> !fragment.detecting));
        } finally {
            answer.countDown();
        }
    }
}
