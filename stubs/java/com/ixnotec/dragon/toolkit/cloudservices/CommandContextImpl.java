// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.cloudservices;

/** A command context of a real server connection, which knows the service's config. */
abstract class CommandContextImpl implements CommandContext {
    private final CloudConfig config;

    CommandContextImpl(CloudConfig config) {
        this.config = config;
    }

    CloudConfig getConfig() {
        return config;
    }
}
