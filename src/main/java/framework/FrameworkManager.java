package framework;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;

/**
 * Framework start-up: the application-wide event bus exists before any screen registers on it.
 */
public final class FrameworkManager {
    private FrameworkManager() {
    }

    public static void init(Application app) {
        EventBus.getDefault();
    }
}
