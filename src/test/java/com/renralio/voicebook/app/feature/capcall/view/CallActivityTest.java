package com.renralio.voicebook.app.feature.capcall.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.IntStream;

import app.socket.SocketManager2;
import id.SpeechEvent;
import settings.AppSettings;

/** Captioned phone calls, opened by PageRouter code 36: the first-visit guide, dialling on the keypad tab's keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE",
                "android.permission.RECORD_AUDIO");
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    private CallActivity dial(String number) {
        return dial(Robolectric.buildActivity(CallActivity.class, CaptionTesting.routed(36)).setup().get(), number);
    }

    private CallActivity dial(CallActivity activity, String number) {
        MainActivityTest.tap(type(activity, number, "id_ll_submit"));
        return activity;
    }

    /** Taps the number on the keypad's keys and gives the key named last. */
    private static View type(CallActivity activity, String number, String then) {
        // a first visit: the guide lies over the screen until its two pages are tapped
        MainActivityTest.tap(activity.gvMain);
        MainActivityTest.tap(activity.gvMain);
        CallOutFragment keypad = activity.pageAdapter.getOutFragment();
        for (char digit : number.toCharArray()) {
            MainActivityTest.tap(key(keypad, "id_ll_" + digit));
        }
        return key(keypad, then);
    }

    private static View key(CallOutFragment keypad, String id) {
        View page = keypad.getView();
        return page.findViewById(page.getResources().getIdentifier(id, "id", page.getContext().getPackageName()));
    }

    @Test
    public void theFirstVisitGuideTakesTwoTapsThenTheContactsTabOpens() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007055", "distance", 30);
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, CaptionTesting.routed(36)).setup().get();
        View contacts = activity.tlMain.getTabAt(2).getCustomView();
        // the guide's pages point at the contacts tab, then at the keypad; they take the taps
        MainActivityTest.tap(contacts);
        MainActivityTest.tap(contacts);
        assertEquals(View.GONE, activity.gvMain.getVisibility());
        assertEquals(1, activity.mViewPager.getCurrentItem());
        MainActivityTest.tap(contacts);
        assertEquals(2, activity.mViewPager.getCurrentItem());
        // seen once: the next visit starts without it
        CallActivity again = Robolectric.buildActivity(CallActivity.class, CaptionTesting.routed(36)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, again.gvMain.getVisibility());
    }

    @Test
    public void aMemberWithFarMinutesCallsWithCaptionsOverlaid() throws Exception {
        Accounts.Account me = server.accounts().create("13800007051");
        me.productNumber = 801;
        me.memberExpire = System.currentTimeMillis() + 86_400_000L;
        CaptionTesting.login(server, me, "distance", 30);
        CallActivity activity = dial("13912345678");

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912345678", call.getDataString());
        Intent overlay = shadowOf(activity).getNextStartedService();
        assertNotNull(overlay);
        assertEquals(FloatService.class.getName(), overlay.getComponent().getClassName());
        // the service it starts shows the captions window, in the call's captions-only mode
        AppSettings.getInstance().setLaunchState(2); // what the splash screen sets when the app starts
        FloatService captions = Robolectric.buildService(FloatService.class, overlay).create().startCommand(0, 1).get();
        assertTrue(captions.floatView.isAttachedToWindow());
        assertSame(captions.messageAdapter, captions.rvMain.getAdapter());
        assertEquals(View.GONE, captions.clSettingBottom.getVisibility());
        ShadowLooper.idleMainLooper();
        assertTrue(captions.rvMain.isShown() && captions.rvMain.getHeight() > 0);
    }

    @Test
    public void anExpiredCardPlacesNoCallThoughFarMinutesRemain() throws Exception {
        Accounts.Account me = server.accounts().create("13800007053");
        me.productNumber = 801;
        me.memberExpire = System.currentTimeMillis() - 86_400_000L;
        CaptionTesting.login(server, me, "distance", 30);
        CallActivity activity = dial("13912345678");
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
    }

    @Test
    public void withinFiveSecondsOfTheLastCallTheNextWaits() throws Exception {
        Accounts.Account me = server.accounts().create("13800007054");
        me.productNumber = 801;
        me.memberExpire = System.currentTimeMillis() + 86_400_000L;
        CaptionTesting.login(server, me, "distance", 30);
        // opened and typed first: its first build and the taps can take seconds of the five on a busy machine
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, CaptionTesting.routed(36)).setup().get();
        View call = type(activity, "13912345678", "id_ll_submit");
        CallActivity.lastCallTime = System.currentTimeMillis(); // what the in-call page sets when its call ends
        MainActivityTest.tap(call);
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        String tips = activity.getString(R.string.call_tips);
        assertTrue(waitFor(() -> IntStream.rangeClosed(1, 5)
                .anyMatch(n -> String.format(tips, n).equals(ShadowToast.getTextOfLatestToast()))));
        CallActivity.lastCallTime = 0;
    }

    @Test
    public void withoutFarMinutesNoCallIsPlaced() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007052", "distance", 0);
        CallActivity activity = dial("13912345678");
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        CallOutFragment keypad = activity.pageAdapter.getOutFragment();
        assertEquals("13912345678", keypad.edtInput.getText().toString());
        // eleven digits at most; * and # type nothing; delete takes the last digit
        MainActivityTest.tap(key(keypad, "id_ll_9"));
        MainActivityTest.tap(key(keypad, "id_ll_xing"));
        MainActivityTest.tap(key(keypad, "id_ll_jing"));
        assertEquals("13912345678", keypad.edtInput.getText().toString());
        MainActivityTest.tap(key(keypad, "id_ll_delete"));
        assertEquals("1391234567", keypad.edtInput.getText().toString());
    }

    @Test
    public void speechHeardInTheCallShowsAsOneCaptionMessage() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007057", "distance", 30);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CallOnActivity.class)
                .putExtra("0x0001", "Li Lei").putExtra("0x0002", "13912345678");
        CallOnActivity activity = Robolectric.buildActivity(CallOnActivity.class, open).setup().get();
        // the recogniser hands the sentence over in pieces, the last one marked
        activity.onEventBusMessage(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_RESULT, "hello ", false));
        activity.onEventBusMessage(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_RESULT, "there", true));
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.messageAdapter.getItemCount());
        assertEquals("hello there", activity.messageAdapter.getMessages().get(0).getContent());
        assertTrue(activity.messageAdapter.getMessages().get(0).getEnded());
    }

    @Test
    public void afterTheScreenIsRecreatedTheKeypadStillTypes() throws Exception {
        CaptionTesting.loginWithMinutes(server, "13800007056", "distance", 0);
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, CaptionTesting.routed(36)).setup().recreate().get();
        type(activity, "139", "id_ll_submit");
        assertEquals("139", activity.pageAdapter.getOutFragment().edtInput.getText().toString());
    }
}
