package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A grammar is a set of WordSlots and Constraints for Elvis recognition.
 */
public class Grammar implements JSONCompliant {

    private static final String KEY_SLOTS = "slots";
    private static final String KEY_CONSTRAINTS = "constraints";

    /**
     * Both the "slots" and "constraints" arrays must be present, because getJSONArray is used
     * rather than optJSONArray. The not-empty conditions in createGrammar then apply to both
     * arrays.
     */
    public static Grammar createFromJSON(JSONObject json) throws JSONException {
        List<WordSlot> slots = new ArrayList<WordSlot>();
        List<Constraint> constraints = new ArrayList<Constraint>();

        JSONArray slotsArray = json.getJSONArray(KEY_SLOTS);
        for (int i = 0; i < slotsArray.length(); ++i) {
            slots.add(WordSlot.createFromJSON(slotsArray.getJSONObject(i)));
        }

        JSONArray constraintsArray = json.getJSONArray(KEY_CONSTRAINTS);
        for (int i = 0; i < constraintsArray.length(); ++i) {
            constraints.add(Constraint.createFromJSON(constraintsArray.getJSONObject(i)));
        }

        // createGrammar signals a duplicate ID by returning null. This turns that null into a
        // JSONException, so the method never returns null.
        Grammar grammar = Grammar.createGrammar(slots, constraints);
        if (grammar == null) {
            throw new JSONException("Error is WordSlot or Constraint list.  Unable to create grammar.");
        }

        return grammar;
    }

    /**
     * Create a new Grammar from the given slots and constraints.
     * 
     * @param slots
     *            the slots contained in the grammar.
     * @param constraints
     *            the constraints contained in the grammar.
     * 
     * @return a Grammar or <code>null</code> if the given input lists contain duplicate IDs.
     */
    public static Grammar createGrammar(List<WordSlot> slots, List<Constraint> constraints) {
        // Constraints are checked before slots, so when both lists are empty the constraints
        // condition is the one reported.
        Checker.checkArgForCondition("constraints", "not null or empty", null != constraints && !constraints.isEmpty());
        Checker.checkArgForCondition("slots", "not null or empty", null != slots && !slots.isEmpty());

        Grammar grammar = new Grammar();

        for (WordSlot slot : slots) {
            // HashMap.put returns the previous value for the key, so a non-null result means this
            // ID was already seen. The grammar stores a copy, not the caller's slot.
            if (null != grammar._slots.put(slot.getId(), slot.copy())) {
                Logger.error(grammar, "Duplicate WordSlot ID in slots: " + slot.getId());
                // The partly filled grammar is discarded. Entries added before the duplicate are
                // not kept anywhere.
                return null;
            }
        }

        for (Constraint constraint : constraints) {
            if (null != grammar._constraints.put(constraint.getId(), constraint.copy())) {
                Logger.error(grammar, "Duplicate Constraint ID in slots: " + constraint.getId());
                return null;
            }
        }

        return grammar;
    }

    /**
     * Entries are keyed by ID, so getSlots and getConstraints return them in HashMap order, not in
     * input order.
     */
    private final HashMap<String, WordSlot> _slots;

    private final HashMap<String, Constraint> _constraints;

    /*
     * Creates an empty Grammar object; used internally. Callers outside the package use createGrammar or
     * createFromJSON.
     */
    Grammar() {
        _slots = new HashMap<String, WordSlot>();
        _constraints = new HashMap<String, Constraint>();
    }

    /**
     * Add a constraint to this grammar. </br> If a Constraint with the given ID already exists in this grammar nothing
     * will happen, if replace is set to <code>false</code>
     * 
     * @param constraint
     *            The constraint to be added
     * @param replace
     *            Indicates whether or not to replace the existing constraint with the same name.
     */
    void addConstraint(Constraint constraint, boolean replace) {
        // A null constraint is ignored. Unlike createGrammar, a duplicate ID never causes failure
        // here: it either replaces the existing entry or leaves it in place.
        if (constraint != null && (replace || !_constraints.containsKey(constraint.getId()))) {
            _constraints.put(constraint.getId(), constraint.copy());
        }
    }

    /**
     * Add a list of constraints to this grammar. </br> Any constraints in the list that have IDs that already have an
     * existing constraint with the same ID will result in a replacement if replace is set to <code>true</code>.
     * 
     * @param constraints
     *            The list of constraints to be added
     * @param replace
     *            Indicates whether or not to replace the existing constraint with the same name.
     */
    void addConstraints(List<Constraint> constraints, boolean replace) {
        if (constraints != null) {
            for (Constraint constraint : constraints) {
                // For duplicate IDs within one list, the first occurrence wins when replace is
                // false and the last one wins when replace is true.
                if (replace || !_constraints.containsKey(constraint.getId()))
                    _constraints.put(constraint.getId(), constraint.copy());
            }
        }
    }

    /**
     * Add a WordSlot to this grammar </br> If a WordSlot with the given ID already exists, it is only replaced if
     * replace is set to <code>true</code>.
     * 
     * @param slot
     *            The WordSlot to be added.
     * @param replace
     *            Indicates whether or not to replace the existing slot with the same name.
     */
    void addWordSlot(WordSlot slot, boolean replace) {
        if (slot != null && (replace || !_slots.containsKey(slot.getId()))) {
            _slots.put(slot.getId(), slot.copy());
        }
    }

    /**
     * Add a list of individual WordSlots to this grammar. Any WordSlots with IDs that have an existing WordSlot with the same
     * ID will result in a replacement if replace is set to <code>true</code>.
     * 
     * @param slots
     *            The list of WordSlots to be added.
     * @param replace
     *            Indicates whether or not to replace the existing slot with the same name.
     */
    void addWordSlots(List<WordSlot> slots, boolean replace) {
        if (slots != null) {
            for (WordSlot slot : slots) {
                // Same rule as addConstraints: with duplicate IDs in the list, the first wins
                // without replace and the last wins with it.
                if (replace || !_slots.containsKey(slot.getId()))
                    _slots.put(slot.getId(), slot.copy());
            }
        }
    }

    /**
     * Attach a WordList to the WordSlot designated by the given id.
     * 
     * @param wordList
     *            The WordList to be attached.
     * @param id
     *            The id of the WordSlot to which this word list should be attached.
     * @return <code>true</code> If the WordList was attached to the designated WordSlot.
     *         <p>
     *         <code>false</code> If there is no WordSlot associated with the given id.
     */
    public boolean attachWordList(WordList wordList, String id) {
        Checker.checkStringArgForEmpty("id", id);
        Checker.checkArgForNull("wordList", wordList);

        // This looks up the grammar's own stored copy, so the WordSlot the caller originally
        // passed in is not changed.
        final WordSlot slot = _slots.get(id);
        if (slot == null) {
            return false;
        }

        slot.attachWordList(wordList);
        return true;
    }

    /**
     * Removes ALL constraints from this grammar.
     */
    void clearConstraints() {
        _constraints.clear();
    }

    /**
     * Removes ALL WordSlots from this grammar.
     */
    void clearWordSlots() {
        _slots.clear();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Grammar)) {
            return false;
        }

        // Equality compares the two maps, so matching IDs with equal slots and constraints are
        // equal regardless of insertion order.
        Grammar other = (Grammar) obj;

        if (_constraints == null) {
            if (other._constraints != null) {
                return false;
            }
        } else if (!_constraints.equals(other._constraints)) {
            return false;
        }
        if (_slots == null) {
            if (other._slots != null) {
                return false;
            }
        } else if (!_slots.equals(other._slots)) {
            return false;
        }
        return true;
    }

    public Constraint getConstraintByName(String constraintName) {
        return _constraints.get(constraintName);
    }

    public List<Constraint> getConstraints() {
        // This is a new list, but it holds the stored Constraint objects themselves. Changing an
        // element changes this grammar.
        List<Constraint> constraints = new ArrayList<Constraint>();
        for (Constraint constraint : _constraints.values()) {
            constraints.add(constraint);
        }

        return constraints;
    }

    /**
     * @return The set of IDs of WordSlots that require a WordList to be attached.
     */
    public Set<String> getRequiredWordListIds() {
        // A fresh set is built on each call. It is empty when no slot requires a word list.
        Set<String> wordSlotIds = new HashSet<String>();

        for (Map.Entry<String, WordSlot> entry : _slots.entrySet()) {

            String slotId = entry.getKey();
            WordSlot slot = entry.getValue();

            if (slot.getWordListRequired()) {
                wordSlotIds.add(slotId);
            }
        }

        return wordSlotIds;
    }

    public List<WordSlot> getSlots() {
        // This is a new list holding the stored WordSlot objects, not copies.
        List<WordSlot> slots = new ArrayList<WordSlot>();
        for (WordSlot slot : _slots.values()) {
            slots.add(slot);
        }

        return slots;
    }

    public WordSlot getWordSlotByName(String name) {
        return _slots.get(name);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses the same two maps as equals, which keeps equal grammars hashing alike.
        result = prime * result + ((_constraints == null) ? 0 : _constraints.hashCode());
        result = prime * result + ((_slots == null) ? 0 : _slots.hashCode());
        return result;
    }

    @Override
    public JSONObject toJSON() {
        com.ixnotec.dragon.toolkit.oem.api.json.JSONObject json = new com.ixnotec.dragon.toolkit.oem.api.json.JSONObject();
        // The keys match those read by createFromJSON, so the output can be passed back in to
        // rebuild the grammar.
        json.tryPutList(KEY_SLOTS, getSlots());
        json.tryPutList(KEY_CONSTRAINTS, getConstraints());

        return json;
    }
}
