package com.renralio.voicebook.app.feature.galrinex.module.word;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting.follow;
import static com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.cloud.SpeechEvaluator;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.word.level.WordLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.PhonemeResult;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.WordPractiseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.XmlResultParser;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.socket.SocketManager2;

import java.util.concurrent.atomic.AtomicReference;

import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;

/** Word training: types, levels, a scored practice whose score the server keeps; paid types stay locked. */
@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {
    /** The cloud's read_word result for 苹果, 88 points. */
    static final String RESULT = "<?xml version=\"1.0\" ?><xml_result><read_word lan=\"cn\" type=\"study\" version=\"7,0,0,1024\">"
            + "<rec_paper><read_word beg_pos=\"0\" content=\"苹果\" end_pos=\"100\" except_info=\"0\" is_rejected=\"false\" total_score=\"88.000000\">"
            + "<sentence beg_pos=\"0\" content=\"苹果\" end_pos=\"100\" total_score=\"88.000000\">"
            + "<word beg_pos=\"0\" content=\"苹果\" end_pos=\"100\" symbol=\"ping2|guo3\" total_score=\"88.000000\">"
            + "<syll beg_pos=\"0\" content=\"苹\" dp_message=\"0\" end_pos=\"50\" rec_node_type=\"paper\" symbol=\"ping2\">"
            + "<phone beg_pos=\"0\" content=\"p\" dp_message=\"0\" end_pos=\"20\" is_yun=\"0\" perr_msg=\"0\" rec_node_type=\"paper\"/>"
            + "<phone beg_pos=\"20\" content=\"ing\" dp_message=\"0\" end_pos=\"50\" is_yun=\"1\" mono_tone=\"TONE2\" perr_msg=\"0\" rec_node_type=\"paper\"/>"
            + "</syll>"
            + "<syll beg_pos=\"50\" content=\"果\" dp_message=\"0\" end_pos=\"100\" rec_node_type=\"paper\" symbol=\"guo3\">"
            + "<phone beg_pos=\"50\" content=\"g\" dp_message=\"0\" end_pos=\"70\" is_yun=\"0\" perr_msg=\"0\" rec_node_type=\"paper\"/>"
            + "<phone beg_pos=\"70\" content=\"uo\" dp_message=\"0\" end_pos=\"100\" is_yun=\"1\" mono_tone=\"TONE3\" perr_msg=\"0\" rec_node_type=\"paper\"/>"
            + "</syll></word></sentence></read_word></rec_paper></read_word></xml_result>";

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003002"));
        WordActivity.wordTypes = null;
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    @Test
    public void practisedWordIsScoredAndKept() throws Exception {
        WordActivity types = Robolectric.buildActivity(WordActivity.class).setup().get();
        assertTrue(waitFor(() -> types.adapter != null && types.adapter.getItemCount() == 2));
        tap(types.rvWordType, 0);
        WordLevelActivity levels = follow(types, WordLevelActivity.class);
        RecyclerView levelList = levels.findViewById(R.id.rv);
        assertTrue(waitFor(() -> levelList.getAdapter().getItemCount() == 2));
        tap(levelList, 0);
        WordPractiseActivity practise = follow(levels, WordPractiseActivity.class);
        assertTrue(waitFor(() -> practise.contentEntity != null));
        assertEquals("苹果", practise.contentEntity.getContents().get(0).getValue());

        // Tap the word, record it, stop: the recording goes to the evaluator.
        assertTrue(waitFor(() -> practise.rv.getLayoutManager().findViewByPosition(0) != null));
        tap(practise.rv, 0);
        View row = practise.rv.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.recording_image).performClick();
        assertTrue(practise.isRecording);
        practise.stopImage.performClick();
        assertTrue(SpeechEvaluator.deliver(RESULT, true));
        assertTrue(waitFor(() -> "88".equals(practise.scoreText.getText().toString())));
        // The score reaches the server: the level's content now carries it.
        AtomicReference<Object> kept = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            SocketManager2.getInstance().findLevelContent(v -> kept.set(
                    ((WordLevelContentDataEntity) v).getContents().get(0).getScore()), "word", "fruit", "1");
            return kept.get() != null && Double.parseDouble(String.valueOf(kept.get())) == 88;
        }));
    }

    @Test
    public void syllableToneComesFromItsTonedFinal() {
        // 苹's final was left out (dp_message 16): its final and its tone both report it.
        String missed = RESULT.replace("dp_message=\"0\" end_pos=\"50\" is_yun=\"1\"", "dp_message=\"16\" end_pos=\"50\" is_yun=\"1\"");
        PhonemeResult ping = XmlResultParser.INSTANCE.extractWords(XmlResultParser.INSTANCE.parseResult(missed)).get(0);
        assertEquals("16", ping.getYunmuDp());
        assertEquals("16", ping.getShengdiaoDp());
    }

    @Test
    public void paidTypeWithoutCardAsksToBuy() throws Exception {
        WordActivity types = Robolectric.buildActivity(WordActivity.class).setup().get();
        assertTrue(waitFor(() -> types.adapter != null && types.adapter.getItemCount() == 2));
        tap(types.rvWordType, 1);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing());
        assertNull(shadowOf(types).getNextStartedActivity());
    }
}
