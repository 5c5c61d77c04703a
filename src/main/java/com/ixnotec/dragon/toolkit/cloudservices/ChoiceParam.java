/*
 * Key and string value held by StringParam, which send routes to the context's sendChoiceParam
 * rather than to its text-parameter method, so the command receives it as a choice.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.nmsp.client.sdk.components.general.TransactionAlreadyFinishedException;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionExpiredException;

public class ChoiceParam extends StringParam
{
    public ChoiceParam(final String key, final String value) {
        super(key, value);
    }
    
    @Override
    void send(final CommandContext session) throws TransactionAlreadyFinishedException, TransactionExpiredException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException, com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException {
        session.sendChoiceParam(this.key, this._value);
    }
}
