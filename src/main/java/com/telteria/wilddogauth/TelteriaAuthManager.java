/*
 * Runs account operations for one app id against a remote auth server: sign-up, password,
 * custom-token, anonymous and third-party sign-in, password-reset email or SMS, provider lookup,
 * sign-out, and saving and restoring the stored session. Each public call creates a
 * TaskCompletionSource and passes it to a private overload that builds a parameter map. A helper
 * then sends the HTTP request from a new thread, and every outcome is posted through a main-looper
 * Handler, so tasks complete on the main thread. A successful sign-in fetches account info with
 * the returned idToken, sets the shared static telteriaUser, stores token and user data in the
 * CredentialStore, broadcasts, and then notifies listeners. The static context, store and logger
 * are assigned only in the constructor, so getInstance must run before any static method that uses
 * them.
 */
package com.telteria.wilddogauth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.telteria.wilddogauth.cache.CredentialStore;
import com.telteria.wilddogauth.common.Context;
import com.telteria.wilddogauth.common.JsonHelpers;
import com.telteria.wilddogauth.common.LogWrapper;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.callback.TelteriaValueCallback;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.EmailAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.PhoneAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.QQAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiXinAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiboAuthCredential;
import com.telteria.wilddogauth.core.exception.TelteriaAuthException;
import com.telteria.wilddogauth.core.net.Httptool;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.GetTokenResult;
import com.telteria.wilddogauth.core.result.ProviderQueryResult;
import com.telteria.wilddogauth.core.result.TaskCompletionSource;
import com.telteria.wilddogauth.core.wilddoguserinfo.ParseTool;
import com.telteria.wilddogauth.model.UserInfo;
import com.telteria.wilddogauth.model.TelteriaUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类为中间管理类，将WildDogAuth中需要网络访问的逻辑与WildDogAuth分离，
 * 使WildDogAuth更专注于Api封装，本类中封装了对用户认证信息操作
 * 用户注册，更新等网络操作，管理持久化，回调监听等操作。
 *
 */
public class TelteriaAuthManager {


    /**
     * User from the latest sign-in completed in this class, or null after signOut;
     * saveAllSessionInfo reads it, so it must be set before that call. resumeSession does not
     * assign it.
     */
    private static TelteriaUser telteriaUser =null;


    private static CredentialStore store;    // 认证信息的存储器
    private static Context context;                     // 保存系统信息上下文
    /**
     * Singleton created lazily by getInstance on first use.
     */
    private static TelteriaAuthManager telteriaAuthManager;
    private static LogWrapper logger;

    private TelteriaAuthManager() {
        // The context null check limits setup to one run, so a second constructor call cannot
        // replace the shared store or logger. Both are taken from the context after freeze() is
        // called on it.
        if (context == null) {
            context = new Context();
            context.freeze();
            store = context.getCredentialStore();
            logger = context.getLogger("TelteriaAuthManager");
        }

    }

    public static TelteriaAuthManager getInstance() {
        if (telteriaAuthManager == null) {
            telteriaAuthManager = new TelteriaAuthManager();
        }
        return telteriaAuthManager;
    }

    /**
     * Removes the stored credential saved under this app id and the context's session key, and
     * returns the store's result. It needs the static context, store and logger, so getInstance
     * must have run first.
     */
    private static boolean clearSession() {
        String appname = TelteriaAuth.getInstance().getAppId();
        String sessionKey = context.getSessionPersistenceKey();
        if (logger.logsDebug()) {
            logger.debug("Clearing credentials for Telteria \"" + appname + "\" and session " + "\""
                    + sessionKey + "\".");
        }
        return store.clearCredential(appname, sessionKey);
    }

    /**
     * 验证重置密码的验证码然后设置新密码
     * @param appId 应用id
     * @param smsCode 验证码
     * @param newPassword 最新密码
     * @param phoneNumber 电话号码
     * @param task 结果接收者
     */
    private void confirmPasswordReset(String appId, String smsCode, String newPassword, final String phoneNumber, final TaskCompletionSource<Void> task) {
        // The appId fills the only %s slot of the endpoint path. A success completes the task with
        // null, because processPostRequestWithNullTask ignores the response body.
        String startUrl = String.format("https://auth.telteria.com/v2/%s/auth/resetPhonePassword",
                appId);
        Map<String, Object> startParams = new HashMap<>();
        startParams.put("smsCode", smsCode);
        // A null or empty phone number leaves the key out entirely, so the request then carries
        // only smsCode and password.
        if (!TextUtils.isEmpty(phoneNumber)) {
            startParams.put("phoneNumber", phoneNumber);
        }
        startParams.put("password", newPassword);
        processPostRequestWithNullTask(startUrl, startParams, task);
    }

    /**
     * 通过邮箱，密码注册一个用户
     * @param appName 应用id
     * @param email 邮箱
     * @param password 密码
     * @return 一个等待完成登录的结果
     */
    public static Task<AuthResult> createUserWithEmailAndPassword(String appName, String email, String password) {
        TaskCompletionSource<AuthResult> future = new TaskCompletionSource<AuthResult>();
        createUserWithEmailAndPassword(appName, email, password, future);
        return future.getTask();
    }

    private static void createUserWithEmailAndPassword(final String appId, final String email, String password, final TaskCompletionSource<AuthResult> task) {
        // Creating the account also signs it in: on success, the shared helper sets telteriaUser,
        // saves the session and notifies listeners, as a password sign-in does.
        String startUrl = String.format("https://auth.telteria.com/v2/%s/auth/signupNewUser", appId);
        Map<String, Object> startParams = new HashMap<>();
        startParams.put("email", email);
        startParams.put("password", password);
        // The POST helper takes (appId, task, path, params), while the GET helper takes params
        // before path; keep that order in mind when switching between them.
        processGetTokenAndUserInfoByPost(appId, task, startUrl, startParams);
    }

    /**
     * 通过在手机号，密码注册一个用户
     *
     * @param phoneNumber 手机号
     * @param password 密码
     */
    private void createUserWithPhoneAndPassword(final String appId,String phoneNumber, String password, final TaskCompletionSource<AuthResult> task) {
        // Same signupNewUser endpoint as the email sign-up. Only the identifier key differs,
        // phoneNumber instead of email.
        String startUrl = String.format("https://auth.telteria.com/v2/%s/auth/signupNewUser", appId);
        Map<String, Object> startParams = new HashMap<>();
        startParams.put("phoneNumber", phoneNumber);
        startParams.put("password", password);
        processGetTokenAndUserInfoByPost(appId, task, startUrl, startParams);
    }

     /* 获取当前账号在此应用上的登录方式
     * @param email 用户的邮箱
     * @return  结果
     **/
    public static Task<ProviderQueryResult> fetchProvidersForEmail(String appId, String email) {
        TaskCompletionSource<ProviderQueryResult> future = new TaskCompletionSource<>();
        fetchProvidersForEmail(appId, email, future);
        return future.getTask();
    }
    /* 获取当前账号在此应用上的登录方式
    * @param email 用户的邮箱
    * @param task 结果接受者
     **/
    private static void fetchProvidersForEmail(String appId, final String email, final TaskCompletionSource<ProviderQueryResult> task) {
        // Unlike the sign-in flows, this result touches no shared state: no user, session or
        // listener is changed.
        final String path = String.format("https://auth.telteria.com/v2/%s/auth/getProvider", appId);
        final Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        // The request runs on a new thread, and completion is posted back to the main looper
        // through setHandlerPostRunnable.
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(path, params, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException exception = new TelteriaAuthException(code, message);
                        exception.printStackTrace();
                        setHandlerPostRunnable(task, exception);
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        try{
                            // A response without an allProviders array makes getJSONArray throw a
                            // JSONException. The catch below turns it into a task failure.
                            JSONArray jsonArray = object.getJSONArray("allProviders");
                            // An empty list is reported as an error, not as an empty result. For
                            // example, {"allProviders":[]} fails with code "provide_erro", while
                            // ["password","qq"] yields a result holding those two strings.
                            if (jsonArray.length() == 0){
                                setHandlerPostRunnable(task, new TelteriaAuthException("provide_erro", "The providerList is empty. There are no providers"));
                            }else {
                                final List<String> providerList = new ArrayList<>();
                                for(int i = 0; i < jsonArray.length(); i++){
                                    providerList.add(jsonArray.getString(i));
                                }
                                // Every getProviders call returns the same list instance that was
                                // built above.
                                ProviderQueryResult result = new ProviderQueryResult() {
                                    @Override
                                    public List<String> getProviders() {
                                        return providerList;
                                    }
                                };
                                setHandlerPostRunnable(task, result);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            setHandlerPostRunnable(task, e);
                        }
                    }
                });
            }
        };
        thread.start();

    }

    /**
     * Both branches only read the token that saveSession stored under the "token" key, and neither
     * contacts the server. When nothing is stored, the task gets neither a result nor an
     * exception. An empty or missing token still completes with a GetTokenResult holding that
     * value.
     */
    static Task<GetTokenResult> getToken(boolean forceRefresh){
        final TaskCompletionSource<GetTokenResult> task = new TaskCompletionSource<>();
        if(forceRefresh){
            try{
                String saveData = store.loadCredential(TelteriaAuth.getInstance().getAppId(),context.getSessionPersistenceKey());
                if(saveData != null){
                    // Malformed stored JSON makes readValue throw; Jackson's
                    // JsonProcessingException is an IOException, so the catch below fails the
                    // task.
                    Map map = JsonHelpers.getMapper().readValue(saveData,Map.class);
                    String token = (String) Utilities.getOrNull(map, "token", String.class);
                    if(TextUtils.isEmpty(token)){
                        setHandlerPostRunnable(task,new GetTokenResult(token));
                    }else {
                        setHandlerPostRunnable(task,new GetTokenResult(token));
                    }
                }
            }catch (IOException e){
                logger.warn("Failed resuming authentication session!", e);
                // This IOException selects the Exception overload, so the failure is set later on
                // the main thread.
                setHandlerPostRunnable(task,e);
            }
        }else {
            // With forceRefresh false, the result is set on the calling thread before the task is returned,
            // and a posted set follows.
            try{
                String saveData = store.loadCredential(TelteriaAuth.getInstance().getAppId(),context.getSessionPersistenceKey());
                if(saveData != null){
                    // Same parse as the branch above. Here, though, the task may already hold a
                    // result when the caller receives it.
                    Map map = JsonHelpers.getMapper().readValue(saveData,Map.class);
                    String token = (String) Utilities.getOrNull(map, "token", String.class);
                    if(TextUtils.isEmpty(token)){
                        GetTokenResult result = new GetTokenResult(token);
                        task.setResult(result);
                        setHandlerPostRunnable(task,result);
                    }else {
                        GetTokenResult result = new GetTokenResult(token);
                        task.setResult(result);
                        setHandlerPostRunnable(task,result);
                    }
                }

            }catch (IOException e){
                logger.warn("Failed resuming authentication session!", e);
                setHandlerPostRunnable(task,e);
            }
        }
        return task.getTask();
    }

    /**
     * Used only for non-password credentials. It sends a GET and, on success, a second request for
     * account info using the returned token.
     */
    private static void processGetTokenAndUserInfoByGet(final String appId, final TaskCompletionSource<AuthResult> task, final Map<String,Object> params, final String path){
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                Httptool.get(path, params, new TelteriaValueCallback<JSONObject>() {

                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(task,new TelteriaAuthException(code,message));
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        try{
                            // If idToken is missing, getString throws before the account-info
                            // request starts, so the task fails through the catch below and no
                            // user state changes.
                            final String token = object.getString("idToken");
                            // Failure of this second request fails the task; telteriaUser and the
                            // stored session are left as they were.
                            TelteriaUserInfoManager.getAccountInfo(token, appId, new TelteriaValueCallback<String>() {
                                @Override
                                public void onFailed(int code, String message) {
                                    setHandlerPostRunnable(task,new TelteriaAuthException(code,message));
                                }

                                @Override
                                public void onSuccess(String userinfo) {
                                    // getTelteriaUser parses the account JSON again on every call,
                                    // so the object kept in telteriaUser and the one a caller gets
                                    // from the task are produced by separate parses.
                                    AuthResult result = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(token, userinfo);
                                        }
                                    };
                                    // This must be assigned before saveAllSessionInfo, which reads
                                    // the static telteriaUser to build the stored user data.
                                    // Listeners are notified and the task completed only after the
                                    // session is stored.
                                    telteriaUser = result.getTelteriaUser();
                                    saveAllSessionInfo(token);
                                    // The broadcast carries the new token and is sent before
                                    // listeners run and before the task completion is posted.
                                    TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(),token);
                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);
                                    setHandlerPostRunnable(task,result);
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                            setHandlerPostRunnable(task,e);
                        }
                    }
                });
            }
        };
        thread.start();
    }


    /**
     * Shared by sign-up, anonymous, custom-token, email, phone and password-credential sign-in. It
     * differs from the GET variant only in the HTTP method and argument order, and it prints the
     * stack trace when the account-info request fails.
     */
    private static void processGetTokenAndUserInfoByPost(final String appId, final TaskCompletionSource<AuthResult> task, final String path, final Map<String,Object> params){
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(path, params, new TelteriaValueCallback<JSONObject>() {

                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(task,new TelteriaAuthException(code,message));
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        try{
                            // No idToken means no account lookup: getString throws, and the catch
                            // fails the task without touching the session.
                            final String token = object.getString("idToken");
                            TelteriaUserInfoManager.getAccountInfo(token, appId, new TelteriaValueCallback<String>() {
                                @Override
                                public void onFailed(int code, String message) {
                                    TelteriaAuthException exception = new TelteriaAuthException(code,message);
                                    exception.printStackTrace();
                                    setHandlerPostRunnable(task,exception);
                                }

                                @Override
                                public void onSuccess(String userinfo) {
                                    // getTelteriaUser parses the account JSON again on every call,
                                    // so each call yields a separately parsed user.
                                    AuthResult result = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(token, userinfo);
                                        }
                                    };
                                    // This must be assigned before saveAllSessionInfo, which reads
                                    // the static telteriaUser. Listeners are notified and the task
                                    // completed only after the session is stored.
                                    telteriaUser = result.getTelteriaUser();
                                    saveAllSessionInfo(token);
                                    TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(),token);
                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);
                                    setHandlerPostRunnable(task,result);
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                            setHandlerPostRunnable(task,e);
                        }

                    }
                });
            }
        };
        thread.start();
    }


    /**
     * Used for actions whose response carries nothing the caller needs, such as reset email, reset
     * SMS and password reset confirmation. Any success completes the Void task with null.
     */
    private static void processPostRequestWithNullTask(final String path, final Map<String, Object> params, final TaskCompletionSource<Void> task) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(path, params, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(task, new TelteriaAuthException(code, message));
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        // The cast to Void leaves only the generic result overload applicable; a
                        // bare null would also match the two exception overloads.
                        setHandlerPostRunnable(task, (Void) null);
                    }
                });
            }
        }.start();
    }

    /**
     * Requires telteriaUser to be non-null, because every field is read from it directly.
     * resumeSession later passes this userData map to ParseTool.parseMapToTelteriaUser, so key
     * names here (including isPhoenVerify) must match what that parser reads.
     */
    private static void saveAllSessionInfo(String token)  {
        Map<String,Object> authData = new HashMap<>();
        authData.put("token",token);
        Map<String,Object> userData = new HashMap<>();
        userData.put("uid",telteriaUser.getUid());
        userData.put("phone",telteriaUser.getPhone());
        userData.put("email",telteriaUser.getEmail());
        userData.put("displayName",telteriaUser.getDisplayName());
        // The photo URL is stored as its string form, or as null when the user has none.
        userData.put("photoUrl",telteriaUser.getPhotoUrl() == null?null:telteriaUser.getPhotoUrl().toString());
        userData.put("providerId",telteriaUser.getProviderId());
        userData.put("isEmailVerify",telteriaUser.isEmailVerified());
        userData.put("isPhoenVerify",telteriaUser.isPhoneVerified());
        // providerInfos is written only when there is at least one provider entry; with none, the
        // key is absent rather than an empty array.
        if(telteriaUser.getProviderData() != null && telteriaUser.getProviderData().size() >0){
            JSONArray array = new JSONArray();
            try{
                for (UserInfo info : telteriaUser.getProviderData()){
                    JSONObject object = new JSONObject();
                    object.put("uid",info.getUid());
                    object.put("phone",info.getPhone());
                    object.put("email",info.getEmail());
                    object.put("displayName",info.getDisplayName());
                    // org.json drops a key whose value is null, so a provider entry without a
                    // photo has no photoUrl field at all.
                    object.put("photoUrl",info.getPhotoUrl() == null?null:info.getPhotoUrl().toString());
                    object.put("providerId",info.getProviderId());
                    array.put(object);
                }

            }catch (JSONException e){
                e.printStackTrace();
            }
            // Saved as a JSON string inside userData, not as a nested list, so a reader must parse
            // it a second time.
            userData.put("providerInfos",array.toString());
        }

        saveSession(token, authData,userData);
    }

    /**
     * The old credential is cleared before the new one is written, and the method returns the
     * store's result for the write. The stored JSON has the shape
     * {"token":t,"authData":{"token":t},"userData":{...}}, so the token appears twice.
     */
    static boolean saveSession(String token, Map<String, Object> authData, Map<String, Object> userData)  {
        String appName = TelteriaAuth.getAppId();
        String sessionKey = context.getSessionPersistenceKey();
        store.clearCredential(appName, sessionKey);
        Map<String, Object> credential = new HashMap<String, Object>();
        credential.put("token", token);
        credential.put("authData", authData);
        credential.put("userData", userData);
        try {
            if (logger.logsDebug()) {
                logger.debug("Storing credentials for Telteria \"" + appName + "\" and session \""
                        + sessionKey + "\".");
            }
            String json = JsonHelpers.getMapper().writeValueAsString(credential);
            return store.storeCredential(appName, sessionKey, json);
        } catch (JsonProcessingException e) {
            // A failure to serialize these plain maps is rethrown unchecked, so callers get no
            // false return for it.
            throw new RuntimeException(e);  // this should never happen
        }
    }


    /**
     * 发送重置密码的邮件
     *
     * @param email 邮箱
     * @return 一个等待完成登录的结果
     */
    public static Task<Void> sendPasswordResetEmail(String appId, String email) {
        final TaskCompletionSource<Void> future = new TaskCompletionSource<Void>();
        sendPasswordResetEmail(appId, email, future);
        return future.getTask();
    }

    private static void sendPasswordResetEmail(final String appId, final String email, final TaskCompletionSource<Void> task) {
        // The request type RESET_PASSWORD tells the getOobConfirmationCode endpoint which
        // confirmation message to send to the email address.
        final String startUrl = String.format("https://auth.telteria.com/v2/%s/auth/getOobConfirmationCode", appId);
        Map<String, Object> startParams = new HashMap<>();
        startParams.put("email", email);
        startParams.put("requestType", "RESET_PASSWORD");
        processPostRequestWithNullTask(startUrl, startParams, task);
    }

    /**
     * 发送重置密码的短信
     * @param phoneNumber 手机号
     * @return 一个等待完成登录的结果
     */
    public static Task<Void> sendPasswordResetSms(String appId, String phoneNumber) {
        final TaskCompletionSource<Void> future = new TaskCompletionSource<Void>();
        sendPasswordResetSms(appId, phoneNumber, future);
        return future.getTask();
    }

    private static void sendPasswordResetSms(final String appId, final String phoneNumber, final TaskCompletionSource<Void> task) {
        // The type PASSWORD_RESET asks sendSmsCode for a reset code. That code is later passed to
        // confirmPasswordReset together with the new password.
        final String startUrl = String.format("https://auth.telteria.com/v2/%s/auth/sendSmsCode", appId);
        Map<String, Object> startParams = new HashMap<>();
        startParams.put("phoneNumber", phoneNumber);
        startParams.put("type", "PASSWORD_RESET");
        processPostRequestWithNullTask(startUrl, startParams, task);
    }
    // 在异步任务结束时调用此方法，可以让回调在主线程中运行
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Three overloads; Java picks one by the argument's static type at the call site. A
     * TelteriaAuthException uses this one, any other Exception uses the next one, and any other
     * value uses the generic one, which sets it as the result. Each of them sets the task only
     * when the main looper runs the posted runnable.
     */
    private static void setHandlerPostRunnable(final TaskCompletionSource task, final TelteriaAuthException exception) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.setException(exception);
            }
        });
    }
    private static void setHandlerPostRunnable(final TaskCompletionSource task, final Exception exception) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.setException(exception);
            }
        });
    }
    /**
     * Generic over T only so that a value of any type can be passed. The task parameter is a raw
     * TaskCompletionSource, so the value's type is not checked against the task's result type.
     */
    private static <T> void setHandlerPostRunnable(final TaskCompletionSource task, final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.setResult(result);
            }
        });
    }

    /**
     * 匿名登陆
     *
     * @return 一个等待完成登录的结果
     */
    public static Task<AuthResult> signInAnonymously(String appId) {
        TaskCompletionSource<AuthResult> future = new TaskCompletionSource<>();
        signInAnonymously(appId, future);
        return future.getTask();
    }

    /**
     * Posts an empty parameter map to the sign-up endpoint, so the request carries no email, phone
     * or password. The flow after that is the same as a normal sign-up.
     */
    private static void signInAnonymously(String appId, final TaskCompletionSource<AuthResult> task) {
        final String startUrl = String.format("https://auth.telteria.com/v2/%s/auth/signupNewUser", appId);
        final Map<String, Object> startParams = new HashMap<>();
        processGetTokenAndUserInfoByPost(appId, task, startUrl, startParams);
    }

    /**
     * 通过第三方授权信息,验证在wilddog服务器建立对应的用户并创建会话登录此用户。
     *
     *@param credential 可以是EmailAuthCredential,PhoneAuthCredential,WeiboAuthCredential等。
     * @return 一个等待完成登录的结果
     */
    public static Task<AuthResult> signInWithCredential(String appId, AuthCredential credential) {
        TaskCompletionSource<AuthResult> future = new TaskCompletionSource<AuthResult>();
        signInWithCredential(appId, credential, future);
        return future.getTask();
    }

    /**
     * A null credential throws when getProvider is called; a null provider string throws in the
     * switch. Both happen on the caller's thread, before any request is sent.
     */
    private static void signInWithCredential(String appId, final AuthCredential credential, final TaskCompletionSource<AuthResult> task) {
        Map<String, Object> startParams = new HashMap<>();
        switch (credential.getProvider()) {
            case "password":
                // Any "password" credential that is not an EmailAuthCredential is cast to
                // PhoneAuthCredential; another type throws ClassCastException right away.
                if (credential instanceof EmailAuthCredential) {
                    EmailAuthCredential tempCredential = (EmailAuthCredential) credential;
                    startParams.put("email", tempCredential.getEmail());
                    startParams.put("password", tempCredential.getPassword());
                }else {
                    PhoneAuthCredential tempCredential = (PhoneAuthCredential) credential;
                    startParams.put("phoneNumber", tempCredential.getPhone());
                    startParams.put("password", tempCredential.getPassword());
                }
                break;
            case "qq":
                QQAuthCredential qq = (QQAuthCredential) credential;
                startParams.put("accessToken",qq.getAccessToken());
                startParams.put("providerId",qq.getProvider());
                break;
            case "weixin":
                WeiXinAuthCredential weiXinAuthCredential = (WeiXinAuthCredential) credential;
                startParams.put("code",weiXinAuthCredential.getCode());
                startParams.put("providerId",weiXinAuthCredential.getProvider());
                break;
            case "weibo":
                WeiboAuthCredential weiboAuthCredential = (WeiboAuthCredential) credential;
                startParams.put("accessToken",weiboAuthCredential.getAccessToken());
                // For this provider, the credential's uid is sent under the openId key.
                startParams.put("openId",weiboAuthCredential.getUid());
                startParams.put("providerId",weiboAuthCredential.getProvider());
                break;
            // An unrecognized provider adds no credential fields, so the GET carries only the
            // three fixed parameters added below.
            default:
                break;
        }

        // Password credentials go to the same verifyPassword POST as signInWithEmailAndPassword.
        // Every other provider uses the credential endpoint over GET, with transport=json, v=2 and
        // authType=login added.
        if("password".equals(credential.getProvider())){
            final String startUrl = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword",appId);
            processGetTokenAndUserInfoByPost(appId, task, startUrl, startParams);
        }else {
            String path = String.format("https://auth.telteria.com/v2/%s/auth/credential", appId);
            startParams.put("transport","json");
            startParams.put("v",2);
            startParams.put("authType","login");
            processGetTokenAndUserInfoByGet(appId,task,startParams, path);
        }
    }

    /**
     * 使用一个存储在应用的Wilddog服务器上的自定义的Token登录
     * @param customToken 自定义的token
     * @return 一个等待完成登录的结果
     */
    public static Task<AuthResult> signInWithCustomToken(String appId, String customToken) {
        TaskCompletionSource<AuthResult> future = new TaskCompletionSource<AuthResult>();
        signInWithCustomToken(appId, customToken, future);
        return future.getTask();
    }

    private static void signInWithCustomToken(String appId, String customToken, final TaskCompletionSource<AuthResult> task) {
        // The custom token is sent under the "token" key. On success the flow is the same as the
        // other POST sign-ins.
        final String startUrl = String.format("https://auth.telteria.com/v2/%s/auth/verifyCustomToken", appId);
        final Map<String, Object> startParams = new HashMap<>();
        startParams.put("token", customToken);
        processGetTokenAndUserInfoByPost(appId, task, startUrl, startParams);
    }


    /**
     * 通过邮箱，密码登录
     *
     * @param email 邮箱
     * @param password 密码
     * @return 一个等待完成登录的结果
     */
    public static Task<AuthResult> signInWithEmailAndPassword(String appId, String email, String password) {
        TaskCompletionSource<AuthResult> future = new TaskCompletionSource<AuthResult>();
        signInWithEmailAndPassword(appId, email, password, future);
        return future.getTask();
    }

    private static void signInWithEmailAndPassword(String appId, final String email, String password, final TaskCompletionSource<AuthResult> task) {
        final String startUrl = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword", appId);
        Map<String, Object> startParams = new HashMap<>();
        startParams.put("email", email);
        startParams.put("password", password);
        processGetTokenAndUserInfoByPost(appId, task, startUrl, startParams);
    }


    /**
     * 通过电话号码，密码登录
     * @param phoneNumber 电话
     * @param password 密码
     */
    private void signInWithPhoneAndPassword(String appId, String phoneNumber, String password, final TaskCompletionSource<AuthResult> task) {
        final String startUrl = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword", appId);
        Map<String, Object> startParams = new HashMap<>();
        startParams.put("phoneNumber", phoneNumber);
        startParams.put("password", password);
        processGetTokenAndUserInfoByPost(appId, task, startUrl, startParams);
    }



    /**
     * 注销当前用户
     */
    public static void signOut(boolean isSendBroadCast) {
        clearSession();
        telteriaUser = null;
        if(isSendBroadCast){
            TelteriaBroadCastSender.sendSignOutSuccessBroadCast(TelteriaAuth.getAndroidContext());
        }
        TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);
    }

    /**
     * This and the other two phone-based public methods are instance methods, so callers must go
     * through getInstance. That also guarantees the static fields are set.
     */
    public Task<Void> confirmPasswordReset(String appId, String smsCode, String newPassword, String phoneNumber) {
        TaskCompletionSource<Void> future = new TaskCompletionSource<Void>();
        confirmPasswordReset(appId, smsCode, newPassword, phoneNumber, future);
        return future.getTask();
    }

    public Task<AuthResult> createUserWithPhoneAndPassword(String appId, String phoneNumber, String password) {
        TaskCompletionSource<AuthResult> future = new TaskCompletionSource<AuthResult>();
        createUserWithPhoneAndPassword(appId, phoneNumber, password, future);
        return future.getTask();
    }
    /**
     * Only delegates to resumeSession, so restoring the user happens in one place.
     */
    protected void initTelteriaUser(){
        resumeSession();
    }

    /**
     * Rebuilds the user from the stored credential and hands it to TelteriaAuth.setTelteriaUser.
     * With no stored data or no userData map, nothing changes. A parse failure is only logged, so
     * callers never see an exception from here.
     */
    public void resumeSession() {
        try {
            String saveData = store.loadCredential(TelteriaAuth.getAppId(),context.getSessionPersistenceKey());
            if(saveData != null){
                Map map = JsonHelpers.getMapper().readValue(saveData,Map.class);
                String token = (String) Utilities.getOrNull(map, "token", String.class);
                Map authData = (Map) Utilities.getOrNull(map, "authData", Map.class);
                Map userData = (Map) Utilities.getOrNull(map, "userData", Map.class);
                if(userData != null){
                    // The top-level token is combined with the saved userData fields to rebuild
                    // the user.
                    TelteriaUser user = ParseTool.parseMapToTelteriaUser(token,userData);
                    TelteriaAuth.setTelteriaUser(user);
                }
            }
        } catch (IOException e) {
            logger.warn("Failed resuming authentication session!", e);
        }
    }

    public Task<AuthResult> signInWithPhoneAndPassword(String appId, String phoneNumber, String password) {
        TaskCompletionSource<AuthResult> future = new TaskCompletionSource<AuthResult>();
        // Sends to verifyPassword with a phoneNumber key instead of an email key. On success, the
        // shared POST flow sets the user and saves the session.
        signInWithPhoneAndPassword(appId, phoneNumber, password, future);
        return future.getTask();
    }
}
