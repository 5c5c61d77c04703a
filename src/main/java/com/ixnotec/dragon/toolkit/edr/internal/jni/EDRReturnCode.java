/*
 * Maps native return codes to Java constants and back; SUCCESS is pinned to 0 and the explicit
 * constructor sets the counter to 1, so the rest follow in declaration order.
 */
package com.ixnotec.dragon.toolkit.edr.internal.jni;

public enum EDRReturnCode {

	EDRRETURNCODE_SUCCESS(0), 
	/**
	 * Numbered by the shared counter: FAILED is 1, NOT_INITIALIZED 2, on up to INVALID_FILE_FORMAT
	 * at 17; inserting or reordering constants here shifts every later code.
	 */
	EDRRETURNCODE_FAILED,
	EDRRETURNCODE_NOT_INITIALIZED,
	EDRRETURNCODE_INVALID_PARAMETER,
	EDRRETURNCODE_INVALID_IN_CURRENT_STATE,
	EDRRETURNCODE_AUDIO_DATA_DISCARDED,
	EDRRETURNCODE_NOT_IN_VALID_RANGE,
	EDRRETURNCODE_UNSUPPORTED_LANGUAGE,
	EDRRETURNCODE_INVALID_LANGUAGE_SETTINGS,
	EDRRETURNCODE_INVALID_KEY,
	EDRRETURNCODE_INVALID_VALUE,
	EDRRETURNCODE_INVALID_SETTING,
	EDRRETURNCODE_WORDSET_ALREADY_REGISTERED,
	EDRRETURNCODE_WORDSET_NOT_REGISTERED,
	EDRRETURNCODE_WORSETS_ALREADY_BUILT,
	EDRRETURNCODE_COULD_NOT_OPEN_FILE,
	EDRRETURNCODE_COULD_NOT_OPEN_FILE_WRITE,
	EDRRETURNCODE_INVALID_FILE_FORMAT;

	private final int javaValue;

	EDRReturnCode() {
		javaValue = NextValue._nextValue++;
	}

	EDRReturnCode(int value) {
		javaValue = value;
		NextValue._nextValue = value + 1;
	}

	private int getIntValue() {
		return javaValue;
	}

	/**
	 * Values outside 0 to 17 throw IllegalArgumentException.
	 */
	public static EDRReturnCode intToEnum(int value) {
		for (EDRReturnCode enumValue : EDRReturnCode.class.getEnumConstants()) {
			if (enumValue.getIntValue() == value)
				return enumValue;
		}
		throw new IllegalArgumentException("Undefined enumeration value in " + EDRReturnCode.class
				+ " for integer '" + value + "'.");
	}

	public int enumToInt() {
		return javaValue;
	}

	private static class NextValue {
		private static int _nextValue = 0;
	}
}
