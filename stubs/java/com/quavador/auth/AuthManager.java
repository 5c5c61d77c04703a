// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.auth;

/** Holds what the licence side granted: it refuses every product, so no ability is valid. */
public class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();
    private final Profile profile = new Profile();

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public Profile getProfile() {
        return profile;
    }

    public static class Profile {
        public ProfileState getProfileState(String ability) {
            return new ProfileState(ability);
        }
    }
}
