/*
 * Serves as the entry point for sign-up, sign-in, password-reset and sign-out calls. Each call
 * checks its arguments and forwards them, with the current app id, to a shared
 * TelteriaAuthManager. getInstance records the Android context, derives the app id from the app's
 * sync URL, creates the executor and manager on first use, and caches one wrapper per id. The
 * signed-in user lives in a static field set by setTelteriaUser or
 * processListenerWithTelteriaUser; the latter can also notify every registered listener on the
 * executor. Manager and executor are assigned only inside getInstance, so it must run before any
 * other instance method.
 */
package com.telteria.wilddogauth;

import android.content.Context;
import android.util.Log;

import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.TelteriaExecutor;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.ProviderQueryResult;
import com.telteria.wilddogauth.model.TelteriaUser;
import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.utils.TelteriaAppUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is the main entry point for TelteriaAuth. It can be used to get instances of TelteriaUser and it
 * also records user state listeners.
 */
public class TelteriaAuth {
    /**
     * All state is static, so every TelteriaAuth returned by getInstance shares one current user,
     * one listener set, one manager and one mappId. The map only decides which object is handed
     * back.
     */
    private static Map<String, TelteriaAuth> telteriaAuthMap;//服务区分
    private static com.telteria.wilddogauth.common.Context sContext;
    private static Context androidContext;//app的context
    private static TelteriaUser user = null;
    /**
     * Backed by a ConcurrentHashMap, so listeners can be added or removed while the executor
     * iterates without a ConcurrentModificationException. Adding an equal listener twice stores it
     * once.
     */
    private static Set<AuthStateListener> mListeners = Collections.newSetFromMap(new ConcurrentHashMap<AuthStateListener, Boolean>());
    private static TelteriaAuthManager telteriaAuthManager;
    private static String mappId;
    private static TelteriaExecutor telteriaExecutor ;
    private static TelteriaAuth telteriaAuth;
    private TelteriaAuth() {

    }

    /**
     * Both getters return null until getInstance has run at least once.
     */
    public static Context getAndroidContext() {
        return androidContext;
    }
    /**
     * Holds whichever id the most recent getInstance call resolved, not necessarily the id of the
     * instance in hand.
     */
    public static String getAppId() {
        return mappId;
    }
    /**
     * This resolves the default TelteriaApp's context and name. The overload below does the same
     * for a given app, after checking that its name and context are present.
     */
    synchronized public static  TelteriaAuth getInstance() {
        initAppContext(TelteriaApp.getInstance().getApplicationContext());
        return initTelteriaAuth(TelteriaApp.getInstance().getName());
    }
    synchronized public static TelteriaAuth getInstance(TelteriaApp app) {
        String appId = app.getName();
        Utilities.emptyStringWithReason(appId, "appId can't be empty !");
        Utilities.nullPointerException(app.getApplicationContext(), "The Context can't be null !");
        initAppContext(app.getApplicationContext());
        return initTelteriaAuth(appId);
    }
    /**
     * Runs on every getInstance, so a later call replaces the context stored both here and in the
     * common Context.
     */
    private static void initAppContext(Context context) {
        Utilities.validationObjectRefrence(context);
        TelteriaAuth.androidContext = context;
        com.telteria.wilddogauth.common.Context.setAndroidContext(context);
    }
    private static TelteriaAuth initTelteriaAuth(String appId){
        Utilities.emptyStringWithReason(appId, "Name can't be empty !");
        if (telteriaAuthMap == null) {
            telteriaAuthMap = new HashMap<>();
        }
        //根据url取对应的auth
        String appIdFlag = TelteriaAppUtil.getAppId(TelteriaApp.getInstance(appId).getTelteriaOptions().getSyncUrl());
        TelteriaAuth telteriaAuth = telteriaAuthMap.get(appIdFlag);
        // Set before the cache check, so even a cached hit switches the id that every instance
        // sends to the manager.
        mappId = appIdFlag;

        // The executor is created once and then reused for all listener callbacks.
        if(null == telteriaExecutor){
            telteriaExecutor = TelteriaExecutor.zzOV();
        }
        // The manager is fetched and the stored user initialised only the first time an id is
        // seen; later lookups return the cached object untouched.
        if (telteriaAuth == null) {
            telteriaAuth = new TelteriaAuth();

            telteriaAuthManager = TelteriaAuthManager.getInstance();
            TelteriaAuth.initTelteriaUser();
            telteriaAuthMap.put(appIdFlag, telteriaAuth);
        }
        return telteriaAuth;
    }
    private static void initTelteriaUser() {
        telteriaAuthManager.initTelteriaUser();
    }
    /**
     * Replaces the current user without notifying any listener; processListenerWithTelteriaUser is
     * the path that notifies.
     */
    protected static void setTelteriaUser(TelteriaUser telteriaUser) {
        user = telteriaUser;
    }

    /**
     * add a state listener to current Auth, onAuthStateChanged will be called
     * right after adding and when log in state change.
     */
    public void addAuthStateListener(final AuthStateListener authStateListener) {
        // Rejecting null first keeps null out of the listener set, where the notify loop would
        // fail on it.
        Utilities.nullPointerException(authStateListener, "The authStateListener can't be empty");
        mListeners.add(authStateListener);
        // The first callback is posted to the executor, so it runs after this method returns and
        // reports the state at that moment. It is posted again even if the listener was already
        // registered.
        telteriaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                authStateListener.onAuthStateChanged(TelteriaAuth.this);
            }
        });
    }
    @SuppressWarnings("ALL")
    public Task<Void> confirmPasswordResetSms(final String displayCode, String newPassword,String phoneNumber) {
        Utilities.validationStringEmpty(newPassword);
        Utilities.validationStringEmpty(phoneNumber);
        Utilities.validationStringEmpty(displayCode);
        // The manager takes the code last, after password and phone, which differs from this
        // method's parameter order.
        return telteriaAuthManager.confirmPasswordReset(mappId, newPassword, phoneNumber, displayCode);
    }
    @SuppressWarnings("ALL")
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        Utilities.validationStringEmpty(email);
        Utilities.validationStringEmpty(password);
        return telteriaAuthManager.createUserWithEmailAndPassword(mappId, email, password);
    }
    /**
     * These phone methods check their arguments with the message-taking helper instead of
     * validationStringEmpty.
     */
    public Task<AuthResult>  createUserWithPhoneAndPassword(String phoneNumber, String password) {
        Utilities.nullPointerException(phoneNumber, "The phone can't be empty when you want to create User !");
        Utilities.nullPointerException(password, "The password can't be empty when you want to create User!");
        return telteriaAuthManager.createUserWithPhoneAndPassword(mappId, phoneNumber, password);
    }

    public Task<ProviderQueryResult> fetchProvidersForEmail(String email) {
        Utilities.validationStringEmpty(email);
        return telteriaAuthManager.fetchProvidersForEmail(mappId,email);
    }

    public TelteriaUser getCurrentUser() {
        return user;
    }

    /**
     * The user is stored whether or not updateCurrentUser is true; the flag only decides whether
     * listeners are told. A null user is logged as a sign-out.
     */
    public void processListenerWithTelteriaUser(TelteriaUser user, boolean updateCurrentUser) {
        if (user != null) {
            String userId = String.valueOf(user.getUid());
            Log.d("TelteriaAuth", "Notifying listeners about user ( " + userId + " ).");
        } else {
            Log.d("TelteriaAuth", "Notifying listeners about a sign-out event.");
        }
        // Assigned before the notification is posted, so a listener reading getCurrentUser sees
        // the new user.
        TelteriaAuth.user = user;
        if(updateCurrentUser) {
            //call the registered AuthListener
            telteriaExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The set's iteration order is unspecified, so listeners must not rely on being
                    // called in the order they were added.
                    Iterator<AuthStateListener> it = mListeners.iterator();
                    while(it.hasNext()) {
                        AuthStateListener listener = it.next();
                        listener.onAuthStateChanged(TelteriaAuth.this);
                    }
                }
            });
        }
    }
    public void removeAuthStateListener(AuthStateListener authStateListener) {
        Utilities.nullPointerException(authStateListener, "The authStateListener can't be empty");
        // Removing a listener that was never added does nothing.
        mListeners.remove(authStateListener);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        Utilities.validationStringEmpty(email);
        return telteriaAuthManager.sendPasswordResetEmail(mappId, email);
    }
    public Task<Void> sendPasswordResetSms(String phoneNumber) {//发送重置密码短信验证码
        Utilities.validationStringEmpty(phoneNumber);
        return telteriaAuthManager.sendPasswordResetSms(mappId,phoneNumber);
    }

    @SuppressWarnings("ALL")
    public Task<AuthResult> signInAnonymously() {
        // No argument to validate; the request carries only the app id.
        return telteriaAuthManager.signInAnonymously(mappId);
    }
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Utilities.validationObjectRefrence(credential);
        return telteriaAuthManager.signInWithCredential(mappId, credential);
    }
    @SuppressWarnings("ALL")
    public Task<AuthResult> signInWithCustomToken(String token) {
        Utilities.validationStringEmpty(token);
        return telteriaAuthManager.signInWithCustomToken(mappId, token);
    }
    @SuppressWarnings("ALL")
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Utilities.validationStringEmpty(email);
        Utilities.validationStringEmpty(password);
        return telteriaAuthManager.signInWithEmailAndPassword(mappId, email, password);
    }
    public Task<AuthResult>  signInWithPhoneAndPassword(String phoneNumber, String password) {
        Utilities.nullPointerException(phoneNumber, "The phone can't be empty when you want to signIn with phone !");
        Utilities.nullPointerException(password, "The password can't be empty when you want to signIn with phone!");
        return telteriaAuthManager.signInWithPhoneAndPassword(mappId, phoneNumber, password);
    }

    public void signOut(){
        // The whole sign-out is delegated to the manager; the stored user changes only if the
        // manager reports back through the methods above.
        telteriaAuthManager.signOut(true);
    }

    /**
     * Callbacks run on the executor, so implementations should not assume they are on the thread
     * that made the auth call.
     */
    public interface AuthStateListener{
        void onAuthStateChanged(TelteriaAuth auth);
    }

}
