package com.renralio.voicebook.app.feature.aicall;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.view.AiCallActivity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallRecordDetailActivity;
import com.renralio.voicebook.app.feature.aicall.view.fragment.AiCallLogFragment;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.os.Looper;

import app.contacts.TelephoneAssistHelper;
import app.socket.AiCallClient;
import com.renralio.voicebook.stub.server.Replies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call record as the hub's call log opens it: the record screen shows the call's transcript,
 * and deleting it there removes it on the server and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallRecordDetailActivityTest {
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
    public void recordOpenedFromTheLogShowsItsTranscriptAndIsDeleted() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006041");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        AiCallEndpoints.CallRecord record = new AiCallEndpoints.CallRecord("rec-1", "13900001111");
        Map<String, Object> line = new HashMap<>();
        line.put("content", "您好，他现在不方便接听");
        line.put("saying", "other");
        line.put("record", "");
        record.content.add(line);
        record.ended = true;
        record.end = record.begin + 30000;
        state.records.add(record);
        // the sign-in's own refresh may answer after this one, with the account as it was: ask until it shows
        assertTrue(AiCallTesting.waitFor(() -> {
            AccountService.getInstance().refreshAccountInfo(null);
            return TelephoneAssistHelper.isApplied();
        }));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AiCallActivity hub = Robolectric.buildActivity(AiCallActivity.class).setup().get();
        AiCallLogFragment log = (AiCallLogFragment) hub.fragments[0];
        // straight to the log page: a smooth slide moves only as the window is drawn
        hub.mViewPager.setCurrentItem(0, false);

        assertTrue(AiCallTesting.waitFor(() -> log.adapter.getData().size() == 1));
        RecyclerView rows = log.rvLog;
        MainActivityTest.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(AiCallRecordDetailActivity.class.getName(), opened.getComponent().getClassName());
        AiCallRecordDetailActivity detail = Robolectric.buildActivity(AiCallRecordDetailActivity.class, opened).setup().get();

        assertTrue(AiCallTesting.waitFor(() -> detail.adapter.getData().size() == 1));
        assertEquals("13900001111", detail.mTvAicallPhone.getText().toString());
        TextView msg = detail.mRvAicall.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg);
        assertEquals("您好，他现在不方便接听", msg.getText().toString());

        MainActivityTest.tap(detail.findViewById(R.id.iv_delete));
        MainActivityTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AiCallTesting.waitFor(() -> state.records.isEmpty() && detail.isFinishing()));
    }

    @Test
    public void aDeleteTheServerRefusesLeavesTheScreenOpen() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006042");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.records.add(new AiCallEndpoints.CallRecord("rec-2", "13900002222"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiCallRecordDetailActivity.class)
                .putExtra(AiCallRecordDetailActivity.EXTRA_UUID, "rec-2");
        AiCallRecordDetailActivity detail = Robolectric.buildActivity(AiCallRecordDetailActivity.class, intent).setup().get();
        assertTrue(AiCallTesting.waitFor(() -> "13900002222".equals(detail.mTvAicallPhone.getText().toString())));
        state.records.clear(); // deleted meanwhile from the call log: the server no longer has it

        MainActivityTest.tap(detail.findViewById(R.id.iv_delete));
        MainActivityTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AiCallTesting.waitFor(() -> detail.getString(R.string.ai_call_log_delete_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aRecordAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        AiCallTesting.login(server, "13800006043");
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        server.socket("eyuGetRecordV11", call -> {
            asked.countDown();
            answer.await(10, TimeUnit.SECONDS);
            return Replies.ok(Replies.map("errcode", "0", "phone_data", Replies.map("phone_number", "13900003333")));
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiCallRecordDetailActivity.class)
                .putExtra(AiCallRecordDetailActivity.EXTRA_UUID, "rec-3");
        ActivityController<AiCallRecordDetailActivity> controller = Robolectric.buildActivity(AiCallRecordDetailActivity.class, intent).setup();
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        controller.pause().stop().destroy(); // the user leaves before the record comes
        CountDownLatch arrived = new CountDownLatch(1);
        AiCallClient.getInstance().getRecord("rec-3", (code, msg, data) -> arrived.countDown()); // hears the same reply
        answer.countDown();
        assertTrue(AiCallTesting.waitFor(() -> arrived.getCount() == 0));
        shadowOf(Looper.getMainLooper()).idle(); // runs what the screen posted on that reply
    }
}
