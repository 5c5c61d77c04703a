package com.pelvifen.hearingaid.audio;

import android.app.Application;
import android.os.Bundle;

import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hearing-aid engine's key check stays in force: the vendor's licence server (its stand-in)
 * refuses the key, so the engine keeps no key and will not start the aid. The engine needs none of
 * the app's start, so a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HearingAidKeyTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("LY_BASE_URL", "https://licence.hearing.example");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void refusedKeyKeepsTheAidOff() throws Exception {
        Pelvifen engine = new Pelvifen(RuntimeEnvironment.getApplication());

        JSONObject key = engine.set_user_key("token-from-lytGetToken");
        assertEquals(-1, key.getInt("code"));
        assertEquals(-1, engine.start_hearing_aid_audio(0, new double[16], 0.5).getInt("code"));
    }
}
