package app.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.LaunchActivity;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.app.feature.capsuji.view.BeforeActivity;
import com.renralio.voicebook.app.feature.pay.view.dialog.NoticeDialog;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.Replies;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import data.ServiceConfig;

/** The main socket session, as LaunchActivity/LoginActivity start it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocketManager2Test {
    /** A screen of the app (notices and pushes show over the top one). */
    public static class Screen extends BaseActivity {
    }

    private StandInServer server;
    private Accounts.Account account;

    @Before
    public void start() {
        server = StandInServer.start();
        server.content().sensitivities.add("坏词");
        server.content().serviceEmail = "help@service.example";
        account = server.accounts().create("13800002222");
        login(server.accounts().issueToken(account));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** The session as LaunchActivity.finishInit stores it before connecting. */
    private void login(String token) {
        PrefStore.initUserPrefs(account.uid);
        UserSession.setUid(account.uid);
        UserSession.setToken(token);
        RecordService.getInstance().initDatabase(RenraLioApplication.getAppContext(), db -> { });
    }

    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    static void connect() throws Exception {
        SocketManager2.getInstance().connectWithToken();
        assertTrue(waitFor(() -> SocketManager2.getInstance().isAuthenticated()));
    }

    @Test
    public void launchWithStoredSessionAuthenticatesAndLoadsTheSessionData() throws Exception {
        // as a past login leaves it: the one-time clear of old data is done
        PrefStore.needClearOldData = false;
        PrefStore.putAppBoolean("need_clear_old_data", false);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.skip_text).performClick();
        assertTrue(waitFor(() -> SocketManager2.getInstance().isAuthenticated()));
        assertTrue(waitFor(() -> "help@service.example".equals(ServiceConfig.email)));
        assertTrue(waitFor(() -> SensitiveWordFilter.getInstance().findWords("这是坏词", 1).contains("坏词")));
    }

    @Test
    public void forgedTokenRetriesOnceThenLogsOut() throws Exception {
        login("forged");
        EventBus.getDefault().removeAllStickyEvents();
        // the offline event is handled by the screen on top: it drops the session
        Robolectric.buildActivity(Screen.class).setup();
        SocketManager2.getInstance().connectWithToken();
        assertTrue(waitFor(() -> UserSession.getToken() == null));
        assertFalse(SocketManager2.getInstance().isAuthenticated());
    }

    @Test
    public void webTokenChainReportsResult() throws Exception {
        connect();
        AtomicReference<JSONObject> failed = new AtomicReference<>();
        SocketManager2.getInstance().verifyWebToken("", failed::set);
        assertTrue(waitFor(() -> failed.get() != null));
        assertFalse(failed.get().getBoolean("result"));

        AtomicReference<JSONObject> joined = new AtomicReference<>();
        SocketManager2.getInstance().verifyWebToken("web-1", joined::set);
        assertTrue(waitFor(() -> joined.get() != null));
        assertTrue(joined.get().getBoolean("result"));
        assertEquals("web-1", account.webToken);
    }

    @Test
    public void uuidIsNotRequestedWithoutConnection() {
        AtomicReference<Integer> code = new AtomicReference<>();
        SocketManager2.getInstance().fetchUuid((c, msg, data) -> code.set(c));
        assertEquals(Integer.valueOf(404), code.get());
    }

    @Test
    public void shorthandsScreenShowsItsNoticeAndClosingEndsTheChain() throws Exception {
        server.content().notices.put("toShorthands", Replies.map("imgUrl", "/n.png", "where", 0, "width", 300,
                "height", 400, "name", "速记公告"));
        connect();
        BeforeActivity before = Robolectric.buildActivity(BeforeActivity.class, CaptionTesting.routed(18)).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog));
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(before, dialog.activity);
        assertEquals("toShorthands", dialog.source);
        assertEquals("速记公告", dialog.notice.getName());
        // the chain shows the stored notices after the one closed: this was the only one
        dialog.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
