package com.renralio.voicebook.app.feature.aicall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.entity.eyuai.AiCallEyuaiConversationEntity;
import com.renralio.voicebook.app.feature.aicall.view.AiCallProcessActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.AiCallEndpoints;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import app.contacts.TelephoneAssistant;
import app.socket.AiCallClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live call the assistant took (as the ringing screen opens it): a typed reply is said in the
 * call and shows in the transcript, and hanging up ends the call on the server and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallProcessActivityTest {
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
    public void replyGoesIntoTheCallAndHangingUpEndsIt() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006071");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        state.totalMinutes = 30;
        String uuid = AiCallEndpoints.of(server).ring(account.uid, "13912345678");
        AtomicInteger connected = new AtomicInteger(-1);
        AiCallClient.getInstance().connectSocket((code, message, data) -> connected.set(code));
        assertTrue(AiCallTesting.waitFor(() -> connected.get() == 0));
        Activity ringing = Robolectric.buildActivity(Activity.class).setup().get();
        TelephoneAssistant.openProcessActivity(ringing, uuid, "13912345678", 1);
        Intent live = shadowOf(ringing).getNextStartedActivity();
        AiCallProcessActivity call = Robolectric.buildActivity(AiCallProcessActivity.class, live).setup().get();
        assertTrue(AiCallTesting.waitFor(() -> !state.records.isEmpty()));
        AiCallEndpoints.CallRecord record = state.records.get(0);
        assertEquals(uuid, record.uuid);

        ((EditText) call.findViewById(R.id.et_import)).setText("我稍后回电");
        call.findViewById(R.id.iv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseQuickAdapter<?, ?> transcript = (BaseQuickAdapter<?, ?>) ((RecyclerView) call.findViewById(R.id.rv_aicall)).getAdapter();
        assertTrue(AiCallTesting.waitFor(() -> {
            for (Object line : transcript.getData()) {
                if ("我稍后回电".equals(((AiCallEyuaiConversationEntity) line).getMessage())) return true;
            }
            return false;
        }));
        assertTrue(record.content.stream().anyMatch(line -> "我稍后回电".equals(line.get("content"))));

        call.findViewById(R.id.tv_hang_up).performClick();
        assertTrue(AiCallTesting.waitFor(() -> record.ended && call.isFinishing()));
    }

    @Test
    public void aReplyThatFailedCanBeSentAgain() throws Exception {
        Accounts.Account account = AiCallTesting.login(server, "13800006072");
        AiCallEndpoints.State state = AiCallEndpoints.of(server).state(account.uid);
        state.applied = true;
        state.totalMinutes = 30;
        String uuid = AiCallEndpoints.of(server).ring(account.uid, "13912345678");
        AtomicInteger connected = new AtomicInteger(-1);
        AiCallClient.getInstance().connectSocket((code, message, data) -> connected.set(code));
        assertTrue(AiCallTesting.waitFor(() -> connected.get() == 0));
        Activity ringing = Robolectric.buildActivity(Activity.class).setup().get();
        TelephoneAssistant.openProcessActivity(ringing, uuid, "13912345678", 1);
        Intent live = shadowOf(ringing).getNextStartedActivity();
        AiCallProcessActivity call = Robolectric.buildActivity(AiCallProcessActivity.class, live).setup().get();
        assertTrue(AiCallTesting.waitFor(() -> !state.records.isEmpty()));
        AiCallEndpoints.CallRecord record = state.records.get(0);

        // The server refuses the first send; the same text sent again goes into the call.
        record.ended = true;
        ((EditText) call.findViewById(R.id.et_import)).setText("我稍后回电");
        call.findViewById(R.id.iv_send).performClick();
        assertTrue(AiCallTesting.waitFor(() -> "消息'我稍后回电'发送失败".equals(ShadowToast.getTextOfLatestToast())));
        record.ended = false;
        ((EditText) call.findViewById(R.id.et_import)).setText("我稍后回电");
        call.findViewById(R.id.iv_send).performClick();
        assertTrue(AiCallTesting.waitFor(() -> record.content.stream().anyMatch(line -> "我稍后回电".equals(line.get("content")))));
    }
}
