/*
 * Chains the server calls that yield a hearing-aid token and reports the result through one
 * AuthCallback. login asks TestResultApi for a token and passes the reply to handleLoginResult. A
 * 64011 code there sends an apply request, whose reply goes to handleOpenServiceResult. On 0 or
 * 64012 that handler requests a token again and finishes in handleTokenResult. Every path ends in
 * onSuccess, in onError, or in a further request.
 */
package app.hearing;

import androidx.annotation.StringRes;

import app.socket.TestResultApi;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.CrashReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHelper {


    /**
     * Resolves against the application context, so callers need no Activity or Context of their
     * own.
     */
    public static String getString(@StringRes int resId) {
        return RenraLioApplication.getAppContext().getResources().getString(resId);
    }

    public static void handleTokenResult(final AuthCallback callback, int code, String message, JSONObject response) {
        if (code == 0) {
            try {
                // A code-0 reply without a "token" string lands in the catch and is reported as a
                // parse error that still carries code 0.
                callback.onSuccess(response.getString("token"));
            } catch (JSONException e) {
                callback.onError(code, getString(R.string.data_parse_error));
                e.printStackTrace();
            }
        } else {
            // 登录出错
            callback.onError(code, message);
        }
    }

    /**
     * 0 and 64012 both lead to a fresh token request. Other codes go to onError.
     */
    public static void handleOpenServiceResult(final AuthCallback callback, int code, String message, JSONObject response) {
        if (code == 0 || code == 64012) {
            CrashReporter.getInstance().onLogSent("\u52a9\u542c\u529f\u80fd.\u5f00\u901a\u670d\u52a1");
            // The second token reply goes to handleTokenResult rather than handleLoginResult, so a
            // repeated 64011 ends in onError instead of looping back into apply.
            TestResultApi.getToken((code1, message1, response1) -> handleTokenResult(callback, code1, message1, response1));
        } else {
            // Any code other than 0 or 64012 from the apply request reaches the caller unchanged.
            callback.onError(code, message);
        }
    }

    public static void handleLoginResult(final AuthCallback callback, int code, String message, JSONObject response) {
        if (code == 0) {
            try {
                callback.onSuccess(response.getString("token"));
            } catch (JSONException e) {
                callback.onError(code, getString(R.string.data_parse_error));
                e.printStackTrace();
            }
        } else if (code == 64011) {
            // 未申请
            TestResultApi.apply((code1, message1, response1) -> handleOpenServiceResult(callback, code1, message1, response1));
        } else {
            // 登录出错
            callback.onError(code, message);
        }
    }


    public static void login(final AuthCallback callback) {
        // The callback is captured by each lambda in the chain, so the same instance receives the
        // final outcome however many requests run.
        TestResultApi.getToken((code, message, response) -> handleLoginResult(callback, code, message, response));
    }

    public interface AuthCallback {
        void onSuccess(String token);

        void onError(int code, String error);
    }
}
