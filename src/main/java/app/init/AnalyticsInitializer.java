/*
 * Startup step that initializes the AnalyticsManager singleton with the application and asks to
 * run on the main thread.
 */
package app.init;

import android.app.Application;

import analytics.AnalyticsManager;

public class AnalyticsInitializer implements AppInitializer {
    @Override
    public void init(Application app) {
        AnalyticsManager.getInstance().init(app);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
