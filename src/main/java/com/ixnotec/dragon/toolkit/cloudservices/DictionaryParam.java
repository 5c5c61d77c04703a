/*
 * Parameter holding a Data.Dictionary that send routes to sendDictParam. The public constructor
 * uses type code 6, while the package-private one lets the SeqStart, SeqChunk and SeqEnd
 * subclasses supply their own codes and reuse the stored dictionary. The JSON constructor rebuilds
 * the dictionary from the object's value entry.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionAlreadyFinishedException;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionExpiredException;

import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryParam extends DataParam
{
    protected final Data.Dictionary _dict;
    
    DictionaryParam(final int type, final String key, final Data.Dictionary dict) {
        super(type, key);
        Checker.checkArgForNull("dict", (Object)dict);
        this._dict = dict;
    }
    
    public DictionaryParam(final String key, final Data.Dictionary dict) {
        this(6, key, dict);
    }
    
    DictionaryParam(final JSONObject json) throws JSONException {
        // The check runs inside the super call, so a null json is rejected before DataParam reads
        // it. getJSONObject throws JSONException if value is missing or is not an object.
        super((JSONObject)Checker.checkArgForNull("json", (Object)json));
        this._dict = Data.Dictionary.createFromJSON(json.getJSONObject("value"));
    }
    
    @Override
    void send(final CommandContext session) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException {
        session.sendDictParam(this.key, this._dict);
    }
}
