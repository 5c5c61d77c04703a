/*
 * Builds and owns one AudioRecord from an AudioRecordConfig. On API 23 and above, init() sizes the
 * buffer and uses AudioRecord.Builder. It captures playback through a MediaProjection, taken from
 * FloatService when that is running or else from CloseFloatService, and uses the configured source
 * when no projection applies. release() frees the record and clears the field, while stop() only
 * halts it, so init() must run again after release().
 */
package com.renralio.voicebook.util.media.record;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Build;

import androidx.annotation.Nullable;

import com.renralio.voicebook.core.service.CloseFloatService;
import com.renralio.voicebook.core.service.FloatService;

/**
 * @description: 管理设置录音参数，管理录音对象
 */
public class AudioRecorder {

    public AudioRecordConfig config;
    public AudioRecord audioRecord;
    public int bufferSizeInBytes = 0;
    public AudioRecorder() {
        // Requests 1024 bytes; this default holds until init() replaces it, and build() may raise
        // it to the device minimum.
        this.config = new AudioRecordConfig.Builder().setBufferSizeInBytes2(1024).build();
    }
    /**
     * 设置录音对象
     */
    public void init(@Nullable AudioRecordConfig config) {
        // A null argument gives the Builder defaults: 16000 Hz, mono, 16-bit, the voice
        // recognition source, and a buffer at the platform minimum.
        if (config == null) {
            this.config = new AudioRecordConfig.Builder().build();
        } else {
            this.config = config;
        }
        int minBufSize = AudioRecord.getMinBufferSize(this.config.getAudioSampleRate(),
                this.config.getAudioChannel(),
                this.config.getAudioEncoding());
        // Recomputed here because a config changed through its plain setters may hold a size below
        // the minimum.
        bufferSizeInBytes = Math.max(this.config.getBufferSizeInBytes(), minBufSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioRecord.Builder builder = new AudioRecord.Builder();
            builder.setAudioFormat(new AudioFormat.Builder()
                    .setSampleRate(this.config.getAudioSampleRate())
                    .setChannelMask(this.config.getAudioChannel())
                    .setEncoding(this.config.getAudioEncoding()).build())
                    .setBufferSizeInBytes(bufferSizeInBytes);

            MediaProjection mediaProjection = null;
            if (FloatService.serviceRunning) {
                mediaProjection = FloatService.getMediaProjection();
            } else {
                mediaProjection = CloseFloatService.getProjection();
            }

            // Playback capture needs API 29 and a projection, and it takes only media, unknown and
            // game usages. When it is set, the configured source is not applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mediaProjection != null) {
                AudioPlaybackCaptureConfiguration configuration = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .build();
                builder.setAudioPlaybackCaptureConfig(configuration);
            } else {
                builder.setAudioSource(this.config.getAudioInput());
            }
            try {
                audioRecord =  builder.build();
            } catch (Exception e) {
                audioRecord =
                        new AudioRecord(this.config.getAudioInput(), this.config.getAudioSampleRate(),
                                this.config.getAudioChannel(),
                                this.config.getAudioEncoding(), bufferSizeInBytes);
            }
        } else {
            audioRecord =
                    new AudioRecord(this.config.getAudioInput(), this.config.getAudioSampleRate(),
                            this.config.getAudioChannel(),
                            this.config.getAudioEncoding(), bufferSizeInBytes);
        }
    }

    /**
     * 获取录音对象
     */
    public AudioRecord getRecord() {
        return audioRecord;
    }

    /**
     * 获取缓冲区大小，未初始化时按当前配置计算
     */
    public int getBufferSizeInBytes() {
        int buf = bufferSizeInBytes;
        // Before init() runs the field is 0, so the size is derived from the current config the
        // same way init() does it.
        if (buf == 0 && config != null) {
            int minBufSize = AudioRecord.getMinBufferSize(config.getAudioSampleRate(),
                    config.getAudioChannel(),
                    config.getAudioEncoding());
            buf = Math.max(config.getBufferSizeInBytes(), minBufSize);
        }
        return buf;
    }

    /**
     * 释放录音对象
     */
    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    public void stop(){
        if (null != audioRecord) {
            // AudioRecord.stop() throws IllegalStateException on a record that did not initialize,
            // hence the state check.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
        }
    }
}
