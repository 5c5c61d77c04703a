/*
 * Handles the getNoticeV7 reply. On code 0 it saves the notice data through AccountService and
 * queues a NoticeTask on the main thread to show it; other codes and parse errors show nothing.
 */
package app.socket;

import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.ThreadUtils;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCallback implements VarargsCallback {
    /**
     * Holds the type string given to fetchNotice, which is passed on to every dialog shown.
     */
    public final String         originalUrl;

    public NoticeCallback(SocketManager2 socketManager2, String originalUrl) {
        this.originalUrl = originalUrl;
    }

    @Override
    public void call(Object... args) {
        JSONObject obj = (JSONObject) args[0];
        Logger.info(obj);
        try {
            if (obj.getInt("code") == 0) {
                final JSONObject data = obj.getJSONObject("data");
                AccountService.getInstance().saveNotice(data);
                ThreadUtils.runOnMainThread(new NoticeTask(this, data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
