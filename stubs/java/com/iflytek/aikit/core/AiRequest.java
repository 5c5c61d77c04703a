// Stand-in for the iFlytek AIKit SDK (closed, not served): only the members this app calls. Its licence side always refuses, so no ability runs.
package com.iflytek.aikit.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class AiRequest {
    final Map<String, Object> params;

    private AiRequest(Map<String, Object> params) {
        this.params = params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, Object> params = new LinkedHashMap<>();

        public Builder param(String key, boolean value) {
            params.put(key, value);
            return this;
        }

        public Builder param(String key, int value) {
            params.put(key, value);
            return this;
        }

        /** A word list file, selected later by its index through specifyDataSet. */
        public Builder customText(String key, String path, int index) {
            params.put(key + "#" + index, path);
            return this;
        }

        public AiRequest build() {
            return new AiRequest(new LinkedHashMap<>(params));
        }
    }
}
