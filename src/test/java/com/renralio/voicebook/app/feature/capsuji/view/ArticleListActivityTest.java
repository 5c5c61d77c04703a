package com.renralio.voicebook.app.feature.capsuji.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.CaptionTesting;
import com.renralio.voicebook.app.feature.capsuji.adapter.ArticleListAdapter;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.CaptionEvents;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

import app.shorthand.ShorthandManager;

import app.socket.SocketManager2;

/** Shorthand notes, opened by PageRouter code 18 (before the web login): list, open and edit a note kept on the web. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void aWebNoteIsListedOpenedAndSavedBack() throws Exception {
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007041", "near", 0);
        String articleId = CaptionEvents.addNote(me.uid, "周会", "第一项：预算");
        BeforeActivity before = Robolectric.buildActivity(BeforeActivity.class, CaptionTesting.routed(18)).setup().get();
        before.findViewById(R.id.iv_list).performClick();
        Intent toList = shadowOf(before).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), toList.getComponent().getClassName());
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, toList).setup().get();
        assertTrue("listed", waitFor(() -> list.adapter.getItemCount() == 1));
        // the list's first row, as the RecyclerView binds it
        ArticleListAdapter.ListHolder row = list.adapter.onCreateViewHolder(list.mRecyclerView, 0);
        list.adapter.onBindViewHolder(row, 0);
        assertTrue(row.tvCaptionShorthandTitle.getText().toString().contains("周会"));
        row.llEdit.performClick();
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        ArticleEditActivity edit = Robolectric.buildActivity(ArticleEditActivity.class, toEdit).setup().get();
        assertTrue(waitFor(() -> "第一项：预算".equals(edit.etContent.getText().toString())));

        edit.etContent.setText("第一项：预算\n第二项：招聘");
        edit.ivIcon.performClick();
        assertTrue(waitFor(() -> "第一项：预算\n第二项：招聘".equals(CaptionEvents.noteContent(me.uid, articleId))));
    }

    @Test
    public void anEmptyListShowsANoteAddedOnTheWebOnReturn() throws Exception {
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007042", "near", 0);
        ActivityController<ArticleListActivity> controller = Robolectric.buildActivity(ArticleListActivity.class).setup();
        ArticleListActivity list = controller.get();
        assertTrue("empty tip", waitFor(() -> list.llListEmptyTip.getVisibility() == View.VISIBLE));
        CaptionEvents.addNote(me.uid, "周会", "第一项：预算");
        controller.pause().resume();
        assertTrue("listed", waitFor(() -> list.adapter.getItemCount() == 1));
        assertEquals(View.VISIBLE, list.mRecyclerView.getVisibility());
        assertEquals(View.GONE, list.llListEmptyTip.getVisibility());
    }

    @Test
    public void leavingTheEditorBeforeItsTextArrivesDoesNotCrash() throws Exception {
        Accounts.Account me = CaptionTesting.loginWithMinutes(server, "13800007043", "near", 0);
        String articleId = CaptionEvents.addNote(me.uid, "周会", "第一项：预算");
        Intent toEdit = new Intent().putExtra("0x0005", articleId).putExtra("0x0006", "周会");
        Robolectric.buildActivity(ArticleEditActivity.class, toEdit).create().destroy();
        // the same socket answers in order: once this second fetch is answered, so is the editor's
        AtomicBoolean answered = new AtomicBoolean();
        ShorthandManager.getInstance().fetchContent(articleId, text -> answered.set(true));
        assertTrue(waitFor(answered::get));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
