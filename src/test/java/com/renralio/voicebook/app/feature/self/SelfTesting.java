package com.renralio.voicebook.app.feature.self;

import android.view.View;

import com.renralio.voicebook.app.feature.avchat.AvChatTesting;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** For this part's tests, whose screens take clicks through ButterKnife's @OnClick. */
public final class SelfTesting {
    private SelfTesting() {
    }

    /**
     * Before each test: blankj's utilcode gets the application, as the UtilsFileProvider of its
     * library manifest gives it in an app built with the merged manifest (without it LogUtils fails
     * on the first network thread that logs, and stays failed for the JVM); and ButterKnife's clicks
     * are turned on (it drops every click that follows another until the main looper has run once,
     * so a test that ends right after a click leaves clicks off for the next test of the JVM).
     */
    public static void setUp() throws Exception {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        AvChatTesting.enableClicks();
    }

    /** A tap as a user makes it: the click, then the main looper runs before the next one can come. */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
