/*
 * Builds a hyphen-separated upload file name from the current user id, a timestamp taken when the
 * object is created, and the given module, key and score.
 */
package com.renralio.voicebook.entity.galrinex;

import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

public class UploadFileName {

    /**
     * Field initializers run on every construction, including the no-argument one. So uid and
     * timestamp are fixed when the object is made, not when toString is called.
     */
    private String uid = UserSession.getUid();
    private String timestamp = String.valueOf(TimeUtils.getServerTimeMillis());
    private String module;
    private String key;
    private String score;

    public UploadFileName() {
    }

    public UploadFileName(String module, String key, String score) {
        this.module = module;
        this.key = key;
        this.score = score;
    }

    public String getModule() {
        return module;
    }

    @Override
    public String toString() {
        // The fields are joined with hyphens. For example, uid u1, module word, key k1, timestamp
        // 1700 and score 85 give u1-word-k1-1700-85. If any field itself contains a hyphen, the
        // result can no longer be split back into its parts unambiguously.
        return uid + "-" + module + "-" + key + "-" + timestamp + "-" + score;
    }
}
