package recorder;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.article.practise.ArticlePractiseActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileInputStream;

import app.socket.SocketManager2;
import config.AppConstants;

/**
 * The training recorder, as the article read-aloud screen runs it: the line being read is recorded from the
 * microphone to its own PCM file until the reading stops, and the lines then make the article's recording.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003018"));
        VoiceTrainTesting.hearSteadyVoice();
    }

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLineReadIsRecordedToItsFile() throws Exception {
        Intent intent = new Intent(RenraLioApplication.getAppContext(), ArticlePractiseActivity.class)
                .putExtra("type", "poem").putExtra("level", "1").putExtra("key", "a1").putExtra("isfree", true)
                .putExtra("is_from_exercise", false).putExtra("type_name", "古诗").putExtra("level_name", "第一关");
        ArticlePractiseActivity practise = Robolectric.buildActivity(ArticlePractiseActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> practise.sentenceCount == 2));

        MainActivityTest.tap(practise.ivRecord);
        File line = new File(AppConstants.RECORD_DIR + "/a1", "0.pcm");
        assertTrue(waitFor(() -> line.length() >= 3200));
        // The line holds at least what it held before the stop; the merge may delete it as soon as the tap returns.
        long recorded = line.length();
        MainActivityTest.tap(practise.ivRecordingGif);
        // The stop closes the line's file and joins the lines into the article's recording.
        File article = new File(AppConstants.RECORD_DIR, "a1.pcm");
        assertTrue(waitFor(() -> !line.exists() && article.length() >= recorded));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(article)) {
            assertEquals(2, in.read(head));
        }
        assertEquals(0x2710, (head[0] & 0xff) | (head[1] & 0xff) << 8);
    }
}
