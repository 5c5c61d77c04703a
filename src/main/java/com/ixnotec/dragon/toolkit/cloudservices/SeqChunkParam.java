/*
 * Dictionary parameter created with type code 9. Its send passes the inherited key and dictionary
 * to sendSeqChunkParam instead of sendDictParam, and DictionaryParam's constructor rejects a null
 * dictionary.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionAlreadyFinishedException;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionExpiredException;

public class SeqChunkParam extends DictionaryParam
{
    public SeqChunkParam(final String key, final Data.Dictionary dict) {
        super(9, key, dict);
    }
    
    @Override
    void send(final CommandContext session) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException {
        session.sendSeqChunkParam(this.key, this._dict);
    }
}
