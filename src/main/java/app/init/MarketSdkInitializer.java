/*
 * Sets the application as AppGlobal's context at startup and asks InitializerRegistry to run this
 * off the main thread.
 */
package app.init;

import android.app.Application;

public class MarketSdkInitializer implements AppInitializer {
    @Override
    public void init(Application app) {
        com.market.sdk.utils.AppGlobal.setContext(app);
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
