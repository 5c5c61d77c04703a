// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.audio.AudioType;

/** How the cloud service is used: here, the audio type its players take. */
public class CloudConfig {
    private final AudioType playerCodec;

    public CloudConfig(AudioType playerCodec) {
        this.playerCodec = playerCodec;
    }

    public AudioType playerCodec() {
        return playerCodec;
    }
}
