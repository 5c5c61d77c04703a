/*
 * Static entry points that forward enabling, the enabled check and category/action sends to the
 * shared SessionManager instance, passing the context through on every call.
 */
package app.bridge;

import android.content.Context;

import app.session.SessionManager;

import org.json.JSONObject;

import callback.ResultCallback;

public class ServiceFacade {

    public static void setEnabled(Context context, boolean enabled) {
        SessionManager.getInstance().setEnabled(context, enabled);
    }

    public static boolean isEnabled(Context context) {
        return SessionManager.getInstance().isEnabled(context);
    }

    public static void sendWithData(Context context, String category, String action, JSONObject data, ResultCallback callback) {
        SessionManager.getInstance().send(context, category, action, data, callback);
    }

    public static void send(Context context, String category, String action, ResultCallback callback) {
        // Sends with null as the data object.
        sendWithData(context, category, action, null, callback);
    }

}
