/*
 * Shows a web page in a WebActivity and keeps its screen orientation in step with the
 * accelerometer. initView reads the intent extras, initData adds a JS bridge named "android" and
 * builds the sensor listener, and initWidgets looks up the top and bottom bar views. While the
 * activity is started, accelerometer events set orientationMode, and applyOrientation then
 * requests the matching orientation and shows or hides both the system bars and the two bar views.
 * Each finished page load calls the page's sendParams function with a JSON object holding "os" and
 * any "params" extra. The page can set the title through the bridge's setTitle.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.util.InputValidator;

import ui.WindowStyler;

public class AiEarWebActivity extends WebActivity {

    /**
     * Created while the activity is constructed, on the main thread, so runnables posted here run
     * there. setTitle posts here rather than to the bridge's own Handler, and onDestroy clears it.
     */
    private Handler handler = new Handler();
    private SensorEventListener sensorListener;
    private SensorManager sensorManager;
    private Sensor lightSensor;
    // 0: portrait, -1: landscape, 1: reverse landscape
    private int orientationMode = 0;
    private String extraParams;
    private View topBarView;
    private View bottomBarView;

    /**
     * Runs after every page load, so sendParams is sent again on each navigation, not only for the
     * first page.
     */
    @Override public void onPageFinishedHook(WebView pageWebView, String url) {
        super.onPageFinishedHook(pageWebView, url);
        pushParams();
    }

    /**
     * After the base class styles the status bar, the system bars are shown again, which matches
     * the portrait state that setBarsVisible(true) also sets.
     */
    @Override public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        WindowStyler.showSystemBars(getWindow());
    }

    /**
     * Requests an orientation only when it differs from the current request, so repeated sensor
     * events with the same mode do not request it again. Both landscape modes hide the bars, and
     * any other value falls back to portrait with the bars shown. The bar views must already have
     * been set by initWidgets.
     */
    private void applyOrientation() {
        if (orientationMode == -1) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setBarsVisible(false);
        } else if (orientationMode == 1) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            setBarsVisible(false);
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setBarsVisible(true);
        }
    }

    /**
     * Extends the bridge that initData registers under "android" with a title setter the page can
     * call.
     */
    private class JsBridge extends webbridge.JsBridge {

        JsBridge(BaseActivity context, Handler handler) {
            super(context, handler);
        }

        /**
         * WebView calls JavascriptInterface methods off the main thread, so the title change is
         * posted to the activity's handler. Input that parses to null is ignored.
         */
        @JavascriptInterface
        public void setTitle(final String jsonStr) {
            if (AiEarWebActivity.this.handler != null) {
                AiEarWebActivity.this.handler.post(new Runnable() {
                    @Override public void run() {
                        JSONObject json = JSON.parseObject(jsonStr);
                        if (json == null) return;
                        // Calls WebActivity's setTitleText directly, bypassing any override in
                        // this class.
                        AiEarWebActivity.super.setTitleText(json.getString("title"));
                    }
                });
            }
        }
    }

    /**
     * The JSON is built by joining strings, so extraParams must hold one or more comma-separated
     * members without braces. Example: params "id":3 gives {"os":"android", "id":3 }. With no
     * params, the object holds only os.
     */
    protected void pushParams() {
        if (extraParams != null) {
            String json = "{\"os\":\"android\", " + extraParams + " }";
            callJsFunction("sendParams", json);
        } else {
            callJsFunction("sendParams", "{\"os\":\"android\" }");
        }
    }

    /**
     * GONE rather than INVISIBLE, so the two bar views give up their layout space in landscape.
     */
    private void setBarsVisible(boolean visible) {
        int visibility;
        if (visible) {
            WindowStyler.showSystemBars(getWindow());
            visibility = View.VISIBLE;
        } else {
            WindowStyler.hideSystemBars(getWindow());
            visibility = View.GONE;
        }
        topBarView.setVisibility(visibility);
        bottomBarView.setVisibility(visibility);
    }

    /**
     * Steps back through the WebView's history first. Only when there is no history left does the
     * activity itself handle back.
     */
    @Override public void onBackPressed() {
        if (getWebViewInstance() != null && getWebViewInstance().canGoBack()) {
            getWebViewInstance().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Drops pending setTitle runnables, so none of them touch the title after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override public void onStart() {
        super.onStart();
        // sensorManager and sensorListener are created in initData, so initData must run before
        // onStart. The registration lasts until onStop.
        sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override public void onStop() {
        super.onStop();
        // No orientation changes are applied while the activity is stopped.
        sensorManager.unregisterListener(sensorListener);
    }

    @Override public void initView() {
        super.initView();
        if (getIntent() != null) {
            String functionName = getIntent().getStringExtra("function_Name");
            // A non-blank function_Name extra replaces the inherited pageName. A blank or missing
            // one keeps it.
            if (!InputValidator.isBlank(functionName)) {
                pageName = functionName;
            }

            // Kept as raw text, or null when absent. pushParams then sends only os.
            extraParams = getIntent().getStringExtra("params");
        }
    }

    @Override public void initData() {
        super.initData();
        // Added after WebActivity's own bridge, which super.initData registers under the same name.
        // The bridge gets its own Handler. setTitle posts to the activity's handler field instead.
        addJsInterface(new JsBridge(this, new Handler()), "android");
        sensorManager = (SensorManager) RenraLioApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        // lightSensor holds the default accelerometer. The listener below reacts only to events of
        // that sensor type.
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new SensorEventListener() {
            // Picks the screen orientation from the direction of gravity
            @Override public void onSensorChanged(SensorEvent event) {
                // With auto-rotate off, events are ignored and the last orientation stays.
                if (RenraLioApplication.isAutoRotateOn()) {
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        float valueX = event.values[SensorManager.DATA_X];
                        float valueY = event.values[SensorManager.DATA_Y];
                        // Gravity of about 9.8 falls on the axis that points down. Held upright,
                        // x≈0 and y≈9.8 gives 0 (portrait). x≈9.8 and y≈0 gives -1, and x≈-9.8 and
                        // y≈0 gives 1. Values between the zones, such as x=6 with y=6, or y
                        // exactly 5, leave orientationMode unchanged.
                        if (valueX > -5 && valueX < 5 && valueY > 5) {
                            orientationMode = 0;
                        } else if (valueY < 5) {
                            if (valueX > 5) {
                                orientationMode = -1;
                            } else if (valueX < -5) {
                                orientationMode = 1;
                            }
                        }
                        // Runs on every accelerometer event, even when the mode did not change, so
                        // the bar visibility is set again each time.
                        applyOrientation();
                    }
                }
            }

            @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    @Override public void initWidgets() {
        super.initWidgets();
        findViewById(R.id.iv_refresh).setVisibility(View.VISIBLE);
        topBarView = findViewById(R.id.rl_top);
        bottomBarView = findViewById(R.id.ll_menu);
    }

}
