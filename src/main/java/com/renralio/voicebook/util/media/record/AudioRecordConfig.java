/*
 * Holds the capture parameters for an AudioRecord: sample rate, channel mask, PCM encoding, source
 * and buffer size. The nested Builder sets rate, channel and buffer, and build() copies its fields
 * into a new config while raising the buffer to at least the platform minimum. The plain setters
 * change fields afterwards without that check.
 */
package com.renralio.voicebook.util.media.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.Serializable;

/**
 * @description: 音频录制配置
 */
public class AudioRecordConfig implements Serializable {
    private int audioSampleRate = 16000; // 设置音频采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025
    private int audioChannel = AudioFormat.CHANNEL_IN_MONO; // 设置音频录制的声道 单声道
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT; // 音频录制格式 每次录制的字节数
    /** 音频源。指的是从哪里采集音频。*/
    private int audioInput = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    /**
     * Zero means no size was requested; build() replaces it with the platform minimum, while a
     * config created without the Builder keeps zero.
     */
    private int bufferSizeInBytes = 0;

    public static final class Builder {
        public int audioSampleRate = 16000;
        public int audioChannel = AudioFormat.CHANNEL_IN_MONO;
        public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        public int audioInput = MediaRecorder.AudioSource.VOICE_RECOGNITION;
        public int bufferSizeInBytes = 0;
        public Builder() {
        }

        public Builder setAudioSampleRate2(int val) {
            audioSampleRate = val;
            return this;
        }

        public Builder setAudioChannel2(int val) {
            audioChannel = val;
            return this;
        }

        public Builder setBufferSizeInBytes2(int val) {
            bufferSizeInBytes = val;
            return this;
        }

        public AudioRecordConfig build() {
            AudioRecordConfig audioRecordConfig = new AudioRecordConfig();
            audioRecordConfig.audioSampleRate = audioSampleRate;
            audioRecordConfig.audioChannel = audioChannel;

            audioRecordConfig.audioEncoding = audioEncoding;
            audioRecordConfig.audioInput = audioInput;
            // getMinBufferSize returns a negative error code for unsupported parameter
            // combinations, and then Math.max keeps the requested size, so a request of 0 would
            // stay 0.
            int minBufSizeInBytes = AudioRecord.getMinBufferSize(audioSampleRate, audioChannel, audioEncoding);
            // Example: at 16000 Hz, mono, 16-bit with 1280 requested, the result is 1280 if the
            // device minimum is smaller, or the device minimum if it is larger.
            audioRecordConfig.bufferSizeInBytes = Math.max(bufferSizeInBytes, minBufSizeInBytes);
            return audioRecordConfig;
        }
    }

    public int getAudioChannel() {
        return audioChannel;
    }

    public int getAudioEncoding() {
        return audioEncoding;
    }

    public int getAudioInput() {
        return audioInput;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getBufferSizeInBytes() {
        return bufferSizeInBytes;
    }


    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    public void setAudioEncoding(int audioEncoding) {
        this.audioEncoding = audioEncoding;
    }

    public void setAudioInput(int audioInput) {
        this.audioInput = audioInput;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setBufferSizeInBytes(int bufferSizeInBytes) {
        this.bufferSizeInBytes = bufferSizeInBytes;
    }
}
