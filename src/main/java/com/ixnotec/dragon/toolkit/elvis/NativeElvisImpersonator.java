/*
 * Implements NativeElvis entirely in Java and answers each call with a fixed value, except for one
 * recognizing flag that drives processAudio. adapt and recognize set the flag, finishRecognizing
 * clears it, and processAudio returns 1 while it is set and 2 otherwise, so a caller feeding audio
 * sees a different code before and after finishing. No grammar, adaptation or wakeup data is kept.
 * loadGrammar returns a new empty Grammar, getResult returns an empty n-best list, and createBlob,
 * getWakeupResult and processAdaptation return null.
 */
package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.oem.api.Logger;

import java.util.ArrayList;
import java.util.List;

class NativeElvisImpersonator implements NativeElvis {

    /**
     * Shared by adapt, recognize, finishRecognizing and processAudio; it starts false, so
     * processAudio returns 2 until adapt or recognize is called.
     */
    private boolean _recognizing = false;

    @Override
    public boolean adapt(String blob) {
        // Adaptation sets the same flag as recognize, so audio passed during adaptation also gets
        // code 1.
        _recognizing = true;
        return true;
    }

    @Override
    public int addConstraint(String constraintName, int parentTags, int childTags, boolean isAction, boolean isGtn) {
        return 0;
    }

    @Override
    public int addExternalPronunciation(Word word) {
        return 0;
    }

    @Override
    public int addTransition(String fromConstraint, String toConstraint, String wordClass, int weight) {
        return 0;
    }

    @Override
    public int addWordClass(WordSlot wordClass) {
        return 0;
    }

    @Override
    public int addWordClassMember(String wordClass, Word word, boolean allowExternalPron) {
        return 0;
    }

    @Override
    public boolean checkAdaptationStatus(String speakerId) {
        return false;
    }

    @Override
    public boolean checkWakeupPhrase(String phrase) {
        return false;
    }

    @Override
    public boolean clearAdaptation(String speakerId, String recentRecognition, boolean force) {
        return false;
    }

    @Override
    public boolean clearGrammar() {
        return false;
    }

    @Override
    public boolean constraintExists(String constraintName) {
        return false;
    }

    @Override
    public boolean copyElvisRecognitionLogs(String directory, String prefix) {
        return false;
    }

    @Override
    public int[] createBlob(List<String> constraintList, int fallbackLevel,
            int offsetSecs, boolean sorted, int desiredFreeTime) {
        // Returns null rather than an array, so callers of createBlob must handle a null result.
        return null;
    }

    @Override
    public boolean createElvis(String wordClassPrefix, int debugLevel, String lexConfigString) {
        return true;
    }

    @Override
    public boolean deleteConstraint(String constraintName) {
        return false;
    }

    @Override
    public void destroyElvis() {
    }

    @Override
    public boolean enableElvisRecognitionLogging(String dir, int sessionCount, String fileTag) {
        return false;
    }

    @Override
    public void enableElvisVerboseLogging(boolean enabled) {
    }

    @Override
    public boolean endpointingMode(int minMs, int maxMs, boolean eou, String lmFileName) {
        return true;
    }

    @Override
    public int evaluateWakeupPhrase(String phrase) {
        return 0;
    }

    @Override
    public boolean finishAdapting(String id, boolean applyChanges) {
        return true;
    }

    @Override
    public boolean finishEndpointing() {
        return true;
    }

    @Override
    public boolean finishRecognizing(boolean receivingAudio) {
        // After this, processAudio returns 2 until adapt or recognize sets the flag again;
        // receivingAudio is ignored.
        _recognizing = false;
        return true;
    }

    @Override
    public boolean finishWakeupMode(String recentRecognition) {
        return true;
    }

    @Override
    public int forgetBlob() {
        return 0;
    }

    @Override
    public int getElvisRecognitionLoggingStatus() {
        return 0;
    }

    @Override
    public ElvisResult getResult(Grammar grammar) {

        // The grammar argument is ignored; the result has a zero-capacity empty n-best list, -1
        // for the int and the four longs, 1, and null.
        ElvisResult result = new ElvisResult(
                new ElvisNbestList(new ArrayList<ElvisNbestList.Entry>(0)),
                -1,
                -1L, -1L, -1L, -1L,
                1,
                null);

        return result;
    }

    @Override
    public int getSoundLevel() {
        return 0;
    }

    @Override
    public ElvisResult getWakeupResult(boolean receivingAudio) {
        // Returns null instead of a result object, so a wakeup caller must check for null before
        // using it.
        return null;
    }

    @Override
    public boolean listAvailableModels(List<NativeModelInfo> result) {
        return true;
    }

    @Override
    public boolean loadAdaptation(String baseFileName, String recentRecognition, boolean primAdapt) {
        return true;
    }

    @Override
    public Grammar loadGrammar(String blob) {
        // Built with the package-private constructor, so the Grammar has no slots or constraints
        // and skips createGrammar's non-empty checks; the blob is ignored.
        return new Grammar();
    }

    @Override
    public boolean logMiscInfo(String key, String value) {
        return false;
    }

    @Override
    public ElvisAdaptationResult processAdaptation() {
        return null;
    }

    @Override
    public int processAudio(short[] audio) {
        // Reads audio.length, so a null buffer throws NullPointerException here.
        Logger.debug(this, "Recorded " + audio.length + " shorts");
        // For example, recognize(...) followed by processAudio gives 1; after finishRecognizing,
        // the same call gives 2.
        return _recognizing ? 1 : 2;
    }

    @Override
    public int processEndpointingAudio(short[] audioBuff) {
        return 0;

    }

    @Override
    public int processWakeupAudio(short[] audioBuff, long timestamp) {
        return 0;
    }

    @Override
    public boolean recognize(List<String> constraintAndId, boolean relax) {
        // The constraint list and relax flag are ignored; only the flag changes, which switches
        // processAudio to 1.
        _recognizing = true;
        return true;
    }

    @Override
    public boolean recreateElvis(boolean save) {
        return true;
    }

    @Override
    public void releaseUnusedMemory() {

    }

    @Override
    public boolean removeWordClassMember(String wordClass, Word words) {
        return true;
    }

    @Override
    public boolean saveGrammar(String baseFileName, Grammar g) {
        return true;
    }

    @Override
    public int setTargetCPU(String cpu) {
        return 0;
    }

    @Override
    public boolean wakeupMode(List<String> phrases, int minWakeupDuration, int maxCommandDuration, int commandDelay,
            int rejectPenalty, int commandDuration, boolean trainFromWakeup) {
        return true;
    }
}
