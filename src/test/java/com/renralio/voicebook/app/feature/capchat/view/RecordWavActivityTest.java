package com.renralio.voicebook.app.feature.capchat.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.enableClicks;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renralio.voicebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import recorder.WavRecorder;

/** The raw recorder (HomeFragment.openRecordWav): start, then stop, leaves a WAV file in its folder. */
@RunWith(RobolectricTestRunner.class)
public class RecordWavActivityTest {
    private static RecordWavActivity open() throws Exception {
        enableClicks();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.RECORD_AUDIO");
        return Robolectric.buildActivity(RecordWavActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordWavActivity.class)).setup().get();
    }

    @Test
    public void startThenStopSavesAWavFile() throws Exception {
        RecordWavActivity activity = open();
        activity.findViewById(R.id.start).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // lets the next click through
        activity.findViewById(R.id.stop).performClick();
        assertTrue(waitFor(() -> RecordWavActivity.getWavPath().equals(activity.tvSavePath.getText().toString())));

        File wav = WavRecorder.getInstance().getCurrentFile();
        assertEquals(new File(RecordWavActivity.recordPath).getCanonicalPath(), wav.getParentFile().getCanonicalPath());
        byte[] bytes = Files.readAllBytes(wav.toPath());
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(bytes, 8, 4, "US-ASCII"));
    }

    @Test
    public void stopWhileRecordingReturnsAtOnce() throws Exception {
        RecordWavActivity activity = open();
        activity.findViewById(R.id.start).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        long before = System.nanoTime();
        activity.findViewById(R.id.stop).performClick();
        assertTrue((System.nanoTime() - before) / 1_000_000 < 1000);
    }

    @Test
    public void aPausedRecordingWhoseMicrophoneFailsOnResumeStaysPlayable() throws Exception {
        RecordWavActivity activity = open();
        activity.findViewById(R.id.start).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvPause).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        WavRecorder.getInstance().getConfig().setEncodingConfig(-1); // the microphone refuses to open
        try {
            activity.findViewById(R.id.start).performClick();
        } finally {
            WavRecorder.getInstance().getConfig().setEncodingConfig(2);
        }
        byte[] bytes = Files.readAllBytes(WavRecorder.getInstance().getCurrentFile().toPath());
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertEquals(bytes.length - 44, java.nio.ByteBuffer.wrap(bytes, 40, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
    }
}
