/*
 * Carries identification options: whether multi-identification is enabled, the maximum number of
 * results, and a partial-result timer in milliseconds. Callers adjust the defaults on the nested
 * Builder, whose build checks lower bounds before creating the instance. The read accessors are
 * package-private, so only code in this package consumes the values.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;

public class IdentifyParam {
	public static final int DEFAULT_MAX_RESULTS = 3;
	public static final int DEFAULT_PARTIAL_RESULT_TIMER_MS = 1000;
	public static final boolean DEFAULT_MULTIIDENT_OFF = false;
	
	private boolean _isMultiIdent;
	private int _maxResults;
	private int _partialResultTimerMs;
	
	private IdentifyParam(Builder builder) {
		_isMultiIdent = builder._isMultiIdent;
		_maxResults = builder._maxResults;
		_partialResultTimerMs = builder._partialResultTimerMs;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean isEqual = true;
		
		if (this == o) {
			isEqual = true;
		} else if (o == null) {
			isEqual = false;
		} else if (getClass() != o.getClass()) {
			isEqual = false;
		} else {
			IdentifyParam other = (IdentifyParam) o;
			
			if (_isMultiIdent != other._isMultiIdent) {
				isEqual = false;
			} else if (_maxResults != other._maxResults) {
				isEqual = false;
			} else if (_partialResultTimerMs != other._partialResultTimerMs) {
				isEqual = false;
			}
		}
		
		return isEqual;
	}
	
	int getMaxResults() {
		return _maxResults;
	}
	
	int getPartialResultTimerMs() {
		return _partialResultTimerMs;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false. With all defaults
		// the result is 31+1237 = 1268, then 1268*31+3 = 39311, then 39311*31+1000 = 1219641.
		result = prime * result + (_isMultiIdent ? 1231 : 1237);
		result = prime * result + _maxResults;
		result = prime * result + _partialResultTimerMs;
		return result;
	}
	
	boolean isMultiIdentEnabled() {
		return _isMultiIdent;
	}
	
	@Override
	public String toString() {
		return "IdentifyParam [_isMultiIdent=" + _isMultiIdent + ", _maxResults=" + _maxResults
		        + ", _partialResultTimerMs=" + _partialResultTimerMs + "]";
	}
	
	public static class Builder {
		
		private boolean _isMultiIdent = DEFAULT_MULTIIDENT_OFF;
		private int _maxResults = DEFAULT_MAX_RESULTS;
		private int _partialResultTimerMs = DEFAULT_PARTIAL_RESULT_TIMER_MS;
		
		public Builder() {
		}
		
		public IdentifyParam build() {
			// Only lower bounds are checked: maxResults must be at least 1 and the timer at least
			// 1000 ms. The default timer therefore sits exactly on the limit, and
			// setPartialResultTimer(999) makes the second condition false.
			Checker.checkArgForCondition("maxResults", ">= 1", _maxResults >= 1);
			Checker.checkArgForCondition("_partialResultTimerMs", ">= 1000", _partialResultTimerMs >= 1000);
			IdentifyParam identifyParam = new IdentifyParam(this);
			return identifyParam;
		}
		
		public Builder setMaxResults(int value) {
			_maxResults = value;
			return this;
		}
		
		public Builder setMultiIdent(boolean isMultiIdent) {
			_isMultiIdent = isMultiIdent;
			return this;
		}
		
		public Builder setPartialResultTimer(int value) {
			_partialResultTimerMs = value;
			return this;
		}
	}
}
