package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.nmsp.client.sdk.components.general.TransactionAlreadyFinishedException;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionExpiredException;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionProcessingException;

/**
 * Base for params whose data is sent to the server in pieces through stream() rather than in a
 * single send.
 */
public abstract class StreamParam extends Param {

    StreamParam(int type, String key) {
        super(type, key);
        // Set here so that every subclass is flagged as a stream param without having to set the
        // flag itself.
        isStream = true;
    }
    
    /**
     * Listener for notifications when the data associated with the Stream has been fully streamed to the server
     */
    public interface StreamListener {
        /**
         * Called when the streamed data associated with the param has been fully streamed to the server
         * 
         * @param param The Param with the streamed data that has been fully streamed.
         * @param success Whether the streamed data was successfully streamed to the server.
         */
        void onStreamComplete(Param param, boolean success);
    }
    
    
    /* ====  Internal Implementation  ==== */

    abstract boolean stream(CommandContext context, StreamListener listener)
            throws TransactionAlreadyFinishedException,
            TransactionExpiredException,
            TransactionProcessingException,
            com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException,
            com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException,
            com.ixnotec.nmsp.client2.sdk.components.general.TransactionProcessingException;
    
    /**
     * True while data is still being streamed for this param.
     */
    abstract boolean isStreaming();
    
    /**
     * Stops an in-progress stream started by stream().
     */
    abstract void cancelStreaming();
}
