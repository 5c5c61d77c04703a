/*
 * Static helpers that send article requests over the shared socket connection. Each passes the
 * caller's callback straight through for the reply, and requests with arguments wrap them in a
 * JSON object first.
 */
package app.socket;

import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleApi {

    public static void getArticle(int page, String label, final ResponseCallback responseCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The send sits after the catch, so if a put fails the request still goes out with
        // whatever fields were set.
        SocketManager2.getInstance().emitWithCallback("getArticleV6", object, responseCallback);
    }

    public static void addArticleNumber(int id, final ResponseCallback responseCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            // Here the send is inside the try, so a failed put sends nothing and the callback is
            // never handed on.
            SocketManager2.getInstance().emitWithCallback("addArticleNumber", object, responseCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getArticleLabel(final ResponseCallback responseCallback) {
        SocketManager2.getInstance().requestWithCallback("getArticleLabel", responseCallback);
    }
}
