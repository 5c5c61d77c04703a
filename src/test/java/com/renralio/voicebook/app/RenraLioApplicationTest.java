package com.renralio.voicebook.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.renralio.voicebook.RealApplication;
import com.renralio.voicebook.core.service.ScreenStateReceiver;

import app.init.InitializerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** App start: the manifest's Tinker RealApplication hands onCreate to its delegate RenraLioApplication. */
@RunWith(RobolectricTestRunner.class)
public class RenraLioApplicationTest {

    @Test
    public void tinkerApplicationRunsTheDelegateInit() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RealApplication);
        assertSame(RuntimeEnvironment.getApplication(), RenraLioApplication.getAppContext());
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(RenraLioApplication.getAudioHelper() != null);
        // the start-up steps were dispatched
        assertTrue(InitializerRegistry.initializers != null && !InitializerRegistry.initializers.isEmpty());
        // the activity stack is registered: a started screen becomes the current one
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, RenraLioApplication.getCurrentActivity());
        // the screen receiver is registered: the screen going off reaches it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(ScreenStateReceiver.screenOn);
    }
}
