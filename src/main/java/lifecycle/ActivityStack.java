package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Keeps the app's live activities in creation order (last = top). The Application registers it
 * for the lifecycle callbacks; util.ActivityStackUtils reads the list.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack instance = new ActivityStack();

    private final LinkedList<Activity> activities = new LinkedList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public LinkedList<Activity> getActivities() {
        return activities;
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
