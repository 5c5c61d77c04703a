package com.renralio.voicebook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Every "where" code that opens a screen starts an activity that is built and declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {

    private static final int[] SCREEN_CODES = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 15, 17, 18, 19, 20, 24, 25, 26, 28,
            30, 31, 32, 33, 34, 35, 36, 37, 39, 41, 42, 46, 47, 48, 49, 50, 51, 53, 54, 55, 56, 57, 59, 60, 61, 62, 63};

    @Test
    public void everyScreenCodeStartsADeclaredActivity() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(host);
        String extra = "{\"uid\":\"u1\",\"postId\":1,\"topicId\":2,\"commentId\":3}";
        for (int where : SCREEN_CODES) {
            PageRouter.navigate(host, where, "title", "/app/web/page", extra);
            ShadowLooper.idleMainLooper();
            Intent started = shadow.getNextStartedActivity();
            assertNotNull("where " + where + " started nothing", started);
            ComponentName component = started.getComponent();
            assertNotNull("where " + where, component);
            Class.forName(component.getClassName());
            // Throws NameNotFoundException when the screen is not declared in the manifest.
            assertEquals("where " + where, component.getClassName(),
                    host.getPackageManager().getActivityInfo(component, 0).name);
        }
    }
}
