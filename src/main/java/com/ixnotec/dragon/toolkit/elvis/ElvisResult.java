package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.recognition.LocalRecognitionResult;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * The results of an ELVIS recognition.
 */
public final class ElvisResult extends LocalRecognitionResult implements JSONCompliant {

    private static final String KEY_NBEST = "nbest";
    private static final String KEY_WAKEUP_START_TIMESTAMP = "wakeup_start_timestamp";
    private static final String KEY_WAKEUP_END_TIMESTAMP = "wakeup_end_timestamp";
    private static final String KEY_WAKEUP_COMMAND_START_TIMESTAMP = "wakeup_cmd_start_timestamp";
    private static final String KEY_WAKEUP_COMMAND_END_TIMESTAMP = "wakeup_cmd_end_timestamp";
    private static final String KEY_WAKEUP_STATUS = "wakeup_status";
    private static final String KEY_GATE_CONFIDENCE = "gate_confidence";
    private static final String KEY_MISCLOGGING = "misclogging";
	
    /**
	 * Gate confidence value used when none is available.
	 */
	public static final int GATE_CONFIDENCE_UNAVAILABLE = -1;

	/**
	 * Wake-up timestamp value used when none is available.
	 */
    public static final int WAKEUP_TIMESTAMP_UNAVAILABLE = -1;
	
    /**
     * Maximum possible confidence score.
     */
    public static final int MAX_CONFIDENCE = 100;

    /**
     * Minimum possible confidence score.
     */
    public static final int MIN_CONFIDENCE = 0;
	
    private final int _confidence;
    private final ElvisNbestList _nbest;
    private final String _miscLogging;
    private final int _gateConfidence;
    private final long _wakeupStartTimestamp;
    private final long _wakeupEndTimestamp;
    private final long _wakeupCommandStartTimestamp;
    private final long _wakeupCommandEndTimestamp;
    private final int _wakeupStatus;

    /**
     * The n-best list must hold at least one choice, and the assertion fails on an empty list. The
     * confidence is derived here from the scores, never passed in.
     */
    ElvisResult(final ElvisNbestList nbest, int gateConfidence, long ww_start_ts, long ww_end_ts, long wwcmd_start_ts, long wwcmd_end_ts, int wakeup_status, String miscLogging) {
        super((nbest != null) ? nbest.toJSON() : null);
        if (nbest.isEmpty()) throw new AssertionError();
        _nbest = nbest;

        int confidence;
        // With a single choice there is nothing to compare against, so the command counts as fully
        // confident.
        if (_nbest.size() < 2) {
            confidence = ElvisResult.MAX_CONFIDENCE;
        } else {
            // Calculate confidence from the score delta between first and second-ranked choices
			confidence = _nbest.get(1).getScore() - _nbest.get(0).getScore();
			// Clamps the score gap to 0 to 100. First and second scores of 120 and 150 give 30.
			// Scores of 120 and 260 give 100. A second score below the first gives 0.
			if (confidence < MIN_CONFIDENCE) {
				confidence = MIN_CONFIDENCE;
			}
			if (confidence > MAX_CONFIDENCE) {
				confidence = MAX_CONFIDENCE;
			}
        }
        _confidence = confidence;
        _gateConfidence = gateConfidence;
		
        _wakeupStartTimestamp = ww_start_ts;
        _wakeupEndTimestamp = ww_end_ts;
        _wakeupCommandStartTimestamp = wwcmd_start_ts;
        _wakeupCommandEndTimestamp = wwcmd_end_ts;
        _wakeupStatus = wakeup_status;

        _miscLogging = miscLogging;
    }

    /**
     * Creates an {@link ElvisResult} object based on a {@link JSONObject}.
     *
     * @param json The {@link JSONObject} from which to retrieve the Elvis result information.
     * @throws JSONException             If the {@link JSONObject} is not in a valid format.
     */
    public static ElvisResult createFromJSON(final JSONObject json) throws JSONException {
        // Fallback values for results whose JSON lacks the wake-up and gate fields.
        int gate = GATE_CONFIDENCE_UNAVAILABLE;
		long ww_start_ts = WAKEUP_TIMESTAMP_UNAVAILABLE;
		long ww_end_ts = WAKEUP_TIMESTAMP_UNAVAILABLE;
		long wwcmd_start_ts = WAKEUP_TIMESTAMP_UNAVAILABLE;
		long wwcmd_end_ts = WAKEUP_TIMESTAMP_UNAVAILABLE;
		// The fallback status is NO_COMMAND (1), not 0, which is MAYBE_COMMAND.
		int wakeup_status = WakeupStatus.NO_COMMAND;
		String miscLoggingString = "unavailable";
		// The first missing key throws and the catch resets every field, even those already read.
		// A result therefore carries either all of these values or none. Misc logging is read
		// last, so it keeps "unavailable" unless every other key was present.
		try	{
			gate = json.getInt(KEY_GATE_CONFIDENCE);
			ww_start_ts = json.getLong(KEY_WAKEUP_START_TIMESTAMP);
			ww_end_ts = json.getLong(KEY_WAKEUP_END_TIMESTAMP);
			wwcmd_start_ts = json.getLong(KEY_WAKEUP_COMMAND_START_TIMESTAMP);
			wwcmd_end_ts = json.getLong(KEY_WAKEUP_COMMAND_END_TIMESTAMP);
			wakeup_status = json.getInt(KEY_WAKEUP_STATUS);
			miscLoggingString = json.getString(KEY_MISCLOGGING);
		}
		catch (JSONException e) {
			// not present is ok: fall back to the "unavailable" values
			gate = GATE_CONFIDENCE_UNAVAILABLE;
			wakeup_status = WakeupStatus.NO_COMMAND;
			wwcmd_end_ts = WAKEUP_TIMESTAMP_UNAVAILABLE;
			wwcmd_start_ts = WAKEUP_TIMESTAMP_UNAVAILABLE;
			ww_end_ts = WAKEUP_TIMESTAMP_UNAVAILABLE;
			ww_start_ts = WAKEUP_TIMESTAMP_UNAVAILABLE;
		}

        // Unlike the fields above, the "nbest" key is required. Its absence throws JSONException
        // to the caller.
        return new ElvisResult(ElvisNbestList.createFromJSON(json.getJSONObject(KEY_NBEST)), gate, ww_start_ts, ww_end_ts, wwcmd_start_ts, wwcmd_end_ts, wakeup_status, miscLoggingString);
    }

    /**
     * Every field takes part, including the derived confidence. The early returns and the result
     * flag lead to the same outcome.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            final ElvisResult other = (ElvisResult) obj;
            if (_confidence != other._confidence) {
                result = false;
            } else if (_gateConfidence != other._gateConfidence) {
                result = false;
            } else {
                if (_miscLogging == null) {
                    if (other._miscLogging != null) {
                        return false;
                    }
                } else if (!_miscLogging.equals(other._miscLogging)) {
                    return false;
                }
                if (_nbest == null) {
                    if (other._nbest != null) {
                        return false;
                    }
                } else if (!_nbest.equals(other._nbest)) {
                    return false;
                }
                if ( _wakeupCommandEndTimestamp != other._wakeupCommandEndTimestamp ) {
                	result = false;
                } else if ( _wakeupCommandStartTimestamp != other._wakeupCommandStartTimestamp ) {
                	result = false;
                } else if ( _wakeupEndTimestamp != other._wakeupEndTimestamp ) {
                	result = false;
                } else if ( _wakeupStartTimestamp != other._wakeupStartTimestamp ) {
                	result = false;
                } else if ( _wakeupStatus != other._wakeupStatus ) {
                	result = false;
                }
            }
        }
        return result;
    }

    public int getChoiceCount() {
        return _nbest.size();
    }

    public ElvisNbestList getChoiceList() {
        return _nbest;
    }

    /**
     * Returns a confidence score for the complete command.
     * @return An integer score between {@link #MIN_CONFIDENCE} and {@link #MAX_CONFIDENCE}.
     */
    public int getConfidence() {
        return _confidence;
    }

	/**
	 * A gate confidence value for private use.
	 *  
	 * @return the gate confidence value, or {@link #GATE_CONFIDENCE_UNAVAILABLE} if unavailable
	 */
	public int getGateConfidence() {
		return _gateConfidence;
	}
	
	/**
	 * @return For debug/telemetry purposes only
	 */
	public String getMiscLogging () {
		return _miscLogging;
	}
	
	/**
	 * @return A timestamp marking the end time of the command if available otherwise -1
	 */
	public long getWakeupCommandEndTimestamp() {
		return _wakeupCommandEndTimestamp;
	}
	/**
	 * @return A timestamp marking the start time of the command if available otherwise -1
	 */
	public long getWakeupCommandStartTimestamp() {
		return _wakeupCommandStartTimestamp;
	}
	/**
	 * @return A timestamp marking the end time of the wake-up word if available otherwise -1
	 */
	public long getWakeupEndTimestamp () {
		return _wakeupEndTimestamp;
	}

	/**
	 * @return A timestamp marking the start time of the wake-up word if available otherwise -1
	 */
	public long getWakeupStartTimestamp () {
		return _wakeupStartTimestamp;
	}

	/**
	 * The wake-up status, one of the {@link WakeupStatus} values.
	 * {@link WakeupStatus#NO_COMMAND} is used when no status is available.
	 *  
	 * @return the wake-up status
	 */
	public int getWakeupStatus() {
		return _wakeupStatus;
	}
	
    /**
     * Uses the same fields as equals, so equal results hash equally. Each long is folded by
     * XOR-ing its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + _confidence;
        result = 31 * result + _gateConfidence;
        result = 31 * result + ((_miscLogging == null) ? 0 : _miscLogging.hashCode());
        result = 31 * result + ((_nbest == null) ? 0 : _nbest.hashCode());
        result = 31 * result + (int) (_wakeupCommandEndTimestamp ^ (_wakeupCommandEndTimestamp >>> 32));
        result = 31 * result + (int) (_wakeupCommandStartTimestamp ^ (_wakeupCommandStartTimestamp >>> 32));
        result = 31 * result + (int) (_wakeupEndTimestamp ^ (_wakeupEndTimestamp >>> 32));
        result = 31 * result + (int) (_wakeupStartTimestamp ^ (_wakeupStartTimestamp >>> 32));        
        result = 31 * result + _wakeupStatus;
        return result;
    }

    @Override
    public JSONObject toJSON() {
        final com.ixnotec.dragon.toolkit.oem.api.json.JSONObject json = new com.ixnotec.dragon.toolkit.oem.api.json.JSONObject();
        // Writes the same keys createFromJSON reads, so a round trip keeps these values.
        // Confidence is not written because it is recomputed from the n-best scores.
        json.tryPut(KEY_NBEST, _nbest.toJSON());
        json.tryPut(KEY_MISCLOGGING, _miscLogging);
        json.tryPut(KEY_GATE_CONFIDENCE, _gateConfidence);
        json.tryPut(KEY_WAKEUP_START_TIMESTAMP, _wakeupStartTimestamp);
        json.tryPut(KEY_WAKEUP_END_TIMESTAMP, _wakeupEndTimestamp);
        json.tryPut(KEY_WAKEUP_COMMAND_START_TIMESTAMP, _wakeupCommandStartTimestamp);
        json.tryPut(KEY_WAKEUP_COMMAND_END_TIMESTAMP, _wakeupCommandEndTimestamp);
        json.tryPut(KEY_WAKEUP_STATUS, _wakeupStatus);
        return json;
    }

    @Override
    public String toString() {
        // Describes only the top choice. The constructor's assertion guarantees there is one.
        return _nbest.get(0).toString();
    }
	
	/**
	 * Possible wake-up status values.
	 * See getWakeupStatus
	 */
	
	public class WakeupStatus	{
		/**
		 * The wake-up is possibly connected to a command but the command hasn't ended
		 */
		public static final int COMMAND_STARTED = 2;
		
		/**
		 * The wake-up is connected to a command
		 */
		public static final int COMMAND_ENDED = 3;
		
		/**
		 * The wake-up is either unrelated to a command or the command hasn't ended
		 */
		public static final int MAYBE_COMMAND = 0;
		/**
		 * The wake-up is unrelated to a command
		 */
		public static final int NO_COMMAND = 1;

	}
}
