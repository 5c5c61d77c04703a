/*
 * Parameter with type code 7 whose send only logs a warning and writes nothing to the context.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.Logger;

public class SequenceParam extends Param {
	public SequenceParam(String key, Data.Sequence sequence) {
		super(7, key);
	}

	@Override
	void send(CommandContext context) {
		Logger.warn(
				this,
				"Sending single sequence param is not supported, sequence param should be wrapped by DictionaryParam");
	}
}
