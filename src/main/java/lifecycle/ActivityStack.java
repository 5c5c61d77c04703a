package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renralio.voicebook.core.event.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;

import event.BusEvent;

/**
 * Keeps the app's live activities in creation order (last = top). The Application registers it
 * for the lifecycle callbacks; util.ActivityStackUtils reads the list. The first started screen posts
 * ON_FOREGROUND, the last stopped one ON_BACKGROUND.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack instance = new ActivityStack();

    private final LinkedList<Activity> activities = new LinkedList<>();
    /** Started, not yet stopped activities: the app is in the foreground while there is one. */
    private int startedCount;
    /** Set when the last stopped activity is being recreated for a configuration change. */
    private boolean changingConfigurations;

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
        if (startedCount++ == 0 && !changingConfigurations) EventBus.getDefault().post(new BusEvent(BaseEvent.EventType.ON_FOREGROUND));
        changingConfigurations = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        changingConfigurations = activity.isChangingConfigurations();
        if (--startedCount == 0 && !changingConfigurations) EventBus.getDefault().post(new BusEvent(BaseEvent.EventType.ON_BACKGROUND));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
