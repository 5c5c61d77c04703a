/*
 * Collects device and app details in a shared singleton and turns crash traces into JSON reports.
 * A report is either posted to a crash-log endpoint when a network is available or written to a
 * temporary file. setAppInfo should run before reporting; until then the model, OS and version
 * fields keep their "unknown" and -1 defaults. formatThreadTrace renders the thread name plus the
 * full stack trace. uploadCrash and saveCrashLog both cap that text and add the session token and
 * a location string from LocationHelper, while uploadCrashJson resends a report that is already
 * built.
 */
package com.renralio.voicebook.util;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.renralio.voicebook.app.RenraLioApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter {
    public static CrashReporter instance = new CrashReporter();

    public static boolean enabled = false;
    public String deviceModel = "unknown";
    public String osVersion = "unknown";
    public String appVersion = "unknown";
    public Integer appVersionCode = -1;

    /**
     * Prints the throwable's stack trace into an in-memory buffer and puts a "Thread: <name>" line
     * in front of it, giving one string ready for a JSON field.
     */
    public static String formatThreadTrace(Thread thread, Throwable throwable) {
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        throwable.printStackTrace(pWriter);
        pWriter.flush();
        StringBuilder trace = new StringBuilder();
        trace.append("Thread: " + thread.getName() + "\n");
        trace.append(sWriter.getBuffer());
        pWriter.close();
        return trace.toString();
    }

    public static CrashReporter getInstance() {
        return instance;
    }

    public void setAppInfo(PackageInfo packageInfo) {
        // Appends the SDK level to the model name, so a model "Pixel 6" on SDK 33 becomes "Pixel
        // 6< 33 >". The device fields are set even when packageInfo is null.
        this.deviceModel = Build.MODEL + "< " + Build.VERSION.SDK_INT + " >";
        this.osVersion = Build.VERSION.RELEASE;
        if (packageInfo != null) {
            this.appVersion = packageInfo.versionName;
            this.appVersionCode = packageInfo.versionCode;
        }
    }

    public void uploadCrash(Exception e) {
        String log = formatThreadTrace(Thread.currentThread(), e);
        JSONObject valuePairs = new JSONObject();
        // Logs longer than 70 * 1024 = 71,680 characters are cut to their first 71,680 characters.
        // For shorter logs this empty placeholder is ignored and the full log is sent instead.
        String crashLog = log.length() > 70 * 1024 ? log.substring(0, 70 * 1024) : "";
        try {
            valuePairs.put("token", UserSession.getToken());
            valuePairs.put("sourceModel", deviceModel);
            valuePairs.put("osVersion", osVersion);
            valuePairs.put("appVersion", appVersion);
            valuePairs.put("appVersionCode", appVersionCode);
            valuePairs.put("crashLog", log.length() > 70 * 1024 ? crashLog : log);
            valuePairs.put("location", LocationHelper.getLocationString());
            // Without a network the report is dropped, not queued.
            if (HttpUtils.isNetworkAvailable(RenraLioApplication.getAppContext())) {
                HttpUtils.postJson("https://crash.example/app/mobile/crashLog", valuePairs, new HttpUtils.HttpServiceCallback() {

                    @Override
                    public void onResponse(JSONObject arg0, int arg1) {
                    }
                });
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public void onProgress(String name, long cur, long max) {

    }

    public void onLogSent(String name) {

    }

    public void uploadCrashJson(String arg, HttpUtils.HttpServiceCallback callback) {
        try {
            JSONObject object = new JSONObject(arg);
            if (object.has("location") && !object.getString("location").equals("127.0.0.1")) {

            } else {
                object.put("location", LocationHelper.getLocationString());
            }
            if (HttpUtils.isNetworkAvailable(RenraLioApplication.getAppContext())) {
                HttpUtils.postJson("https://crash.example/app/mobile/crashLog", object, callback);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    public void saveCrashLog(String log) throws IOException {
        // Applies the same 71,680-character cap and the same fields as uploadCrash, but stores the
        // report instead of sending it.
        String crashLog = log.length() > 70 * 1024 ? log.substring(0, 70 * 1024) : "";
        JSONObject valuePairs = new JSONObject();
        try {
            valuePairs.put("token", UserSession.getToken());
            valuePairs.put("sourceModel", deviceModel);
            valuePairs.put("osVersion", osVersion);
            valuePairs.put("appVersion", appVersion);
            valuePairs.put("appVersionCode", appVersionCode);
            valuePairs.put("crashLog", log.length() > 70 * 1024 ? crashLog : log);
            valuePairs.put("location", LocationHelper.getLocationString());

        } catch (JSONException ex) {
            // A JSONException is only printed, so any fields put before the failure are still
            // written to the file.
            ex.printStackTrace();
        }
        // The writer is closed in finally even if the write throws, and that IOException then
        // propagates to the caller.
        File file = new File(FileUtils.generateTempPath());
        FileWriter fileWriter = new FileWriter(file);
        try {
            fileWriter.write(valuePairs.toString());
            fileWriter.flush();
        } finally {
            fileWriter.close();
        }
    }
}
