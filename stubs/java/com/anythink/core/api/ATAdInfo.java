/*
 * Stand-in for the TopOn (AnyThink) ad SDK's shown-ad description (com.anythink.core.api.ATAdInfo, a
 * closed SDK that no registry serves). The ad service stand-in fills no ad, so it hands none out.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String topOnAdFormat;

    public ATAdInfo(String topOnAdFormat) {
        this.topOnAdFormat = topOnAdFormat;
    }

    public String getTopOnAdFormat() {
        return topOnAdFormat;
    }
}
