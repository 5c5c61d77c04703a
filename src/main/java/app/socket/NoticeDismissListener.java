/*
 * Chains notice dialogs. When the dialog closes, if it allows showing again and dismissCount still
 * indexes into UserSession's notice list, the notice at that index is shown in the same dialog.
 * Example: with three notices and dismissCount 1, the dialog shows index 1.
 */
package app.socket;

import android.content.DialogInterface;

import com.renralio.voicebook.app.feature.pay.view.dialog.NoticeDialog;
import com.renralio.voicebook.util.UserSession;

public class NoticeDismissListener implements DialogInterface.OnDismissListener {
    public final NoticeTask noticeTask;
    public final NoticeDialog noticeDialog;

    public NoticeDismissListener(NoticeTask noticeTask, NoticeDialog noticeDialog) {
        this.noticeTask = noticeTask;
        this.noticeDialog = noticeDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (noticeDialog.showAgain && noticeDialog.dismissCount < UserSession.getNotices().size()) {
            noticeDialog.showNotice(UserSession.getNotices().get(noticeDialog.dismissCount),
                    noticeTask.noticeCallback.originalUrl, noticeTask.notice.optString("name"));
        }
    }
}
