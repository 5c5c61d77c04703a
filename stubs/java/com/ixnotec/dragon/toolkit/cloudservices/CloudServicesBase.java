// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.oem.api.Logger;

/** The common part of a cloud service: its config, and release of what it holds. */
public abstract class CloudServicesBase implements CloudServices {
    final CloudConfig config;

    CloudServicesBase(CloudConfig config) {
        this.config = config;
    }

    abstract Object acquireNmspResource(ASSession session, Object asr);

    abstract void releaseNmspResource();

    protected abstract boolean canStartTransaction();

    protected abstract CommandContext createCommandContext(Transaction transaction);

    protected abstract AccountManager getAccountManager();

    public abstract void warmUp();

    /** Called when the connection state has changed; it is logged. */
    protected void connectionStateChanged() {
        Logger.debug(this, "Connection state: " + getConnectionState());
    }

    public void release() {
        releaseNmspResource();
    }
}
