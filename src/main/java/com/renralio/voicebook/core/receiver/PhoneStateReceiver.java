/*
 * Reacts to phone call broadcasts by opening or closing a floating window run by FloatService.
 * Outgoing-call broadcasts are only logged. For call-state broadcasts, ringing starts the float
 * through startFloatIfNeeded, idle may stop it, and off-hook is only logged. The static flag
 * FloatService.secondaryMode, shared with that service, links a start made here to the stop on
 * hang-up.
 */
package com.renralio.voicebook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renralio.voicebook.R;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.util.OverlayPermissionUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.speech.FarTimeQuota;

public class PhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStateReceiver";

    public void clearState() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "PhoneStateReceiver action: " + action);
        Log.d(TAG, "PhoneStateReceiver getResultData: " + getResultData());
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {//如果是去电
            Log.d(TAG, "PhoneStateReceiver EXTRA_PHONE_NUMBER: " + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        } else {//如果是来电
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Log.d(TAG, "PhoneStateReceiver onReceive state: " + state);
            Log.d(TAG, "PhoneStateReceiver onReceive extraIncomingNumber: " + intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {//铃响，来电
                // Repeated ringing broadcasts start the float only once, because this check skips
                // the start while the service already runs.
                if (!FloatService.serviceRunning) {
                    startFloatIfNeeded(context);
                }
            } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {//挂断
                Log.d(TAG, "close float far activity");
                // startFloatIfNeeded sets this flag, so hang-up closes a float that ringing
                // opened. A float started while the flag is clear stays open.
                if (FloatService.secondaryMode) {
                    FloatService.stopService(context);
                }
            } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {//通话
                Log.d(TAG, "off hook");

            }
        }
    }

    /**
     * Returns without starting unless the VIP has isFarRecCardBuy true at DIAMOND level, or
     * FarTimeQuota reports remaining time above zero. For example, with no card and a remainder of
     * 0 it returns silently. If quota exists but overlay permission is missing, it shows a toast
     * and returns.
     */
    public final void startFloatIfNeeded(Context context) {
        VipEntity vip = UserSession.getVip();
        boolean isCarFarDiamond = vip.isFarRecCardBuy() && vip.getFarRecCardLevelEnum().equals(VipEntity.FarRecCardLevelEnum.DIAMOND);
        boolean hasTimeQuota = FarTimeQuota.getRemainderTime() > 0;

        if (!isCarFarDiamond && !hasTimeQuota) {
            return;
        }
        if (!OverlayPermissionUtils.hasOverlayPermission(context)) {
            ToastUtils.postCenteredLongToastRes(R.string.no_permission_for_voice_call);
            return;
        }
        // Set before starting so that the idle branch of onReceive stops this float on hang-up.
        FloatService.secondaryMode = true;
        FloatService.startService(context);
    }
}
