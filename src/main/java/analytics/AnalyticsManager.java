package analytics;

import android.app.Application;

import com.iflytek.cloud.SpeechUtility;
import com.renralio.voicebook.R;

/**
 * Startup of the speech engines held by SpeechManager: the iFlytek utility is created with the
 * app id first, since the engines are only created once it exists.
 */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        SpeechUtility.createUtility(app, "appid=" + app.getString(R.string.iflytek_app_id));
        SpeechManager.getInstance().initEngines();
    }
}
