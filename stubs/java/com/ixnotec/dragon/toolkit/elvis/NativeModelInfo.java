// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.elvis;

/** A model the native recogniser has on the device. */
class NativeModelInfo {
}
