/*
 * Runs on the main thread to open a NoticeDialog over the top activity. It starts with the first
 * notice in UserSession and attaches a dismiss listener that shows the rest. With no top activity,
 * or no stored notices, nothing is shown.
 */
package app.socket;

import android.app.Activity;

import com.renralio.voicebook.app.feature.pay.view.dialog.NoticeDialog;
import com.renralio.voicebook.util.UserSession;

import org.json.JSONObject;

import com.renralio.voicebook.util.ActivityStackUtils;

public class NoticeTask implements Runnable {
    public final NoticeCallback noticeCallback;
    public final JSONObject      notice;


    public NoticeTask(NoticeCallback noticeCallback, JSONObject notice) {
        this.noticeCallback = noticeCallback;
        this.notice = notice;
    }

    @Override
    public void run() {
        Activity activity = ActivityStackUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        final NoticeDialog noticeDialog = new NoticeDialog(activity);
        if (UserSession.getNotices().size() > 0) {
            noticeDialog.setOnDismissListener(new NoticeDismissListener(this, noticeDialog));
            // The title passed in comes from this reply's name field, and it is reused for every
            // later notice in the chain.
            noticeDialog.showNotice(UserSession.getNotices().get(0), noticeCallback.originalUrl, notice.optString("name"));
        }
    }
}
