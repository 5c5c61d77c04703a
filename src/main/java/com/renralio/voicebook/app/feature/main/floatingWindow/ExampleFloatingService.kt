/*
 * A started service that owns a floating window helper and two inflated views. A local broadcast
 * with action "action_click" calls `toggleFloatingView`, which steps through showing A, then B,
 * then hiding all. `onCreate` sets everything up and makes the first toggle. `onDestroy`
 * unregisters the receiver and releases the helper.
 */
package com.renralio.voicebook.app.feature.main.floatingWindow

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renralio.voicebook.R
import floatingwindow.FloatingWindowHelper

class ExampleFloatingService: Service() {
    lateinit var mFloatingWindowHelper: FloatingWindowHelper
    lateinit var mExampleViewA: View
    lateinit var mExampleViewB: View

    /**
     * Any intent with another action, or a null intent, is ignored.
     */
    val mLocalBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action_click" -> toggleFloatingView()
            }
        }
    }

    companion object

    /**
     * Shows view A if hidden, otherwise shows view B if hidden, otherwise hides all floating views.
     */
    private fun toggleFloatingView() {
        if (!mFloatingWindowHelper.isShowing(mExampleViewA)) {
            mFloatingWindowHelper.show(mExampleViewA)
        } else if (!mFloatingWindowHelper.isShowing(mExampleViewB)) {
            // On a fresh start the sequence is: first toggle shows A, second shows B at 100,100,
            // third hides all, and the fourth shows A again.
            mFloatingWindowHelper.showAt(mExampleViewB, 100, 100, true)
        } else {
            mFloatingWindowHelper.hideAll()
        }
    }

    /**
     * Returning null means clients can start this service but cannot bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The receiver is registered with the local manager, so only broadcasts sent inside this
        // app process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, IntentFilter("action_click"))
        mFloatingWindowHelper = FloatingWindowHelper(this)
        // The views are inflated with no parent, so their root layout parameters come only from
        // what the helper applies.
        mExampleViewA = LayoutInflater.from(this).inflate(R.layout.example_view_a, null, false)
        mExampleViewB = LayoutInflater.from(this).inflate(R.layout.example_view_b, null, false)
        // This call shows view A as soon as the service is created.
        toggleFloatingView()
    }

    override fun onDestroy() {
        // Unregistering first stops a late click from toggling views after the helper is released.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver)
        mFloatingWindowHelper.release()
        super.onDestroy()
    }
}
