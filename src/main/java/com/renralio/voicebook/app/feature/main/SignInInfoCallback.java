/*
 * Takes the sign-in info response and drops it on a non-zero errCode or when the fragment is no
 * longer attached. Otherwise it posts the data to the UI thread in a SignInInfoRunnable, passing
 * trackSignIn along so that a reload after signIn is reported but a profile refresh is not.
 */
package com.renralio.voicebook.app.feature.main;

import callback.ResponseCallback;

import org.json.JSONObject;

public class SignInInfoCallback implements ResponseCallback {
    public final SelfFragment fragment;
    public final boolean trackSignIn;

    public SignInInfoCallback(SelfFragment fragment, boolean trackSignIn) {
        this.fragment = fragment;
        this.trackSignIn = trackSignIn;
    }

    @Override
    public void call(int errCode, String msg, JSONObject data) {
        if (errCode != 0) return;
        if (fragment == null) return;
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new SignInInfoRunnable(this, data));
    }
}
