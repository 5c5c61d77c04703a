package com.renralio.voicebook.app.feature.capchat.view;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ServerHost;
import com.renralio.voicebook.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import jaygoo.widget.wlv.WaveLineView;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import recorder.WavRecorder;

/**
 * Records a sample of the user's voice and uploads it to the TTS service to train a custom voice
 * (opened from Offline and TextToVoice). layout_1 records, layout_2 offers upload or a new take,
 * layout_3 shows the upload. The service's voice_token is kept as "voiceTokenReturn", which
 * TextToVoice polls for the training progress.
 */
public class AudioRecordActivity extends BaseActivity {

    public ImageView ivRecord;
    public ImageView ivRecordCenter;
    public ImageView ivBack;
    public TextView tvButtonDesc;
    public TextView tvRecordTime;
    public WaveLineView mWaveLineView;
    public TextView tvUploadAudio;
    public ProgressBar progressBar;
    public ImageView ivUploadAgain;
    public RelativeLayout mRelativeLayout1;
    public RelativeLayout mRelativeLayout2;
    public RelativeLayout mRelativeLayout3;

    public Unbinder unbinder;
    public boolean recording;
    public File recordFile;
    public int seconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void initWidgets() {
        setContentView(R.layout.activity_audio_record);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        WavRecorder.getInstance().init(getApplication(), false);
        WavRecorder.getInstance().changeRecordDir(getFilesDir() + "/custom_voice/");
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 200);
        showStep(1);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_record) {
            if (recording) {
                stopRecording();
            } else {
                startRecording();
            }
        } else if (id == R.id.tv_upload_audio) {
            upload();
        } else if (id == R.id.iv_upload_again) {
            recordFile = null;
            seconds = 0;
            showTime();
            showStep(1);
        }
    }

    public void startRecording() {
        WavRecorder.getInstance().start();
        recording = true;
        seconds = 0;
        showTime();
        tvButtonDesc.setText(R.string.audio_record_stop);
        mWaveLineView.startAnim();
        handler.postDelayed(tick, 1000);
    }

    public void stopRecording() {
        WavRecorder.getInstance().stop();
        recording = false;
        handler.removeCallbacks(tick);
        mWaveLineView.stopAnim();
        tvButtonDesc.setText(R.string.audio_record_start);
        recordFile = WavRecorder.getInstance().getCurrentFile();
        showStep(recordFile != null && recordFile.length() > 0 ? 2 : 1);
    }

    public void upload() {
        if (recordFile == null) {
            return;
        }
        showStep(3);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", "YOUR_TTS_TOKEN")
                .addFormDataPart("audio", recordFile.getName(),
                        RequestBody.create(MediaType.parse("audio/wav"), recordFile))
                .build();
        Request request = new Request.Builder()
                .url("https://outer-yinshu-tts-client-gzailab.nie.netease.com/custom_tts")
                .post(body)
                .build();
        ServerHost.newClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onUploaded(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String token = null;
                if (response.isSuccessful() && response.body() != null) {
                    JSONObject json = JSON.parseObject(response.body().string());
                    if (json != null && String.valueOf(json.getString("message")).contains("Successful")) {
                        token = json.getString("voice_token");
                    }
                } else {
                    response.close();
                }
                final String voiceToken = token;
                runOnUiThread(() -> onUploaded(voiceToken));
            }
        });
    }

    public void onUploaded(String voiceToken) {
        if (voiceToken == null) {
            ToastUtils.postCenteredLongToastRes(R.string.audio_record_upload_failed);
            if (!isDestroyed()) {
                showStep(2);
            }
            return;
        }
        // A new voice is trained from now on: its progress is polled again from TextToVoice.
        PrefStore.putAppString("voiceTokenReturn", voiceToken);
        PrefStore.putAppBoolean("isMyVoiceWork", false);
        ToastUtils.postCenteredLongToastRes(R.string.audio_record_uploaded);
        finish();
    }

    public void showStep(int step) {
        mRelativeLayout1.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        mRelativeLayout2.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        mRelativeLayout3.setVisibility(step == 3 ? View.VISIBLE : View.GONE);
    }

    public void showTime() {
        tvRecordTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        if (recording) {
            WavRecorder.getInstance().stop();
        }
        mWaveLineView.release();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
