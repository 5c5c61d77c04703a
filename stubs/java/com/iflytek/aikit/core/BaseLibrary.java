// Stand-in for the iFlytek AIKit SDK (closed, not served): only the members this app calls. Its licence side always refuses, so no ability runs.
package com.iflytek.aikit.core;

public class BaseLibrary {

    public static class Params {
        String appId, apiKey, apiSecret, workDir;
        boolean logOpen;
        int iLogMaxCount, authInterval;

        public static Params builder() {
            return new Params();
        }

        public Params appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Params apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Params apiSecret(String apiSecret) {
            this.apiSecret = apiSecret;
            return this;
        }

        public Params workDir(String workDir) {
            this.workDir = workDir;
            return this;
        }

        public Params logOpen(boolean logOpen) {
            this.logOpen = logOpen;
            return this;
        }

        public Params iLogMaxCount(int count) {
            this.iLogMaxCount = count;
            return this;
        }

        public Params authInterval(int interval) {
            this.authInterval = interval;
            return this;
        }

        public Params build() {
            return this;
        }
    }
}
