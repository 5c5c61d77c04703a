/*
 * Continues the voice-training charge once the HTTP reply arrives. Success refreshes the account
 * info through AccountService and leaves it to VoiceGameCheckCallback to decide whether the
 * success callback runs. Failure logs the message and runs the failure callback if one was given.
 */
package analytics;

import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.HttpUtils;

import logging.Logger;

import org.json.JSONObject;

public class UseVoiceGameListener implements HttpUtils.OnFinishListener<JSONObject> {
    public final Runnable successCallback;
    public final Runnable failureCallback;

    public UseVoiceGameListener(PurchaseManager owner, Runnable successCallback, Runnable failureCallback){
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // When called from PurchaseManager.requestUseVoiceGame, data is null, because that method
        // passes onSuccess(null).
        Logger.log("消费语训卡一分钟", data);
        AccountService.getInstance().refreshAccountInfo(new VoiceGameCheckCallback(UseVoiceGameListener.this));
    }

    @Override
    public void onFail(String msg, int errCode) {
        Logger.logError(msg, errCode);
        // The timer path passes no failure callback, so for it a failure is only logged.
        if (failureCallback != null){
            failureCallback.run();
        }
    }
}
