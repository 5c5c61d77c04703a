// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.audio;

/** An audio format: its encoding and sample rate. */
public class AudioType {
    public enum Encoding {
        PCM_16, SPEEX, OPUS, ULAW, GSM_FR,
        AMR0, AMR1, AMR2, AMR3, AMR4, AMR5, AMR6, AMR7,
        MP3_8KBPS, MP3_16KBPS, MP3_24KBPS, MP3_32KBPS, MP3_40KBPS, MP3_48KBPS, MP3_56KBPS, MP3_64KBPS,
        MP3_80KBPS, MP3_96KBPS, MP3_112KBPS, MP3_128KBPS, MP3_144KBPS, MP3_160KBPS
    }

    public final Encoding encoding;
    public final int frequency;

    public AudioType(Encoding encoding, int frequency) {
        this.encoding = encoding;
        this.frequency = frequency;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioType && encoding == ((AudioType) o).encoding && frequency == ((AudioType) o).frequency;
    }

    @Override
    public int hashCode() {
        return encoding.hashCode() * 31 + frequency;
    }
}
