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
import android.media.AudioManager;

import com.renralio.voicebook.app.feature.tinker.MyTinkerResultService;
import com.renralio.voicebook.entity.caption.ChatRecordEntity;
import com.renralio.voicebook.util.UserSession;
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
import java.util.List;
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
}
