package startup;

import android.app.Application;

import com.renralio.voicebook.app.RenraLioApplication;

import app.init.InitializerRegistry;

/**
 * Called from the caption screens' constructors: makes sure the app's startup steps
 * (InitializerRegistry) have run in this process before the screen is built. They run at most once:
 * a registry that has been walked already (its list is built) is left alone.
 */
public final class AppInit {

    private AppInit() {
    }

    public static synchronized void init() {
        if (InitializerRegistry.initializers != null) {
            return;
        }
        if (RenraLioApplication.getAppContext() instanceof Application) {
            InitializerRegistry.initAll((Application) RenraLioApplication.getAppContext());
        }
    }
}
