/*
 * Imitates cloud services without acquiring any NMSP resource. Connection state is simulated by a
 * task that a HandlerOem re-posts every 200 ms. The constructor queues CONNECT, so the first tick
 * moves the state from DISCONNECTED to CONNECTED and calls connectionStateChanged. release sets
 * _stopping, after which the next tick reports DISCONNECTED and stops rescheduling. Each command
 * context it creates only logs parameters. It counts audio parameters so that a transaction
 * completes once endCommand has run and the final chunk of every opened audio parameter has
 * arrived.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.core.calllog.CalllogManager;
import com.ixnotec.dragon.toolkit.core.calllog.CalllogSender;
import com.ixnotec.dragon.toolkit.core.calllog.SessionEventBuilder;
import com.ixnotec.dragon.toolkit.core.calllog.internal.Calllog;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.impl.HandlerOem;

public class CloudServicesImpersonator extends CloudServicesBase implements Calllog
{
    /**
     * The transition the next tick should apply; once a tick applies it, it goes back to IDLE.
     */
    private enum Action {
        IDLE,
        CONNECT,
        DISCONNECT;
    }
    
    private final NMTHandler _messageHandler;
    /**
     * Set by release and read by the timer task, which clears it after it reports the disconnect.
     */
    private boolean _stopping;
    private final Runnable _fakeNetworkThread;
    private Action _pendingAction;
    private CloudServices.ConnectionState _state;
    
    public CloudServicesImpersonator() {
        super(null);
        this._stopping = true;
        this._pendingAction = Action.CONNECT;
        this._stopping = false;
        this._state = CloudServices.ConnectionState.DISCONNECTED;
        this._messageHandler = (NMTHandler)new HandlerOem();
        // Each tick applies at most one transition. It connects only when CONNECT is pending and
        // the state is not already CONNECTED, and it disconnects only when DISCONNECT is pending
        // and the state is not already DISCONNECTED.
        this._fakeNetworkThread = new Runnable() {
            @Override
            public void run() {
                // Stop path: DISCONNECTED is reported whatever the current state, and the task
                // returns without posting itself again, which ends the loop.
                if (CloudServicesImpersonator.this._stopping) {
                    CloudServicesImpersonator.this._stopping = false;
                    CloudServicesImpersonator.this._pendingAction = Action.IDLE;
                    CloudServicesImpersonator.this._state = CloudServices.ConnectionState.DISCONNECTED;
                    CloudServicesImpersonator.this.connectionStateChanged();
                }
                else {
                    if (CloudServicesImpersonator.this._pendingAction == Action.CONNECT && CloudServicesImpersonator.this._state != CloudServices.ConnectionState.CONNECTED) {
                        Logger.debug((Object)this, "Connected!");
                        CloudServicesImpersonator.this._state = CloudServices.ConnectionState.CONNECTED;
                        CloudServicesImpersonator.this._pendingAction = Action.IDLE;
                        CloudServicesImpersonator.this.connectionStateChanged();
                    }
                    else if (CloudServicesImpersonator.this._pendingAction == Action.DISCONNECT && CloudServicesImpersonator.this._state != CloudServices.ConnectionState.DISCONNECTED) {
                        Logger.debug((Object)this, "Disconnected!");
                        CloudServicesImpersonator.this._state = CloudServices.ConnectionState.DISCONNECTED;
                        CloudServicesImpersonator.this._pendingAction = Action.IDLE;
                        CloudServicesImpersonator.this.connectionStateChanged();
                    }
                    else if (CloudServicesImpersonator.this._state == CloudServices.ConnectionState.CONNECTED) {}
                    // Re-posting keeps the simulated connection alive, using the same 200 ms delay
                    // as the first post.
                    CloudServicesImpersonator.this._messageHandler.postDelayed(CloudServicesImpersonator.this._fakeNetworkThread, 200L);
                }
            }
        };
        // The first tick runs 200 ms after construction, so getConnectionState reports
        // DISCONNECTED until then.
        this._messageHandler.postDelayed(this._fakeNetworkThread, 200L);
    }
    
    @Override
    Object acquireNmspResource(final ASSession session, final Object asr) {
        return null;
    }
    
    /**
     * Registers this object as the calllog implementation; its calllog methods here return null or
     * fixed strings, or do nothing.
     */
    public void activateCalllogManager(final CalllogManager calllogManager) {
        calllogManager.attachCalllogImpl((Calllog)this);
    }
    
    @Override
    protected boolean canStartTransaction() {
        // Transactions may start whatever the simulated connection state is.
        return true;
    }
    
    public void connect() {
    }
    
    public CalllogSender createCalllogSender(final CalllogSender.SenderListener senderListener) {
        return null;
    }
    
    @Override
    protected CommandContext createCommandContext(final Transaction transaction) {
        // Each transaction gets its own context, with its own audio counter and ended flag.
        return new CommandContext() {
            // Counts audio parameters opened by sendAudioParam minus those closed by a final
            // chunk. Example: two sendAudioParam calls give 2, and a final chunk brings it to 1,
            // so endCommand alone does not complete. The second final chunk brings it to 0 and
            // completes the transaction.
            private int _expectingAudio = 0;
            private boolean _isEnded = false;
            
            private void completeTransaction() {
                // Reached from endCommand or from the last final chunk, whichever of the two comes
                // second.
                transaction.handleResult(null, true);
            }
            
            @Override
            public void endCommand() {
                Logger.debug((Object)CloudServicesImpersonator.this, "Ending command");
                this._isEnded = true;
                // While audio is still outstanding, completion is left to sendAudioForParam.
                if (this._expectingAudio == 0) {
                    this.completeTransaction();
                }
            }
            
            @Override
            public void freeResource() {
                Logger.debug((Object)CloudServicesImpersonator.this, "free resource");
            }
            
            @Override
            public void getSession() {
            }
            
            @Override
            public void initializeCommand(final String command, final Data.Dictionary options, final int activationTimeout) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Initializing command " + command);
            }
            
            @Override
            public boolean newCop() {
                // Reports the older SDK family, matching the null resource this class returns.
                return false;
            }
            
            @Override
            public void sendAudioForParam(final String key, final AudioChunk chunk, final boolean isLast) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Sending" + (isLast ? " final" : "") + " audio for param " + key);
                // Only a parameter's final chunk lowers the count; earlier chunks are only logged.
                if (isLast) {
                    --this._expectingAudio;
                }
                // Completion here requires endCommand to have run already; otherwise endCommand
                // completes the transaction later, once the count is zero.
                if (this._expectingAudio == 0 && this._isEnded) {
                    this.completeTransaction();
                }
            }
            
            @Override
            public void sendAudioParam(final String key) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Sending audio param " + key);
                ++this._expectingAudio;
            }
            
            @Override
            public void sendChoiceParam(final String key, final String value) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Sending choice param " + key);
            }
            
            @Override
            public void sendDataParam(final String key, final byte[] data) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Sending data param " + key);
            }
            
            @Override
            public void sendDictParam(final String key, final Data.Dictionary dictionary) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Sending dict param " + key);
            }
            
            @Override
            public void sendSeqChunkParam(final String key, final Data.Dictionary seq) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Sending seq chunk param " + key);
            }
            
            @Override
            public void sendSeqEndParam(final String key, final Data.Dictionary seq) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Sending seq end param " + key);
            }
            
            @Override
            public void sendSeqStartParam(final String key, final Data.Dictionary seq) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Sending seq start param " + key);
            }
            
            @Override
            public void sendTTSParam(final String key, final Data.Dictionary text, final NMTAudioSink sink) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Sending tts param " + key);
            }
            
            @Override
            public void sendTextParam(final String key, final String text) {
                Logger.debug((Object)CloudServicesImpersonator.this, "Sending text param " + key);
            }
        };
    }
    
    public void flushCallLogData() {
    }
    
    @Override
    protected AccountManager getAccountManager() {
        return null;
    }
    
    public String getCalllogRootParentId() {
        return null;
    }
    
    public String getClientID() {
        return null;
    }
    
    public CloudServices.ConnectionState getConnectionState() {
        return this._state;
    }
    
    public NMTContext getContext() {
        return null;
    }
    
    /**
     * Fixed identifiers stand in for a real session, so callers get a non-null value.
     */
    public String getSessionID() {
        return "SESSIONID";
    }
    
    public String getUniqueID() {
        return "UNIQUEID";
    }
    
    public String getUserID() {
        return null;
    }
    
    public SessionEventBuilder logAppEvent(final String eventName, final String eventId) {
        return null;
    }
    
    public void registerCalllogDataListener(final CalllogManager.CalllogDataListener callbackClass) {
    }
    
    @Override
    public void release() {
        // After the base release, this marks stopping so the next tick posts the final
        // DISCONNECTED change and stops rescheduling.
        super.release();
        this._stopping = true;
    }
    
    public void releaseAndWait() {
    }
    
    @Override
    void releaseNmspResource() {
    }
    
    public void setCloudServicesListener(final CloudServices.CloudServicesListener cloudServicesListener) {
    }
    
    @Override
    public void warmUp() {
    }
}
