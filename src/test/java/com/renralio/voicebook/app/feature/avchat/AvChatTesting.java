package com.renralio.voicebook.app.feature.avchat;

import com.renralio.voicebook.app.LaunchActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.UserSession;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import app.socket.SocketManager2;
import butterknife.internal.DebouncingOnClickListener;
import guard.ActionGuard;

/** Logs a new account in (as LaunchActivity.finishInit stores it) against the server stand-in and connects the main socket, for this part's tests. */
public final class AvChatTesting {
    private AvChatTesting() {
    }

    public static Accounts.Account login(StandInServer server, String phone) throws Exception {
        return login(server, server.accounts().create(phone));
    }

    public static Accounts.Account login(StandInServer server, Accounts.Account account) throws Exception {
        enableClicks();
        PrefStore.initUserPrefs(account.uid);
        UserSession.setUid(account.uid);
        UserSession.setToken(server.accounts().issueToken(account));
        // what the splash screen does for a signed-in user (initConfigStrings, then finishInit)
        Robolectric.buildActivity(LaunchActivity.class).get().initConfigStrings();
        UserSession.initSettings();
        SocketManager2.getInstance().connectWithToken();
        if (!waitFor(() -> SocketManager2.getInstance().isAuthenticated())) throw new AssertionError("no socket");
        return account;
    }

    /**
     * ButterKnife's click listeners share one static switch that a click turns off until the main
     * looper runs again; a test that ended right after a click (its looper then reset) leaves it
     * off for the next test's clicks. Turns it back on. The app's ActionGuard keeps the time of the
     * last accepted action, later than the next test's restarted clock: that is cleared too.
     */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field lastAction = ActionGuard.class.getDeclaredField("lastActionTime");
        lastAction.setAccessible(true);
        lastAction.setLong(null, 0);
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (10 s at most). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
