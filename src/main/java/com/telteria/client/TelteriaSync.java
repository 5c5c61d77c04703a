/*
 * Hands out one cached instance per app name, and each instance builds SyncReference objects under
 * a base URL derived from that app's configured sync URL. Both getInstance variants first install
 * the app's Android context on SyncReference, then call getOrCreateInstance, which caches
 * instances in a static map. The static appId is rewritten on every getOrCreateInstance call, so
 * getAppId reports the app most recently resolved, not any particular instance's. Online state,
 * log level and persistence are forwarded to SyncReference statics and its default config.
 */
package com.telteria.client;

import android.text.TextUtils;

import com.telteria.client.utilities.Validation;
import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.utils.TelteriaAppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for getting a SyncReference for reading and writing data.
 * The log level and local persistence can also be set here.
 */

public class TelteriaSync {




    private String baseUrl;
    private static String appId;

    private TelteriaSync(String host) {
        // host is the app id extracted from the sync URL. The trailing slash lets getReference
        // append paths directly.
        this.baseUrl = String.format("https://%s.wilddogio.com/", host);
    }

    private static final Map<String, TelteriaSync> instances = new HashMap<>();

    /**
     * Synchronized on the class so two threads cannot create separate instances for one name.
     * appId is recomputed even on a cache hit, but a cached instance keeps the base URL it was
     * built with.
     */
    private static synchronized TelteriaSync getOrCreateInstance(String name) {
        String syncUrl = TelteriaApp.getInstance(name).getTelteriaOptions().getSyncUrl();
        appId = TelteriaAppUtil.getAppId(syncUrl);
        TelteriaSync instance = null;
        if (!instances.containsKey(name)) {
            instance = new TelteriaSync(appId);
            instances.put(name, instance);
        } else {
            instance = instances.get(name);
        }
        return instance;
    }

    public static String getAppId(){
        return appId;
    }

    /**
     * Uses the default app's name as the cache key.
     */
    public static TelteriaSync getInstance() {
        SyncReference.setAndroidContext(
                TelteriaApp.getInstance().getApplicationContext());
        return getOrCreateInstance(TelteriaApp.getInstance().getName());
    }

    public static synchronized TelteriaSync getInstance(TelteriaApp telteriaApp) {
        String name = telteriaApp.getName();
        Validation.checkNotNull(name, "appId can't be empty !");
        Validation.checkNotNull(telteriaApp.getApplicationContext(), "The Context can't be null !");
        SyncReference.setAndroidContext(telteriaApp.getApplicationContext());
        return getOrCreateInstance(name);
    }

    public static String getSdkVersion(){
        return "2.3.7";
    }
    public static void goOffline(){
        SyncReference.goOffline();
    }

    public static void goOnline(){
        SyncReference.goOnline();
    }

    public TelteriaApp getApp() {
        return TelteriaApp.getInstance();
    }

    public TelteriaApp getApp(String name) {
        return TelteriaApp.getInstance(name);
    }

    public SyncReference getReference() {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("Your TelteriaSync hasn't getInstance,please init it !");
        }
        return new SyncReference(baseUrl);
    }

    public SyncReference getReference(String path) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("Your TelteriaSync hasn't getInstance,please init it !");
        }
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("Your path can't be empty !");
        }

        // Strips exactly one leading slash to avoid a double slash. For example, "/users/a"
        // becomes baseUrl + "users/a", while "//x" still leaves one slash.
        if (path.startsWith("/")) {
            return new SyncReference(baseUrl + path.substring(1));
        } else {
            return new SyncReference(baseUrl + path);
        }
    }

    public SyncReference getReferenceFromUrl(String url){
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("Your TelteriaSync hasn't getInstance,please init it !");
        }
        // The URL is used as given and is not required to start with this instance's baseUrl.
        return new SyncReference(url);
    }

    public synchronized void setLogLevel(Logger.Level level) {
        // Changes SyncReference's default config, so it applies to references from every instance,
        // not just this one.
        SyncReference.getDefaultConfig().setLogLevel(level);
    }

    public synchronized void setPersistenceEnabled(boolean enabled) {
        SyncReference.getDefaultConfig().enablePersistence(enabled);
    }
}
