/*
 * Passes the application to FrameworkManager.init at startup and asks InitializerRegistry to run
 * it on the main thread.
 */
package app.init;

import android.app.Application;

import framework.FrameworkManager;

public final class FrameworkInitializer implements AppInitializer {
    @Override
    public void init(Application app) {
        FrameworkManager.init(app);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
