package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.cloud.SpeechEvaluator;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.galrinex.module.word.dialog.MemberTipDialogFragment;
import com.renralio.voicebook.app.feature.payv2.view.activity.AnswerCardDetailActivity;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;
import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;
import com.renralio.voicebook.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import app.socket.SocketManager2;

/** Sentence practice: a read sentence is scored on its row and the server keeps the score; its detail needs the card. */
@RunWith(RobolectricTestRunner.class)
public class SentencePractiseActivityTest {
    /** The cloud's read_sentence result for 你好吗, 76 points. */
    static final String RESULT = "<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"cn\" type=\"study\" version=\"7,0,0,1024\">"
            + "<rec_paper><read_sentence beg_pos=\"0\" content=\"你好吗\" end_pos=\"150\" except_info=\"0\" is_rejected=\"false\""
            + " fluency_score=\"80.000000\" integrity_score=\"100.000000\" phone_score=\"75.000000\" tone_score=\"70.000000\" total_score=\"76.000000\">"
            + "<sentence beg_pos=\"0\" content=\"你好吗\" end_pos=\"150\" total_score=\"76.000000\">"
            + "<word beg_pos=\"0\" content=\"你\" end_pos=\"50\" symbol=\"ni3\" total_score=\"76.000000\">"
            + "<syll beg_pos=\"0\" content=\"你\" end_pos=\"50\" rec_node_type=\"paper\" symbol=\"ni3\" dp_message=\"0\"/></word>"
            + "<word beg_pos=\"50\" content=\"好\" end_pos=\"100\" symbol=\"hao3\" total_score=\"76.000000\">"
            + "<syll beg_pos=\"50\" content=\"好\" end_pos=\"100\" rec_node_type=\"paper\" symbol=\"hao3\" dp_message=\"0\"/></word>"
            + "<word beg_pos=\"100\" content=\"吗\" end_pos=\"150\" symbol=\"ma5\" total_score=\"76.000000\">"
            + "<syll beg_pos=\"100\" content=\"吗\" end_pos=\"150\" rec_node_type=\"paper\" symbol=\"ma5\" dp_message=\"0\"/></word>"
            + "</sentence></read_sentence></rec_paper></read_sentence></xml_result>";

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        VoiceTrainTesting.login(server, server.accounts().create("13800003007"));
    }

    @After
    public void stop() {
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** The first level of 问候 with its first sentence open, as SentenceLevelActivity launches it. */
    private static SentencePractiseActivity openFirstSentence() throws Exception {
        FindTypeContentDataEntity.LevelArrBean level = new FindTypeContentDataEntity.LevelArrBean();
        level.setKey("1");
        level.setValue("第一关");
        level.setFree(true);
        Intent intent = new Intent(RenraLioApplication.getAppContext(), SentencePractiseActivity.class)
                .putExtra("level_arr_bean", level).putExtra("type", "greet").putExtra("name", "问候");
        SentencePractiseActivity practise = Robolectric.buildActivity(SentencePractiseActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> practise.contentEntity != null
                && practise.rv.getLayoutManager().findViewByPosition(0) != null));
        practise.rv.getLayoutManager().findViewByPosition(0).performClick();
        return practise;
    }

    @Test
    public void readSentenceIsScoredAndKept() throws Exception {
        // Open the first sentence, record it, stop: the recording goes to the evaluator.
        SentencePractiseActivity practise = openFirstSentence();
        RvAdapter.Holder holder = practise.adapter.currentHolder();
        holder.ivExpand.performClick();
        assertTrue(practise.recording);
        holder.ivExpand.performClick();
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(RESULT, true)));
        assertTrue(waitFor(() -> "76".equals(holder.tvScore.getText().toString())));
        // The server keeps it: the level's content now carries the score.
        AtomicReference<Object> kept = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            SocketManager2.getInstance().findLevelContent(v -> kept.set(
                    ((SentenceLevelContentDataEntity) v).getContents().get(0).getScore()), "sentence", "greet", "1");
            return kept.get() != null && Double.parseDouble(String.valueOf(kept.get())) == 76;
        }));
    }

    @Test
    public void scoreDetailNeedsTheSpeechTrainingCard() throws Exception {
        // Without the card the detail offers the card instead; its second button opens the card's page.
        SentencePractiseActivity practise = openFirstSentence();
        practise.adapter.currentHolder().ivOpen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MemberTipDialogFragment tip = (MemberTipDialogFragment) practise.getSupportFragmentManager().findFragmentByTag("MemberTipDialog");
        assertNotNull(tip);
        tip.requireView().findViewById(R.id.btn_cancle).performClick();
        assertEquals(AnswerCardDetailActivity.class.getName(), shadowOf(practise).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardOfferClosesWhenTheScreenIsRebuilt() throws Exception {
        // A rotation rebuilds the offer without its actions: it closes instead of showing buttons that do nothing.
        FindTypeContentDataEntity.LevelArrBean level = new FindTypeContentDataEntity.LevelArrBean();
        level.setKey("1");
        level.setValue("第一关");
        level.setFree(true);
        ActivityController<SentencePractiseActivity> controller = Robolectric.buildActivity(SentencePractiseActivity.class,
                new Intent().putExtra("level_arr_bean", level).putExtra("type", "greet").putExtra("name", "问候")).setup();
        SentencePractiseActivity practise = controller.get();
        assertTrue(waitFor(() -> practise.contentEntity != null
                && practise.rv.getLayoutManager().findViewByPosition(0) != null));
        practise.rv.getLayoutManager().findViewByPosition(0).performClick();
        practise.adapter.currentHolder().ivOpen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("MemberTipDialog"));
    }
}
