package com.renralio.voicebook.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.HashUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the program under Robolectric, its host here, against the backend stand-in: the manifest's
 * Application is created and the launcher activity runs; each screen that the program itself starts
 * next is shown too, with what it shows (its activity, title and visible texts). On the login screens
 * a user who has an account with a password logs in (privacy consent, phone number, password), which
 * leads to the main screen; its tabs are shown one by one. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
// a device in China: the login screen's area code follows the device's country
@Config(qualifiers = "zh-rCN")
public class StartHarness {
    private static final int MAX_SCREENS = 8;
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "start123";

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Accounts.Account account = server.accounts().create(PHONE);
        account.pwd = HashUtil.hash(PASSWORD);

        Intent next = new Intent(Intent.ACTION_MAIN).setClassName("com.renralio.voicebook",
                "com.renralio.voicebook.app.LaunchActivity");
        Activity below = null;
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] " + next.getComponent().getClassName() + " is not in the build yet");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            idle(500);
            System.out.println("[start] screen " + type.getName() + " title=\"" + activity.getTitle() + "\"");
            print(activity.getWindow().getDecorView());
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                showTabs(activity);
                return;
            }
            act(activity);
            Intent started = awaitStarted(activity, 8000);
            if (started == null && activity.isFinishing() && below != null) {
                // a screen that returns a result (the password screen) hands it to the one below
                Shadows.shadowOf(below).receiveResult(next, Shadows.shadowOf(activity).getResultCode(),
                        Shadows.shadowOf(activity).getResultIntent());
                started = awaitStarted(below, 8000);
            }
            below = activity;
            next = started;
        }
    }

    /** What the user does on the login screens. */
    private static void act(Activity activity) {
        switch (activity.getClass().getSimpleName()) {
            case "LoginActivity":
                Dialog privacy = ShadowDialog.getLatestDialog();
                if (privacy != null && privacy.isShowing()) {
                    System.out.println("[start]   (privacy dialog: agree)");
                    privacy.findViewById(R.id.btn_agree).performClick();
                    // ButterKnife takes one click per main-looper turn: let the turn pass, as between two taps
                    idle(200);
                }
                ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
                ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
                System.out.println("[start]   (phone " + PHONE + ", password login)");
                activity.findViewById(R.id.tv_another_login).performClick();
                break;
            case "PwdActivity":
                ((EditText) activity.findViewById(R.id.et_psw)).setText(PASSWORD);
                System.out.println("[start]   (password, login)");
                activity.findViewById(R.id.tv_login).performClick();
                break;
            default:
        }
    }

    private static void showTabs(Activity main) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int t = 0; t < tabs.getTabCount(); t++) {
            tabs.getTabAt(t).select();
            idle(500);
            System.out.println("[start] tab " + t + " \"" + tabs.getTabAt(t).getText() + "\"");
            print(main.findViewById(R.id.vp_main));
        }
    }

    private static Intent awaitStarted(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(200);
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started != null) return started;
        }
        return null;
    }

    /** Runs the main looper's due work, with background replies arriving in between. */
    private static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void print(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
