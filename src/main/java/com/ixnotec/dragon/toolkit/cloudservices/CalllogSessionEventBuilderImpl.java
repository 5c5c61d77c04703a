/*
 * Adapts one of two SDK session-event builders to the toolkit's SessionEventBuilder interface,
 * choosing between them by a flag fixed at construction. Each put call and createRemoteEvent
 * checks its arguments, forwards to whichever underlying builder is active and returns this for
 * chaining. If the underlying builder reports that the event was already committed, the call logs
 * a warning and returns null instead. commit forwards once and wraps the SDK result in a
 * CalllogSessionEventImpl built with the same flag, so the event stays on the same SDK family.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.calllog.SessionEvent;
import com.ixnotec.dragon.toolkit.core.calllog.SessionEventBuilder;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;
import com.ixnotec.nmsp.client.sdk.components.core.calllog.SessionEventAlreadyCommittedException;

public class CalllogSessionEventBuilderImpl implements SessionEventBuilder {
    /**
     * Selects the path: false uses _builder1, true uses _builder2. The constructor sets exactly
     * one of the two fields from its argument and leaves the other null.
     */
    private final boolean _newCop;
    private final com.ixnotec.nmsp.client.sdk.components.core.calllog.SessionEventBuilder _builder1;
    private final com.ixnotec.nmsp.client2.sdk.components.core.calllog.SessionEventBuilder _builder2;

    /**
     * The builder is cast to the SDK type that matches nCop, so a builder of the other family
     * throws ClassCastException here. A null builder is accepted; every method then forwards
     * nothing, put calls and createRemoteEvent return this, and commit returns null.
     */
    public CalllogSessionEventBuilderImpl(final Object builder, final boolean nCop) {
        this._newCop = nCop;
        if (!this._newCop) {
            this._builder1 = (com.ixnotec.nmsp.client.sdk.components.core.calllog.SessionEventBuilder)builder;
            this._builder2 = null;
        }
        else {
            this._builder2 = (com.ixnotec.nmsp.client2.sdk.components.core.calllog.SessionEventBuilder)builder;
            this._builder1 = null;
        }
    }
    
    public SessionEvent commit() {
        // Guards against a null underlying builder, in which case nothing is forwarded and null is
        // returned.
        if (this._newCop ? (this._builder2 != null) : (this._builder1 != null)) {
            Object sessEvent = null;
            if (!this._newCop) {
                sessEvent = this._builder1.commit();
            }
            else {
                sessEvent = this._builder2.commit();
            }
            // A null result from the SDK commit is passed on as null rather than wrapped.
            if (sessEvent != null) {
                // Passing the same flag lets the wrapper cast the SDK object to the matching
                // family's type.
                return new CalllogSessionEventImpl(sessEvent, this._newCop);
            }
        }
        return null;
    }
    
    /**
     * Forwards the remote-event request to the active builder and returns this rather than a
     * separate builder, so later put calls keep going to the same underlying builder.
     */
    public SessionEventBuilder createRemoteEvent(final String eventName) {
        // The name is checked before any forwarding, so a null name never reaches the SDK builder.
        Checker.checkArgForNull("eventName", (Object)eventName);
        if (this._newCop ? (this._builder2 != null) : (this._builder1 != null)) {
            try {
                if (false) {
                    throw (SessionEventAlreadyCommittedException) null;
                }
                if (false) {
                    throw (com.ixnotec.nmsp.client2.sdk.components.core.calllog.SessionEventAlreadyCommittedException) null;
                }
                if (!this._newCop) {
                    this._builder1.createRemoteEvent(eventName);
                }
                else {
                    this._builder2.createRemoteEvent(eventName);
                }
            }
            catch (final SessionEventAlreadyCommittedException ex) {
                Logger.warn((Object)this, "Cannot create remote event, event is already committed!");
                return null;
            }
            catch (final com.ixnotec.nmsp.client2.sdk.components.core.calllog.SessionEventAlreadyCommittedException ex2) {
                Logger.warn((Object)this, "Cannot create remote event, event is already committed!");
                return null;
            }
        }
        return this;
    }
    
    /**
     * Both key and value are checked, because an array can be null. The array is handed to the SDK
     * builder as given.
     */
    public SessionEventBuilder putBinary(final String key, final byte[] value) {
        Checker.checkArgForNull("key", (Object)key);
        Checker.checkArgForNull("value", (Object)value);
        if (this._newCop ? (this._builder2 != null) : (this._builder1 != null)) {
            try {
                if (!this._newCop) {
                    this._builder1.putBinary(key, value);
                }
                else {
                    this._builder2.putBinary(key, value);
                }
            }
            catch (final SessionEventAlreadyCommittedException ex) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
            catch (final com.ixnotec.nmsp.client2.sdk.components.core.calllog.SessionEventAlreadyCommittedException ex2) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
        }
        return this;
    }
    
    /**
     * A primitive value cannot be null, so only the key is checked. Forwarding and committed-event
     * handling match putBinary.
     */
    public SessionEventBuilder putBoolean(final String key, final boolean value) {
        Checker.checkArgForNull("key", (Object)key);
        if (this._newCop ? (this._builder2 != null) : (this._builder1 != null)) {
            try {
                if (!this._newCop) {
                    this._builder1.putBoolean(key, value);
                }
                else {
                    this._builder2.putBoolean(key, value);
                }
            }
            catch (final SessionEventAlreadyCommittedException ex) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
            catch (final com.ixnotec.nmsp.client2.sdk.components.core.calllog.SessionEventAlreadyCommittedException ex2) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
        }
        return this;
    }
    
    /**
     * Takes a double and passes it unchanged to the SDK builder's putFloat.
     */
    public SessionEventBuilder putFloat(final String key, final double value) {
        Checker.checkArgForNull("key", (Object)key);
        if (this._newCop ? (this._builder2 != null) : (this._builder1 != null)) {
            try {
                if (!this._newCop) {
                    this._builder1.putFloat(key, value);
                }
                else {
                    this._builder2.putFloat(key, value);
                }
            }
            catch (final SessionEventAlreadyCommittedException ex) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
            catch (final com.ixnotec.nmsp.client2.sdk.components.core.calllog.SessionEventAlreadyCommittedException ex2) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
        }
        return this;
    }
    
    /**
     * Same pattern as putBoolean: key check, forward by flag, null on an already-committed event.
     */
    public SessionEventBuilder putInteger(final String key, final int value) {
        Checker.checkArgForNull("key", (Object)key);
        if (this._newCop ? (this._builder2 != null) : (this._builder1 != null)) {
            try {
                if (!this._newCop) {
                    this._builder1.putInteger(key, value);
                }
                else {
                    this._builder2.putInteger(key, value);
                }
            }
            catch (final SessionEventAlreadyCommittedException ex) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
            catch (final com.ixnotec.nmsp.client2.sdk.components.core.calllog.SessionEventAlreadyCommittedException ex2) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
        }
        return this;
    }
    
    /**
     * Same pattern as putInteger, with a long value.
     */
    public SessionEventBuilder putLong(final String key, final long value) {
        Checker.checkArgForNull("key", (Object)key);
        if (this._newCop ? (this._builder2 != null) : (this._builder1 != null)) {
            try {
                if (!this._newCop) {
                    this._builder1.putLong(key, value);
                }
                else {
                    this._builder2.putLong(key, value);
                }
            }
            catch (final SessionEventAlreadyCommittedException ex) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
            catch (final com.ixnotec.nmsp.client2.sdk.components.core.calllog.SessionEventAlreadyCommittedException ex2) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
        }
        return this;
    }
    
    /**
     * As with putBinary, a null value is rejected as well as a null key.
     */
    public SessionEventBuilder putString(final String key, final String value) {
        Checker.checkArgForNull("key", (Object)key);
        Checker.checkArgForNull("value", (Object)value);
        if (this._newCop ? (this._builder2 != null) : (this._builder1 != null)) {
            try {
                if (!this._newCop) {
                    this._builder1.putString(key, value);
                }
                else {
                    this._builder2.putString(key, value);
                }
            }
            catch (final SessionEventAlreadyCommittedException ex) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
            catch (final com.ixnotec.nmsp.client2.sdk.components.core.calllog.SessionEventAlreadyCommittedException ex2) {
                Logger.warn((Object)this, "Cannot add value into committed event!");
                return null;
            }
        }
        return this;
    }
}
