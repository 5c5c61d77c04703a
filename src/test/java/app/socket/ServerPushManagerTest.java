package app.socket;

import static app.socket.SocketManager2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.app.feature.capsuji.view.BeforeActivity;
import com.renralio.voicebook.app.feature.capsuji.view.ExpiredDialog;
import com.renralio.voicebook.app.feature.payv2.view.dialog.GainCouponDialog;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.Replies;
import com.renralio.voicebook.stub.server.SessionEvents;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** Server pushes on "serverPush" and "informV3", bound when the main socket authenticates. */
@RunWith(RobolectricTestRunner.class)
public class ServerPushManagerTest {
    private StandInServer server;
    private Accounts.Account account;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        account = server.accounts().create("13800003333");
        PrefStore.initUserPrefs(account.uid);
        UserSession.setUid(account.uid);
        UserSession.setToken(server.accounts().issueToken(account));
        RecordService.getInstance().initDatabase(RenraLioApplication.getAppContext(), db -> { });
        SocketManager2Test.connect();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void giveAwayMemberPushShowsGainCouponDialog() throws Exception {
        SocketManager2Test.Screen screen = Robolectric.buildActivity(SocketManager2Test.Screen.class).setup().get();
        server.push(account.uid, "giveAwayMember", Replies.map("imgUrl", "/coupon.png", "width", 300,
                "height", 400, "where", 1));
        assertTrue(waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GainCouponDialog)));
    }

    @Test
    public void giveAwayMemberPushWithoutAPictureShowsGainCouponDialog() throws Exception {
        SocketManager2Test.Screen screen = Robolectric.buildActivity(SocketManager2Test.Screen.class).setup().get();
        server.push(account.uid, "giveAwayMember", Replies.map("imgUrl", "", "width", 0,
                "height", 0, "where", 1));
        assertTrue(waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GainCouponDialog && f.isResumed())));
    }

    @Test
    public void notifyCountPushUpdatesBadgeCounts() throws Exception {
        server.push(account.uid, "notifyCount", Replies.map("total", 3, "likeCount", 2));
        assertTrue(waitFor(() -> ServerPushManager.noticeNum != null && ServerPushManager.noticeNum.getTotal() == 3));
    }

    @Test
    public void pushedTaskIsDroppedOnceReportedFinished() throws Exception {
        SessionEvents.addTask(account.uid, 7, 60);
        server.push(account.uid, "task", Replies.map("activityTasks",
                "[{\"id\":7,\"module\":\"far\",\"handleType\":\"use\",\"seconds\":60}]"));
        assertTrue(waitFor(() -> ServerPushManager.getInstance().activityTasks != null
                && ServerPushManager.getInstance().activityTasks.size() == 1));
        ServerPushManager.reportTasks("far", "use", System.currentTimeMillis() - 61_000);
        assertTrue(waitFor(() -> ServerPushManager.getInstance().activityTasks.isEmpty()));
    }

    @Test
    public void pushedTaskIsKeptWhenAReportFailsWithAnUnlistedCode() throws Exception {
        AtomicInteger reports = new AtomicInteger();
        server.http("/app/openapi/v13/task/activity/update", request -> {
            reports.incrementAndGet();
            return Replies.fail(6, "系统繁忙");
        });
        server.push(account.uid, "task", Replies.map("activityTasks",
                "[{\"id\":7,\"module\":\"far\",\"handleType\":\"use\",\"seconds\":60}]"));
        assertTrue(waitFor(() -> ServerPushManager.getInstance().activityTasks != null
                && ServerPushManager.getInstance().activityTasks.size() == 1));
        ServerPushManager.reportTasks("far", "use", System.currentTimeMillis() - 61_000);
        assertTrue(waitFor(() -> reports.get() == 1 && HttpUtils.getClient().dispatcher().runningCalls().stream()
                .noneMatch(call -> call.request().url().encodedPath().endsWith("/task/activity/update"))));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ServerPushManager.getInstance().activityTasks.size());
    }

    @Test
    public void expiryInformShowsExpiredDialogOverShorthands() throws Exception {
        BeforeActivity before = Robolectric.buildActivity(BeforeActivity.class, CaptionTesting.routed(18)).setup().get();
        server.emit(account.uid, "informV3", Replies.ok(Replies.map("type", 7,
                "attach", Replies.map("word", "速记会员已到期", "img", "/expired.png"))));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExpiredDialog));
        ExpiredDialog dialog = (ExpiredDialog) ShadowDialog.getLatestDialog();
        assertEquals(before, dialog.activity);
        assertEquals("速记会员已到期", dialog.tvTip.getText().toString());
    }
}
