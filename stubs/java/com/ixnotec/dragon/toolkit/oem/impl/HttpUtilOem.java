// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.impl;

import com.ixnotec.dragon.toolkit.oem.api.HttpUtil;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;

/** The server address the toolkit's requests go to. */
public class HttpUtilOem implements HttpUtil {
    final String baseUrl;
    final NMTContext context;

    public HttpUtilOem(boolean useHttps, String hostName, String port, NMTContext context) {
        this.baseUrl = (useHttps ? "https://" : "http://") + hostName + (port == null || port.isEmpty() ? "" : ":" + port);
        this.context = context;
    }
}
