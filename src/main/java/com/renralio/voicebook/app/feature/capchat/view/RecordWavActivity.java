/*
 * Test screen that records WAV audio through the WavRecorder singleton. initWidgets sets the
 * layout and binds the views. initView sets the sample rate to 24000, the encoding config to 2,
 * and the output directory under the app's files dir. initData initialises the recorder and asks
 * for the RECORD_AUDIO permission. The start, pause and stop buttons each make one call on the
 * recorder and show a short toast; stop also shows the value from getWavPath on screen.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import recorder.WavRecorder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.ToastUtils;

import java.io.File;

public class RecordWavActivity extends BaseActivity {

    @BindView(R.id.start)
    public TextView tvStart;
    @BindView(R.id.stop)
    public TextView tvStop;
    @BindView(R.id.tvSavePath)
    public TextView tvSavePath;
    @BindView(R.id.tvPause)
    public TextView tvPause;

    /**
     * Static, so it is shared by every instance. It is null until initView runs, and after that it
     * holds the record directory path without its trailing slash, not the path of a single file.
     */
    public static String recordPath;

    public Unbinder unbinder;
    public String[] permissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * Taken from getInstance() when the activity is constructed and read only for getConfig; every
     * other call here fetches getInstance() again.
     */
    public final WavRecorder recorder = WavRecorder.getInstance();

    @OnClick({R.id.start, R.id.stop, R.id.tvPause})
    public void onClick(View view) {
        String msg;
        switch (view.getId()) {
            case R.id.tvPause:
                WavRecorder.getInstance().pause();
                msg = "PAUSE RECORD";
                break;
            case R.id.start:
                WavRecorder.getInstance().start();
                msg = "START RECORD";
                break;
            case R.id.stop:
                WavRecorder.getInstance().stop();
                // Posted to tvStart's message queue, so the path text is set after this click
                // handler returns rather than during it.
                tvStart.post(new Runnable() {
                    @Override
                    public void run() {
                        tvSavePath.setText(RecordWavActivity.getWavPath());
                    }
                });
                msg = "STOP RECORD";
                break;
            // Any other id returns early, so no toast is shown.
            default:
                return;
        }
        ToastUtils.postShortToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onDestroy runs without initWidgets ever having
        // bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void initView() {
        recordPath = getFilesDir() + "/wav_voice_record";
        // Creates the voiceRecord directory, and any missing parents, only if it does not exist
        // yet. This directory differs from the wav_voice_record directory the recorder writes to.
        File file = new File(getFilesDir() + "/voiceRecord");
        if (!file.exists()) {
            file.mkdirs();
        }
        WavRecorder.getInstance().changeConfig(recorder.getConfig().setSampleRate(24000)); // 设置音频采样率
        WavRecorder.getInstance().changeConfig(recorder.getConfig().setEncodingConfig(2)); // 设置编码配置
        WavRecorder.getInstance().changeRecordDir(getFilesDir() + "/wav_voice_record/"); // 录音文件保存路径
    }

    @Override
    public void initData() {
        WavRecorder.getInstance().init(getApplication(), false);
        // Asks for RECORD_AUDIO with request code 200. The answer arrives asynchronously, so
        // recording can be started before the permission is granted.
        ActivityCompat.requestPermissions(this, permissions, 200);
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_record_wav);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Returns the static directory path, or null before any instance has run initView.
     */
    public static String getWavPath() {
        return recordPath;
    }
}
