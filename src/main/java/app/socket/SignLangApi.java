/*
 * Thin socket wrappers for sign-language video and training content. Requests without parameters
 * use requestWithCallback; requests with parameters build a JSON body and use emitWithCallback.
 * Each passes the caller's ResponseCallback through unchanged. When building a body throws
 * JSONException, the exception is printed and the listener is not called.
 */
package app.socket;

import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SignLangApi {
    public static void getHandVideoLabels(ResponseCallback listener) {
        SocketManager2.getInstance().requestWithCallback("getHandVideoLabel", listener);
    }

    public static void getHandVideoList(String label, int page, ResponseCallback listener) {
        try {
            // label and page are sent as given; no page range is checked here.
            SocketManager2.getInstance().emitWithCallback("getHandVideoList", new JSONObject().put("label", label)
                    .put("page", page), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getSignLangTrainLabels(ResponseCallback listener){
        SocketManager2.getInstance().requestWithCallback("getSignLangTrainLabel",listener);
    }

    public static void getSignLangTrainList(String label,int page,ResponseCallback listener){
        try {
            SocketManager2.getInstance().emitWithCallback("getSignLangTrainList",new JSONObject().
                    put("label",label).put("page",page),
                    listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addHandVideoCount(String id, ResponseCallback listener) {
        try {
            // The id goes under key, the same field name getSignLangTrainByKey uses.
            SocketManager2.getInstance().emitWithCallback("addHandVideoNumber", new JSONObject()
                    .put("key", id), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getSignLangTrainByKey(String id, ResponseCallback listener) {
        try {
            // Reuses the getSignLangTrainList event, but sends key in place of label and page.
            SocketManager2.getInstance().emitWithCallback("getSignLangTrainList", new JSONObject()
                    .put("key", id), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getSignLangReservationInfo(ResponseCallback listener) {
        SocketManager2.getInstance().requestWithCallback("getSignLangReservationInfo", listener);
    }

    public static void searchSignLangTrain(int page, String keywords, ResponseCallback listener) {
        try {
            // Each search also sends time as the current epoch milliseconds; keywords go under
            // keyWords.
            SocketManager2.getInstance().emitWithCallback("searchSignLangTrain", new JSONObject().put("page", page)
                    .put("keyWords", keywords).put("time", System.currentTimeMillis()), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void searchHandVideo(int page, String keywords, ResponseCallback listener) {
        try {
            // Same body as searchSignLangTrain, sent on the searchHandVideo event.
            SocketManager2.getInstance().emitWithCallback("searchHandVideo", new JSONObject().put("page", page)
                    .put("keyWords", keywords).put("time", System.currentTimeMillis()), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
