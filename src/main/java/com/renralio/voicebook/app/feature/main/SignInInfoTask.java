/*
 * Applies one sign-in info response to a SelfV2Fragment: it parses the JSON into a CheckInEntity,
 * stores it on the fragment, passes it to the sign-in grid adapter, optionally tracks the streak
 * length, then refreshes the streak and point labels.
 */
package com.renralio.voicebook.app.feature.main;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.entity.user.CheckInEntity;

import org.json.JSONObject;

import analytics.EventTracker;

public class SignInInfoTask implements Runnable {
    public final SignInInfoCallback callback;
    public final JSONObject info;

    public SignInInfoTask(SignInInfoCallback signInInfoCallback, JSONObject info) {
        this.callback = signInInfoCallback;
        this.info = info;
    }

    @Override
    public void run() {
        // The entity is stored first because the adapter call, the tracked event and
        // refreshSignInViews all read it back from the fragment.
        SelfV2Fragment.setCheckInEntity(callback.fragment, JSON.parseObject(info.toString(), CheckInEntity.class));
        SelfV2Fragment.getSignInAdapter(callback.fragment).setData(SelfV2Fragment.getCheckInEntity(callback.fragment));
        // Set only for the reload that follows a sign-in request.
        if (callback.trackSignIn) {
            EventTracker.trackEvent("mine",
                    String.format("签到.连续%s天",
                            SelfV2Fragment.getCheckInEntity(callback.fragment).getConsecutiveDays()), 0L, null);
        }
        SelfV2Fragment.refreshSignInViews(callback.fragment);
    }
}
