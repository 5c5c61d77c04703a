package com.renralio.voicebook.app.feature.find;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.login;
import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.adapter.AtUserAdapter;
import com.renralio.voicebook.app.feature.find.dialog.AtUserSelectDialog;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.stub.server.StandInServer;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;

import app.socket.SocketManager2;

/** Publish (PageRouter 54, startType 0): the text post is listed in the feed and the screen closes; a topic from TopicSelectActivity and a user @ed from AtUserSelectDialog go with it. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostActivityTest {
    private StandInServer server;
    private FindTesting me;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        me = new FindTesting(server, login(server, "13900000011"));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void textPostIsPublished() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPostActivity.class).putExtra("startType", 0);
        PublishPostActivity activity = Robolectric.buildActivity(PublishPostActivity.class, intent).setup().get();
        activity.etInput.setText("my first post");
        activity.tvBtnPost.performClick();
        assertTrue(waitFor(activity::isFinishing));
        JSONArray feed = me.call("/app/release/v13/find/post/list",
                new JSONObject().put("type", "recommend").put("cursor", "").put("limit", 10)).getJSONArray("list");
        assertEquals("my first post", feed.getJSONObject(0).getString("content"));
        assertEquals(me.account.uid, feed.getJSONObject(0).getString("uid"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void topicAndMentionGoWithThePost() throws Exception {
        FindTesting ann = new FindTesting(server, "13900000012", "Ann");
        me.call("/app/release/v13/find/follow", new JSONObject().put("followUid", ann.account.uid).put("isFollow", 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPostActivity.class).putExtra("startType", 0);
        PublishPostActivity activity = Robolectric.buildActivity(PublishPostActivity.class, intent).setup().get();

        activity.findViewById(R.id.iv_btn_topic).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        TopicSelectActivity topics = Robolectric.buildActivity(TopicSelectActivity.class, select).setup().get();
        topics.etSearch.setText("手语角");
        shadowOf(Looper.getMainLooper()).idle();
        MainActivityTest.tap(topics.findViewById(R.id.tv_confirm));
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        assertEquals("手语角", activity.topicList.get(0).getTitle());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_btn_person).performClick();
        AtUserSelectDialog at = (AtUserSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> at.users.size() == 1));
        RecyclerView.ViewHolder row = at.adapter.createViewHolder(at.recyclerView, 0);
        at.adapter.bindViewHolder((AtUserAdapter.AtUserHolder) row, 0);
        row.itemView.performClick();
        activity.etInput.append(" see you");
        shadowOf(Looper.getMainLooper()).idle();
        activity.tvBtnPost.performClick();
        assertTrue(waitFor(activity::isFinishing));

        JSONObject post = me.call("/app/release/v13/find/post/list",
                new JSONObject().put("type", "recommend").put("cursor", "").put("limit", 10)).getJSONArray("list").getJSONObject(0);
        assertEquals("手语角", post.getJSONArray("topicList").getJSONObject(0).getString("title"));
        assertEquals(ann.account.uid, post.getJSONArray("atList").getJSONObject(0).getString("uid"));
        assertEquals(1, ann.call("/app/release/v13/notify/at/list", new JSONObject().put("cursor", "").put("limit", 10))
                .getJSONArray("list").length());
    }

    @Test
    public void pictureVerifiedAgainFromItsTagGoesWithThePost() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPostActivity.class).putExtra("startType", 0);
        PublishPostActivity activity = Robolectric.buildActivity(PublishPostActivity.class, intent).setup().get();
        // A picture picked as the picker hands it back, its file still empty: the server turns its upload down.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        file.createNewFile();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setMimeType("image/jpeg");
        activity.recyclerViewPics.setVisibility(View.VISIBLE);
        activity.pictures.add(media);
        activity.picsAdapter.notifyDataSetChanged();
        activity.uploadPictures();
        String retry = activity.getString(R.string.find_pass);
        assertTrue(waitFor(() -> tagOfFirstRow(activity) != null && retry.equals(tagOfFirstRow(activity).getText().toString())));

        // The file is written now; a tap on the row's tag sends it again and it is taken.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        tagOfFirstRow(activity).performClick();
        assertTrue(waitFor(() -> tagOfFirstRow(activity).getVisibility() == View.GONE));
        activity.etInput.setText("with a picture");
        activity.tvBtnPost.performClick();
        assertTrue(waitFor(activity::isFinishing));
        JSONObject post = me.call("/app/release/v13/find/post/list",
                new JSONObject().put("type", "recommend").put("cursor", "").put("limit", 10)).getJSONArray("list").getJSONObject(0);
        assertEquals("with a picture", post.getString("content"));
        assertEquals(1, post.getJSONArray("pictureList").length());
    }

    private static TextView tagOfFirstRow(PublishPostActivity activity) {
        RecyclerView.ViewHolder row = activity.recyclerViewPics.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView.findViewById(R.id.tv_tag);
    }
}
