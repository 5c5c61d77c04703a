// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.auth;

/** The authorisation of one ability; the licence side refused it, so it is never valid. */
public class ProfileState {
    private final String ability;

    ProfileState(String ability) {
        this.ability = ability;
    }

    public boolean isValid() {
        return false;
    }

    @Override
    public String toString() {
        return ability + ": not authorised";
    }
}
