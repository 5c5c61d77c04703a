package com.renralio.voicebook.app.feature.galrinex.module.sentence;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting.follow;
import static com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.level.SentenceLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.practise.SentencePractiseActivity;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.socket.SocketManager2;

/** Sentence training: the server's sentence types, their levels, and a level's sentences to practise. */
@RunWith(RobolectricTestRunner.class)
public class SentenceActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003005"));
        SentenceActivity.cachedTypes = null;
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void typeLevelOpensItsSentences() throws Exception {
        SentenceActivity types = Robolectric.buildActivity(SentenceActivity.class).setup().get();
        assertTrue(waitFor(() -> types.rv.getAdapter() != null && types.rv.getAdapter().getItemCount() == 1));
        tap(types.rv, 0);
        SentenceLevelActivity levels = follow(types, SentenceLevelActivity.class);
        assertTrue(waitFor(() -> levels.rv.getAdapter().getItemCount() == 2));
        tap(levels.rv, 0);
        SentencePractiseActivity practise = follow(levels, SentencePractiseActivity.class);
        assertTrue(waitFor(() -> practise.contentEntity != null));
        assertEquals(2, practise.contentEntity.getContents().size());
        assertEquals(Arrays.asList("你", "好", "吗"), practise.contentEntity.getContents().get(0).getValue());
    }
}
