/*
 * Carries enrollment options, a list of noisy file names and a degradation level. Callers set them
 * on the nested Builder, and build checks them before handing both values to a new instance. The
 * instance exposes them only to this package.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;
import com.ixnotec.dragon.toolkit.util.internal.ReadOnlyList;

import java.util.ArrayList;
import java.util.List;

public class EnrollParam {
	/**
	 * This field is not final, so reassigning it changes the starting level of every Builder
	 * created afterwards.
	 */
	public static int DEFAULT_DEGRADATION_LEVEL = 0;
	
	private List<String> _noisyFiles;
	private int _degradationLevel;
	
	private EnrollParam(Builder builder) {
		// Keeps the builder's list reference, so later changes to the list passed to setNoisyFiles
		// show through this instance.
		_noisyFiles = builder._noisyFiles;
		_degradationLevel = builder._degradationLevel;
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
			EnrollParam other = (EnrollParam) o;
			
			if (_degradationLevel != other._degradationLevel) {
				isEqual = false;
			} else if (_noisyFiles == null) {
				if (other._noisyFiles != null) {
					isEqual = false;
				}
			} else if (!_noisyFiles.equals(other._noisyFiles)) {
				isEqual = false;
			}
		}
		
		return isEqual;
	}
	
	int getDegradationLevel() {
		return _degradationLevel;
	}
	
	List<String> getNoisyFiles() {
		return new ReadOnlyList<String>(_noisyFiles);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With the default empty list (hash 1) and level 0, this gives 31*1+1 = 32, then 31*32+0 =
		// 992.
		result = prime * result + ((_noisyFiles == null) ? 0 : _noisyFiles.hashCode());
		result = prime * result + _degradationLevel;
		return result;
	}
	
	@Override
	public String toString() {
		return "EnrollParam [_noisyFiles=" + _noisyFiles + ", _degradationLevel=" + _degradationLevel + "]";
	}
	
	public static class Builder {
		private List<String> _noisyFiles = new ArrayList<>();
		private int _degradationLevel = DEFAULT_DEGRADATION_LEVEL;
		
		public EnrollParam build() {
			Checker.checkArgForNull("_noisyFiles", _noisyFiles);
			// Allowed levels are 0, 1 and 2, so a level of 3 or -1 makes this condition false.
			Checker.checkArgForCondition("_degradationLevel", ">= 0 and <= 2", _degradationLevel >= 0
			        && _degradationLevel <= 2);
			EnrollParam enrollParam = new EnrollParam(this);
			return enrollParam;
		}
		
		public Builder setDegradationLevel(int level) {
			_degradationLevel = level;
			return this;
		}
		
		public Builder setNoisyFiles(List<String> noisyFiles) {
			_noisyFiles = noisyFiles;
			return this;
		}
	}
}
