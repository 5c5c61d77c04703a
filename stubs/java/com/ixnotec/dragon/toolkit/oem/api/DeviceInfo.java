// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.api;

/** What the toolkit reports about the device. */
public interface DeviceInfo {
}
