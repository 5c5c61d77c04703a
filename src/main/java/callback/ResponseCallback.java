package callback;

import org.json.JSONObject;

/**
 * Reply of a server request: a result code (0 is success), its message and the data object.
 */
public interface ResponseCallback {
    void call(int code, String msg, JSONObject data);
}
