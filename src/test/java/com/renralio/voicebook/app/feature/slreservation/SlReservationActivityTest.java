package com.renralio.voicebook.app.feature.slreservation;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivityTest;

import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.LocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.socket.SocketManager2;

/**
 * Interpreter reservation: a city from the server's list can be booked only when it has a booking page; the
 * city picker filters that list by name or pinyin and hands the chosen city back, and refuses a located city
 * that is not on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlReservationActivityTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        login(server, "13800002222");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void onlyCitiesWithABookingPageCanBeReserved() throws Exception {
        SlReservationActivity activity = Robolectric.buildActivity(SlReservationActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.cities != null && activity.cities.size() == 3));
        activity.selectCity("北京");
        assertTrue(activity.canReserve);
        assertEquals(View.GONE, activity.llTip.getVisibility());
        activity.selectCity("成都");
        assertFalse(activity.canReserve);
        assertEquals(View.VISIBLE, activity.llTip.getVisibility());
    }

    @Test
    public void aFailedLocationAnswersItsCallerAndKeepsThePreselectedCity() throws Exception {
        SlReservationActivity activity = Robolectric.buildActivity(SlReservationActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.cities != null && LocationHelper.getLastLocation() != null));
        assertTrue(LocationHelper.callbacks.isEmpty());
        assertEquals("广州", activity.tvCity.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePickerFindsACityByPinyinAndBooksIt() throws Exception {
        SlReservationActivity activity = Robolectric.buildActivity(SlReservationActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.cities != null && activity.cities.size() == 3));
        activity.findViewById(R.id.city_layout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        ReservationCitySelectActivity picker = Robolectric.buildActivity(ReservationCitySelectActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, picker.adapter.getCities().size());
        picker.tvLocatedCity.setText("杭州市");
        MainActivityTest.tap(picker.tvLocatedCity);
        assertEquals("当前城市尚无手语翻译预约服务", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        picker.autoTvFriend.setText("shang");
        assertEquals(1, picker.adapter.getCities().size());
        MainActivityTest.tap(MainActivityTest.row(picker.rvCity, 0).itemView);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("上海", activity.tvCity.getText().toString());
        assertTrue(activity.canReserve);
    }
}
