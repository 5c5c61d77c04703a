package settings;

import android.app.ActivityManager;

import com.renralio.voicebook.app.RenraLioApplication;

/**
 * Process state of the app: the launch state (-1 until the splash screen has run in this process,
 * so a process the system restarted on its own can be told apart), whether the app is in the
 * foreground and whether it has any screen open.
 */
public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    private volatile int launchState = -1;

    public static AppSettings getInstance() {
        return instance;
    }

    public int getLaunchState() {
        return launchState;
    }

    public void setLaunchState(int launchState) {
        this.launchState = launchState;
    }

    public boolean isAppForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public boolean isRunning() {
        return !RenraLioApplication.getActivityStack().isEmpty();
    }
}
