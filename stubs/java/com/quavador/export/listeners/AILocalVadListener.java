// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.export.listeners;

import com.quavador.AIError;

public interface AILocalVadListener {
    void onInit(int status);

    void onError(AIError error);
}
