package com.renralio.voicebook.app.feature.capchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renralio.voicebook.app.LaunchActivity;
import com.renralio.voicebook.app.feature.avchat.AvChatTesting;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.user.account.member.DistanceBean;
import com.renralio.voicebook.entity.user.account.member.MemberEntity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.CaptionEvents;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** For the captions tests: an account with minutes of a kind, and a screen opened by its PageRouter code. */
public final class CaptionTesting {
    private CaptionTesting() {
    }

    /** Logs a new account in, grants it the minutes and waits until the app has read its membership. */
    public static Accounts.Account loginWithMinutes(StandInServer server, String phone, String kind, int minutes)
            throws Exception {
        return login(server, server.accounts().create(phone), kind, minutes);
    }

    /** The same for an account made beforehand (a member, say). */
    public static Accounts.Account login(StandInServer server, Accounts.Account account, String kind, int minutes)
            throws Exception {
        // what utilcode's manifest provider does at start
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        if (minutes > 0) CaptionEvents.grantMinutes(account.uid, kind, minutes);
        AvChatTesting.login(server, account);
        // what the splash screen does for a signed-in user (initConfigStrings, then finishInit)
        Robolectric.buildActivity(LaunchActivity.class).get().initConfigStrings();
        UserSession.initSettings();
        boolean[] db = {false};
        RecordService.getInstance().initDatabase(RuntimeEnvironment.getApplication(), helper -> db[0] = true);
        UserSession.loadUser();
        if (!AvChatTesting.waitFor(() -> db[0])) throw new AssertionError("no database");
        boolean[] done = {false};
        AccountService.getInstance().refreshAccountInfo(ok -> done[0] = true);
        if (!AvChatTesting.waitFor(() -> done[0] && available(kind) == minutes)) {
            throw new AssertionError("account not read");
        }
        return account;
    }

    /** The minutes of the kind the app holds from the server. */
    public static int available(String kind) {
        MemberEntity member = UserSession.getVip().getMemberEntity();
        if (member == null) return -1;
        DistanceBean bean = "near".equals(kind) ? member.getNear() : "dialect".equals(kind) ? member.getDialect()
                : member.getDistance();
        return bean == null ? -1 : bean.getAvailableTime();
    }

    /** The intent PageRouter starts for the code, from a plain host activity. */
    public static Intent routed(int pageType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.navigate(host, pageType, "", "", "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null) throw new AssertionError("PageRouter " + pageType + " started nothing");
        return intent;
    }

    public static void grantRecordAudio() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
    }
}
