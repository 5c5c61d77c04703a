// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.cloudservices;

/** One parameter of a server command, sent through a CommandContext. */
public abstract class Param {
    final int type;
    protected final String key;
    boolean isStream;

    Param(int type, String key) {
        this.type = type;
        this.key = key;
    }

    abstract void send(CommandContext context)
            throws com.ixnotec.nmsp.client.sdk.components.general.TransactionAlreadyFinishedException,
            com.ixnotec.nmsp.client.sdk.components.general.TransactionExpiredException,
            com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException,
            com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;
}
