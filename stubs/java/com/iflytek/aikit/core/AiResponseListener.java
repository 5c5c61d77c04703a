// Stand-in for the iFlytek AIKit SDK (closed, not served): only the members this app calls. Its licence side always refuses, so no ability runs.
package com.iflytek.aikit.core;

import java.util.List;

public interface AiResponseListener {
    void onResult(String ability, int handleId, List<AiResponse> outputData, Object usrContext);

    void onEvent(String ability, int handleId, int event, List<AiResponse> eventData, Object usrContext);

    void onError(String ability, int handleId, int err, String msg, Object usrContext);
}
