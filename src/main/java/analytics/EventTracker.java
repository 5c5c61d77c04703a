package analytics;

import android.util.Log;

import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import callback.ResponseCallback;

/**
 * Usage events: a category, a label naming the page or action, the time the use started (0 for a
 * single action; otherwise the duration up to now is recorded) and optional extra values. Events go
 * to the log, which stands in for the analytics service.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    private static final String FIRST_USE_URL = "https://pro.service.example/service/release/v13/account/first-use";

    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public static void trackEvent(String category, String label, long startMillis, Map<String, Object> extra) {
        StringBuilder sb = new StringBuilder(category).append('.').append(label);
        if (startMillis > 0) {
            sb.append(" duration=").append(System.currentTimeMillis() - startMillis).append("ms");
        }
        if (extra != null && !extra.isEmpty()) {
            sb.append(' ').append(extra);
        }
        Log.i(TAG, sb.toString());
    }

    public static void track(String category, String label, long startMillis, Map<String, Object> extra) {
        trackEvent(category, label, startMillis, extra);
    }

    public static void onEvent(String category, String label, long startMillis, Map<String, Object> extra) {
        trackEvent(category, label, startMillis, extra);
    }

    public static void trackDuration(String category, String label, long startMillis, Map<String, Object> extra) {
        trackEvent(category, label, startMillis, extra);
    }

    /** A single named event, with no category or duration. */
    public void track(String event) {
        Log.i(TAG, event);
    }

    public void onEvent(String event) {
        track(event);
    }

    /** Tells the server that this user has used the app's features for the first time. */
    public static void reportFirstUse(ResponseCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("uid", UserSession.getUid());
            data.put("token", UserSession.getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJsonWithResultCallback(FIRST_USE_URL, data, callback);
    }
}
