/*
 * Startup step: the init work, plus whether it must run on the main thread.
 */
package app.init;

import android.app.Application;

public interface AppInitializer {
    void init(Application application);

    boolean runOnMainThread();
}
