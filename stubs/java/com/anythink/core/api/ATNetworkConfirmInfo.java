/*
 * Stand-in for the TopOn (AnyThink) ad SDK's download-confirmation info
 * (com.anythink.core.api.ATNetworkConfirmInfo, a closed SDK that no registry serves); the app only
 * receives it in a listener method.
 */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
