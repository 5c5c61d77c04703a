/*
 * Maps native recognizer event integers to Java constants and back; none has an explicit value, so
 * the no-argument constructor numbers them 0, 1, 2 in declaration order.
 */
package com.ixnotec.dragon.toolkit.edr.internal.jni;

public enum EDRRecognizerEvent {

	EDRRECOGNIZEREVENT_RESULTS,
	EDRRECOGNIZEREVENT_END_OF_RECOGNITION,
	EDRRECOGNIZEREVENT_AUDIO_SAMPLE_INFORMATION;

	private final int javaValue;

	EDRRecognizerEvent() {
		javaValue = NextValue._nextValue++;
	}

	EDRRecognizerEvent(int value) {
		javaValue = value;
		NextValue._nextValue = value + 1;
	}

	private int getIntValue() {
		return javaValue;
	}

	public static EDRRecognizerEvent intToEnum(int value) {
		for (EDRRecognizerEvent enumValue : EDRRecognizerEvent.class.getEnumConstants()) {
			if (enumValue.getIntValue() == value)
				return enumValue;
		}
		throw new IllegalArgumentException("Undefined enumeration value in " + EDRRecognizerEvent.class
				+ " for integer '" + value + "'.");
	}

	public int enumToInt() {
		return javaValue;
	}

	/**
	 * The counter sits in a nested class because enum constructors may not read the enum's own
	 * non-constant static fields; it starts at 0.
	 */
	private static class NextValue {
		private static int _nextValue = 0;
	}
}
