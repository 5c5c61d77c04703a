// Stand-in for the closed cloud speech SDK under com.ixnotec.speechkit (not served): only the members the app calls. Sessions carry the app key to the licence side, which always refuses.
package com.ixnotec.speechkit;

public class Recognition {
    private final String text;

    Recognition(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
