/*
 * Applies a sign-in info response on the UI thread. It parses the JSON into a CheckInEntity stored
 * on the fragment, hands it to the adapter, reports the streak when tracking is on, and then
 * redraws the counters. The order matters, because updateSignInCounts reads the stored entity.
 */
package com.renralio.voicebook.app.feature.main;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.entity.user.CheckInEntity;

import analytics.EventTracker;

import org.json.JSONObject;

public class SignInInfoRunnable implements Runnable {
    public final SignInInfoCallback callback;
    public final JSONObject data;

    public SignInInfoRunnable(SignInInfoCallback callback, JSONObject data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.fragment.checkInEntity = JSON.parseObject(data.toString(), CheckInEntity.class);
        callback.fragment.signInAdapter.setCheckIn(callback.fragment.checkInEntity);
        if (callback.trackSignIn) {
            // For example, consecutiveDays 5 is reported as "签到.连续5天".
            EventTracker.track("mine", String.format("签到.连续%s天", callback.fragment.checkInEntity.getConsecutiveDays()), 0L, null);
        }
        callback.fragment.updateSignInCounts();
    }
}
