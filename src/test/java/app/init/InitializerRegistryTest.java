package app.init;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.cloud.SpeechUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.SpeechManager;
import app.support.CrashReporter;

/** The Application's start runs the start-up steps of InitializerRegistry. */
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
}
