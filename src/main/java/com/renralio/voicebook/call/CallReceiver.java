/*
 * Logs outgoing and incoming call events from the broadcasts it receives. An outgoing-call
 * broadcast clears the incoming flag. Any other broadcast reads the current call state and uses
 * the static flag and number to tell whether an off-hook or idle state belongs to an incoming
 * call. Each such broadcast also registers phoneStateListener, which prints every state change.
 */
package com.renralio.voicebook.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallReceiver extends BroadcastReceiver{

    /**
     * Static so the value carries over between separate receiver instances in the same process; it
     * is set on ringing, cleared only by an outgoing call, and not reset on idle.
     */
    private static boolean isCallActive = false;
    private static String incomingNumber = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            // 如果是去电
            isCallActive = false;
            String s = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.i("message", "call OUT:" + s);
        } else {
            // 如果是来电
            TelephonyManager tm =
                    (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);

            // Registered again on every non-outgoing broadcast, and the listener belongs to this
            // receiver instance.
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    isCallActive = true;
                    incomingNumber = intent.getStringExtra("incoming_number");
                    Log.i("message", "RINGING :"+ incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Off-hook after a ring means the incoming call was answered; after an
                    // outgoing call the flag is false, so nothing is logged.
                    if (isCallActive) {
                        Log.i("message", "incoming ACCEPT :"+ incomingNumber);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //如果是去电，挂断后还是IDLE
                    if (isCallActive) {
                        Log.i("message", "incoming IDLE");
                    }
                    break;
            }
        }

    }

    /**
     * Only prints each state; its incomingNumber parameter hides the static field of the same
     * name.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    System.out.println("挂断");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("接听");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    System.out.println("响铃:来电号码"+incomingNumber);
                    break;
            }
        }

    };

}
