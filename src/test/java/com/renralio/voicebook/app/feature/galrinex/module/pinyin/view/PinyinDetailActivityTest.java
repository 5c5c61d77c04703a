package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

import static com.renralio.voicebook.app.feature.avchat.AvChatTesting.waitFor;
import static com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iflytek.cloud.SpeechEvaluator;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.VoiceTrainTesting;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.main.MainActivityTest;
import com.renralio.voicebook.entity.galrinex.PinyinEntity;
import com.renralio.voicebook.stub.server.Accounts;
import com.renralio.voicebook.stub.server.StandInServer;
import com.renralio.voicebook.view.RenraLioCircleProgressBar;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import analytics.SpeechManager;
import app.socket.SocketManager2;
import data.ConfigOptions;

/** One initial's detail pages ("zh"): its spelling is scored and kept, its phrases play and are scored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PinyinDetailActivityTest {
    private StandInServer server;
    private Accounts.Account account;
    private ActivityController<PinyinDetailActivity> controller;

    @Before
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        VoiceTrainTesting.hearSteadyVoice();
        server = StandInServer.start();
        account = VoiceTrainTesting.login(server, server.accounts().create("13800003020"));
    }

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
        SocketManager2.getInstance().releaseSocket();
        server.stop();
    }

    /** The cloud's result of the given category (0 to 5 points). */
    private static String result(String category, String content, String score) {
        return "<?xml version=\"1.0\" ?><xml_result><" + category + " lan=\"cn\" type=\"study\" version=\"7,0,0,1024\">"
                + "<rec_paper><" + category + " beg_pos=\"0\" content=\"" + content + "\" end_pos=\"100\" except_info=\"0\""
                + " is_rejected=\"false\" total_score=\"" + score + "\"/></rec_paper></" + category + "></xml_result>";
    }

    /** Main screen, 训练 tab, 拼音, the bar "zh": its detail screen opens on the spelling page. */
    private PinyinDetailActivity openZh() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2);
        ShadowLooper.idleMainLooper();
        assertTrue(waitFor(() -> main.findViewById(R.id.iv_yin) != null));
        main.findViewById(R.id.iv_yin).performClick();
        PinyinActivity pinyin = follow(main, PinyinActivity.class);
        // "zh" stands below the fold of the pinyin map: the finger scrolls to it and taps it
        MainActivityTest.tap(bar(pinyin.getWindow().getDecorView(), "zh"));
        controller = Robolectric.buildActivity(PinyinDetailActivity.class, shadowOf(pinyin).getNextStartedActivity()).setup();
        PinyinDetailActivity detail = controller.get();
        assertTrue(waitFor(() -> page(detail, PinyinMainFragment.class) != null && detail.getEntityList() != null));
        return detail;
    }

    /** The spelling page's 详解 turns to the phrase list, which shows 中国. */
    private View firstPhrase(PinyinDetailActivity detail) throws Exception {
        page(detail, PinyinMainFragment.class).detailLayout.performClick();
        assertTrue(waitFor(() -> page(detail, PinyinListFragment.class) != null
                && page(detail, PinyinListFragment.class).recyclerView.getChildCount() == 1));
        View row = page(detail, PinyinListFragment.class).recyclerView.getChildAt(0);
        assertEquals("中国", ((TextView) row.findViewById(R.id.tv_phrase)).getText().toString());
        return row;
    }

    @Test
    public void firstPageSpellingIsScoredAndKept() throws Exception {
        PinyinDetailActivity detail = openZh();
        page(detail, PinyinMainFragment.class).spellButton.performClick();
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("read_syllable", "知", "4.500000"), true)));
        String shown = detail.getString(R.string.pinyin_score_display, 4);
        assertTrue(waitFor(() -> shown.equals(detail.mScoreTip.getText().toString())));

        // Leaving the screen sends the total; the stand-in keeps it for the next login.
        int id = detail.getCurrentEntity().getId();
        controller.pause().stop();
        assertTrue(waitFor(() -> Double.valueOf(4.5).equals(ConfigOptions.dbHelper.getPinyinScore(id))));
        SocketManager2.getInstance().releaseSocket();
        ConfigOptions.pinyinEntities = null;
        VoiceTrainTesting.login(server, account);
        assertTrue(waitFor(() -> ConfigOptions.pinyinEntities != null && ConfigOptions.pinyinEntities.stream()
                .anyMatch(e -> "zh".equals(e.getKeyword()) && Double.valueOf(4.5).equals(e.getCountScore()))));
    }

    @Test
    public void spellingAgainAfterPlayingLeavesNoBlinkRunningAtTheEnd() throws Exception {
        PinyinMainFragment main = page(openZh(), PinyinMainFragment.class);
        main.spellButton.performClick();
        assertTrue(waitFor(() -> main.blinkTask != null && main.prepared));
        // 播放 cancels the spelling without telling the page; 拼读 again starts a new one
        main.playLayout.performClick();
        Object first = main.blinkTask;
        main.spellButton.performClick();
        assertTrue(waitFor(() -> main.blinkTask != null && main.blinkTask != first));
        // the reader falls silent: the end of speech stops the blinking, and the tones stay still
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (byte) 0);
                return size;
            }
        });
        assertTrue(waitFor(() -> main.blinkTask == null));
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        String still = scales(main);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(still, scales(main));
    }

    @Test
    public void phrasePlayPlaysItsSample() throws Exception {
        View row = firstPhrase(openZh());
        row.findViewById(R.id.ll_cell_action).performClick();
        assertTrue(SpeechManager.getInstance().isSpeaking());
    }

    @Test
    public void phraseCardIsFollowReadAndScored() throws Exception {
        PinyinDetailActivity detail = openZh();
        View row = firstPhrase(detail);
        row.findViewById(R.id.ll_cell_layout_id).performClick();
        assertTrue(waitFor(() -> SpeechEvaluator.deliver(result("read_word", "中国", "3.750000"), true)));
        PinyinEntity phrase = detail.getEntityList().get(0);
        assertTrue(waitFor(() -> Double.valueOf(3.75).equals(phrase.getScore())));
        String shown = detail.getString(R.string.pinyin_score_display, 3);
        assertTrue(waitFor(() -> shown.equals(detail.mScoreTip.getText().toString())));
        // The row's bar fills its share of the container (3.75 of 5).
        View bar = page(detail, PinyinListFragment.class).recyclerView.getChildAt(0).findViewById(R.id.ll_bg_bar);
        assertTrue(waitFor(() -> bar.getLayoutParams().height > 0));
    }

    private static String scales(PinyinMainFragment main) {
        return Arrays.stream(main.toneButtons).map(b -> String.valueOf(b.getScaleX())).collect(Collectors.joining(","));
    }

    private static <T extends Fragment> T page(PinyinDetailActivity detail, Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private static RenraLioCircleProgressBar bar(View v, String text) {
        if (v instanceof RenraLioCircleProgressBar && text.equals(((RenraLioCircleProgressBar) v).getText())) {
            return (RenraLioCircleProgressBar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RenraLioCircleProgressBar bar = bar(((ViewGroup) v).getChildAt(i), text);
                if (bar != null) return bar;
            }
        }
        return null;
    }
}
