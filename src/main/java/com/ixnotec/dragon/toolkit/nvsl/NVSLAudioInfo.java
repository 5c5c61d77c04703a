/*
 * Holds six float measurements about processed audio, which are read from and written to JSON
 * under fixed lower-case keys. createFromJSON fills the public fields from an org.json object.
 * toJSON writes them back through the toolkit's JSON object, using tryPut for every key. equals
 * compares the floats exactly, while hashCode buckets them by hundredths.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;

import org.json.JSONException;
import org.json.JSONObject;

public class NVSLAudioInfo implements JSONCompliant {
	public float processedAudio;
	
	public float processedSpeech;
	
	public float totalAudioDuration;
	
	public float speechLevel;
	
	public float saturationLevel;
	
	public float snr;
	
	private static final String KEY_PROCESSEDAUDIO = "processedaudio";
	private static final String KEY_PROCESSEDSPEECH = "processedspeech";
	private static final String KEY_TOTALAUDIODURATION = "totalaudioduration";
	private static final String KEY_SPEECHLEVEL = "speechlevel";
	private static final String KEY_SATURATIONLEVEL = "saturationlevel";
	private static final String KEY_SNR = "snr";
	
	/**
	 * Every key is required, because org.json's getDouble throws JSONException when a key is
	 * missing or not numeric. Each double is narrowed to float.
	 */
	public static NVSLAudioInfo createFromJSON(JSONObject json) throws JSONException {
		NVSLAudioInfo audioInfo = new NVSLAudioInfo();
		audioInfo.processedAudio = (float) json.getDouble(KEY_PROCESSEDAUDIO);
		audioInfo.processedSpeech = (float) json.getDouble(KEY_PROCESSEDSPEECH);
		audioInfo.totalAudioDuration = (float) json.getDouble(KEY_TOTALAUDIODURATION);
		audioInfo.speechLevel = (float) json.getDouble(KEY_SPEECHLEVEL);
		audioInfo.saturationLevel = (float) json.getDouble(KEY_SATURATIONLEVEL);
		audioInfo.snr = (float) json.getDouble(KEY_SNR);
		return audioInfo;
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
			NVSLAudioInfo other = (NVSLAudioInfo) o;
			
			// Uses float ==, so 0.0f equals -0.0f. A NaN field makes an instance unequal to every
			// other instance, so only the identity check above can match it.
			if (processedAudio != other.processedAudio) {
				isEqual = false;
			} else if (processedSpeech != other.processedSpeech) {
				isEqual = false;
			} else if (totalAudioDuration != other.totalAudioDuration) {
				isEqual = false;
			} else if (speechLevel != other.speechLevel) {
				isEqual = false;
			} else if (saturationLevel != other.saturationLevel) {
				isEqual = false;
			} else if (snr != other.snr) {
				isEqual = false;
			}
		}
		
		return isEqual;
		
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Scales by 100 and truncates toward zero, so 1.237f gives 123 and 1.231f also gives 123.
		// Values that compare equal always truncate alike. NaN gives 0, and very large values
		// saturate at Integer.MAX_VALUE.
		result = prime * result + (int) (processedAudio * 100.0f);
		result = prime * result + (int) (processedSpeech * 100.0f);
		result = prime * result + (int) (totalAudioDuration * 100.0f);
		result = prime * result + (int) (speechLevel * 100.0f);
		result = prime * result + (int) (saturationLevel * 100.0f);
		result = prime * result + (int) (snr * 100.0f);
		return result;
	}
	
	@Override
	public JSONObject toJSON() {
		com.ixnotec.dragon.toolkit.oem.api.json.JSONObject json = new com.ixnotec.dragon.toolkit.oem.api.json.JSONObject();
		json.tryPut(KEY_PROCESSEDAUDIO, this.processedAudio);
		json.tryPut(KEY_PROCESSEDSPEECH, this.processedSpeech);
		json.tryPut(KEY_TOTALAUDIODURATION, this.totalAudioDuration);
		json.tryPut(KEY_SPEECHLEVEL, this.speechLevel);
		json.tryPut(KEY_SATURATIONLEVEL, this.saturationLevel);
		json.tryPut(KEY_SNR, this.snr);
		return json;
	}
}
