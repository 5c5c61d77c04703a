package caption;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.CaptionEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.socket.SocketManager2;

/** Minute metering of the captions: start, one "using" per minute tick, and the quota the server holds. */
@RunWith(RobolectricTestRunner.class)
public class UsageReporterTest {
    private StandInServer server;
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final UsageReporter.UsageCallback callback = new UsageReporter.UsageCallback() {
        public void onStart() {
            heard.add("start");
        }

        public void onUsing() {
            heard.add("using");
        }

        public void onError(int code, String reason) {
            heard.add("error " + code);
        }

        public void onEnd() {
            heard.add("end");
        }
    };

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
    public void eachMinuteIsBilledUntilTheQuotaRunsOut() throws Exception {
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007071", "near", 1);
        UsageReporter reporter = new UsageReporter();
        reporter.startNear(callback);
        assertTrue(waitFor(() -> heard.contains("start")));

        reporter.nearTimer.task.run(); // the minute tick
        assertTrue(waitFor(() -> heard.contains("using")));
        assertEquals(1, CaptionEvents.usedMinutes(me.uid, "near"));

        reporter.nearTimer.task.run();
        assertTrue(waitFor(() -> heard.contains("error " + 65001)));
        assertFalse(reporter.isNearRunning());
        assertEquals(1, CaptionEvents.usedMinutes(me.uid, "near"));
    }

    @Test
    public void withoutMinutesTheSessionDoesNotStart() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007072", "distance", 0);
        UsageReporter reporter = new UsageReporter();
        reporter.startDistance(callback);
        assertTrue(waitFor(() -> heard.contains("error " + 65001)));
        assertFalse(heard.contains("start"));
        assertFalse(reporter.isDistanceRunning());
    }
}
