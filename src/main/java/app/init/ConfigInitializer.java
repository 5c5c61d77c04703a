/*
 * Loads the ConfigManager singleton at startup, ignoring the application argument, and asks for
 * the main thread.
 */
package app.init;

import android.app.Application;

import config.ConfigManager;

public class ConfigInitializer implements AppInitializer {
    @Override
    public void init(Application app) {
        ConfigManager.getInstance().load();
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
