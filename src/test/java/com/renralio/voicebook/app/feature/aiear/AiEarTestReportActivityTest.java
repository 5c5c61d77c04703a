package com.renralio.voicebook.app.feature.aiear;

import android.content.Intent;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.AiCallTesting;
import com.renralio.voicebook.app.feature.aiear.view.AiEarTestReportActivity;
import com.renralio.voicebook.app.feature.aiear.view.AiEarTestReportListActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A saved hearing test opened from the reports list: the chart takes both ears' thresholds, and
 * applying the result makes it the one the hearing aid uses on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AiEarTestReportActivityTest {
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
    @Config(qualifiers = "w360dp-h640dp")
    public void reportChartsBothEarsAndIsApplied() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006111");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.tests.put("t1", test("t1", new Integer[]{10, 15, 20, 25, 30, 35, 40, 45}, new Integer[]{50, 55, 60, 65, 70, 75, 80, 85}));
        AiEarTestReportListActivity list = Robolectric.buildActivity(AiEarTestReportListActivity.class).setup().get();
        assertTrue(AiCallTesting.waitFor(() -> list.adapter.getData().size() == 1));
        MainActivityTest.tap(list.mRv.findViewHolderForAdapterPosition(0).itemView);
        Intent opened = shadowOf(list).getNextStartedActivity();
        AiEarTestReportActivity report = Robolectric.buildActivity(AiEarTestReportActivity.class, opened).setup().get();

        assertTrue(AiCallTesting.waitFor(() -> report.leftEarScores[0] == 10));
        assertArrayEquals(new int[]{10, 15, 20, 25, 30, 35, 40, 45}, report.leftEarScores);
        assertArrayEquals(new int[]{50, 55, 60, 65, 70, 75, 80, 85}, report.rightEarScores);
        assertEquals(report.getString(R.string.text_apply), ((TextView) report.findViewById(R.id.tv_apply)).getText().toString());

        // The guide opens on this first report: its "next" brings the apply button into view, then closes it.
        assertTrue(AiCallTesting.waitFor(() -> report.rlGuide.isShown()));
        MainActivityTest.tap(report.tvNextGuide);
        MainActivityTest.tap(report.tvNextGuide);
        assertFalse(report.rlGuide.isShown());
        MainActivityTest.tap(report.findViewById(R.id.tv_apply));
        assertTrue(AiCallTesting.waitFor(() -> report.applied));
        assertEquals("t1", state.usingTest);
        assertArrayEquals(new int[]{50, 55, 60, 65, 70, 75, 80, 85}, state.right);
        assertEquals(report.getString(R.string.text_applied), ((TextView) report.findViewById(R.id.tv_apply)).getText().toString());
    }

    private static Map<String, Object> test(String id, Integer[] left, Integer[] right) {
        Map<String, Object> test = new LinkedHashMap<>();
        test.put("testId", id);
        test.put("testTime", 1000L);
        test.put("left", side(left));
        test.put("right", side(right));
        test.put("advice", "");
        test.put("report", "");
        return test;
    }

    private static Map<String, Object> side(Integer[] list) {
        Map<String, Object> side = new LinkedHashMap<>();
        side.put("average", list[3]);
        side.put("list", Arrays.asList(list));
        return side;
    }
}
