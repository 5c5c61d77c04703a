// Stand-in for the closed cloud speech SDK under com.ixnotec.speechkit (not served): only the members its in-tree parts call.
package com.ixnotec.speechkit;

/** What the server understood of a request. */
public interface Interpretation {
}
