// Stand-in for the closed cloud speech SDK under com.ixnotec.speechkit (not served): only the members its in-tree parts call.
package com.ixnotec.speechkit;

import org.json.JSONObject;

class InterpretationImpl implements Interpretation {
    JSONObject result;
    String version;
    String format;
}
