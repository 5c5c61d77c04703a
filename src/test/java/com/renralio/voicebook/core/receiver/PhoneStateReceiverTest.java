package com.renralio.voicebook.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.core.service.PhoneListenService;
import com.renralio.voicebook.entity.user.account.member.DistanceBean;
import com.renralio.voicebook.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** A ringing call, heard by the receiver the phone-listen service registers, opens the floating captions. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    @Test
    public void ringingCallStartsFloatService() {
        Application app = RuntimeEnvironment.getApplication();
        DistanceBean far = new DistanceBean();
        far.setRemainderTime(30);
        UserSession.getVip().getMemberEntity().setDistance(far);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(PhoneListenService.class).create().startCommand(0, 1);
        while (Shadows.shadowOf(app).getNextStartedService() != null) ;

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        ShadowLooper.idleMainLooper();

        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull("the ringing call started no service", started);
        assertEquals(FloatService.class.getName(), started.getComponent().getClassName());
    }
}
