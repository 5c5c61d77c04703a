package com.renralio.voicebook.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

/**
 * Starts the program under Robolectric, its host here: the manifest's Application is created and the
 * launcher activity runs; each screen that the program itself starts next is shown too, with what it
 * shows (its activity, title and visible texts). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHarness {
    private static final int MAX_SCREENS = 5;

    @Test
    public void start() throws Exception {
        Intent next = new Intent(Intent.ACTION_MAIN).setClassName("com.renralio.voicebook",
                "com.renralio.voicebook.app.LaunchActivity");
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] " + next.getComponent().getClassName() + " is not in the build yet");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("[start] screen " + type.getName() + " title=\"" + activity.getTitle() + "\"");
            print(activity.getWindow().getDecorView());
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
