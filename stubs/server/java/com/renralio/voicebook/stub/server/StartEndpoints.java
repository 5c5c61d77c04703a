/*
 * Stand-in for the endpoints that the app's start calls on its own servers: the launch screen
 * (app-server.example, pro.speechapp.example), the release file (www.service.example), the ad switch,
 * the update check and the customer-service dialog (api.service.example), the account's card and
 * wallet and the first-use report (pro.service.example) and the crash log (crash.example), answered from the stand-in's
 * content and the caller's account. A new account holds no card and an empty wallet; ads show to
 * accounts without a card.
 */
package com.renralio.voicebook.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(StandInServer server, Accounts accounts, Content content) {
        HttpFront.Handler launchScreen = request -> ok(map(
                "url", content.launchUrl,
                "title", content.launchTitle,
                "attrJson", map("webUrl", content.launchWebUrl, "where", content.launchWhere,
                        "webTitle", content.launchWebTitle)));
        server.http("/api/openapi/v15/launchScreen", launchScreen);
        server.http("/speechapp/openapi/v15/launchScreen", launchScreen);

        server.http("/app/app_version.json", request -> map(
                "version_code", content.releaseVersionCode,
                "version_name", content.releaseVersionName,
                "version_size", content.releaseSize,
                "version_content", content.releaseContent,
                "version_url", content.releaseUrl));

        server.http("/app/openapi/v13/adv/config", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return badToken();
            return ok(map("isShow", account.isMember() ? 0 : 1));
        });

        // An update is due when the latest release is newer than the version the account's client reported.
        server.http("/app/release/v13/mine/app-update", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return badToken();
            boolean needUpdate = content.releaseVersionCode > account.appVersionCode;
            return ok(map("needUpdate", needUpdate,
                    "type", needUpdate ? content.releaseType : "",
                    "url", needUpdate ? content.releaseUrl : "",
                    "versionName", content.releaseVersionName,
                    "content", content.releaseContent));
        });

        server.http("/app/release/v13/account/refund/popup", request -> {
            if (accounts.byToken(request.field("token")) == null) return badToken();
            return ok(map("title", content.servicePopupTitle, "text", content.servicePopupText,
                    "btnText", content.servicePopupButton,
                    "qq", content.serviceQq.isEmpty() ? "" : content.serviceQq.get(0)));
        });

        // The first report of the account's first use is kept; a later one changes nothing.
        server.http("/service/release/v13/account/first-use", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return badToken();
            if (account.firstUseTime == 0) account.firstUseTime = System.currentTimeMillis();
            return ok();
        });

        server.http("/app/mobile/crashLog", request -> {
            content.crashLogs.add(new LinkedHashMap<>(request.body));
            return ok();
        });

        server.http("/app/mobile/v11/getAccount", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return badToken();
            return ok(map("account", map("member", member(account), "fee", account.fee, "point", account.point)));
        });

        server.http("/app/release/v13/account", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return badToken();
            return ok(map("account", map("fee", account.fee, "point", account.point)));
        });
    }

    /** The account's membership card as the app's MemberEntity reads it; all zero without one. */
    static Map<String, Object> member(Accounts.Account account) {
        boolean member = account.isMember();
        return map("productNumber", account.productNumber,
                "expire", account.memberExpire,
                "isExpire", !member,
                "autoRenew", account.autoRenew,
                "isPreOrder", MemberEndpoints.wallet(account).preOrder != null,
                "isOfflineLifelong", false,
                "price", 0,
                "desc", "",
                "usingCid", "",
                "distance", CaptionEvents.minutes(account, "distance"), "near", CaptionEvents.minutes(account, "near"), "dialect", CaptionEvents.minutes(account, "dialect"), "offline", minutes(),
                "rtc", minutes(),
                "telephoneAssist", AiCallEndpoints.telephoneAssist(account));
    }

    private static Map<String, Object> minutes() {
        return map("availableTime", 0, "displayTime", 0, "payTime", 0, "remainderTime", 0,
                "totalRemainderTime", 0, "usedTime", 0);
    }

    static Map<String, Object> badToken() {
        return fail(Replies.BAD_TOKEN, "登录已失效，请重新登录");
    }
}
