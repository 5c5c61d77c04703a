package com.renralio.voicebook.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;

import com.renralio.voicebook.app.feature.find.entity.SearchHistoryEntity;
import com.renralio.voicebook.app.feature.tinker.MyTinkerResultService;
import com.renralio.voicebook.entity.caption.ChatRecordEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.VoiceBookDbHelper;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.tinker.lib.service.PatchResult;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Phone and device services, each called the way its host calls it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {

    @Test
    public void bluetoothHeadsetRoutesAudioThroughSco() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertTrue(audio.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertFalse(audio.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void chatRecordIsStoredAndFound() throws Exception {
        UserSession.setUid("100077");
        AtomicReference<Object> db = new AtomicReference<>();
        RecordService.getInstance().initDatabase(RuntimeEnvironment.getApplication(), db::set);
        for (int i = 0; i < 100 && db.get() == null; i++) Thread.sleep(20);
        ChatRecordEntity record = new ChatRecordEntity();
        record.setKey("k1");
        record.setMode(1);
        record.setTimestamp(System.currentTimeMillis());
        record.setPhoneNumber("");
        record.setContent("明天下午三点开会");
        record.setPath("");
        RecordService.getInstance().addChatRecord(record);

        AtomicReference<List<ChatRecordEntity>> found = new AtomicReference<>();
        for (int i = 0; i < 100 && found.get() == null; i++) {
            Thread.sleep(20);
            RecordService.queryChatRecords("三点", 1, 20, found::set);
        }
        assertEquals("明天下午三点开会", found.get().get(0).getContent());
    }

    @Test
    public void weChatPayResultIsKeptAndPosted() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertEquals(Integer.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL), WXPayEntryActivity.payResultCode);
        assertNotNull(EventBus.getDefault().getStickyEvent(PayResp.class));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void failedPatchDeletesItsRawFile() throws Exception {
        File raw = File.createTempFile("patch", ".apk");
        java.nio.file.Files.write(raw.toPath(), new byte[]{1, 2, 3});
        PatchResult result = new PatchResult();
        result.isSuccess = false;
        result.rawPatchFilePath = raw.getAbsolutePath();
        Robolectric.buildService(MyTinkerResultService.class).create().get().onPatchResult(result);
        assertFalse(raw.exists());
    }

    @Test
    public void callbackTasksFillingThePoolAllGetTheirResults() throws Exception {
        int tasks = Runtime.getRuntime().availableProcessors() * 6;
        CountDownLatch answered = new CountDownLatch(tasks);
        for (int i = 0; i < tasks; i++) ThreadUtils.submitWithCallback(() -> 1, result -> answered.countDown());
        assertTrue(answered.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aVersionOneDatabaseUpgradedAtOnceStoresWordsAndSearches() {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("100078_voicebook.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.setVersion(1);
        old.close();
        VoiceBookDbHelper db = new VoiceBookDbHelper(app, file.getName(), null, 12);
        db.replaceSensitiveWords(Arrays.asList("坏话"));
        db.insertSearchHistory(new SearchHistoryEntity(0, "开会", 1));
        assertEquals(Arrays.asList("坏话"), db.getSensitiveWords());
        assertEquals("开会", db.getSearchHistory(1).get(0).getContent());
    }
}
