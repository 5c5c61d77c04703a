// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.elvis;

/** What speaker adaptation gave. */
class ElvisAdaptationResult {
}
