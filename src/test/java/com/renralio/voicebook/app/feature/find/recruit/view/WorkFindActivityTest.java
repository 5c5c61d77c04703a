package com.renralio.voicebook.app.feature.find.recruit.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.renralio.voicebook.R;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.socket.SocketManager2;

import com.renralio.voicebook.stub.server.AvChatEvents;
import com.renralio.voicebook.util.PrefStore;

import static org.robolectric.Shadows.shadowOf;

/** Job finder (PageRouter 30): the chosen city's job page opens in the web view; choosing another city reloads it. */
@RunWith(RobolectricTestRunner.class)
public class WorkFindActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13900000081");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void chosenCityPageLoads() throws Exception {
        String city = (String) AvChatEvents.reservationCities.get(0).get("city");
        String url = (String) AvChatEvents.reservationCities.get(0).get("url");
        PrefStore.putAppString("recruit_city", city + "市");
        PrefStore.putAppBoolean("recruit_guide", true);
        WorkFindActivity activity = Robolectric.buildActivity(WorkFindActivity.class).setup().get();
        RecruitAreaFragment fragment = activity.recruitFragment;
        assertTrue(waitFor(() -> url.equals(shadowOf(fragment.wvMain).getLastLoadedUrl())));
        assertEquals(city + "市", fragment.tvLocation.getText().toString());

        Intent chosen = new Intent().putExtra("city", "火星");
        fragment.onActivityResult(18, android.app.Activity.RESULT_OK, chosen);
        assertEquals("火星市", PrefStore.getAppString("recruit_city"));
    }
}
