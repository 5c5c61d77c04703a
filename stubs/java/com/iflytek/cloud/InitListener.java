// Stand-in for the iFlytek MSC SDK (closed, not served): only the members this app calls; it recognises nothing by itself.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
