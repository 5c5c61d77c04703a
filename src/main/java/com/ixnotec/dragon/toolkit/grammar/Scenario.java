/*
 * Bundles a recognition request's name with ELVIS constraint strings, Vocon contexts and an
 * optional cloud AsrSpec, and converts it to and from JSON. createFromJSON reads the optional
 * parts, requires at least one of them and hands them to the constructor, which wraps both lists
 * as read-only. Settings, word list, category and id queries are forwarded to the AsrSpec when one
 * exists and otherwise fall back to false, null, an empty set or a fixed message. equals and
 * hashCode use the same four fields.
 */
package com.ixnotec.dragon.toolkit.grammar;

import com.ixnotec.dragon.toolkit.cloudservices.recognizer.AsrSpec;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.RecogSpec;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;
import com.ixnotec.dragon.toolkit.util.internal.ReadOnlyList;
import com.ixnotec.dragon.toolkit.vocon.VoconContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Provides all the required information to initiate a recognition: ELVIS constraints, Vocon contexts
 *  and/or an AsrSpec.
 *  
 *  @see AsrSpec
 */
public class Scenario implements JSONCompliant
{

    /**
     * createFromJSON reads these keys and toJSON writes them, so renaming one changes the JSON
     * format in both directions.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_CONSTRAINTS = "constraints"; //list of elvis constraints, in string form
    private static final String KEY_CONTEXTS = "contexts"; //list of serialized vocon contexts
    private static final String KEY_COMMAND = "cmd";

    public static Scenario createFromJSON(JSONObject json) throws JSONException 
    {
        // The name is mandatory: getString throws a JSONException when the key is missing.
        String name = json.getString(KEY_NAME);
        
        // optJSONObject yields null when "cmd" is absent or not an object, which leaves the
        // scenario without an AsrSpec.
        JSONObject cmdJson = json.optJSONObject(KEY_COMMAND);
        AsrSpec cmd = cmdJson != null ? AsrSpec.createFromJSON(cmdJson) : null;
        
        // An absent "contexts" array leaves the list null, which the constructor turns into an
        // empty list.
        JSONArray contextsJson = json.optJSONArray(KEY_CONTEXTS);
        List<VoconContext> voconContexts = null;
        if(contextsJson != null){
            voconContexts = new ArrayList<VoconContext>(contextsJson.length());
            for (int i = 0; i < contextsJson.length(); i++){
                voconContexts.add(VoconContext.createFromJSON(contextsJson.getJSONObject(i)));
            }
        }

        JSONArray constraintsJson = json.optJSONArray(KEY_CONSTRAINTS);
        List<String> elvisConstraints = null;
        if(constraintsJson != null){
            elvisConstraints = new ArrayList<String>(constraintsJson.length());
            for (int i = 0; i < constraintsJson.length(); i++){
                elvisConstraints.add(constraintsJson.getString(i));
            }
        }
        
        // At least one part must be present. For example, {"name":"x"} alone fails here, while
        // {"name":"x","constraints":[]} passes because an empty array still counts as present.
        if (cmd == null && voconContexts == null && elvisConstraints == null) {
            throw new JSONException("Must have a cmd or contexts or constraints key");
        }

        return new Scenario(name, elvisConstraints, voconContexts, cmd);
    }

    protected final String _name;
    /**
     * These fields are protected so that the NcsScenario copy constructor can pass them on.
     */
    protected final ReadOnlyList<String> _elvisConstraints;

    protected final ReadOnlyList<VoconContext> _voconContexts;
    protected final AsrSpec _asrSpec;

    public Scenario(final String name, final List<String> elvisConstraints, final List<VoconContext> voconContexts, final AsrSpec asrSpec) {
        
        Checker.checkArgForNull("name", name);
        Checker.checkArgsForNull("elvisConstraints, voconContext and asrSpec", elvisConstraints, voconContexts, asrSpec);
        
        _name = name;
        // A null list becomes an empty ReadOnlyList, so getElvisConstraints and getVoconContexts
        // return an empty list rather than null.
        _elvisConstraints = elvisConstraints == null ? new ReadOnlyList<String>() : new ReadOnlyList<String>(elvisConstraints);
        _voconContexts = voconContexts == null ? new ReadOnlyList<VoconContext>() : new ReadOnlyList<VoconContext>(voconContexts);
        _asrSpec = asrSpec;
    }

    public void attachSettings(Data.Dictionary settings){
        if(_asrSpec != null){
            _asrSpec.attachSettings(settings);
        }
    }
    
    /**
     * Calls the attachWordList method on its AsrSpec, if it exists
     * @param wordList
     * @param listId
     * @return If a wordlist is contained within the asr spec. If no asr spec, always returns false
     */
    public boolean attachWordList(final WordList wordList, final String listId) {
        // The arguments are checked before the AsrSpec test, so an invalid id or a null list is
        // rejected even when there is no spec.
        Checker.checkStringArgForEmpty("id", listId);
        Checker.checkArgForNull("wordList", wordList);
        return _asrSpec != null ? _asrSpec.attachWordList(wordList, listId) : false;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an NcsScenario never equals a plain Scenario, even with
        // identical fields.
        if (getClass() != obj.getClass())
            return false;
        Scenario other = (Scenario) obj;
        if (_elvisConstraints == null)
        {
            if (other._elvisConstraints != null)
                return false;
        }
        else if (!_elvisConstraints.equals(other._elvisConstraints))
            return false;
        if (_name == null)
        {
            if (other._name != null)
                return false;
        }
        else if (!_name.equals(other._name))
            return false;

        if (_asrSpec == null)
        {
            if (other._asrSpec != null)
                return false;
        }
        else if (!_asrSpec.equals(other._asrSpec))
            return false;
        
        if (_voconContexts == null)
        {
            if (other._voconContexts != null)
                return false;
        }
        else if (!_voconContexts.equals(other._voconContexts))
            return false;
        return true;
    }

    /**
     * @exclude
     */
    public RecogSpec getCloudRecogSpec(){
        return _asrSpec != null ?  _asrSpec.createRecogSpec() : null;
    }
    
    /**
     * @exclude
     */
    public List<String> getElvisConstraints()
    {
        return _elvisConstraints;
    }

    public String getName()
    {
        return _name;
    }

    /** 
     * returns the required contact list ID, if any
     */
    public String getRequiredContactListId() {
        return _asrSpec != null ? _asrSpec.getContactListId() : null;
    }
    
    /**
     * @exclude
     */
    public Set<String> getRequiredWordListIds() {
        // Merges the custom word list ids with the structured content ids; without an AsrSpec the
        // result is a new empty set.
        Set<String> ids = (_asrSpec != null ? _asrSpec.getRequiredCustomWordListIds() : new HashSet<String>());
        if(_asrSpec != null){
            ids.addAll(_asrSpec.getStructuredContentIds());
        }
        return ids;
    }

    public VoconContext getVoconContext(){
        // Only the first context is returned; callers that need all of them use getVoconContexts.
        return _voconContexts == null || _voconContexts.isEmpty() ? null : _voconContexts.get(0);
    }
    
    /**
     * @exclude
     */
    public List<VoconContext> getVoconContexts(){
        return _voconContexts;
    }    

    /**
     * returns the grammar category for a given wordlist id
     */
    public String getWordListCategory(String wordListId) {
        // Without an AsrSpec a fixed message string is returned instead of null.
        return _asrSpec != null ? _asrSpec.getGrammarCategory(wordListId) : "Invalid NVC ASR Spec";
    }
    
    public String getWordListType(String wordListId) {
        return _asrSpec != null ? _asrSpec.getGrammarType(wordListId) : "Invalid NVC ASR Spec";
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // It combines the same four fields that equals compares, so scenarios that are equal get
        // the same hash.
        result = prime * result + ((_elvisConstraints == null) ? 0 : _elvisConstraints.hashCode());
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        result = prime * result + ((_asrSpec == null) ? 0 : _asrSpec.hashCode());
        result = prime * result + ((_voconContexts == null) ? 0 : _voconContexts.hashCode());
        return result;
    }

    /**
     * @exclude
     */
    @Override
    public JSONObject toJSON() {
        com.ixnotec.dragon.toolkit.oem.api.json.JSONObject json = new com.ixnotec.dragon.toolkit.oem.api.json.JSONObject();
        json.tryPut(KEY_NAME, _name);
        // The AsrSpec goes under the same "cmd" key that createFromJSON reads.
        json.tryPut(KEY_COMMAND, AsrSpec.toJSON(_asrSpec));
        json.tryPutList(KEY_CONTEXTS, _voconContexts);
        json.tryPutStringList(KEY_CONSTRAINTS, _elvisConstraints);
        return json;
    }

}
