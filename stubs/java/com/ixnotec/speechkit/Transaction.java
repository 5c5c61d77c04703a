// Stand-in for the closed cloud speech SDK under com.ixnotec.speechkit (not served): only the members the app calls. Sessions carry the app key to the licence side, which always refuses.
package com.ixnotec.speechkit;

public class Transaction {
    boolean cancelled;

    Transaction() {
    }

    /** No audio is recorded (the session is refused), so the level stays 0. */
    public float getAudioLevel() {
        return 0f;
    }

    public void stopRecording() {
    }

    public void cancel() {
        cancelled = true;
    }

    public static class Options {
        RecognitionType recognitionType;
        DetectionType detection;
        Language language;
        Voice voice;

        public void setRecognitionType(RecognitionType recognitionType) {
            this.recognitionType = recognitionType;
        }

        public void setDetection(DetectionType detection) {
            this.detection = detection;
        }

        public void setLanguage(Language language) {
            this.language = language;
        }

        public void setVoice(Voice voice) {
            this.voice = voice;
        }
    }

    public abstract static class Listener {
        public void onStartedRecording(Transaction transaction) {
        }

        public void onFinishedRecording(Transaction transaction) {
        }

        public void onRecognition(Transaction transaction, Recognition recognition) {
        }

        public void onAudio(Transaction transaction, Audio audio) {
        }

        public void onSuccess(Transaction transaction, String suggestion) {
        }

        public void onError(Transaction transaction, String suggestion, TransactionException e) {
        }
    }
}
