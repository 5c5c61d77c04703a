package com.renralio.voicebook.app.feature.main.voice_train;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.avchat.AvChatTesting;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.common.HelpActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.WordActivity;
import com.renralio.voicebook.stub.server.StandInServer;

import com.renralio.voicebook.app.feature.main.MainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.socket.SocketManager2;

/** The training tab (main screen; the training screen of HomeMoreActivity): the account's progress from the server, and the way into each training. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VoiceTrainFragmentTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003001"));
        AvChatTesting.enableClicks();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void tabShowsProgressAndOpensWordTraining() throws Exception {
        // HomeMoreActivity opens the training screen that hosts the main screen's training tab.
        VoiceTrainActivity main = Robolectric.buildActivity(VoiceTrainActivity.class).setup().get();
        TextView words = main.findViewById(R.id.tv_ci_type);
        assertTrue(waitFor(() -> "已闯0/3关".equals(words.getText().toString())));
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_fav_num)).getText().toString());

        MainActivityTest.assertSeen(words, main.findViewById(R.id.iv_ci), main.findViewById(R.id.tv_help));
        main.findViewById(R.id.iv_ci).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        VoiceTrainActivity main = Robolectric.buildActivity(VoiceTrainActivity.class).setup().get();
        main.findViewById(R.id.tv_help).performClick();
        HelpActivity help = VoiceTrainTesting.follow(main, HelpActivity.class);
        assertEquals("https://app.example/html5/useHelp.html", shadowOf(help.wvHelp).getLastLoadedUrl());
    }
}
