package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.app.feature.aicall.adapter.ViewPagerAdapter;
import com.renralio.voicebook.app.feature.find.fragment.FollowFansListFragment;
import com.renralio.voicebook.stub.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.socket.SocketManager2;

/** Friend card (a friend's row in FollowFansActivity): a remark set through SetRemarkActivity comes back and is kept; blocking asks first. */
@RunWith(RobolectricTestRunner.class)
public class FriendInfoActivityTest {
    private StandInServer server;
    private FindTesting me;
    private FindTesting ann;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        me = new FindTesting(server, login(server, "13900000131"));
        ann = new FindTesting(server, "13900000132", "Ann");
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** Taps one line of the card's "more" menu. */
    private void chooseFunction(FriendInfoActivity card, int id) {
        card.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void remarkIsSetAndFriendIsBlocked() throws Exception {
        me.call("/app/release/v13/find/follow", new JSONObject().put("followUid", ann.account.uid).put("isFollow", 1));
        ann.call("/app/release/v13/find/follow", new JSONObject().put("followUid", me.account.uid).put("isFollow", 1));

        Intent friends = new Intent(RuntimeEnvironment.getApplication(), FollowFansActivity.class).putExtra("isFriends", true);
        FollowFansActivity list = Robolectric.buildActivity(FollowFansActivity.class, friends).setup().get();
        FollowFansListFragment page = (FollowFansListFragment) ((ViewPagerAdapter) list.viewPager.getAdapter()).getItem(0);
        assertTrue(waitFor(() -> page.fans.size() == 1));
        MainActivityTest.tap(MainActivityTest.row(page.recyclerView, 0).itemView);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), open.getComponent().getClassName());

        FriendInfoActivity card = Robolectric.buildActivity(FriendInfoActivity.class, open).setup().get();
        assertEquals("Ann", card.tvNickName.getText().toString());

        chooseFunction(card, R.id.tv_my_artwork);
        Intent remarkIntent = shadowOf(card).getNextStartedActivity();
        assertEquals(ann.account.uid, remarkIntent.getStringExtra("uid"));
        SetRemarkActivity remark = Robolectric.buildActivity(SetRemarkActivity.class, remarkIntent).setup().get();
        remark.etRemark.setText("Annie");
        remark.btnDone.performClick();
        assertTrue(waitFor(remark::isFinishing));
        shadowOf(card).receiveResult(remarkIntent, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertEquals("Annie", card.tvRemark.getText().toString());
        JSONArray mine = me.call("/app/release/v13/find/friend-list", new JSONObject().put("cursor", "").put("limit", 30)).getJSONArray("list");
        assertEquals("Annie", mine.getJSONObject(0).getString("remark"));

        chooseFunction(card, R.id.tv_friend_artwork);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_secondary).performClick();
        assertTrue(waitFor(card::isFinishing));
        JSONArray blocked = me.call("/app/release/v13/find/black-list", new JSONObject().put("cursor", "").put("limit", 30)).getJSONArray("list");
        assertEquals(ann.account.uid, blocked.getJSONObject(0).getString("uid"));
    }

    @Test
    public void leavingRightAfterTheRemarkIsSavedDoesNotCrash() throws Exception {
        me.call("/app/release/v13/find/follow", new JSONObject().put("followUid", ann.account.uid).put("isFollow", 1));
        ann.call("/app/release/v13/find/follow", new JSONObject().put("followUid", me.account.uid).put("isFollow", 1));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SetRemarkActivity.class).putExtra("uid", ann.account.uid);
        ActivityController<SetRemarkActivity> controller = Robolectric.buildActivity(SetRemarkActivity.class, open).setup();
        SetRemarkActivity remark = controller.get();
        remark.etRemark.setText("Annie");
        remark.btnDone.performClick();
        String saved = remark.getString(R.string.set_success);
        assertTrue(waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        Thread.sleep(200);
        // back pressed before the page closes by itself, 500 ms after the save
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
