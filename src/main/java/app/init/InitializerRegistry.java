/*
 * Holds the ordered list of startup initializer classes and starts them. initAll creates an
 * instance of each class by reflection. Each instance's runOnMainThread answer then decides
 * whether its init goes to MainThreadRunner or to the ThreadUtils worker pool. Every init receives
 * the same Application. Nothing here waits for an init to complete, so whether the steps finish in
 * list order depends on those runners.
 */
package app.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.renralio.voicebook.util.ThreadUtils;
import common.KeyboardUtils;
import common.MainThreadRunner;

public class InitializerRegistry {
    public static List<Class<? extends AppInitializer>> initializers;

    /**
     * On the first call this fills the shared list in the order MarketSdk, Analytics, Framework,
     * Logger, Config. Only null is checked, so a list already stored in initializers is returned
     * as is, and an emptied list is not refilled.
     */
    public static List<Class<? extends AppInitializer>> getInitializers() {
        if (initializers == null) {
            initializers = new ArrayList<>();
            initializers.add(MarketSdkInitializer.class);
            initializers.add(AnalyticsInitializer.class);
            initializers.add(FrameworkInitializer.class);
            initializers.add(LoggerInitializer.class);
            initializers.add(ConfigInitializer.class);
            return initializers;
        }
        return initializers;
    }

    public static void initAll(@NonNull Application application) {
        for (Class<? extends AppInitializer> initializerClass : getInitializers()) {
            if (initializerClass == null) {
                continue;
            }
            AppInitializer initializer = null;
            try {
                // This needs an accessible no-argument constructor. Any Exception during creation
                // is logged under the tag "MAppSwitcher" and only that class is skipped; the
                // remaining ones still start.
                initializer = initializerClass.newInstance();
            } catch (Exception e) {
                KeyboardUtils.log("MAppSwitcher", e.getMessage());
            }
            if (initializer == null) {
                continue;
            }
            if (initializer.runOnMainThread()) {
                initOnMainThread(initializer, application);
            } else {
                initOnBackground(initializer, application);
            }
        }
    }

    public static void initOnMainThread(@Nullable final AppInitializer initializer,
                                        @NonNull final Application application) {
        MainThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                // initAll never passes null here, so this check only matters for direct callers.
                if (initializer != null) {
                    initializer.init(application);
                }
            }
        });
    }

    /**
     * Hands init to the shared ThreadUtils worker pool. Exceptions from init are not caught here.
     */
    public static void initOnBackground(@Nullable final AppInitializer initializer,
                                        @NonNull final Application application) {
        ThreadUtils.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (initializer != null) {
                    initializer.init(application);
                }
            }
        });
    }
}
