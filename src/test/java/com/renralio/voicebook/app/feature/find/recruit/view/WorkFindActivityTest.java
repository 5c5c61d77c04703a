package com.renralio.voicebook.app.feature.find.recruit.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.socket.SocketManager2;

import com.renralio.voicebook.stub.server.AvChatEvents;
import com.renralio.voicebook.util.PrefStore;

import static org.robolectric.Shadows.shadowOf;

/** Job finder (PageRouter 30): the chosen city's job page opens in the web view; 切换 opens the city choice, whose pick is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkFindActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13900000081");
        // granted before, so the page's location request opens no permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void chosenCityPageLoadsAndTheCityChoiceChangesIt() throws Exception {
        String city = (String) AvChatEvents.reservationCities.get(0).get("city");
        String url = (String) AvChatEvents.reservationCities.get(0).get("url");
        PrefStore.putAppString("recruit_city", city + "市");
        WorkFindActivity activity = Robolectric.buildActivity(WorkFindActivity.class).setup().get();
        RecruitAreaFragment fragment = activity.recruitFragment;
        assertTrue(waitFor(() -> url.equals(shadowOf(fragment.wvMain).getLastLoadedUrl())));
        assertEquals(city + "市", fragment.tvLocation.getText().toString());

        // a first visit: the guide lies over the screen, and its two pages take the first two taps on 切换
        View change = fragment.getView().findViewById(R.id.tv_change);
        MainActivityTest.tap(change);
        MainActivityTest.tap(change);
        assertEquals(View.GONE, activity.gvMain.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        MainActivityTest.tap(change);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CitySelectActivity.class.getName(), open.getComponent().getClassName());

        // the city choice's guide shows on the sidebar, then on the search box; then a search by pinyin
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, open).setup().get();
        assertTrue(waitFor(() -> picker.allCities.size() == AvChatEvents.reservationCities.size()));
        MainActivityTest.tap(picker.autoTvFriend);
        MainActivityTest.tap(picker.autoTvFriend);
        assertEquals(View.GONE, picker.gvMain.getVisibility());
        assertFalse(picker.autoTvFriend.hasFocus());
        MainActivityTest.tap(picker.autoTvFriend);
        assertTrue(picker.autoTvFriend.hasFocus());
        picker.autoTvFriend.setText("shang");
        ShadowLooper.idleMainLooper();
        assertEquals(1, picker.rvCity.getAdapter().getItemCount());
        MainActivityTest.tap(MainActivityTest.row(picker.rvCity, 0).itemView);
        assertTrue(picker.isFinishing());

        shadowOf(activity).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海市", PrefStore.getAppString("recruit_city"));
        assertEquals("上海市", fragment.tvLocation.getText().toString());
    }
}
