/*
 * Callback that receives a byte array of PCM data.
 */
package recorder;

public interface PcmDataListener {
    void onPcmData(byte[] data);
}
