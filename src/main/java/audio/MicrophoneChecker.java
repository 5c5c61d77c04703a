/*
 * Checks the microphone by briefly recording 16-bit mono audio at 44100 Hz and returns a code: 1
 * if a read returns samples, -1 if the recorder is not recording after start, and -2 if starting
 * throws or the read yields nothing.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 麦克风检测类
 */

public class MicrophoneChecker {

    /**
     * 麦克风检测
     */
    public static int checkMicrophone() {
        // 获取缓冲区大小
        int rate = 44100;
        // The recorder's buffer is 100 times this minimum, while the single read below asks for
        // only one minimum-sized chunk.
        int min = AudioRecord.getMinBufferSize(rate,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        // 构造AudioRecord对象
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, rate,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, min * 100);

        // 开始录音
        short[] data = new short[min];
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            audioRecord.release();
            return -2;
        }
        // 判断是否处于录音状态
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            return -1;
        }
        // 读取一段录音数据
        int len = audioRecord.read(data, 0, min);
        // Stopping and releasing happen before the result is judged, so each exit after a
        // successful start frees the recorder.
        audioRecord.stop();
        audioRecord.release();
        // 读取的数据量大于0，表示有录音数据
        if (len > 0) {
            return 1;
        }

        return -2;
    }

}
