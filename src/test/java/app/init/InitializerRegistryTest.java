package app.init;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;

import com.iflytek.cloud.SpeechUtility;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import analytics.SpeechManager;
import app.support.CrashReporter;

/** The Application's start runs the start-up steps of InitializerRegistry: the crash handler among them. */
@RunWith(RobolectricTestRunner.class)
public class InitializerRegistryTest {

    @Test
    public void applicationStartRunsTheStartupSteps() {
        // iFlytek is set up before the engines, which exist only once it is
        assertNotNull(SpeechUtility.getUtility());
        assertNotNull(SpeechManager.getInstance().recognizer);
        assertNotNull(SpeechManager.getInstance().synthesizer);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
    }

    @Test
    public void crashIsKeptAndSentAtTheNextStart() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom"));
            // what LaunchActivity runs a few seconds after it opens
            CrashReporter.uploadPendingLogs();
            assertTrue(waitFor(() -> server.content().crashLogs.size() == 1));
            assertTrue(String.valueOf(server.content().crashLogs.get(0).get("crashLog")).contains("boom"));
            assertTrue(waitFor(() -> new File(FileUtils.getStoragePath()).listFiles((dir, name) -> name.endsWith(".e")).length == 0));
        } finally {
            server.stop();
        }
    }
}
