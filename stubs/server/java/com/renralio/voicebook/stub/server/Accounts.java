/*
 * Stand-in for the account store of the app's own servers (api.service.example and the other
 * *.example hosts), kept in memory: accounts by phone number and uid, the SMS codes the server
 * "sent", the phone numbers whose code was checked, the tokens it issued and the third-party
 * identities (WeChat, QQ, Weibo) bound to accounts. Phone numbers are kept plain, as the user typed
 * them; passwords as the app sends them (its own hash). A new account holds no membership card and
 * an empty wallet.
 */
package com.renralio.voicebook.stub.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Accounts {
    /** How long a sent SMS code stays valid. */
    public static final long SMS_CODE_TTL_MS = 5 * 60 * 1000L;
    /** How long a checked phone number may go on to register or set a password. */
    public static final long VERIFIED_TTL_MS = 10 * 60 * 1000L;

    /** One account. */
    public static final class Account {
        public final String uid;
        /** The account's number; a rebind (see {@link #rebind}) changes it. */
        public volatile String phone;
        /** The password as the app sends it, or null while the account has none. */
        public volatile String pwd;
        public volatile String identity = "199";
        public volatile int identifyType = 1001;
        public volatile String nickName;
        public volatile String avatar = "";
        public volatile String sex = "";
        public volatile String birthday = "";
        public volatile String job = "";
        public volatile String registerLocation = "";
        public volatile String deviceId = "";
        /** The app version code the account's client last reported (register or socket login). */
        public volatile int appVersionCode;
        /** When the account first reported using the app's features (0: not yet). */
        public volatile long firstUseTime;
        public volatile boolean webLogin;
        public volatile String webToken = "";
        /** Wallet balance in cents, and points. */
        public volatile int fee;
        public volatile int point;
        /** The membership card: 0 while the account holds none. */
        public volatile int productNumber;
        public volatile long memberExpire;
        /** Whether the membership card renews itself when it ends. */
        public volatile boolean autoRenew;
        /** Third-party identities bound to the account: identifyType (2001, 3001, 4001) to its key. */
        public final Map<Integer, String> thirdParty = new ConcurrentHashMap<>();
        /** The uids of the account's contacts. */
        public final List<String> contacts = new CopyOnWriteArrayList<>();

        Account(String uid, String phone) {
            this.uid = uid;
            this.phone = phone;
            this.nickName = "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone);
        }

        /** True while the account holds an unexpired membership card. */
        public boolean isMember() {
            return productNumber != 0 && memberExpire > System.currentTimeMillis();
        }
    }

    private static final class SmsCode {
        final String code;
        final long sentAt;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Account> byUid = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    private int nextUid = 100001;

    /** Makes a new four-digit code for the phone, which replaces any earlier one, and returns it. */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis()));
        return code;
    }

    /** The last code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /**
     * True when code is the phone's last code and has not expired; the phone then counts as checked
     * (see {@link #isVerified}).
     */
    public synchronized boolean checkSmsCode(String phone, String code) {
        SmsCode sms = smsCodes.get(phone);
        if (sms == null || code == null || !sms.code.equals(code)
                || System.currentTimeMillis() - sms.sentAt > SMS_CODE_TTL_MS) {
            return false;
        }
        verified.put(phone, System.currentTimeMillis());
        return true;
    }

    /** True when the phone's code was checked within the last {@link #VERIFIED_TTL_MS}. */
    public synchronized boolean isVerified(String phone) {
        Long at = verified.get(phone);
        return at != null && System.currentTimeMillis() - at <= VERIFIED_TTL_MS;
    }

    /** Ends the phone's checked state, once it has been used. */
    public synchronized void useVerified(String phone) {
        verified.remove(phone);
        smsCodes.remove(phone);
    }

    public synchronized Account byPhone(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    public synchronized Account byUid(String uid) {
        return uid == null ? null : byUid.get(uid);
    }

    /** The account the token was issued to, or null. */
    public synchronized Account byToken(String token) {
        return token == null ? null : byUid.get(tokens.get(token));
    }

    /** The account that a third-party identity is bound to, or null. */
    public synchronized Account byThirdParty(int identifyType, String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (Account account : byPhone.values()) {
            if (key.equals(account.thirdParty.get(identifyType))) {
                return account;
            }
        }
        return null;
    }

    /** Creates the account of a phone number that has none; returns null when it has one. */
    public synchronized Account create(String phone) {
        if (byPhone.containsKey(phone)) {
            return null;
        }
        Account account = new Account(String.valueOf(nextUid++), phone);
        byPhone.put(phone, account);
        byUid.put(account.uid, account);
        return account;
    }

    /** Binds the account to a new phone number: found by it from now on, the old one is free. */
    public synchronized void rebind(Account account, String phone) {
        byPhone.remove(account.phone);
        account.phone = phone;
        byPhone.put(phone, account);
    }

    /** Deletes the account (its cancellation): its phone, uid and tokens are forgotten. */
    public synchronized void remove(Account account) {
        byPhone.remove(account.phone);
        byUid.remove(account.uid);
        tokens.values().removeIf(account.uid::equals);
    }

    /** Forgets the token (a sign-out): the account and its other tokens stay. */
    public synchronized void signOut(String token) {
        tokens.remove(token);
    }

    /** Issues a new token for the account. */
    public synchronized String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.uid);
        return token;
    }
}
