package app.init;

import android.app.Application;

import app.support.CrashReporter;

/**
 * Installs the crash logger: uncaught exceptions are saved as trace files by CrashReporter.
 */
public class LoggerInitializer implements AppInitializer {
    @Override
    public void init(Application app) {
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter.getInstance());
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
