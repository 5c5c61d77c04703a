/*
 * Static wrappers for test-result and calibration requests sent over the shared socket. Each
 * method first checks that the socket exists and is connected; if not, the callback receives code
 * 404, the socket_error string and an empty JSON object, and nothing is sent. Methods with
 * arguments build a JSON body, and a JSONException while building it produces code 401 with the
 * json_error string. Otherwise the reply comes from the socket layer through the same callback. A
 * null callback is allowed and is skipped on these local failure paths.
 */
package app.socket;

import androidx.annotation.StringRes;

import callback.ResponseCallback;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestResultApi {
    /**
     * Resolves a string resource through the application context, so the local error messages work
     * without an Activity.
     */
    public static String getString(@StringRes int id) {
        return RenraLioApplication.getAppContext().getResources().getString(id);
    }

    /**
     * 获取token
     *
     * @param responseCallback 回调
     */
    public static void getToken(final ResponseCallback responseCallback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            SocketManager2.getInstance().requestWithCallback("lytGetToken", responseCallback);
        } else {
            if (responseCallback != null) {
                // This 404 is produced locally with no network call, so the callback runs
                // synchronously on the calling thread before getToken returns.
                responseCallback.call(404, getString(R.string.socket_error), new JSONObject());
            }
        }
    }

    /**
     * 申请新的测试机会
     *
     * @param responseCallback 回调
     */
    public static void apply(final ResponseCallback responseCallback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            // No request body is built here, so the connection check is the only local failure.
            SocketManager2.getInstance().requestWithCallback("lytApply", responseCallback);
        } else {
            if (responseCallback != null) {
                responseCallback.call(404, getString(R.string.socket_error), new JSONObject());
            }
        }
    }

    /**
     * 分页获取测试结果列表
     *
     * @param offset           下标
     * @param limit            长度
     * @param responseCallback 回调
     */
    public static void getTestResultList(int offset, int limit, final ResponseCallback responseCallback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            try {
                JSONObject data = new JSONObject();
                data.put("offset", offset);
                data.put("limit", limit);
                // offset and limit go in unchecked; with the index and length meaning in the
                // Javadoc, offset 20 and limit 10 asks for entries 20 to 29.
                SocketManager2.getInstance().emitWithCallback("lytGetTestResultList", data, responseCallback);
            } catch (JSONException e) {
                if (responseCallback != null) {
                    // The 401 is produced before anything is sent; the exception is then printed
                    // as well.
                    responseCallback.call(401, getString(R.string.json_error), new JSONObject());
                }
                e.printStackTrace();
            }
        } else {
            if (responseCallback != null) {
                responseCallback.call(404, getString(R.string.socket_error), new JSONObject());
            }
        }
    }

    /**
     * 批量删除测试结果，一次性删除一个或多个
     *
     * @param testIdList       测试ID列表
     * @param responseCallback 回调
     */
    public static void deleteTestResults(List<String> testIdList, final ResponseCallback responseCallback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            try {
                JSONArray testIdListArray = new JSONArray();
                // A null testIdList throws NullPointerException, which this catch does not handle,
                // so it reaches the caller. An empty list sends an empty array.
                for (String s : testIdList) {
                    testIdListArray.put(s);
                }
                JSONObject data = new JSONObject();
                data.put("testIdList", testIdListArray);
                SocketManager2.getInstance().emitWithCallback("lytDelTestResult", data, responseCallback);
            } catch (JSONException e) {
                if (responseCallback != null) {
                    responseCallback.call(401, getString(R.string.json_error), new JSONObject());
                }
                e.printStackTrace();
            }
        } else {
            if (responseCallback != null) {
                responseCallback.call(404, getString(R.string.socket_error), new JSONObject());
            }
        }
    }

    /**
     * 使用指定的测试结果
     *
     * @param testId           测试ID
     * @param responseCallback 回调
     */
    public static void useTestResult(String testId, final ResponseCallback responseCallback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            try {
                JSONObject data = new JSONObject();
                // testId goes in unchecked; a null id makes org.json leave the key out rather than
                // throw.
                data.put("testId", testId);
                SocketManager2.getInstance().emitWithCallback("lytUseTestResult", data, responseCallback);
            } catch (JSONException e) {
                if (responseCallback != null) {
                    responseCallback.call(401, getString(R.string.json_error), new JSONObject());
                }
                e.printStackTrace();
            }
        } else {
            if (responseCallback != null) {
                responseCallback.call(404, getString(R.string.socket_error), new JSONObject());
            }
        }
    }

    /**
     * 获取测试结果
     *
     * @param testId           测试ID
     * @param responseCallback 回调
     */
    public static void getTestResult(String testId, final ResponseCallback responseCallback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            try {
                JSONObject data = new JSONObject();
                data.put("testId", testId);
                // Same body shape as useTestResult, sent under a different event name.
                SocketManager2.getInstance().emitWithCallback("lytGetTestResult", data, responseCallback);
            } catch (JSONException e) {
                if (responseCallback != null) {
                    responseCallback.call(401, getString(R.string.json_error), new JSONObject());
                }
                e.printStackTrace();
            }
        } else {
            if (responseCallback != null) {
                responseCallback.call(404, getString(R.string.socket_error), new JSONObject());
            }
        }
    }

    /**
     * 获取补偿值
     *
     * @param responseCallback 回调
     */
    public static void getRecompense(final ResponseCallback responseCallback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            // No request body, so only the connection check can fail locally.
            SocketManager2.getInstance().requestWithCallback("lytGetRecompense", responseCallback);
        } else {
            if (responseCallback != null) {
                responseCallback.call(404, getString(R.string.socket_error), new JSONObject());
            }
        }
    }

    /**
     * 保存补偿值
     *
     * @param gainList            补偿值，前8个为左耳，其余为右耳
     * @param calibrationValue    音量
     * @param calibrationMaxValue 降噪
     * @param responseCallback    回调
     */
    public static void setRecompense(double[] gainList, float calibrationValue, int calibrationMaxValue, final ResponseCallback responseCallback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            try {
                JSONObject data = new JSONObject();
                JSONArray array = new JSONArray();
                for (int i = 0; i < 8; i++) {
                    // Each gain is truncated toward zero by the int cast, so 12.9 sends 12 and
                    // -3.7 sends -3. Fewer than 8 entries throws ArrayIndexOutOfBoundsException,
                    // which escapes the JSONException catch.
                    array.put((int) gainList[i]);
                }
                data.put("left", array);
                array = new JSONArray();
                // The right list takes every entry from index 8 on, so a 16-entry array gives 8
                // per side and an 8-entry array gives an empty right list.
                for (int i = 8; i < gainList.length; i++) {
                    array.put((int) gainList[i]);
                }
                data.put("right", array);
                // A NaN or infinite volume makes org.json throw here, and that is answered with
                // code 401.
                data.put("volume", calibrationValue);
                data.put("noiseReduction", calibrationMaxValue);
                SocketManager2.getInstance().emitWithCallback("lytSetRecompense", data, responseCallback);
            } catch (JSONException e) {
                if (responseCallback != null) {
                    responseCallback.call(401, getString(R.string.json_error), new JSONObject());
                }
                e.printStackTrace();
            }
        } else {
            if (responseCallback != null) {
                responseCallback.call(404, getString(R.string.socket_error), new JSONObject());
            }
        }
    }

    /**
     * 获取当前校准数据
     *
     * @param responseCallback 回调
     */
    public static void getCalibration(final ResponseCallback responseCallback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            // Sends no body; the reply carries the current calibration data.
            SocketManager2.getInstance().requestWithCallback("lytGetCalibration", responseCallback);
        } else {
            if (responseCallback != null) {
                responseCallback.call(404, getString(R.string.socket_error), new JSONObject());
            }
        }
    }

    /**
     * 添加一次测试结果数据，左右耳各8个数值及其平均值
     *
     * @param testId           测试ID
     * @param gainList         测试结果数值，前8个为左耳，后8个为右耳
     * @param responseCallback 回调
     */
    public static void addTestResult(String testId, int[] gainList, final ResponseCallback responseCallback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            try {
                JSONArray ltp = new JSONArray();
                JSONArray rtp = new JSONArray();
                int ltpe = 0;
                int rtpe = 0;
                // Needs at least 16 entries: index i feeds the left ear and i + 8 the right, and
                // entries past index 15 are ignored. A shorter array throws outside the
                // JSONException catch.
                for (int i = 0; i < 8; i++) {
                    ltpe += gainList[i];
                    ltp.put(gainList[i]);
                    rtpe += gainList[i + 8];
                    rtp.put(gainList[i + 8]);
                }
                // Integer division truncates toward zero: a left sum of 85 gives 10, and a sum of
                // -85 gives -10.
                int lta = ltpe / 8;
                int rta = rtpe / 8;
                JSONObject data = new JSONObject();
                data.put("testId", testId);
                // JSONObject.put returns the same object, so each ear is built in one chained
                // expression holding its average and its list.
                data.put("left", new JSONObject().put("average", lta).put("list", ltp));
                data.put("right", new JSONObject().put("average", rta).put("list", rtp));
                SocketManager2.getInstance().emitWithCallback("lytAddTestResult", data, responseCallback);
            } catch (JSONException e) {
                if (responseCallback != null) {
                    responseCallback.call(401, getString(R.string.json_error), new JSONObject());
                }
                e.printStackTrace();
            }
        } else {
            if (responseCallback != null) {
                responseCallback.call(404, getString(R.string.socket_error), new JSONObject());
            }
        }
    }
}
