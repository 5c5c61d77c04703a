package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.player.activity.VoiPlayerActivity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.view.RenraLioCircleProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.socket.SocketManager2;
import data.ConfigOptions;

import java.util.concurrent.atomic.AtomicBoolean;

/** Pinyin training: each initial or final opens its page, its score is kept, its video needs the speech-training card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PinyinActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        // The syllable's recorded sound plays for a second (the host has no decoder).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = StandInServer.start();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** Opens the pinyin screen, waits for the account check, and taps the first syllable. */
    private PinyinMainFragment openFirstSyllable(Accounts.Account account) throws Exception {
        VoiceTrainTesting.login(server, account);
        PinyinActivity pinyin = Robolectric.buildActivity(PinyinActivity.class).setup().get();
        if (account.productNumber != 0) assertTrue(waitFor(() -> PrefStore.getAppBoolean("can_show_key")));
        RenraLioCircleProgressBar bar = firstBar(pinyin.getWindow().getDecorView());
        MainActivityTest.tap(bar);
        PinyinDetailActivity detail = follow(pinyin, PinyinDetailActivity.class);
        assertTrue(waitFor(() -> main(detail) != null && main(detail).vipIcon != null && main(detail).leftImage.getDrawable() != null
                && main(detail).rightImage.getDrawable() != null && main(detail).spellButton.getDrawable() != null));
        return main(detail);
    }

    @Test
    public void videoWithoutCardOffersTheCard() throws Exception {
        PinyinMainFragment page = openFirstSyllable(server.accounts().create("13800003003"));
        MainActivityTest.tap(page.vipIcon);
        page.getChildFragmentManager().executePendingTransactions();
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("MemberTipDialog"));
        assertNull(shadowOf(page.requireActivity()).getNextStartedActivity());
    }

    @Test
    public void videoWithCardPlays() throws Exception {
        Accounts.Account account = server.accounts().create("13800003004");
        account.productNumber = 1201;
        account.memberExpire = System.currentTimeMillis() + 86_400_000L;
        PinyinMainFragment page = openFirstSyllable(account);
        MainActivityTest.tap(page.vipIcon);
        Intent started = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(VoiPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void scoreIsKeptForTheNextLogin() throws Exception {
        Accounts.Account account = server.accounts().create("13800003010");
        VoiceTrainTesting.login(server, account);
        // The syllable page sends its score when it closes.
        AtomicBoolean sent = new AtomicBoolean();
        SocketManager2.getInstance().submitPinyinScore("b", 80.0, args -> sent.set(true));
        assertTrue(waitFor(sent::get));

        SocketManager2.getInstance().releaseSocket();
        ConfigOptions.pinyinEntities = null;
        VoiceTrainTesting.login(server, account);
        assertTrue(waitFor(() -> ConfigOptions.pinyinEntities != null
                && Double.valueOf(80).equals(ConfigOptions.pinyinEntities.get(0).getCountScore())));
        PinyinActivity pinyin = Robolectric.buildActivity(PinyinActivity.class).setup().get();
        RenraLioCircleProgressBar b = firstBar(pinyin.getWindow().getDecorView());
        assertTrue(waitFor(() -> b.getProgress() == 80));
    }

    private static PinyinMainFragment main(PinyinDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof PinyinMainFragment && f.getView() != null) return (PinyinMainFragment) f;
        }
        return null;
    }

    private static RenraLioCircleProgressBar firstBar(View v) {
        if (v instanceof RenraLioCircleProgressBar) return (RenraLioCircleProgressBar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RenraLioCircleProgressBar bar = firstBar(((ViewGroup) v).getChildAt(i));
                if (bar != null) return bar;
            }
        }
        return null;
    }
}
