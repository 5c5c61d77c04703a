/*
 * Wraps the account endpoints of a per-app REST auth service behind static methods that return
 * Task objects: delete, lookup, link, unlink, reauthenticate, reload, verification messages, and
 * email, password, phone or profile updates. Each public method creates a TaskCompletionSource,
 * passes it to a private overload that builds the URL from the app id and a parameter map, and
 * returns the task at once. Requests go through Httptool, mostly from a newly started Thread. When
 * a reply carries an idToken, that token is passed to getAccountInfo, and the parsed user is then
 * saved to the session and/or dispatched to TelteriaAuth listeners. Every task outcome is posted
 * through the shared main-looper handler, so task listeners run on the Android main thread.
 */
package com.telteria.wilddogauth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.callback.TelteriaValueCallback;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.EmailAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.PhoneAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.QQAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiXinAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiboAuthCredential;
import com.telteria.wilddogauth.core.exception.TelteriaAuthException;
import com.telteria.wilddogauth.core.net.Httptool;
import com.telteria.wilddogauth.core.request.UserProfileChangeRequest;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.GetTokenResult;
import com.telteria.wilddogauth.core.result.TaskCompletionSource;
import com.telteria.wilddogauth.core.wilddoguserinfo.ParseTool;
import com.telteria.wilddogauth.model.TelteriaUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户操作类<br/>
 */
public class TelteriaUserInfoManager {
    /**
     * Shared by every setHandlerPostRunnable overload and bound to the main looper when the class
     * loads, so task completions reach the main thread whichever thread the network callback
     * arrives on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 删除id对应的用户
     */
    public static Task<Void> delete(String appid, String token) {
        // The private overload completes this source later, so the caller gets the Task back
        // before any network work starts.
        TaskCompletionSource<Void> task = new TaskCompletionSource<Void>();
        delete(appid, token, task);
        return task.getTask();
    }

    /**
     * Posts the idToken to deleteAccount from a new thread. On success the task completes with
     * null and the local session is signed out. On failure the server code and message are wrapped
     * in a TelteriaAuthException.
     */
    private static void delete(final String appid, String token, final TaskCompletionSource<Void> task) {
        // 用idtoken删除对应用户
        final String deleteUrl = String.format("https://auth.telteria.com/v2/%s/auth/deleteAccount", appid);
        // Final because the anonymous Thread below reads it after this method has returned.
        final Map<String, String> params = new HashMap<>();
        params.put("idToken", token);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Httptool calls back on a thread of its choosing; both branches below still hand
                // the task outcome to the main-thread handler.
                Httptool.postWithPayload(deleteUrl, params, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        // (Void) null has static type Void, which matches neither exception
                        // overload, so the generic overload runs with T inferred as Void and calls
                        // setResult(null).
                        setHandlerPostRunnable(task, (Void) null);
                        // Runs on the callback thread right after the result is only queued, so
                        // the local sign-out can finish before listeners of the task are called.
                        TelteriaAuthManager.signOut(true);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException telteriaAuthException = new TelteriaAuthException(code, message);
                        telteriaAuthException.printStackTrace();
                        setHandlerPostRunnable(task, telteriaAuthException);
                    }
                });
            }
        }.start();
    }

    /**
     * 根据token获取用户信息,成功返回token对应用户的信息,失败返回异常
     */
    public static void getAccountInfo(String token, final String appId, final TelteriaValueCallback<String> valueCallback) {
        // No thread is started and nothing goes through the handler: valueCallback runs on
        // whatever thread Httptool reports on, which is why every caller chains its next step
        // inside it. The whole reply is passed on as its JSON text for ParseTool to read.
        String accountInfoUrl = String.format("https://auth.telteria.com/v2/%s/auth/getAccountInfo", appId);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("idToken", token);
        Httptool.postWithPayload(accountInfoUrl, paramsMap, new TelteriaValueCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                //根据token获取用户信息
                valueCallback.onSuccess(value.toString());
            }

            @Override
            public void onFailed(int code, String message) {
                // Server code and message pass through unchanged; no exception object is built at
                // this level.
                valueCallback.onFailed(code, message);
            }
        });
    }

    /**
     * 获取当前登录用户的token
     *
     * @param forceRefresh 是否强制刷新token
     * @return 成功返回token, 失败返回异常
     */
    public static Task<GetTokenResult> getToken(final boolean forceRefresh) {
        // Delegates entirely to the TelteriaAuthManager singleton; no app id or token is passed
        // from here.
        return TelteriaAuthManager.getInstance().getToken(forceRefresh);
    }

    /**
     * 将用户跟另一个credential绑定
     */
    public static Task<AuthResult> link(String appId, String token, AuthCredential credential) {
        TaskCompletionSource<AuthResult> task = new TaskCompletionSource<AuthResult>();
        link(appId, token, credential, task);
        return task.getTask();
    }

    /**
     * Password credentials go by POST to setAccountInfo; every other provider goes by GET to the
     * credential endpoint with authType link. Either way, the new idToken in the reply is used to
     * fetch the account, the session is rewritten, the task completes with an AuthResult and
     * listeners are notified with true. This method starts no Thread, so the first request is
     * issued from the calling thread.
     */
    private static void link(final String appId, String token, final AuthCredential credential
            , final TaskCompletionSource<AuthResult> task) {
        //根据不同的Credential传入不同的参数
        Map<String, Object> paramsMap = new HashMap<>();
        // Each case casts to the class that matches the provider string, so a credential whose
        // class does not fit its provider throws ClassCastException before any request. An unknown
        // provider adds nothing here and still reaches the GET branch, carrying only the fixed
        // fields added there.
        switch (credential.getProvider()) {
            case "weibo":
                WeiboAuthCredential weiboAuthCredential = (WeiboAuthCredential) credential;
                paramsMap.put("accessToken", weiboAuthCredential.getAccessToken());
                paramsMap.put("openId", weiboAuthCredential.getUid());
                paramsMap.put("idToken", token);
                break;
            case "qq":
                QQAuthCredential qqAuthCredential = (QQAuthCredential) credential;
                paramsMap.put("accessToken", qqAuthCredential.getAccessToken());
                paramsMap.put("idToken", token);
                break;
            case "weixin":
                WeiXinAuthCredential weiXinAuthCredential = (WeiXinAuthCredential) credential;
                paramsMap.put("code", weiXinAuthCredential.getCode());
                paramsMap.put("idToken", token);
                break;
            case "password":
                // Email and phone credentials share the provider string password. Anything under
                // password that is not an EmailAuthCredential is cast to PhoneAuthCredential.
                if (credential instanceof EmailAuthCredential) {
                    EmailAuthCredential emailAuthCredential = (EmailAuthCredential) credential;
                    paramsMap.put("idToken", token);
                    paramsMap.put("email", emailAuthCredential.getEmail());
                    paramsMap.put("password", emailAuthCredential.getPassword());
                } else {
                    PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential) credential;
                    paramsMap.put("idToken", token);
                    paramsMap.put("phoneNumber", phoneAuthCredential.getPhone());
                    paramsMap.put("password", phoneAuthCredential.getPassword());
                }
                break;
            default:
                break;
        }
        // Password linking sets email or phone plus a password on the account that the idToken
        // identifies.
        if ("password".equals(credential.getProvider())) {
            //将用户信息发送到服务器,成功返回用户信息,失败返回异常
            String linkUrl = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
            // The payload holds idToken, then email or phoneNumber, then password, as filled by
            // the switch.
            Httptool.postWithPayload(linkUrl, paramsMap, new TelteriaValueCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject value) {
                    try {
                        //获取到新的token，拿新的token去获取用户信息
                        final String token = value.getString("idToken");
                        getAccountInfo(token, appId, new TelteriaValueCallback<String>() {
                            @Override
                            public void onSuccess(final String telteriaUserInfo) {
                                //包装获取用户信息
                                AuthResult authResult = new AuthResult() {
                                    @Override
                                    public TelteriaUser getTelteriaUser() {
                                        // Parses again on every call, so the two getTelteriaUser()
                                        // calls in this callback each build a separate
                                        // TelteriaUser from the same token and JSON.
                                        return ParseTool.parseJsonToTelteriaUserFromUsers(token, telteriaUserInfo);
                                    }
                                };
                                // Builds the same two session maps with the same keys as
                                // saveAllSessionInfo. getPhotoUrl() is dereferenced, so the parsed
                                // user must carry a photo URL.
                                TelteriaUser telteriaUser = authResult.getTelteriaUser();
                                Map<String, Object> tokenMap = new HashMap<>();
                                tokenMap.put("token", token);
                                Map<String, Object> telteriaUserMap = new HashMap<>();
                                telteriaUserMap.put("uid", telteriaUser.getUid());
                                telteriaUserMap.put("email", telteriaUser.getEmail());
                                telteriaUserMap.put("phone", telteriaUser.getPhone());
                                telteriaUserMap.put("displayName", telteriaUser.getDisplayName());
                                telteriaUserMap.put("photoUrl", telteriaUser.getPhotoUrl().toString());
                                telteriaUserMap.put("providerId", telteriaUser.getProviderId());
                                telteriaUserMap.put("isEmailVerify", telteriaUser.isEmailVerified());
                                telteriaUserMap.put("isPhoenVerify", telteriaUser.isPhoneVerified());
                                ObjectMapper objectMapper = new ObjectMapper();
                                try {
                                    // Provider data is stored as one JSON string. If Jackson
                                    // cannot serialize it, the key is left out and the session is
                                    // still saved.
                                    telteriaUserMap.put("providerInfos", objectMapper.writeValueAsString(telteriaUser.getProviderData()));
                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                }
                                // saveSession is called before the result is queued and before
                                // listeners are notified, so both see a session that already holds
                                // the new token.
                                TelteriaAuthManager.saveSession(token, tokenMap, telteriaUserMap);
                                setHandlerPostRunnable(task, authResult);
                                //分发
                                TelteriaAuth.getInstance().processListenerWithTelteriaUser(authResult.getTelteriaUser(), true);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                TelteriaAuthException e = new TelteriaAuthException(code, message);
                                e.printStackTrace();
                                setHandlerPostRunnable(task, e);
                            }
                        });
                    } catch (Exception e) {
                        // Any exception raised while reading idToken or starting getAccountInfo
                        // fails the task through the Exception overload.
                        e.printStackTrace();
                        setHandlerPostRunnable(task, e);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    // Failure of the link request itself. The exception is queued first and its
                    // stack trace printed after.
                    TelteriaAuthException e = new TelteriaAuthException(code, message);
                    setHandlerPostRunnable(task, e);
                    e.printStackTrace();
                }
            });
        } else {
            // Non-password providers use the same credential endpoint that reauthenticate uses,
            // with authType set to link here instead of login. transport json and v 2 are fixed
            // fields.
            String url = String.format("https://auth.telteria.com/v2/%s/auth/credential", appId);
            paramsMap.put("transport", "json");
            // v is an Integer, which is why this map holds Object values and the other methods use
            // String maps.
            paramsMap.put("v", 2);
            paramsMap.put("providerId", credential.getProvider());
            paramsMap.put("authType", "link");
            // The GET carries the credential fields, the idToken and the four fixed fields added
            // above.
            Httptool.get(url, paramsMap, new TelteriaValueCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject value) {
                    try {
                        //获取到新的token，拿新的token去获取用户信息
                        final String token = value.getString("idToken");
                        // Chains the account lookup with the new token. Parsing, session save,
                        // result and listener dispatch mirror the password branch.
                        getAccountInfo(token, appId, new TelteriaValueCallback<String>() {
                            @Override
                            public void onSuccess(final String telteriaUserInfo) {
                                //包装获取用户信息
                                AuthResult authResult = new AuthResult() {
                                    @Override
                                    public TelteriaUser getTelteriaUser() {
                                        return ParseTool.parseJsonToTelteriaUserFromUsers(token, telteriaUserInfo);
                                    }
                                };
                                TelteriaUser telteriaUser = authResult.getTelteriaUser();
                                Map<String, Object> tokenMap = new HashMap<>();
                                tokenMap.put("token", token);
                                Map<String, Object> telteriaUserMap = new HashMap<>();
                                telteriaUserMap.put("uid", telteriaUser.getUid());
                                telteriaUserMap.put("email", telteriaUser.getEmail());
                                telteriaUserMap.put("phone", telteriaUser.getPhone());
                                telteriaUserMap.put("displayName", telteriaUser.getDisplayName());
                                telteriaUserMap.put("photoUrl", telteriaUser.getPhotoUrl().toString());
                                telteriaUserMap.put("providerId", telteriaUser.getProviderId());
                                telteriaUserMap.put("isEmailVerify", telteriaUser.isEmailVerified());
                                telteriaUserMap.put("isPhoenVerify", telteriaUser.isPhoneVerified());
                                ObjectMapper objectMapper = new ObjectMapper();
                                try {
                                    telteriaUserMap.put("providerInfos", objectMapper.writeValueAsString(telteriaUser.getProviderData()));
                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                }
                                TelteriaAuthManager.saveSession(token, tokenMap, telteriaUserMap);
                                // The result is only queued here, while listener dispatch on the
                                // next line runs at once on this thread, so listeners can run
                                // before task callbacks on the main thread.
                                setHandlerPostRunnable(task, authResult);
                                //分发
                                TelteriaAuth.getInstance().processListenerWithTelteriaUser(authResult.getTelteriaUser(), true);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                TelteriaAuthException e = new TelteriaAuthException(code, message);
                                e.printStackTrace();
                                setHandlerPostRunnable(task, e);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        setHandlerPostRunnable(task, e);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    // The GET request itself failed. Same handling as the POST branch.
                    TelteriaAuthException e = new TelteriaAuthException(code, message);
                    setHandlerPostRunnable(task, e);
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 更新用户后处理
     */
    private static void processAfterUpdate(JSONObject value, final String appId, final TaskCompletionSource<Void> task) {
        // Shared by updateEmail, updatePassword and updatePhone. The setAccountInfo reply carries
        // a new idToken, which is used to fetch the account and notify listeners with false.
        // Unlike link and reload, this path does not write the session store.
        try {
            //获取到新的token，拿新的token去获取用户信息
            final String token = value.getString("idToken");
            getAccountInfo(token, appId, new TelteriaValueCallback<String>() {
                @Override
                public void onSuccess(final String telteriaUserInfo) {
                    // The user is parsed with the new token from the reply, not the token the
                    // update was sent with.
                    TelteriaUser telteriaUser = ParseTool.parseJsonToTelteriaUserFromUsers(token, telteriaUserInfo);
                    //获取到用户信息后进行分发
                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, false);
                    // Listeners are told first, then the task is completed with null through the
                    // generic overload.
                    setHandlerPostRunnable(task, (Void) null);
                }

                @Override
                public void onFailed(int code, String message) {
                    // Lookup failure after a successful update still fails the whole task.
                    setHandlerPostRunnable(task, new TelteriaAuthException(code, message));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without idToken fails the task with the JSONException through the Exception
            // overload.
            setHandlerPostRunnable(task, e);
        }
    }


    /**
     * 用credential重新认证用户
     */
    public static Task<Void> reauthenticate(String appId, AuthCredential credential) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        reauthenticate(appId, credential, task);
        return task.getTask();
    }

    /**
     * Builds the sign-in fields for the credential and passes them to a helper. The helper gets a
     * new idToken, fetches the account, saves the full session, notifies listeners and completes
     * the task. No current idToken is sent; the credential fields alone are sent.
     */
    private static void reauthenticate(final String appId, AuthCredential credential,
                                       final TaskCompletionSource<Void> task) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Unlike link, the social cases put providerId into the map here. An unknown provider
        // leaves the map empty and still goes to the GET branch with only the fixed fields.
        switch (credential.getProvider()) {
            case "password":
                // A non-email credential under password is cast to PhoneAuthCredential, as in
                // link.
                if (credential instanceof EmailAuthCredential) {
                    EmailAuthCredential emailCredential = (EmailAuthCredential) credential;
                    paramsMap.put("email", emailCredential.getEmail());
                    paramsMap.put("password", emailCredential.getPassword());
                } else {
                    PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential) credential;
                    paramsMap.put("phoneNumber", phoneAuthCredential.getPhone());
                    paramsMap.put("password", phoneAuthCredential.getPassword());
                }
                break;

            case "weibo":
                WeiboAuthCredential weiboAuthCredential = (WeiboAuthCredential) credential;
                paramsMap.put("accessToken", weiboAuthCredential.getAccessToken());
                paramsMap.put("openId", weiboAuthCredential.getUid());
                paramsMap.put("providerId", weiboAuthCredential.getProvider());
                break;

            case "qq":
                QQAuthCredential qqAuthCredential = (QQAuthCredential) credential;
                paramsMap.put("accessToken", qqAuthCredential.getAccessToken());
                paramsMap.put("providerId", qqAuthCredential.getProvider());
                break;
            case "weixin":
                WeiXinAuthCredential weiXinAuthCredential = (WeiXinAuthCredential) credential;
                paramsMap.put("code", weiXinAuthCredential.getCode());
                paramsMap.put("providerId", weiXinAuthCredential.getProvider());
                break;
            default:
                break;
        }
        if ("password".equals(credential.getProvider())) {
            // Password credentials, whether email or phone, are checked by POST to verifyPassword.
            String url = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword", appId);
            processGetTokenAndUserInfoByPost(appId, task, url, paramsMap);
        } else {
            // Other providers use the same credential endpoint as link, with authType login
            // instead of link.
            String url = String.format("https://auth.telteria.com/v2/%s/auth/credential", appId);
            paramsMap.put("transport", "json");
            paramsMap.put("v", 2);
            paramsMap.put("authType", "login");
            processGetTokenAndUserInfoByGet(appId, task, paramsMap, url);
        }
    }

    /**
     * 更新本地用户属性信息
     */
    public static Task<Void> reload(String appId, String token) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        reload(appId, token, task);
        return task.getTask();
    }

    /**
     * Refreshes the stored user from the existing token without starting a thread. It fetches the
     * account, saves every session field, broadcasts sign-in success with the token, notifies
     * listeners with true, and then completes the task.
     */
    private static void reload(final String appId, final String token, final TaskCompletionSource<Void> task) {
        getAccountInfo(token, appId, new TelteriaValueCallback<String>() {
            @Override
            public void onSuccess(final String telteriaUserInfo) {
                //包装部分需要存储在本地的用户信息
                AuthResult authResult = new AuthResult() {
                    @Override
                    public TelteriaUser getTelteriaUser() {
                        return ParseTool.parseJsonToTelteriaUserFromUsers(token, telteriaUserInfo);
                    }
                };
                TelteriaUser telteriaUser = authResult.getTelteriaUser();
                saveAllSessionInfo(token, telteriaUser);
                // The broadcast and the listener dispatch both run on the callback thread before
                // the task result is queued for the main thread.
                TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(), token);
                TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);
                setHandlerPostRunnable(task, authResult);
            }

            @Override
            public void onFailed(int code, String message) {
                TelteriaAuthException e = new TelteriaAuthException(code, message);
                e.printStackTrace();
                // On lookup failure nothing is saved or broadcast, so the previous session stays
                // as it was.
                setHandlerPostRunnable(task, e);
            }
        });
    }

    /**
     * Flattens the parsed user into two maps for TelteriaAuthManager.saveSession: one holds the
     * token under the key token, the other holds the profile fields. getPhotoUrl() is
     * dereferenced, so a user without a photo URL throws NullPointerException before anything is
     * saved.
     */
    private static void saveAllSessionInfo(final String token, TelteriaUser telteriaUser) {
        Map<String, Object> tokenMap = new HashMap<>();
        tokenMap.put("token", token);

        Map<String, Object> telteriaUserMap = new HashMap<>();
        telteriaUserMap.put("uid", telteriaUser.getUid());
        telteriaUserMap.put("email", telteriaUser.getEmail());

        telteriaUserMap.put("displayName", telteriaUser.getDisplayName());
        telteriaUserMap.put("photoUrl", telteriaUser.getPhotoUrl().toString());
        telteriaUserMap.put("providerId", telteriaUser.getProviderId());
        telteriaUserMap.put("phone", telteriaUser.getPhone());
        telteriaUserMap.put("isEmailVerify", telteriaUser.isEmailVerified());
        // The key is spelled isPhoenVerify, matching the maps built inline in link. Any reader of
        // the saved session must use the same spelling.
        telteriaUserMap.put("isPhoenVerify", telteriaUser.isPhoneVerified());
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // Provider data is stored as a JSON string. On serialization failure the entry is
            // omitted and the other fields are still saved.
            telteriaUserMap.put("providerInfos", objectMapper.writeValueAsString(telteriaUser.getProviderData()));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        //存储本地部分需要存储的信息
        TelteriaAuthManager.saveSession(token, tokenMap, telteriaUserMap);
    }

    /**
     * 发送验证邮件
     */
    public static Task<Void> sendEmailVerification(String appId, String token) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        sendEmailVerification(appId, token, task);
        return task.getTask();
    }

    /**
     * Posts requestType VERIFY_EMAIL with the idToken to getOobConfirmationCode from a new thread.
     * The reply body is ignored and the task completes with null. The session and listeners are
     * left alone.
     */
    private static void sendEmailVerification(String appId, String token, final TaskCompletionSource<Void> task) {
        final String emailVerifyUrl = String.format("https://auth.telteria.com/v2/%s/auth/getOobConfirmationCode", appId);
        final Map<String, String> postParams = new HashMap<>();
        postParams.put("idToken", token);
        postParams.put("requestType", "VERIFY_EMAIL");
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(emailVerifyUrl, postParams, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject details) {
                        setHandlerPostRunnable(task, (Void) null);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(task, new TelteriaAuthException(code, message));
                    }
                });
            }
        }.start();
    }


    /**
     * 发送验证短信
     */
    public static Task<Void> sendPhoneVerification(String appId, String phone) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        sendPhoneVerification(appId, phone, task);
        return task.getTask();
    }

    /**
     * Posts the phone number with type PHONE_VERIFY to sendSmsCode from a new thread, with no
     * idToken in the request. The reply is ignored and the task completes with null.
     */
    private static void sendPhoneVerification(String appId, String phone, final TaskCompletionSource<Void> task) {
        final String sendSmsUrl = String.format("https://auth.telteria.com/v2/%s/auth/sendSmsCode", appId);
        final Map<String, String> postParams = new HashMap<>();
        postParams.put("phoneNumber", phone);
        postParams.put("type", "PHONE_VERIFY");
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(sendSmsUrl, postParams, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        setHandlerPostRunnable(task, (Void) null);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(task, new TelteriaAuthException(code, message));
                    }
                });
            }
        }.start();
    }

    /**
     * This is picked over the Exception overload whenever the argument's static type is
     * TelteriaAuthException. Both fail the task in the same way, on the main thread.
     */
    private static void setHandlerPostRunnable(final TaskCompletionSource task, final TelteriaAuthException e) {
        // Because this goes through the main-thread handler, setException runs later on the main
        // thread, after the network callback that called this method has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.setException(e);
            }
        });
    }

    /**
     * Chosen for values typed as Exception, such as the JSONException or Exception caught around
     * reading idToken. Otherwise it behaves like the overload above.
     */
    private static void setHandlerPostRunnable(final TaskCompletionSource task, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.setException(e);
            }
        });
    }

    /**
     * Used for results: T is inferred from the argument, for example AuthResult, or Void for
     * (Void) null. The task parameter is a raw TaskCompletionSource, so setResult accepts t
     * whatever type the task was declared with.
     */
    private static <T> void setHandlerPostRunnable(final TaskCompletionSource task, final T t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.setResult(t);
            }
        });
    }

    /**
     * 将用户与关联的第三方信息解除绑定
     *
     * @return 失败返回异常
     */
    public static Task<AuthResult> unlink(String appId, String token, String providerId) {
        TaskCompletionSource<AuthResult> task = new TaskCompletionSource<>();
        unlink(appId, token, providerId, task);
        return task.getTask();
    }

    /**
     * Removes one provider from the account by posting deleteProvider and idToken to
     * setAccountInfo on a new thread. On success the task completes with null; no new token is
     * read, and neither the session nor the listeners are updated.
     */
    private static void unlink(final String appId, String token, String providerId,
                               final TaskCompletionSource<AuthResult> task) {
        //调用setAccountInfo 移除该解除绑定账号
        String deleteProviderUrl = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        Map<String, String> paramsMap = new HashMap<>();
        List<String> providerIds = new ArrayList<>();
        providerIds.add(providerId);
        // deleteProvider is sent as the list's toString text, so a provider id of qq becomes the
        // string [qq].
        paramsMap.put("deleteProvider", providerIds.toString());
        paramsMap.put("idToken", token);
        // deleteProviderUrl and paramsMap are effectively final locals, which Java 8 and later let
        // this anonymous class capture.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(deleteProviderUrl, paramsMap, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        setHandlerPostRunnable(task, (Void) null);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException telteriaAuthException = new TelteriaAuthException(code, message);
                        telteriaAuthException.printStackTrace();
                        setHandlerPostRunnable(task, telteriaAuthException);
                    }
                });
            }
        }.start();
    }

    /**
     * 修改用户对应的email<br/>
     */
    public static Task<Void> updateEmail(String appId, String token, String email) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        updateEmail(appId, token, email, task);
        return task.getTask();
    }

    /**
     * Posts the new email with the idToken to setAccountInfo from a new thread. On success the
     * work goes to processAfterUpdate, which reads the new idToken from the reply.
     */
    private static void updateEmail(final String appId, final String token, String email, final TaskCompletionSource<Void> task) {
        final String updateEmailURL = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("email", email);
        paramsMap.put("idToken", token);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(updateEmailURL, paramsMap, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        processAfterUpdate(value, appId, task);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException telteriaAuthException = new TelteriaAuthException(code, message);
                        telteriaAuthException.printStackTrace();
                        setHandlerPostRunnable(task, telteriaAuthException);
                    }
                });
            }
        }.start();
    }

    /**
     * 修改用户对应的密码<br/>
     */
    public static Task<Void> updatePassword(String appId, String token, String password) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        updatePassword(appId, token, password, task);
        return task.getTask();
    }

    /**
     * Same flow as updateEmail, with a password field in place of email.
     */
    private static void updatePassword(final String appId, final String token, final String password, final TaskCompletionSource<Void> task) {
        final String updatePasswordUrl = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("password", password);
        paramsMap.put("idToken", token);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(updatePasswordUrl, paramsMap, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        processAfterUpdate(value, appId, task);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException telteriaAuthException = new TelteriaAuthException(code, message);
                        telteriaAuthException.printStackTrace();
                        setHandlerPostRunnable(task, telteriaAuthException);
                    }
                });
            }
        }.start();
    }

    /**
     * 修改用户对应的手机号码<br/>
     */
    public static Task<Void> updatePhone(String appId, String token, String phone) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        updatePhone(appId, token, phone, task);
        return task.getTask();
    }

    /**
     * Same flow as updateEmail, with phoneNumber in place of email. The failure path here does not
     * print the stack trace.
     */
    private static void updatePhone(final String appId, final String token, final String phone,
                                    final TaskCompletionSource<Void> task) {
        final String updateProfileUrl = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("idToken", token);
        paramsMap.put("phoneNumber", phone);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(updateProfileUrl, paramsMap, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        processAfterUpdate(value, appId, task);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(task, new TelteriaAuthException(code, message));
                    }
                });
            }
        }.start();
    }

    /**
     * 修改用户属性信息<br/>
     */
    public static Task<Void> updateProfile(String appId, String token, UserProfileChangeRequest userProfileChangeRequest) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        updateProfile(appId, token, userProfileChangeRequest, task);
        return task.getTask();
    }

    /**
     * Sends only the fields that are present. Success refetches the account with the original
     * token through processAfterUpdateWithoutIdToken, since this path does not read a new idToken
     * from the reply.
     */
    private static void updateProfile(final String appId, final String token,
                                      UserProfileChangeRequest userProfileChangeRequest,
                                      final TaskCompletionSource<Void> task) {
        final String updateProfileUrl = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        final Map<String, String> paramsMap = new HashMap<>();
        // TextUtils.isEmpty treats null and an empty string alike, so a missing display name is
        // simply left out of the payload.
        if (!TextUtils.isEmpty(userProfileChangeRequest.getDisplayName())) {
            paramsMap.put("displayName", userProfileChangeRequest.getDisplayName());
        }
        // The nothing-to-change shortcut sits inside this null check. If the URI string is empty
        // and there is no display name, the task completes with null and no request is made. If
        // the URI is null, the request is still sent, with at most displayName and idToken.
        if (null != userProfileChangeRequest.getPhotoUri()) {
            if (!TextUtils.isEmpty(userProfileChangeRequest.getPhotoUri().toString())) {
                paramsMap.put("photoUrl", userProfileChangeRequest.getPhotoUri().toString());
            }
            if (TextUtils.isEmpty(userProfileChangeRequest.getDisplayName()) &&
                    TextUtils.isEmpty(userProfileChangeRequest.getPhotoUri().toString())) {
                // Completed through the handler like every other outcome, so the caller still
                // receives the result on the main thread.
                setHandlerPostRunnable(task, (Void) null);
                return;
            }
        }
        paramsMap.put("idToken", token);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(updateProfileUrl, paramsMap, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        processAfterUpdateWithoutIdToken(token, appId, task);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException telteriaAuthException = new TelteriaAuthException(code, message);
                        telteriaAuthException.printStackTrace();
                        setHandlerPostRunnable(task, telteriaAuthException);
                    }
                });
            }
        }.start();
    }

    /**
     * 更新用户后处理，沿用原token
     */
    private static void processAfterUpdateWithoutIdToken(final String idToken, String appId, final TaskCompletionSource<Void> task) {
        // Refetches the account with the token the caller already had, parses the user and
        // notifies listeners with false, then completes with null. The session store is not
        // written.
        getAccountInfo(idToken, appId, new TelteriaValueCallback<String>() {
            @Override
            public void onSuccess(String telteriaUserInfo) {
                TelteriaUser telteriaUser = ParseTool.parseJsonToTelteriaUserFromUsers(idToken, telteriaUserInfo);
                //根据用户属性信息进行分发
                TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, false);
                setHandlerPostRunnable(task, (Void) null);
            }


            @Override
            public void onFailed(int code, String message) {
                setHandlerPostRunnable(task, new TelteriaAuthException(code, message));
            }
        });
    }

    /**
     * 验证用户的手机号码<br/>
     */
    public static Task<Void> verifiyPhone(String appId, String phone, String code) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        verifiyPhone(appId, phone, code, task);
        return task.getTask();
    }

    /**
     * Posts smsCode and phoneNumber to verifyPhone from a new thread, with no idToken. The reply
     * is ignored and success completes the task with null.
     */
    private static void verifiyPhone(String appId, String phone, String code, final TaskCompletionSource<Void> task) {
        final String verifyPhoneUrl = String.format("https://auth.telteria.com/v2/%s/auth/verifyPhone", appId);
        final Map<String, String> postParams = new HashMap<>();
        postParams.put("smsCode", code);
        postParams.put("phoneNumber", phone);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(verifyPhoneUrl, postParams, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        setHandlerPostRunnable(task, (Void) null);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(task, new TelteriaAuthException(code, message));
                    }
                });
            }
        }.start();
    }

    /**
     * Used by reauthenticate for password credentials. On a new thread it POSTs the sign-in fields
     * and reads the new idToken from the reply, then fetches the account with that token. It then
     * saves the full session, broadcasts sign-in success, notifies listeners with true and
     * completes the task with the AuthResult.
     */
    private static void processGetTokenAndUserInfoByPost(final String appId, final TaskCompletionSource<Void> task, final String url, final Map<String, Object> paramsMap) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // paramsMap holds email or phoneNumber, plus password, as built by reauthenticate.
                Httptool.postWithPayload(url, paramsMap, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        try {
                            //获取到新的token，拿新的token去获取用户信息
                            final String token = value.getString("idToken");
                            getAccountInfo(token, appId, new TelteriaValueCallback<String>() {
                                @Override
                                public void onSuccess(final String telteriaUserInfo) {
                                    //包装获取用户信息
                                    AuthResult authResult = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(token, telteriaUserInfo);
                                        }
                                    };
                                    TelteriaUser telteriaUser = authResult.getTelteriaUser();
                                    saveAllSessionInfo(token, telteriaUser);
                                    // Of the two reauthentication helpers, only this POST one
                                    // sends the sign-in broadcast.
                                    TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(), token);
                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);
                                    setHandlerPostRunnable(task, authResult);
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                    TelteriaAuthException e = new TelteriaAuthException(code, message);
                                    e.printStackTrace();
                                    setHandlerPostRunnable(task, e);
                                }
                            });
                        } catch (Exception e) {
                            // Catching Exception also covers a reply without idToken, which fails
                            // the task through the Exception overload.
                            e.printStackTrace();
                            setHandlerPostRunnable(task, e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException e = new TelteriaAuthException(code, message);
                        e.printStackTrace();
                        setHandlerPostRunnable(task, e);
                    }
                });
            }
        }.start();
    }

    /**
     * GET counterpart used by reauthenticate for non-password providers. It follows the same steps
     * as the POST helper, except that it sends no sign-in broadcast.
     */
    private static void processGetTokenAndUserInfoByGet(final String appId, final TaskCompletionSource<Void> task, final Map<String, Object> paramsMap, final String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // paramsMap holds the social credential fields, providerId, and the fixed
                // transport, v and authType login entries.
                Httptool.get(url, paramsMap, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject value) {
                        try {
                            //获取到新的token，拿新的token去获取用户信息
                            final String token = value.getString("idToken");
                            getAccountInfo(token, appId, new TelteriaValueCallback<String>() {
                                @Override
                                public void onSuccess(final String telteriaUserInfo) {

                                    //包装获取用户信息
                                    AuthResult authResult = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(token, telteriaUserInfo);
                                        }
                                    };
                                    // The session is saved before listeners are notified with true
                                    // and before the result is queued.
                                    TelteriaUser telteriaUser = authResult.getTelteriaUser();
                                    saveAllSessionInfo(token, telteriaUser);
                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);
                                    setHandlerPostRunnable(task, authResult);
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                    TelteriaAuthException e = new TelteriaAuthException(code, message);
                                    e.printStackTrace();
                                    setHandlerPostRunnable(task, e);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            setHandlerPostRunnable(task, e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException e = new TelteriaAuthException(code, message);
                        e.printStackTrace();
                        setHandlerPostRunnable(task, e);
                    }
                });
            }
        }.start();
    }
}
