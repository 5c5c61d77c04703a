// Stand-in for the iFlytek AIKit SDK (closed, not served): only the members this app calls. Its licence side always refuses, so no ability runs.
package com.iflytek.aikit.core;

import com.iflytek.aikit.media.record.PcmRecorder;

/** Each ability call needs an authorised library; initEntry never authorises, so each gives the refusal code. */
public class AiHelper {
    private static final AiHelper INST = new AiHelper();

    public static AiHelper getInst() {
        return INST;
    }

    private int check() {
        return JLibrary.AUTH_REFUSED;
    }

    public int engineInitNoParams(String ability) {
        return check();
    }

    public int loadData(String ability, AiRequest request) {
        return check();
    }

    public int specifyDataSet(String ability, String key, int[] indexes) {
        return check();
    }

    public AiHandle start(String ability, AiRequest request, Object usrContext) {
        return new AiHandle(check());
    }

    public void record(String ability, AiHandle handle, PcmRecorder.Builder recorder, String inputKey, Object usrContext) {
    }

    public int end(AiHandle handle) {
        return check();
    }

    public void stopRecord() {
    }
}
