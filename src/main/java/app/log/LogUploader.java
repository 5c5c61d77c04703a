/*
 * Hook that AppLog.init discovers through ServiceLoader and initializes once.
 */
package app.log;

import android.content.Context;

public interface LogUploader {
    void init(Context context, String deviceId, String appId, String apiSecret);
}
