/*
 * Keeps a PhoneStateReceiver registered for outgoing-call and phone-state broadcasts while this
 * started service lives. Two static flags, shared across the process, record whether the service
 * is running and whether the receiver is registered. startService skips sending an intent while
 * the service is flagged as running, and onStartCommand registers the receiver only once.
 * onDestroy unregisters the receiver, clears its state and resets both flags.
 */
package com.renralio.voicebook.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import com.renralio.voicebook.core.receiver.PhoneStateReceiver;

//监听手机
public class PhoneListenService extends Service {

    public static final String TAG = PhoneListenService.class.getSimpleName();


    /**
     * Static, so the flag outlives any single service instance; it is set only after registration
     * and cleared only in onDestroy.
     */
    public static boolean receiverRegistered = false;


    public static boolean serviceRunning = false;

    //广播
    public PhoneStateReceiver phoneStateReceiver;

    // registers the call receiver for outgoing calls and phone state changes
    private void registerReceiver() {
        Log.d(TAG, "registerReceiver");
        IntentFilter intentFilter = new IntentFilter();//创建intentFilter对象
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        intentFilter.addAction("android.intent.action.PHONE_STATE");

        AudioManager audioManager =
                (AudioManager) getSystemService(Service.AUDIO_SERVICE);

        phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, intentFilter);
        // Set after registering, so later onStartCommand calls on the same running service do not
        // register a second receiver.
        receiverRegistered = true;
    }

    public static void startService(Context context) {
        // Checks only the flag that onCreate sets, so two calls before onCreate runs both send an
        // intent; Android delivers both to one instance, where receiverRegistered prevents a
        // double registration.
        if (!serviceRunning) {
            Intent service = new Intent(context, PhoneListenService.class);
            context.startService(service);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!receiverRegistered) {
            registerReceiver();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that follows no registration at all; clearState runs
        // before the reference is dropped.
        if (phoneStateReceiver != null) {
            Log.d(TAG, "unregisterReceiver");
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver.clearState();
            phoneStateReceiver = null;
        }
        receiverRegistered = false;
        serviceRunning = false;
    }
}
