/*
 * Configures the engine with three file names fixed at construction: the XML configuration file,
 * the speaker-id file and an optional language-id file. It also holds tunable float limits and
 * thresholds with defaults, plus an optional calibration file set later. Only the three file names
 * and the false mean and standard deviation pass through toJSON and createFromJSON. The length
 * limits, audio thresholds and calibration file are not serialized, so a round trip restores their
 * defaults.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;

import org.json.JSONException;
import org.json.JSONObject;

public class NVSLConfig implements JSONCompliant {
	float falseMean = 0.0f;
	float falseStd = 1.0f;
	float minAudioLength = 1.0f;
	float maxAudioLength = 600.0f;
	float minSpeechLength = 0.0f;
	float maxSpeechLength = 500.0f;
	float audioNoisyThreshold = 10.0f;
	float audioSoftThreshold = 2.0f;
	float audioLoudThreshold = 600.0f;
	
	/**
	 * These three names are final and checked once in the constructor. The remaining fields have
	 * setters that apply no checks.
	 */
	final String xmlConfFile;
	final String speakerIdFile;
	final String languageIdFile;
	String calibrationFile;
	
	private static final String KEY_XMLCONFFILE = "xmlconffile";
	private static final String KEY_SPKIDFILE = "spkidfile";
	private static final String KEY_LANGIDFILE = "langidfile";
	private static final String KEY_FALSEMEAN = "falsemean";
	private static final String KEY_FALSESTD = "falsestd";
	
	public NVSLConfig(String speakerIdFile) {
		// Both shorter constructors fall back to "NVSLEngine.xml" as the XML configuration file.
		this("NVSLEngine.xml", speakerIdFile, null);
	}
	
	public NVSLConfig(String speakerIdFile, String langIdFile) {
		this("NVSLEngine.xml", speakerIdFile, langIdFile);
	}
	
	public NVSLConfig(String xmlConfFile, String idFile, String langIdFile) {
		Checker.checkStringArgForNullOrEmpty("xmlConfFile", xmlConfFile);
		Checker.checkStringArgForNullOrEmpty("speakerIdFile", idFile);
		
		// The language-id file is optional, but a non-null one is checked for emptiness. isLangID
		// reports whether one was given.
		if (langIdFile != null) {
			Checker.checkStringArgForEmpty("languageIdFile", langIdFile);
		}
		
		this.xmlConfFile = xmlConfFile;
		this.speakerIdFile = idFile;
		this.languageIdFile = langIdFile;
		this.calibrationFile = null;
	}
	
	public static NVSLConfig createFromJSON(JSONObject obj) throws JSONException {
		// optString with a null default turns a missing name into null. That null then reaches the
		// constructor's null-or-empty checks for the XML and speaker-id files, but passes for the
		// language-id file, since only a non-null one is checked. The falsemean and falsestd keys
		// are mandatory because they are read through getDouble.
		String xmlConfFile = obj.optString(KEY_XMLCONFFILE, null);
		String speakerIdFile = obj.optString(KEY_SPKIDFILE, null);
		String languageIdFile = obj.optString(KEY_LANGIDFILE, null);
		float falseMean = (float) obj.getDouble(KEY_FALSEMEAN);
		float falseStd = (float) obj.getDouble(KEY_FALSESTD);
		
		NVSLConfig nvslConf = new NVSLConfig(xmlConfFile, speakerIdFile, languageIdFile);
		nvslConf.setFalseMeanAndStd(falseMean, falseStd);
		return nvslConf;
	}
	
	public float getAudioLoudThreshold() {
		return audioLoudThreshold;
	}
	
	public float getAudioNoisyThreshold() {
		return audioNoisyThreshold;
	}
	
	public float getAudioSoftThreshold() {
		return audioSoftThreshold;
	}
	
	String getConfSetName() {
		// Removes every ".nsrpkg" occurrence, so "abc.nsrpkg" becomes "abc".
		return speakerIdFile != null ? speakerIdFile.replace(".nsrpkg", "") : null;
	}
	
	public float getFalseMean() {
		return falseMean;
	}
	
	public float getFalseStdDeviation() {
		return falseStd;
	}
	
	public float getMaxAudioLength() {
		return maxAudioLength;
	}
	
	public float getMaxSpeechLength() {
		return maxSpeechLength;
	}
	
	public float getMinAudioLength() {
		return minAudioLength;
	}
	
	public float getMinSpeechLength() {
		return minSpeechLength;
	}
	
	public boolean isLangID() {
		return (languageIdFile != null);
	}
	
	public boolean isTIMode() {
		// Returns true unless the speaker-id file name starts with "TD", so "TDabc.nsrpkg" gives
		// false and "abc.nsrpkg" gives true.
		return !speakerIdFile.startsWith("TD");
	}
	
	public void setAudioLoudThreshold(float audioLoudThreshold) {
		this.audioLoudThreshold = audioLoudThreshold;
	}
	
	public void setAudioNoisyThreshold(float audioNoisyThreshold) {
		this.audioNoisyThreshold = audioNoisyThreshold;
	}
	
	public void setAudioSoftThreshold(float audioSoftThreshold) {
		this.audioSoftThreshold = audioSoftThreshold;
	}
	
	public void setCalibrationFile(String calibFileName) {
		this.calibrationFile = calibFileName;
	}
	
	public void setFalseMeanAndStd(float mean, float std) {
		this.falseMean = mean;
		this.falseStd = std;
	}
	
	public void setMaxAudioLength(float value) {
		maxAudioLength = value;
	}
	
	public void setMaxSpeechLength(float value) {
		maxSpeechLength = value;
	}
	
	public void setMinAudioLength(float value) {
		minAudioLength = value;
	}
	
	public void setMinSpeechLength(float value) {
		minSpeechLength = value;
	}
	
	@Override
	public JSONObject toJSON() {
		com.ixnotec.dragon.toolkit.oem.api.json.JSONObject json = new com.ixnotec.dragon.toolkit.oem.api.json.JSONObject();
		json.tryPut(KEY_XMLCONFFILE, this.xmlConfFile);
		json.tryPut(KEY_SPKIDFILE, this.speakerIdFile);
		json.tryPut(KEY_LANGIDFILE, this.languageIdFile);
		json.tryPut(KEY_FALSEMEAN, this.falseMean);
		json.tryPut(KEY_FALSESTD, this.falseStd);
		return json;
	}
}
