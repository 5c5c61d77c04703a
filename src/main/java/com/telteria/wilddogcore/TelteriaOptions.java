/*
 * Stores a sync URL set through the nested Builder, which rejects null or empty values; a Builder
 * can also start from existing options.
 */
package com.telteria.wilddogcore;

import android.text.TextUtils;

public class TelteriaOptions {

    private String syncUrl;

    private TelteriaOptions(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getSyncUrl() {
        return this.syncUrl;
    }

    public static final class Builder {

        private String syncUrl;


        public Builder() {
        }

        public Builder(TelteriaOptions options) {
            this.syncUrl = options.getSyncUrl();
        }

        /**
         * No check happens here, so building without calling setSyncUrl gives a null URL.
         */
        public final TelteriaOptions build() {
            return new TelteriaOptions(syncUrl);
        }

        public final Builder setSyncUrl(String syncUrl) {
            // Null and zero-length strings both throw.
            if(TextUtils.isEmpty(syncUrl)) {
                throw new RuntimeException("The syncUrl can't be empty ! Please set it");
            }
            this.syncUrl = syncUrl;
            return this;
        }
    }


}
