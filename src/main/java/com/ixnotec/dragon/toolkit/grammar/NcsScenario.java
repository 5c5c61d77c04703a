/*
 * Cloud variant of Scenario that keeps its fields, constructor checks and JSON parsing but changes
 * two queries: word list categories are not supported, and only the AsrSpec's custom word list ids
 * count as required, without the structured content ids the base class adds.
 */
package com.ixnotec.dragon.toolkit.grammar;

import com.ixnotec.dragon.toolkit.cloudservices.recognizer.AsrSpec;
import com.ixnotec.dragon.toolkit.vocon.VoconContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Provides the cloud recognizer with all the information required to initiate a recognition.
 *  
 *  @see AsrSpec
 */
public class NcsScenario extends Scenario {

    protected NcsScenario(Scenario scenario) {
        super(scenario._name, scenario._elvisConstraints, scenario._voconContexts, scenario._asrSpec);
    }
    
    public NcsScenario(final String name, final List<String> elvisConstraints, final List<VoconContext> voconContexts, final AsrSpec asrSpec) {
        super(name, elvisConstraints, voconContexts, asrSpec);
    }

    /**
     * Parses with Scenario.createFromJSON, so the same keys and the rule that at least one part is
     * present apply, then copies the fields into an NcsScenario.
     */
    public static NcsScenario createFromJSON(JSONObject json) throws JSONException{
        return new NcsScenario(Scenario.createFromJSON(json));
    }
    
    /**
     * @exclude
     */
    @Override
    public String getWordListCategory(String id) {
        return "Not Supported!!!";
    }

    @Override
    public Set<String> getRequiredWordListIds() {
        return _asrSpec != null ? _asrSpec.getRequiredCustomWordListIds() : new HashSet<String>();
    }
}
