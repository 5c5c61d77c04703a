package com.renralio.voicebook.app.feature.capchat.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertTrue;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analytics.SpeechManager;
import app.socket.SocketManager2;

/** Text to voice, opened by PageRouter code 63 (the home page's text-to-voice entry). */
@RunWith(RobolectricTestRunner.class)
public class TextToVoiceActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void typedTextIsShownAndSpoken() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007021", "near", 0);
        TextToVoiceActivity activity = Robolectric.buildActivity(TextToVoiceActivity.class, CaptionTesting.routed(63))
                .setup().get();
        activity.mInput.setText("我要一杯热咖啡");
        activity.findViewById(R.id.tv_play).performClick();
        assertTrue(waitFor(() -> activity.adapter.getMessages().stream()
                .anyMatch(m -> "我要一杯热咖啡".equals(m.getContent()))));
        assertTrue(waitFor(() -> SpeechManager.getInstance().isSpeaking()));
    }

    /** AudioRecordActivity (openAudioRecord): the user left while the sample was uploading. */
    @Test
    public void aSampleRefusedAfterTheRecorderClosedOnlyShowsTheFailure() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        server.http("/custom_tts", request -> {
            closed.await(10, TimeUnit.SECONDS);
            return java.util.Collections.singletonMap("message", "Failed");
        });
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.RECORD_AUDIO");
        ActivityController<AudioRecordActivity> recorder = Robolectric.buildActivity(AudioRecordActivity.class).setup();
        for (int id : new int[]{R.id.iv_record, R.id.iv_record, R.id.tv_upload_audio}) {
            recorder.get().findViewById(id).performClick();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // lets the next click through
        }
        recorder.pause().stop().destroy();
        closed.countDown();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.audio_record_upload_failed);
        assertTrue(waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
    }
}
