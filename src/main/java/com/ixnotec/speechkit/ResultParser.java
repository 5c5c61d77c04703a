/*
 * Turns a speech service's result dictionary into app objects: an Interpretation for
 * natural-language results and a JSONObject for app-server responses. Both methods branch on the
 * result_format string and copy a nested Data.Dictionary into JSON with putInJSON. Neither method
 * keeps state between calls.
 */
package com.ixnotec.speechkit;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.speechkit.internal.exception.InterpretationFailureException;

import org.json.JSONException;
import org.json.JSONObject;

class ResultParser
{
	/**
	 * Returns null for interp_xml_results or when the chosen field is absent. With only
	 * xml_results present it returns an empty InterpretationImpl, since just the NLU branch fills
	 * fields. result_format must be present, because it is dereferenced without a check.
	 */
	public Interpretation createInterpretationFromResult(Data.Dictionary data_dict) throws InterpretationFailureException {
	
		InterpretationImpl interpretation = null;
	
		Data.String resultFormat = data_dict.getString("result_format");
		
		if (!resultFormat.toString().equals("interp_xml_results")) {
			Data.String xmlResults = null;
			Data.Dictionary nluResults = null;
						
			if (resultFormat.toString().equals("nlu_interpretation_results")) {
				nluResults = data_dict.getDictionary("nlu_interpretation_results");
			} else {
				xmlResults = data_dict.getString("xml_results");
			}

			if ((xmlResults != null) || (nluResults != null)) {
				interpretation = new InterpretationImpl();	
				
				if (nluResults != null) {

					Data.String status = nluResults.getString("status");
					// A missing status counts as success; any other value than success throws,
					// carrying the reason or null.
					if (status!=null && ! status.toString().equals("success")) {
						Data.String reason = nluResults.getString("reason");
						throw new InterpretationFailureException(
								reason!=null ? reason.toString() : null);
					}

					Data.Dictionary payload = nluResults.getDictionary("payload");
					if (payload != null) {
						try {
							JSONObject result = new JSONObject();
							payload.putInJSON(result, false);
							interpretation.result = result;
						} catch (JSONException e) {
							e.printStackTrace();
							// A conversion failure discards the partly built interpretation and
							// returns null rather than throwing.
							return null;
						}
					}
					
					Data.String version = nluResults.getString("payload_version");
					if (version!=null) {
						interpretation.version = version.toString();
					}
					
					Data.String format = nluResults.getString("payload_format");
					if (format !=null) {
						interpretation.format = format.toString();
					}
				}
			}
		}		
		
		return interpretation;
	}
	
	/**
	 * Returns null unless result_format is appserver_post_result with a payload, or
	 * appserver_post_results with appserver_results. It also returns null when JSON conversion
	 * fails.
	 */
	public JSONObject createServiceResponse(Data.Dictionary data_dict) {
		// Get formatted results dictionary.
		JSONObject serviceResponse = null;
		Data.Dictionary formattedResults = null;
		Data.String resultFormat = data_dict.getString("result_format");
		
		if (resultFormat.toString().equals("appserver_post_result")) {
			Data.Dictionary payload = data_dict.getDictionary("payload");
			if (payload != null) {
		    	formattedResults = payload;
			}
		}
		if (resultFormat.toString().equals("appserver_post_results")) {
			formattedResults = data_dict.getDictionary("appserver_results");
		}
		
		// Serialize the formatted results to JSON data.
		if (formattedResults != null) {
			try {
				JSONObject jsonResults = new JSONObject();
				formattedResults.putInJSON(jsonResults, false);
				serviceResponse = jsonResults;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		return serviceResponse;
	}
}
