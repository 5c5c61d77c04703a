// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.core.Word;

import java.util.List;

/** The native recogniser's calls, as the in-tree impersonator answers them. */
interface NativeElvis {
    boolean adapt(String blob);

    int addConstraint(String constraintName, int parentTags, int childTags, boolean isAction, boolean isGtn);

    int addExternalPronunciation(Word word);

    int addTransition(String fromConstraint, String toConstraint, String wordClass, int weight);

    int addWordClass(WordSlot wordClass);

    int addWordClassMember(String wordClass, Word word, boolean allowExternalPron);

    boolean checkAdaptationStatus(String speakerId);

    boolean checkWakeupPhrase(String phrase);

    boolean clearAdaptation(String speakerId, String recentRecognition, boolean force);

    boolean clearGrammar();

    boolean constraintExists(String constraintName);

    boolean copyElvisRecognitionLogs(String directory, String prefix);

    int[] createBlob(List<String> constraintList, int fallbackLevel, int offsetSecs, boolean sorted, int desiredFreeTime);

    boolean createElvis(String wordClassPrefix, int debugLevel, String lexConfigString);

    boolean deleteConstraint(String constraintName);

    void destroyElvis();

    boolean enableElvisRecognitionLogging(String dir, int sessionCount, String fileTag);

    void enableElvisVerboseLogging(boolean enabled);

    boolean endpointingMode(int minMs, int maxMs, boolean eou, String lmFileName);

    int evaluateWakeupPhrase(String phrase);

    boolean finishAdapting(String id, boolean applyChanges);

    boolean finishEndpointing();

    boolean finishRecognizing(boolean receivingAudio);

    boolean finishWakeupMode(String recentRecognition);

    int forgetBlob();

    int getElvisRecognitionLoggingStatus();

    ElvisResult getResult(Grammar grammar);

    int getSoundLevel();

    ElvisResult getWakeupResult(boolean receivingAudio);

    boolean listAvailableModels(List<NativeModelInfo> result);

    boolean loadAdaptation(String baseFileName, String recentRecognition, boolean primAdapt);

    Grammar loadGrammar(String blob);

    boolean logMiscInfo(String key, String value);

    ElvisAdaptationResult processAdaptation();

    int processAudio(short[] audio);

    int processEndpointingAudio(short[] audioBuff);

    int processWakeupAudio(short[] audioBuff, long timestamp);

    boolean recognize(List<String> constraintAndId, boolean relax);

    boolean recreateElvis(boolean save);

    void releaseUnusedMemory();

    boolean removeWordClassMember(String wordClass, Word words);

    boolean saveGrammar(String baseFileName, Grammar g);

    int setTargetCPU(String cpu);

    boolean wakeupMode(List<String> phrases, int minWakeupDuration, int maxCommandDuration, int commandDelay, int rejectPenalty, int commandDuration, boolean trainFromWakeup);
}
