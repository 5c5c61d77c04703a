/*
 * A command transaction that parameter objects write into: each Param subclass's send calls the
 * matching send method here, for example DictionaryParam uses sendDictParam and SeqChunkParam uses
 * sendSeqChunkParam. initializeCommand takes the command name, an options dictionary and an
 * activation timeout, and endCommand closes the command. An audio parameter is announced with
 * sendAudioParam and then fed through sendAudioForParam chunks. Every send method and endCommand
 * may throw the already-finished and expired exceptions of both SDK families, and audio chunks may
 * also throw processing exceptions. newCop tells which SDK family backs the context.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionAlreadyFinishedException;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionExpiredException;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionProcessingException;

interface CommandContext
{
    void getSession();
    
    void initializeCommand(final String p0, final Data.Dictionary p1, final int p2);
    
    /**
     * p2 marks the final chunk for key p0. The impersonator's context counts audio parameters as
     * closed only on that flag before it completes the transaction.
     */
    void sendAudioForParam(final String p0, final AudioChunk p1, final boolean p2) throws TransactionAlreadyFinishedException, TransactionExpiredException, TransactionProcessingException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionProcessingException;
    
    /**
     * Announces an audio parameter whose data follows through sendAudioForParam with the same key.
     */
    void sendAudioParam(final String p0) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;
    
    void sendChoiceParam(final String p0, final String p1) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;
    
    void sendDataParam(final String p0, final byte[] p1) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;
    
    void sendDictParam(final String p0, final Data.Dictionary p1) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;

    void sendSeqStartParam(final String p0, final Data.Dictionary p1) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;

    void sendSeqEndParam(final String p0, final Data.Dictionary p1) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;

    void sendSeqChunkParam(final String p0, final Data.Dictionary p1) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;

    void endCommand() throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;
    
    /**
     * Declares no exceptions, so implementations can call it during cleanup without handling
     * transaction errors.
     */
    void freeResource();

    void sendTTSParam(final String p0, final Data.Dictionary p1, final NMTAudioSink p2) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;

    void sendTextParam(final String p0, final String p1) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException;

    boolean newCop();
    
    /**
     * Passed to sendTTSParam as the receiver for audio buffers produced for that parameter.
     */
    public interface NMTAudioSink
    {
        void addAudioBuf(final byte[] p0, final int p1, final int p2, final boolean p3);
    }
}
