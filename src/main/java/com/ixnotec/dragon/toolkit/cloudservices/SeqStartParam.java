/*
 * Dictionary parameter created with type code 8. Its send passes the inherited key and dictionary
 * to sendSeqStartParam instead of sendDictParam, and DictionaryParam's constructor rejects a null
 * dictionary.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionAlreadyFinishedException;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionExpiredException;

public class SeqStartParam extends DictionaryParam
{
    public SeqStartParam(final String key, final Data.Dictionary dict) {
        super(8, key, dict);
    }
    
    @Override
    void send(final CommandContext session) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException {
        session.sendSeqStartParam(this.key, this._dict);
    }
}
