/*
 * Runs the success callback held by UseVoiceGameListener only when the account refresh reports
 * true; on false, no callback runs.
 */
package analytics;

import callback.ResultCallback;

public class VoiceGameCheckCallback implements ResultCallback<Boolean> {

    public final UseVoiceGameListener owner;

    public VoiceGameCheckCallback(UseVoiceGameListener owner){
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean result) {

        // Unboxes result, so a null Boolean throws NullPointerException here.
        if (result){
            if (owner.successCallback != null){
                owner.successCallback.run();
            }
        }

    }
}
