/*
 * Wraps the app's account calls to the server: login by password, SMS code, QQ, WeChat or token,
 * registration, password set/change/reset, SMS requests, task rewards, and the app-update,
 * ad-config and refund-popup queries. Most builders AES-encrypt the phone number, post a JSON body
 * through HttpUtils and pass the outcome to a ResponseCallback, an OnFinishListener or a
 * LoginCallback. refreshAccountInfo runs two RxJava requests that write member data, fee and point
 * into the shared UserSession VIP account and announce changes on EventBus. applyUserData takes a
 * user-data response and stores main info in UserSession, contacts in ContactDao, pinyin scores in
 * ConfigOptions and the server time offset in RequestCodes. One static instance is exposed through
 * getInstance, together with a public active flag.
 */
package com.renralio.voicebook.core.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.renralio.mainlib.AESUtil;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.main.data.WhereDataBean;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.contact.ContactEntity;
import com.renralio.voicebook.entity.user.NoticeEntity;
import com.renralio.voicebook.entity.user.RegisterEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.entity.user.account.member.MemberEntity;
import com.renralio.voicebook.entity.galrinex.PinyinEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.DeviceInfo2;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import callback.ResponseCallback;
import callback.ResultCallback;
import data.ConfigOptions;
import data.RequestCodes;
import analytics.ContactDao;
import event.EventMessage;
import logging.Logger;
import json.JsonUtils;
import app.socket.SocketManager2;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountService {
    /**
     * Returns the instance built during class initialization, so no lazy creation or locking is
     * involved.
     */
    public static AccountService getInstance() {
        return instance;
    }

    /**
     * Plain public flag with no synchronization; it is written by setActive and read by isActive
     * or directly.
     */
    public boolean active = false;
    public static AccountService instance = new AccountService();

    /**
     * 检查App更新
     */
    public static void checkAppUpdate(ResponseCallback callback) {
        // The token is the only body field. Any exception while building or posting is reported to
        // the callback as code 401 with a generic message and an empty JSON object. A null
        // callback is skipped in that case.
        try {
            org.json.JSONObject req = new org.json.JSONObject();
            req.put("token", com.renralio.voicebook.util.UserSession.getToken());
            String url = "https://api.service.example/app/release/v13/mine/app-update";
            com.renralio.voicebook.util.HttpUtils.postJsonWithResultCallback(url, req, callback);
        } catch (Exception e) {
            if (callback != null) callback.call(401, "发生错误", new org.json.JSONObject());
        }
    }

    /**
     * 拉取广告配置
     */
    public static void fetchAdConfig(ResponseCallback callback) {
        // Same body and error handling as checkAppUpdate; only the endpoint differs.
        try {
            org.json.JSONObject req = new org.json.JSONObject();
            req.put("token", com.renralio.voicebook.util.UserSession.getToken());
            String url = "https://api.service.example/app/openapi/v13/adv/config";
            com.renralio.voicebook.util.HttpUtils.postJsonWithResultCallback(url, req, callback);
        } catch (Exception e) {
            if (callback != null) callback.call(401, "发生错误", new org.json.JSONObject());
        }
    }

    /**
     * 拉取退款弹窗数据
     */
    public static void fetchRefundPopup(ResponseCallback callback) {
        // Same body and error handling as checkAppUpdate; only the endpoint differs.
        try {
            org.json.JSONObject req = new org.json.JSONObject();
            req.put("token", com.renralio.voicebook.util.UserSession.getToken());
            String url = "https://api.service.example/app/release/v13/account/refund/popup";
            com.renralio.voicebook.util.HttpUtils.postJsonWithResultCallback(url, req, callback);
        } catch (Exception e) {
            if (callback != null) callback.call(401, "发生错误", new org.json.JSONObject());
        }
    }

    /**
     * 登录回调接口
     */
    public interface LoginCallback {
        /**
         * On success the callback receives the registration flag plus uid, phone number, nickname
         * and avatar. On failure it receives the error code, the message and the raw data.
         */
        void onSuccess(boolean isRegister, String uid, String phoneNumber, String nickName, String avatar);
        void onFailure(int error, String errMsg, org.json.JSONObject data);
    }

    /**
     * 登录结果分发
     */
    public static void dispatchLoginResult(LoginCallback callback, int error, String errMsg, JSONObject data) {
        // Error 0 means success. The five fields are read strictly with getBoolean and getString,
        // so a missing key or a wrong type turns the result into onFailure. callback is used
        // without a null check.
        if (error == 0) {
            try {
                callback.onSuccess(
                        data.getBoolean("isRegister"),
                        data.getString("uid"),
                        data.getString("phoneNumber"),
                        data.getString("nickName"),
                        data.getString("avatar")
                );
            } catch (JSONException e) {
                e.printStackTrace();
                // error is still 0 on this path, and the exception message replaces errMsg.
                callback.onFailure(error, e.getMessage(), data);
            }
        } else callback.onFailure(error, errMsg, data);
    }

    /**
     * 设置密码
     */
    public void setPassword(String phone, String pwd, ResponseCallback callback) {
        // Only the phone is encrypted; the password is sent as given. A JSONException is just
        // printed, so the callback is not called in that case.
        try {
            JSONObject req = new JSONObject();
            req.put("phoneNumber", AESUtil.encryptAES(phone));
            req.put("pwd", pwd);
            String url = "https://api.service.example/app/openapi/v13/set-password";
            HttpUtils.postJsonWithResultCallback(url, req, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新会员账号
     */
    public void refreshAccount() {
        // With a null callback, neither request reports a result directly; only the EventBus
        // events signal the outcome.
        refreshAccountInfo(null);
    }

    /**
     * Starts two independent requests that share one token map: full member info and balance. The
     * network call runs on io, parsing on computation and delivery on the main thread. callback
     * can fire twice, once per request, in whichever order they finish. Each success posts a
     * CHANGE event and each normal completion posts a COMPLETE event, so listeners may see two of
     * each.
     */
    public void refreshAccountInfo(final ResultCallback<Boolean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", UserSession.getToken());

        //1.1 完整会员信息
        HttpUtils
                .getRxRequest()
                .getVIPAccount(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(results -> {
                    // Expects data.account.member. A missing level makes a getJSONObject call
                    // return null, and the next call throws NullPointerException inside map, which
                    // RxJava routes to onError.
                    com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) results.get("data");
                    // The member object is re-serialized and parsed into a new MemberEntity, which
                    // replaces the member held in the shared VIP account.
                    UserSession.getVip().getAccount().setMember(JSON.parseObject(data.getJSONObject("account").getJSONObject("member").toJSONString(), MemberEntity.class));
                    // A lifelong near card hides ads and skips the splash (read from voicebook_pref).
                    RenraLioApplication.getAppContext().getSharedPreferences("voicebook_pref", Context.MODE_PRIVATE).edit()
                            .putBoolean("isNearLifelong", data.getJSONObject("account").getJSONObject("member").getBooleanValue("isNearLifelong")).apply();
                    // map only ever emits true; failures arrive through onError rather than as
                    // false.
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The caller's callback runs before the CHANGE event is posted.
                        if (callback != null) callback.onResult(aBoolean);
                        if (aBoolean) {
                            EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.GET_UPDATE_ACCOUNT_API_CHANGE));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only this member request reports failure to the callback. After onError,
                        // RxJava does not call onComplete, so no COMPLETE event is posted for this
                        // request.
                        if (callback != null) callback.onResult(false);
                    }

                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.GET_UPDATE_ACCOUNT_API_COMPLETE));

                    }
                });

        //1.2 余额
        HttpUtils
                .getRxRequest()
                .getAccount(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(result -> {
                    com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) result.get("data");
                    // fee and point are each turned into text and then parsed as Integer, so a
                    // JSON number 1250 stays 1250. A missing key throws on toString, and that
                    // exception goes to onError.
                    UserSession.getVip().getAccount().setFee(JSON.parseObject(data.getJSONObject("account").get("fee").toString(), Integer.class));
                    UserSession.getVip().getAccount().setPoint(JSON.parseObject(data.getJSONObject("account").get("point").toString(), Integer.class));
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Same callback as the member request, so it may receive a second true.
                        if (callback != null) callback.onResult(aBoolean);
                        if (aBoolean) {
                            EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.GET_UPDATE_ACCOUNT_API_CHANGE));
                        }
                    }

                    // A balance failure is not reported to the callback, and no COMPLETE event
                    // follows it.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.GET_UPDATE_ACCOUNT_API_COMPLETE));

                    }
                });
    }


    /**
     * 保存vip账号
     */
    public void saveVipAccount() {
        // Locks on the interned string literal "account". That is the same object wherever the
        // literal is used in the app, so any other block synchronizing on "account" runs one at a
        // time with this write. The account is serialized with fastjson, AES-encrypted and stored
        // under vip_account. Nothing is written when getVip returns null.
        synchronized ("account") {
            if (UserSession.getVip() != null) {
                PrefStore.putInfoString(
                        "vip_account",
                        AESUtil.encryptAES(JSON.toJSONString(UserSession.getVip().getAccount()))
                );
            }
        }
    }

    /**
     * 验证码登录
     */
    public void loginByIdentifyType(final int identifyType, final String phoneNumber, final String smsCode, final String registerLocation, final String identifyValue, @NonNull HttpUtils.OnFinishListener<String> listener) {
        // The phone number is encrypted; smsCode and registerLocation are always sent.
        JSONObject json = new JSONObject();
        try {
            json.put("identifyType", identifyType);
            json.put("phoneNumber", AESUtil.encryptAES(phoneNumber));
            json.put("registerLocation", registerLocation);
            json.put("smsCode", smsCode);

            // identifyValue goes under a key chosen by identifyType: 2001 sends wechatCode, 3001
            // sends qqOpenid and 4001 sends sinaUid. Any other type sends no extra key.
            switch (identifyType) {
                case 2001:
                    json.put("wechatCode", identifyValue);
                    break;
                case 3001:
                    json.put("qqOpenid", identifyValue);
                    break;
                case 4001:
                    json.put("sinaUid", identifyValue);
                    break;
            }

        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so the request is never posted.
            throw new RuntimeException(e);
        }
        HttpUtils.postJson("https://api.service.example/app/openapi/v13/mobile/login", json, new HttpUtils.HttpServiceCallback() {

            @Override
            public void onResponse(JSONObject result, int error) {
                Logger.json(result.toString());
                if (error == 0) {
                    // On success the listener gets the whole response as a string, and the caller
                    // parses it.
                    listener.onSuccess(result.toString());
                } else {
                    String errMsg = null;
                    // For 61011 the server's message is not used. The request body is passed to
                    // onFail as a string, with phoneNumber replaced by the plain-text number. The
                    // shared json object is modified in place to do this.
                    if (error == 61011) {
                        try {
                            json.put("phoneNumber", phoneNumber);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        errMsg = json.toString();
                    } else {
                        try {
                            // If errMsg is missing, onFail receives null.
                            errMsg = result.getString("errMsg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listener.onFail(errMsg, error);
                }
            }
        });
    }

    /**
     * 更改密码
     */
    public void changePassword(String phone, String oldPwd, String newPwd, ResponseCallback callback) {
        // Old and new passwords are sent as given; only the phone is encrypted. On JSONException
        // the callback is not called.
        try {
            JSONObject req = new JSONObject();
            req.put("phoneNumber", AESUtil.encryptAES(phone));
            req.put("oldPwd", oldPwd);
            req.put("newPwd", newPwd);
            String url = "https://api.service.example/app/openapi/v13/pwd/by/old-pwd";
            HttpUtils.postJsonWithResultCallback(url, req, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码重置密码
     */
    public void resetPasswordBySms(String phone, String pwd, ResponseCallback callback) {
        // Sends no SMS code itself and relies on the server side of the SMS flow. On JSONException
        // the callback is not called.
        try {
            JSONObject req = new JSONObject();
            req.put("phoneNumber", AESUtil.encryptAES(phone));
            req.put("newPwd", pwd);
            String url = "https://api.service.example/app/openapi/v13/pwd/by/sms";
            HttpUtils.postJsonWithResultCallback(url, req, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验验证码
     */
    public void verifySmsCode(String phone, String code, ResponseCallback callback) {
        // The code is sent as given next to the encrypted phone. On JSONException the callback is
        // not called.
        try {
            JSONObject req = new JSONObject();
            req.put("phoneNumber", AESUtil.encryptAES(phone));
            req.put("smsCode", code);
            String url = "https://api.service.example/app/openapi/v13/sms/verify";
            HttpUtils.postJsonWithResultCallback(url, req, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 校验用户状态
     */
    public void checkUserStatus(String phone, ResponseCallback callback) {
        // The encrypted phone is the only field. On JSONException the callback is not called.
        try {
            JSONObject req = new JSONObject();
            req.put("phoneNumber", AESUtil.encryptAES(phone));
            String url = "https://api.service.example/app/openapi/v13/user/status/verify";
            HttpUtils.postJsonWithResultCallback(url, req, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判空，空值或"null"时返回空串
     */
    public final String decodeOrEmpty(String s) {
        // null, an empty string and the literal text "null" all give "". Any other input goes
        // through InputValidator.removeWhitespace. For example, "null" returns "" and " Ann " is
        // passed to removeWhitespace.
        if (s == null || s.isEmpty() || "null".equals(s)) {
            return "";
        } else {
            return InputValidator.removeWhitespace(s);
        }
    }

    public void loginWithToken(String token, LoginCallback callback) {
        // The token is passed to the socket manager's uid lookup. Its (error, errMsg, data) reply
        // is forwarded unchanged to dispatchLoginResult.
        SocketManager2.getInstance().findByUidCallback(token, (error, errMsg, data) -> {
            dispatchLoginResult(callback, error, errMsg, data);
        });
    }

    /**
     * 发送验证码
     */
    public void requestSmsCode(String phone, @NonNull final HttpUtils.OnFinishListener<String> listener) {
        JSONObject obj = new JSONObject();
        try {
            // Unlike the other calls, the encrypted phone is sent under encryptPhone, not
            // phoneNumber. An exception here is rethrown and nothing is posted.
            obj.put("encryptPhone", AESUtil.encryptAES(phone));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJson("https://api.service.example/app/mobile/getSmsCode", obj, new HttpUtils.HttpServiceCallback() {

            @Override
            public void onResponse(JSONObject result, int error) {
                // errMsg is read for both outcomes, so onSuccess receives the server's message
                // text, or null when it is absent, rather than any data.
                String errMsg = null;
                try {
                    errMsg = result.getString("errMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (error == 0)
                    listener.onSuccess(errMsg);
                else
                    listener.onFail(errMsg, error);
            }
        });
    }

    /**
     * 领取任务奖励
     *
     * @param taskType 任务类型
     */
    public void receiveTaskReward(String taskType) {
        // Has no callback. The outcome is only shown as a toast and reflected by refreshing the
        // account.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserSession.getToken());
            jsonObject.put("type", taskType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        HttpUtils.postJson("https://api.service.example/app/mobile/v5/getTaskReward", jsonObject, new HttpUtils.HttpServiceCallback(){

            @Override
            public void onResponse(JSONObject result, int error) {
                Logger.json(result);
                // A non-zero error produces no toast, no refresh and no log beyond the JSON dump
                // above.
                if (error == 0) {
                    try {
                        int rewardFee = result.getJSONObject("data").getInt("rewardFee");
                        // rewardFee is in hundredths, so 150 becomes 1.5 and the %.2f format shows
                        // 1.50.
                        double moneyReward = rewardFee / 100.0;
                        ToastUtils.postShortToast(String.format("恭喜您完成任务 获得%.2f元", moneyReward));
                        // The refresh runs only after the reward was parsed, so a missing data or
                        // rewardFee leaves the balance unchanged.
                        refreshAccount();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 保存联系人
     */
    public final void saveContacts(JSONArray contacts) throws JSONException {
        // Each element needs uid, phoneNumber, nickName and avatar. A missing one throws out of
        // the loop, and contacts inserted before it stay stored. setName is optional, and the text
        // "null" counts as absent.
        for (int i = 0; i < contacts.length(); i++) {
            String uid = contacts.getJSONObject(i).getString("uid");
            String phone = contacts.getJSONObject(i).getString("phoneNumber");
            String name = contacts.getJSONObject(i).getString("nickName");
            String avatar = contacts.getJSONObject(i).getString("avatar");
            String userName = contacts.getJSONObject(i).has("setName") ? contacts.getJSONObject(i).getString("setName") : null;
            if (userName != null && userName.equals("null")) userName = null;
            // Both trailing flags are false for every contact saved here.
            ContactEntity contactEntity = new ContactEntity(uid, phone, name, avatar, userName, false, false);
            ContactDao.getInstance().insert(contactEntity);
        }
    }

    /**
     * 保存用户信息
     */
    public final void saveUserInfo(JSONObject userInfo) throws JSONException {
        // Requires phoneNumber, sex, birthday, avatar, identity and isWebLogin. job and nickName
        // are optional and keep UserEntity's defaults when absent.
        UserEntity user = new UserEntity();
        user.setUserPhone(userInfo.getString("phoneNumber"));
        // 女 maps to the first enum constant and 男 to the second, chosen by position, so reordering
        // UserSexEnum changes the mapping. Any other value becomes UNSET.
        user.setUserSex("女".equals(userInfo.getString("sex")) ?
                UserEntity.UserSexEnum.values()[0] :
                "男".equals(userInfo.getString("sex")) ?
                        UserEntity.UserSexEnum.values()[1] :
                        UserEntity.UserSexEnum.UNSET);
        // extractDate sees the raw birthday text, including "null", before decodeOrEmpty checks
        // it.
        user.setUserBirth(decodeOrEmpty(TimeUtils.extractDate(userInfo.getString("birthday"))));

        if (userInfo.has("job")) user.setUserJob(decodeOrEmpty(userInfo.getString("job")));
        if (userInfo.has("nickName")) user.setUserNick(decodeOrEmpty(userInfo.getString("nickName")));

        user.setUserAvatar(decodeOrEmpty(userInfo.getString("avatar")));

        String identify = userInfo.getString("identity");
        // The text "null" selects group 199. Any other value must parse as an integer, or a
        // NumberFormatException escapes. That exception is not a JSONException, so applyUserData's
        // catch does not handle it.
        user.setUserGroup(UserEntity.UserGroupEnum.valueOf("null".equals(identify) ? 199 : Integer.valueOf(identify)));

        user.setWebLogin(userInfo.getBoolean("isWebLogin"));

        // The user is saved only after every field has parsed, so a failure earlier never reaches
        // saveUser.
        UserSession.saveUser(user);
    }

    /**
     * 保存公告
     */
    public void saveNotice(JSONObject obj) {
        try {
            // The list is cleared first, so it holds at most one notice afterwards. If a required
            // field fails later, the list is left empty.
            UserSession.getNotices().clear();
            WhereDataBean whereData = null;
            try {
                // A missing whereData key only makes whereData null; the notice is still built.
                whereData = JsonUtils.parseObject(obj.getString("whereData"), WhereDataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // imgUrl, where, width, height and name are required. webUrl defaults to null and
            // webTitle to an empty string.
            UserSession.getNotices().add(new NoticeEntity(
                    obj.getString("imgUrl"),
                    obj.getInt("where"),
                    obj.has("webUrl") ? obj.getString("webUrl") : null,
                    obj.getInt("width"),
                    obj.getInt("height"),
                    obj.has("webTitle") ? obj.getString("webTitle") : "",
                    obj.getString("name"),
                    whereData
            )
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析并保存用户数据
     */
    public void applyUserData(JSONObject obj) {
        try {
            // Only code 0 is processed. The steps run in order: user info, contacts, pinyin, then
            // the time offset. A JSONException at any step skips the remaining steps and is
            // printed and uploaded.
            if (obj.getInt("code") == 0) {
                saveUserInfo(obj.getJSONObject("data").getJSONObject("mainInfo"));
                saveContacts(obj.getJSONObject("data").getJSONArray("contacts"));
                final JSONObject pinyinScore;

                // voiceGame is read as text and compared with "{}". An empty object gives an empty
                // score map, so no keyword gets updated. Otherwise voiceGame.pinyin.score must
                // exist.
                if (obj.getJSONObject("data").getString("voiceGame").equals("{}")) {
                    pinyinScore = new JSONObject();
                } else {
                    pinyinScore = obj.getJSONObject("data").getJSONObject("voiceGame").getJSONObject("pinyin").getJSONObject("score");
                }

                // Scores are written to ConfigOptions.pinyinEntities, not to the list passed to the
                // callback. Only keywords present in pinyinScore are updated.
                RecordService.getInstance().loadPinyin(new ThreadUtils.ResultCallback<List<PinyinEntity>>() {
                    @Override
                    public void onResult(List<PinyinEntity> pinyinEntities) {
                        try {
                            // pinyinScore is final so that this callback can capture it. A
                            // JSONException stops the loop, and keywords already updated keep
                            // their new scores.
                            for (int i = 0; i < ConfigOptions.pinyinEntities.size(); i++) {
                                if (pinyinScore.has(ConfigOptions.pinyinEntities.get(i).getKeyword())) {
                                    ConfigOptions.pinyinEntities.get(i).setCountScore(pinyinScore.getDouble(ConfigOptions.pinyinEntities.get(i).getKeyword()));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, true);

                // The offset is set after loadPinyin returns, independently of when the pinyin
                // callback runs.
                RequestCodes.serverTimeDiff = obj.getJSONObject("data").getLong("offset");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReporter.getInstance().uploadCrash(e);
        }
    }

    public boolean isActive() {
        return active;
    }


    /**
     * 密码登录
     */
    public void loginWithPassword(String phone, String pwd, ResponseCallback callback) {
        // The password is sent as given and the phone is encrypted. On JSONException the callback
        // is not called.
        try {
            JSONObject req = new JSONObject();
            req.put("phoneNumber", AESUtil.encryptAES(phone));
            req.put("pwd", pwd);
            String url = "https://api.service.example/app/openapi/v13/login/pwd";
            HttpUtils.postJsonWithResultCallback(url, req, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码登录
     */
    public void loginWithSms(String phone, String smsCode, String registerLocation, @NonNull final HttpUtils.OnFinishListener<String> listener) {
        // Follows the same flow as loginByIdentifyType with identifyType fixed at 1001 and no
        // third-party key.
        JSONObject json = new JSONObject();
        try {
            json.put("identifyType", 1001);
            json.put("phoneNumber", AESUtil.encryptAES(phone));
            json.put("smsCode", smsCode);
            json.put("registerLocation", registerLocation);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJson("https://api.service.example/app/openapi/v13/mobile/login", json, new HttpUtils.HttpServiceCallback() {

            @Override
            public void onResponse(JSONObject result, int error) {
                Logger.json(result.toString());
                if (error == 0) {
                    listener.onSuccess(result.toString());
                } else {
                    String errMsg = null;
                    // As in loginByIdentifyType, 61011 passes the request body with the plain
                    // phone number to onFail instead of a server message.
                    if (error == 61011) {
                        try {
                            json.put("phoneNumber", phone);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        errMsg = json.toString();
                    } else {
                        try {
                            errMsg = result.getString("errMsg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listener.onFail(errMsg, error);
                }
            }
        });
    }

    /**
     * QQ登录
     */
    public void loginWithQq(String openid, String qqAccessToken, String registerLocation, @NonNull final HttpUtils.OnFinishListener<String> listener) {
        // No phone number is sent; the openid and the access token identify the user.
        JSONObject json = new JSONObject();
        try {
            json.put("identifyType", 3001);
            json.put("qqOpenid", openid);
            json.put("qqAccessToken", qqAccessToken);
            json.put("registerLocation", registerLocation);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJson("https://api.service.example/app/openapi/v13/mobile/login", json, new HttpUtils.HttpServiceCallback() {

            @Override
            public void onResponse(JSONObject result, int error) {
                Logger.json(result.toString());
                if (error == 0) {
                    listener.onSuccess(result.toString());
                } else if (error == 61022) {
                    listener.onFail(openid, error);
                } else {
                    String errMsg = null;
                    try {
                        errMsg = result.getString("errMsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onFail(errMsg, error);
                }
            }
        });
    }

    /**
     * 微信登录
     */
    public void loginWithWechat(String wechatCode, String registerLocation, @NonNull final HttpUtils.OnFinishListener<String> listener) {
        // Sends only the WeChat code and the register location, with identifyType 2001.
        JSONObject json = new JSONObject();
        try {
            json.put("identifyType", 2001);
            json.put("wechatCode", wechatCode);
            json.put("registerLocation", registerLocation);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJson("https://api.service.example/app/openapi/v13/mobile/login", json, new HttpUtils.HttpServiceCallback() {

            @Override
            public void onResponse(JSONObject result, int error) {
                Logger.json(result.toString());
                if (error == 0) {
                    listener.onSuccess(result.toString());

                } else if (error == 61022) {
                    listener.onFail("", error);
                } else {
                    String errMsg = null;
                    try {
                        errMsg = result.getString("errMsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onFail(errMsg, error);
                }
            }
        });
    }


    /**
     * 注册
     */
    public void register(RegisterEntity registerEntity, final HttpUtils.OnFinishListener<String[]> listener) {
        // Account fields come from registerEntity and device and app details from DeviceInfo2. The
        // phone is encrypted, and the password is sent as given.
        JSONObject json = new JSONObject();
        try {
            json.put("identifyType", registerEntity.getIdentifyType());
            json.put("identity", registerEntity.getIdentity());
            json.put("phoneNumber", AESUtil.encryptAES(registerEntity.getPhoneNumber()));
            json.put("nickName", registerEntity.getNickName());
            json.put("registerLocation", registerEntity.getRegisterLocation());
            json.put("pwd", registerEntity.getPwd());
            json.put("key", registerEntity.getKey());
            json.put("deviceId", DeviceInfo2.getDeviceId(RenraLioApplication.getAppContext()));
            json.put("sourceModel", DeviceInfo2.getSourceModel());
            json.put("os", "android");
            json.put("osVersion", DeviceInfo2.getOsVersion());
            json.put("appVersion", DeviceInfo2.getAppVersion(RenraLioApplication.getAppContext()));
            json.put("appVersionCode", DeviceInfo2.getAppVersionCode(RenraLioApplication.getAppContext()));
            json.put("channelName", "小米");
            if (!TextUtils.isEmpty(registerEntity.getKey())) {
                json.put("key", registerEntity.getKey());
            }

        } catch (JSONException e) {
            // A JSONException is only printed, so the request still goes out with the fields set
            // before the failure.
            e.printStackTrace();
        }
        HttpUtils.postJson("https://api.service.example/app/openapi/v14/login/mobile/register", json, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject result, int error) {
                Logger.json(result.toString());
                // Any non-zero error skips parsing and passes the server's errMsg, or null, to
                // onFail.
                if (error == 0) {
                    String token = null;
                    String userId = null;
                    try {
                        // If data, token or uid is missing, the listener gets onFail instead. The
                        // array order is userId, then token.
                        token = result.getJSONObject("data").getString("token");
                        userId = result.getJSONObject("data").getString("uid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFail(e.getMessage(), error);
                        return;
                    }

                    listener.onSuccess(new String[]{userId, token});
                } else {
                    String errMsg = null;
                    try {
                        errMsg = result.getString("errMsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onFail(errMsg, error);
                }
            }
        });
    }


    public void setActive(boolean active) {
        // The flag is changed only here or by direct writes to the public field.
        this.active = active;
    }
}
