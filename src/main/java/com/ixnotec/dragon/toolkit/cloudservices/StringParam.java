package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionAlreadyFinishedException;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionExpiredException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Param that consists of a single string
 *
 */
public class StringParam extends DataParam {
    protected final String _value;

    /**
     * Constructs a new StringParam
     * 
     * @param key The key for the parameter
     * @param value The value of the parameter
     */
    public StringParam(String key, String value) {
        super(3, key);
        // Only this public constructor rejects a null value.
        Checker.checkArgForNull("value", value);
        this._value = value;
    }

    StringParam(JSONObject json) throws JSONException {
        super(json);
        // getString throws JSONException when "value" is absent, so construction fails instead of
        // leaving _value null.
        _value = json.getString("value");
    }
    
    @Override
    void send(CommandContext context)
            throws TransactionAlreadyFinishedException,
            TransactionExpiredException,
            com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException,
            com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException {
        // The whole string is sent as one text param under this param's key.
        context.sendTextParam(key, _value);
    }

}
