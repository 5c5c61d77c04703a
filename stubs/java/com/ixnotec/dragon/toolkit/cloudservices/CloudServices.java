// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.cloudservices;

/** The connection to the cloud speech service. */
public interface CloudServices {
    enum ConnectionState {
        DISCONNECTED, CONNECTED
    }

    interface CloudServicesListener {
    }

    ConnectionState getConnectionState();
}
