/*
 * Maps native log-level integers to Java constants and back; each constant carries an explicit
 * value, from 1 for fatal to 6 for trace.
 */
package com.ixnotec.dragon.toolkit.edr.internal.jni;

public enum EDRLogLevel {

	EDRLOGLEVEL_FATAL(1), 
	EDRLOGLEVEL_ERROR( 2),
	EDRLOGLEVEL_WARNING( 3),
	EDRLOGLEVEL_INFO( 4),
	EDRLOGLEVEL_DEBUG( 5),
	EDRLOGLEVEL_TRACE(6 );

	private final int javaValue;

	EDRLogLevel() {
		javaValue = NextValue._nextValue++;
	}

	EDRLogLevel(int value) {
		javaValue = value;
		NextValue._nextValue = value + 1;
	}

	private int getIntValue() {
		return javaValue;
	}

	/**
	 * Scans all constants linearly; an unmatched value such as 0 or 7 throws
	 * IllegalArgumentException.
	 */
	public static EDRLogLevel intToEnum(int value) {
		for (EDRLogLevel enumValue : EDRLogLevel.class.getEnumConstants()) {
			if (enumValue.getIntValue() == value)
				return enumValue;
		}
		throw new IllegalArgumentException("Undefined enumeration value in " + EDRLogLevel.class
				+ " for integer '" + value + "'.");
	}

	public int enumToInt() {
		return javaValue;
	}

	private static class NextValue {
		private static int _nextValue = 0;
	}
}
