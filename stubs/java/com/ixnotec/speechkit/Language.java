// Stand-in for the closed cloud speech SDK under com.ixnotec.speechkit (not served): only the members the app calls. Sessions carry the app key to the licence side, which always refuses.
package com.ixnotec.speechkit;

public class Language {
    final String code;

    public Language(String code) {
        this.code = code;
    }
}
