/*
 * Holds one recognizer result as an EdrResult: either a bare end-of-recognition marker with no
 * choices, or choice strings copied from a StringArray.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrResult;
import com.ixnotec.dragon.toolkit.edr.internal.jni.MutableInteger;
import com.ixnotec.dragon.toolkit.edr.internal.jni.StringArray;

import java.util.ArrayList;

public class EdrResultImpl extends EdrResult {
	private final boolean _isAtEndOfRecognition;
	private ArrayList<String> _results = new ArrayList<String>();

	public EdrResultImpl(boolean isAtEndOfRecognition) {
		_isAtEndOfRecognition = isAtEndOfRecognition;
	}

	/**
	 * Reads through out-parameters: the count fills a MutableInteger, then each string fills a
	 * fresh StringBuffer; a result built this way is never end of recognition.
	 */
	public EdrResultImpl(StringArray results) {
		MutableInteger outSize = new MutableInteger();
		results.getSize(outSize);

		int size = outSize.getValue();
		for (int i = 0; i < size; i++) {
			StringBuffer outString = new StringBuffer();
			results.getStringAtIndex(i, outString);
			_results.add(outString.toString());
		}
		_isAtEndOfRecognition = false;
	}

	@Override
	public String getChoiceAtIndex(int index) {
		// An index outside 0 to getChoiceCount()-1 makes ArrayList throw
		// IndexOutOfBoundsException.
		return _results.get(index);
	}

	@Override
	public int getChoiceCount() {
		return _results.size();
	}

	@Override
	public boolean isAtEndOfRecognition() {
		return _isAtEndOfRecognition;
	}

}
