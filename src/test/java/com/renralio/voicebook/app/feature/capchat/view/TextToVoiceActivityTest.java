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
}
