package com.renralio.voicebook.app.feature.aiear;

import android.os.Looper;

import com.renralio.voicebook.app.feature.aiear.view.AiEarTestReportListActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.socket.SocketManager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hearing-test reports list shows the account's saved tests, newest first. */
@RunWith(RobolectricTestRunner.class)
public class AiEarTestReportListActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsTheSavedTests() throws Exception {
        Accounts.Account account = server.accounts().create("13800006005");
        PrefStore.initUserPrefs(account.uid);
        UserSession.setUid(account.uid);
        UserSession.setToken(server.accounts().issueToken(account));
        SocketManager2.getInstance().connectWithToken();
        assertTrue(waitFor(() -> SocketManager2.getInstance().isAuthenticated()));
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.tests.put("t1", test("t1", 1000L, 20, 30));
        state.tests.put("t2", test("t2", 2000L, 40, 50));

        AiEarTestReportListActivity activity = Robolectric.buildActivity(AiEarTestReportListActivity.class).setup().get();

        assertTrue(waitFor(() -> activity.adapter.getData().size() == 2));
        assertEquals("t2", activity.adapter.getData().get(0).getTestId());
        assertEquals(40, activity.adapter.getData().get(0).getLeftAverage());
    }

    private static Map<String, Object> test(String id, long time, int left, int right) {
        Map<String, Object> test = new LinkedHashMap<>();
        test.put("testId", id);
        test.put("testTime", time);
        test.put("left", side(left));
        test.put("right", side(right));
        return test;
    }

    private static Map<String, Object> side(int average) {
        Map<String, Object> side = new LinkedHashMap<>();
        side.put("average", average);
        side.put("list", Arrays.asList(average, average, average, average, average, average, average, average));
        return side;
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
