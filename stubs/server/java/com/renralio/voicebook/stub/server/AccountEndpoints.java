/*
 * Stand-in for the account endpoints of the app's own server api.service.example (what
 * core.service.AccountService calls): SMS codes, account status, SMS and third-party login, password
 * login, registration and passwords. Phone numbers arrive encrypted by the app's AESUtil (through the
 * native-library stand-in LibRenralio) and are decrypted with LibRenralio. Codes the app reads:
 * 61011 unregistered (pick an identity to register), 61022 third-party identity bound to no phone,
 * 61041 the SMS check has expired, 61042 wrong password; a wrong SMS code answers 61031; a client older
 * than the oldest version served (Content.minVersionCode) that registers answers 10002 (update first).
 * Also the task rewards (getTaskReward), credited to the wallet once a task is finished, and the
 * profile's avatar upload (api.example), whose pictures are kept and served at URLs made here.
 */
package com.renralio.voicebook.stub.server;

import com.renralio.mainlib.LibRenralio;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

final class AccountEndpoints {
    static final int UNREGISTERED = 61011;
    static final int REGISTERED = 61012;
    static final int BIND_PHONE = 61022;
    static final int WRONG_SMS_CODE = 61031;
    static final int CHECK_EXPIRED = 61041;
    static final int WRONG_PASSWORD = 61042;
    static final int TASK_UNFINISHED = 66003;
    static final int REWARD_CLAIMED = 66004;
    static final int FORCE_UPDATE = 10002;

    /** The reward of each task the app claims, in cents. */
    private static final Map<String, Integer> TASK_REWARDS = Map.of("baseInfo", 100, "questionnaire", 50);
    private static final String AVATAR_URL = "https://api.example/service/openapi/v13/mine/avatar/file/";

    private static final String API = "/app/openapi/v13/";

    private AccountEndpoints() {
    }

    static void register(StandInServer server, Accounts accounts) {
        server.http("/app/mobile/getSmsCode", request -> {
            String phone = phone(request.field("encryptPhone"));
            if (phone == null) return badPhone();
            accounts.sendSmsCode(phone);
            return ok();
        });

        // status 0: the account has a password; 1: no account (register); 2: an account without one.
        server.http(API + "user/status/verify", request -> {
            String phone = phone(request.field("phoneNumber"));
            if (phone == null) return badPhone();
            Accounts.Account account = accounts.byPhone(phone);
            int status = account == null ? 1 : account.pwd == null ? 2 : 0;
            return ok(map("status", status));
        });

        server.http(API + "sms/verify", request -> {
            String phone = phone(request.field("phoneNumber"));
            if (phone == null) return badPhone();
            if (!accounts.checkSmsCode(phone, request.field("smsCode"))) return wrongCode();
            return ok();
        });

        server.http(API + "mobile/login", request -> mobileLogin(accounts, request));

        server.http(API + "login/pwd", request -> {
            String phone = phone(request.field("phoneNumber"));
            if (phone == null) return badPhone();
            Accounts.Account account = accounts.byPhone(phone);
            if (account == null) return fail(UNREGISTERED, "您尚未注册，请先注册");
            String pwd = request.field("pwd");
            if (account.pwd == null || !account.pwd.equals(pwd)) return fail(WRONG_PASSWORD, "密码错误");
            return session(accounts, account);
        });

        server.http("/app/openapi/v14/login/mobile/register", request -> {
            String phone = phone(request.field("phoneNumber"));
            if (phone == null) return badPhone();
            if (!accounts.isVerified(phone)) return fail(CHECK_EXPIRED, "验证码已失效，请重新获取");
            Content content = server.content();
            if (intField(request, "appVersionCode", 0) < content.minVersionCode) {
                Map<String, Object> update = fail(FORCE_UPDATE, "请更新到最新版本");
                update.put("data", map("title", content.releaseVersionName, "content", content.releaseContent,
                        "isEnforced", true, "storeData", map("type", content.releaseType, "url", content.releaseUrl)));
                return update;
            }
            Accounts.Account account = accounts.create(phone);
            if (account == null) return fail(REGISTERED, "该手机号已注册");
            accounts.useVerified(phone);
            account.identifyType = intField(request, "identifyType", 1001);
            String identity = request.field("identity");
            if (identity != null && !identity.isEmpty()) account.identity = identity;
            String nickName = request.field("nickName");
            if (nickName != null && !nickName.isEmpty()) account.nickName = nickName;
            String pwd = request.field("pwd");
            if (pwd != null && !pwd.isEmpty()) account.pwd = pwd;
            String key = request.field("key");
            if (account.identifyType != 1001 && key != null && !key.isEmpty()) {
                account.thirdParty.put(account.identifyType, key);
            }
            account.registerLocation = String.valueOf(request.field("registerLocation"));
            account.deviceId = String.valueOf(request.field("deviceId"));
            account.appVersionCode = intField(request, "appVersionCode", 0);
            return session(accounts, account);
        });

        // Sets the password of an account whose phone was just checked by SMS, and logs it in.
        server.http(API + "set-password", request -> {
            String phone = phone(request.field("phoneNumber"));
            if (phone == null) return badPhone();
            Accounts.Account account = accounts.byPhone(phone);
            if (account == null) return fail(UNREGISTERED, "您尚未注册，请先注册");
            if (!accounts.isVerified(phone)) return fail(CHECK_EXPIRED, "设置密码超时，请重试");
            String pwd = request.field("pwd");
            if (pwd == null || pwd.isEmpty()) return fail(Replies.BAD_REQUEST, "请输入密码");
            accounts.useVerified(phone);
            account.pwd = pwd;
            return session(accounts, account);
        });

        // Forgotten password: a new one after an SMS check.
        server.http(API + "pwd/by/sms", request -> {
            String phone = phone(request.field("phoneNumber"));
            if (phone == null) return badPhone();
            Accounts.Account account = accounts.byPhone(phone);
            if (account == null) return fail(UNREGISTERED, "您尚未注册，请先注册");
            if (!accounts.isVerified(phone)) return fail(CHECK_EXPIRED, "设置密码超时，请重试");
            String pwd = request.field("newPwd");
            if (pwd == null || pwd.isEmpty()) return fail(Replies.BAD_REQUEST, "请输入密码");
            accounts.useVerified(phone);
            account.pwd = pwd;
            return ok();
        });

        server.http(API + "pwd/by/old-pwd", request -> {
            String phone = phone(request.field("phoneNumber"));
            if (phone == null) return badPhone();
            Accounts.Account account = accounts.byPhone(phone);
            if (account == null) return fail(UNREGISTERED, "您尚未注册，请先注册");
            if (account.pwd == null || !account.pwd.equals(request.field("oldPwd"))) {
                return fail(WRONG_PASSWORD, "密码错误");
            }
            String pwd = request.field("newPwd");
            if (pwd == null || pwd.isEmpty()) return fail(Replies.BAD_REQUEST, "请输入密码");
            account.pwd = pwd;
            return ok();
        });

        // A task's reward {token, type}: "baseInfo" is finished once the account's sex, birthday and job
        // are all set; "questionnaire" by the questionnaire page's submission that the app reports.
        Map<String, Set<String>> rewarded = new ConcurrentHashMap<>();
        server.http("/app/mobile/v5/getTaskReward", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return fail(Replies.BAD_TOKEN, "登录已失效，请重新登录");
            String type = request.field("type");
            Integer rewardFee = type == null ? null : TASK_REWARDS.get(type);
            if (rewardFee == null) return fail(SessionEvents.NO_TASK, "任务不存在");
            if ("baseInfo".equals(type) && (account.sex.isEmpty() || account.birthday.isEmpty() || account.job.isEmpty())) {
                return fail(TASK_UNFINISHED, "请先完善个人资料");
            }
            if (!rewarded.computeIfAbsent(account.uid, uid -> ConcurrentHashMap.newKeySet()).add(type)) {
                return fail(REWARD_CLAIMED, "奖励已领取");
            }
            account.fee += rewardFee;
            return ok(map("type", type, "rewardFee", rewardFee));
        });

        // The new avatar (multipart part "avatar", the token in the path): kept and served at a URL made
        // here, which becomes the account's avatar; the app hears of it by the push "/user/info".
        Map<String, byte[]> avatars = new ConcurrentHashMap<>();
        AtomicInteger avatarIds = new AtomicInteger(1);
        server.http("/service/openapi/v13/mine/avatar/update/*", request -> {
            Accounts.Account account = accounts.byToken(request.path.substring(request.path.lastIndexOf('/') + 1));
            if (account == null) return fail(Replies.BAD_TOKEN, "登录已失效，请重新登录");
            byte[] image = request.files.get("avatar");
            if (image == null || image.length == 0) return fail(Replies.BAD_REQUEST, "没有图片");
            String name = account.uid + "-" + avatarIds.getAndIncrement() + ".jpg";
            avatars.put(name, image);
            account.avatar = AVATAR_URL + name;
            server.push(account.uid, "/user/info", map("key", "avatar", "value", account.avatar));
            return ok(map("avatar", account.avatar, "isShowMessage", false, "message", ""));
        });
        server.http("/service/openapi/v13/mine/avatar/file/*", request -> {
            byte[] image = avatars.get(request.path.substring(request.path.lastIndexOf('/') + 1));
            return image == null ? fail(404, "没有这张头像") : image;
        });
    }

    /**
     * identifyType 1001 logs in with phone and SMS code. 2001 (WeChat code), 3001 (QQ openid) and
     * 4001 (Weibo uid) log in the account bound to that identity; without one, the app must bind a
     * phone (61022), and with phone and SMS code the identity is bound to the phone's account. A
     * checked phone without an account answers 61011: the app then picks an identity and registers.
     */
    private static Object mobileLogin(Accounts accounts, HttpFront.Request request) {
        int type = intField(request, "identifyType", 0);
        String key = type == 2001 ? request.field("wechatCode")
                : type == 3001 ? request.field("qqOpenid")
                : type == 4001 ? request.field("sinaUid") : null;
        if (type != 1001 && type != 2001 && type != 3001 && type != 4001) {
            return fail(Replies.BAD_REQUEST, "不支持的登录方式");
        }
        if (type != 1001 && (key == null || key.isEmpty())) {
            return fail(Replies.BAD_REQUEST, "第三方授权失败");
        }
        String encrypted = request.field("phoneNumber");
        if (type != 1001 && (encrypted == null || encrypted.isEmpty())) {
            Accounts.Account bound = accounts.byThirdParty(type, key);
            return bound == null ? fail(BIND_PHONE, "请绑定手机号") : session(accounts, bound);
        }
        String phone = phone(encrypted);
        if (phone == null) return badPhone();
        if (!accounts.checkSmsCode(phone, request.field("smsCode"))) return wrongCode();
        Accounts.Account account = accounts.byPhone(phone);
        if (account == null) return fail(UNREGISTERED, "请选择您的身份");
        if (type != 1001) account.thirdParty.put(type, key);
        accounts.useVerified(phone);
        return session(accounts, account);
    }

    /** A login's answer: a new token for the account. */
    static Map<String, Object> session(Accounts accounts, Accounts.Account account) {
        return ok(map("uid", account.uid, "token", accounts.issueToken(account),
                "phoneNumber", account.phone, "nickName", account.nickName, "avatar", account.avatar));
    }

    /** The plain phone number of what the app's AESUtil encrypted, or null when it doesn't decrypt. */
    static String phone(String encrypted) {
        String phone = encrypted == null ? null : LibRenralio.b(encrypted);
        return phone == null || phone.isEmpty() ? null : phone;
    }

    static int intField(HttpFront.Request request, String name, int otherwise) {
        String value = request.field(name);
        try {
            return value == null ? otherwise : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, Object> badPhone() {
        return fail(Replies.BAD_REQUEST, "手机号格式错误");
    }

    private static Map<String, Object> wrongCode() {
        return fail(WRONG_SMS_CODE, "验证码错误");
    }
}
