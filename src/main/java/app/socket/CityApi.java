package app.socket;

import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket requests of the work area: the city list of job search, the company-recruitment list and
 * the pre-job knowledge articles (labels, pages of a label, read count).
 */
public class CityApi {
    public static void requestCityList(ResponseCallback callback) {
        SocketManager2.getInstance().requestWithCallback("getCityList", callback);
    }

    public static void fetchEntList(int page, ResponseCallback callback) {
        try {
            SocketManager2.getInstance().emitWithCallback("getEntList", new JSONObject().put("page", page), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getLabels(ResponseCallback callback) {
        SocketManager2.getInstance().requestWithCallback("getJobKnowledgeLabel", callback);
    }

    public static void getJobKnowledgeList(int page, String label, ResponseCallback callback) {
        try {
            SocketManager2.getInstance().emitWithCallback("getJobKnowledgeList",
                    new JSONObject().put("page", page).put("label", label), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addWatchNumber(int id, ResponseCallback callback) {
        try {
            SocketManager2.getInstance().emitWithCallback("addJobKnowledgeNumber", new JSONObject().put("id", id), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
