// Stand-in for the iFlytek MSC SDK (closed, not served): only the members this app calls; it recognises nothing by itself.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The local engine (a separate service app) is not installed. */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
}
