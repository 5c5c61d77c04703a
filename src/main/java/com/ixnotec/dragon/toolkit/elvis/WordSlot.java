package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  WordSlot is a data container for setting up words and/or dynamic word lists to be used by ELVIS threads representing a wordslot.
 *  <p>
 *  Each WordSlot has an associated type (see types and rebuild modes listed below). Words for the wordslot can either be provided
 *  statically (via addWord or addWords), or dynamically (by attaching a WordList using attachWordList). Finally, the
 *  wordslot can be flagged as requiring a word list (or not) using setWordListRequired.
 */
public class WordSlot implements JSONCompliant
{

    public static final class RebuildModes
    {
        /** Full rebuild mode, always rebuild this wordslot */
        public static final int WORDSLOT_REBUILD_FULL = 0;
        /** Update rebuild mode, applies a difference from the previous state of the wordslot */
        public static final int WORDSLOT_REBUILD_UPDATE = 1;
        /** Skip rebuild mode, if there is a previous build of this wordslot, skip the rebuild altogether (default) */
        public static final int WORDSLOT_REBUILD_SKIP_EXISTING = 2;
    }

    public static final class Types
    {
        public static final int WORDSLOT_DEFAULT = 0;
        public static final int WORDSLOT_NAME = 1;
        public static final int WORDSLOT_MUSIC = 2;
        public static final int WORDSLOT_PHONE_DIGIT = 3;
        public static final int WORDSLOT_GENERIC_SHORT = 4;
        public static final int WORDSLOT_GENERIC_LONG = 5;
        public static final int WORDSLOT_VARIANT_NAME = 6;
    };

    private static final String JSON_KEY_ID = "id";
    private static final String JSON_KEY_WORDS = "words";
    private static final String JSON_KEY_SLOT_TYPE = "slot_type";
    private static final String JSON_KEY_REBUILD_MODE = "rebuild_mode";
    private static final String JSON_KEY_REQUIRES_WORDLIST = "requires_wordlist";

    public static class WordIterator
    {
        private final LinkedList<Word> _words;
        private final LinkedList<WordList.WordIterator> _wordListIterators;
        private final LinkedList<WordList.WordIterator> _completedWordListIterators;

        private WordAction _next;

        /**
         * The static words are copied into a private queue, so iterating never empties the slot's
         * own list. Priming _next here makes hasNext() valid right after construction.
         */
        private WordIterator(List<Word> words, List<WordList> wordLists, boolean useFullIterator)
        {
            _words = new LinkedList<Word>();
            _wordListIterators = new LinkedList<WordList.WordIterator>();
            _completedWordListIterators = new LinkedList<WordList.WordIterator>();

            if (words != null)
            {
                _words.addAll(words);
            }

            if (wordLists != null)
            {
                for (WordList list : wordLists) {
                    _wordListIterators.add(useFullIterator ? list.getFullIterator() : list.getModifiedIterator());
                }
            }

            _next = getNextWord();
        }

        /**
         * All static words are returned before any word list. Word lists are drained one at a
         * time, in the order they were attached. Each drained iterator moves to the completed list
         * so that finished() can accept or discard its changes.
         */
        private WordAction getNextWord()
        {
            WordAction action = null;
            if (_words.isEmpty())
            {

                while ((action == null) && (!_wordListIterators.isEmpty()))
                {
                    // A null from next() counts as exhaustion, the same as hasNext() being false,
                    // and moves the iterator to the completed list.
                    action = _wordListIterators.getFirst().hasNext() ? _wordListIterators.getFirst().next() : null;

                    if (action == null)
                    {
                        _completedWordListIterators.add(_wordListIterators.remove());
                    }

                }
            }
            else
            {
                final Word word = _words.remove();
                // A null static word yields a null action. getNext() takes that as the end of
                // iteration, so nothing after it is returned.
                action = word != null ? new WordAction(word, true) : null;
            }

            return action;
        }

        /**
         * Must be called only after every word list iterator is drained, otherwise the assertion
         * fails. Only completed iterators have their changes accepted or discarded.
         */
        public void finished(boolean accept)
        {

            if (!_wordListIterators.isEmpty()) throw new AssertionError();

            for (WordList.WordIterator wordListIter : _completedWordListIterators)
            {
                if (accept)
                {
                    wordListIter.acceptChanges();
                }
                else
                {
                    wordListIter.discardChanges();
                }
            }

        }

        /**
         * Returns null once exhausted and keeps returning null on later calls.
         */
        public WordAction getNext()
        {
            final WordAction nextAction = _next;
            if (_next != null)
            {
                _next = getNextWord();
            }
            return nextAction;
        }

        public boolean hasNext()
        {
            return _next != null;
        }
    }

    private final String _id;

    private final List<Word> _words;
    private final List<WordList> _wordLists;
    private final int _rebuildMode;
    private int _type;
    private boolean _wordListRequired;

    /**
     *  Creates a WordSlot with a specific id, using default type (WORDSLOT_DEFAULT) and rebuild mode (WORDSLOT_REBUILD_SKIP_EXISTING).
     *  
     *  @param id The unique id of this wordslot, used by ELVIS to reference it in a grammar.
     */
    public WordSlot(String id)
    {
        this(id, Types.WORDSLOT_DEFAULT, RebuildModes.WORDSLOT_REBUILD_SKIP_EXISTING);
    }

    /**
     *  Creates a WordSlot with a specific id and type, using default rebuild mode (WORDSLOT_REBUILD_SKIP_EXISTING).
     *  
     *  @param id The unique id of this wordslot, used by ELVIS to reference it in a grammar.
     *  @param type The type of this wordslot. Generic types are prefilled with a garbage word and the digits 0 to 9.
     *
     */
    public WordSlot(String id, int type)
    {
        this(id, type, RebuildModes.WORDSLOT_REBUILD_SKIP_EXISTING);
    }

    /**
     *  Creates a WordSlot with a specific id, type and rebuild mode.
     *  
     *  @param id The unique id of this wordslot, used by ELVIS to reference it in a grammar.
     *  @param type The type of this wordslot. Generic types are prefilled with a garbage word and the digits 0 to 9.
     *  @param rebuildMode The rebuild mode of the wordslot, one of RebuildModes. Ignored for generic types, which always use skip existing.
     */
    public WordSlot(String id, int type, int rebuildMode)
    {
        Checker.checkStringArgsForAllNullOrEmpty("id", id);

        _id = id;
        _type = type;

        _words = new ArrayList<Word>();
        _wordLists = new ArrayList<WordList>();

        // Generic types ignore the requested rebuild mode and always use skip existing. They also
        // get eleven preset words: the garbage word, then the digits 0 to 9.
        if (_type == Types.WORDSLOT_GENERIC_SHORT || _type == Types.WORDSLOT_GENERIC_LONG)
        {
            _rebuildMode = RebuildModes.WORDSLOT_REBUILD_SKIP_EXISTING;
            _words.add(new Word(":GARBAGE:", null));
            _words.add(new Word("0", null));
            _words.add(new Word("1", null));
            _words.add(new Word("2", null));
            _words.add(new Word("3", null));
            _words.add(new Word("4", null));
            _words.add(new Word("5", null));
            _words.add(new Word("6", null));
            _words.add(new Word("7", null));
            _words.add(new Word("8", null));
            _words.add(new Word("9", null));
        }
        else
        {
            _rebuildMode = rebuildMode;
        }

    }
    
    /**
     * @exclude
     */
    public static WordSlot createFromJSON(JSONObject object) throws JSONException
    {
        String id = object.getString(JSON_KEY_ID);
        int slotType = object.getInt(JSON_KEY_SLOT_TYPE);
        // For generic types the constructor supplies the preset words, and the "words" key is not
        // read. Every other type requires that key, or getJSONArray throws.
        WordSlot wordSlot = new WordSlot(id, slotType, object.getInt(JSON_KEY_REBUILD_MODE));

        wordSlot.setWordListRequired(object.getBoolean(JSON_KEY_REQUIRES_WORDLIST));
        
        if (!wordSlot.isGeneric())
        {
            JSONArray wordArray = object.getJSONArray(JSON_KEY_WORDS);
            for (int i = 0, l = wordArray.length(); i < l; i++)
            {
                wordSlot.addWord(Word.createFromJSON(wordArray.getJSONObject(i)));
            }
        }

        return wordSlot;
    }

    /**
     *  Adds a root word to the statically defined word list for this wordslot.
     *  
     *  @param word The word to add, cannot be null.
     */
    public void addWord(Word word)
    {
        Checker.checkArgForNull("word", word);
        _words.add(word);
    }

    /**
     *  Adds a collection of root words to the statically defined word list for this wordslot.
     *  
     *  @param words The words to add, cannot be null.
     */
    public void addWords(Iterable<Word> words)
    {
        // Only the iterable itself is checked for null; its elements are added as they are.
        Checker.checkArgForNull("words", words);
        for (Word w : words)
        {
            _words.add(w);
        }
    }

    /**
     *  Attaches a dynamic word list to this word slot. Such wordlists will be used by ELVIS threads representing this wordslot. Attaching the same WordList object multiple times has no effect.
     *  
     *  @param wordList The word list to attach.
     */
    public void attachWordList(WordList wordList)
    {
        // contains() compares with WordList.equals, so a list equal to one already attached is
        // skipped as well.
        if (!_wordLists.contains(wordList))
        {
            _wordLists.add(wordList);
        }
    }

    /** Removes all words from this wordslot */
    public void clear()
    {
        // Only the static words are removed; attached word lists stay. For generic types this also
        // drops the preset garbage word and digits.
        _words.clear();
    }

    /** Creates a copy of this wordslot, including its static and dynamic word lists */
    public WordSlot copy()
    {
        // The Word and WordList objects are shared with the copy, not duplicated.
        WordSlot result = new WordSlot(_id, _type, _rebuildMode);
        result._words.clear();
        result._words.addAll(_words);
        result._wordLists.addAll(_wordLists);
        result._wordListRequired = _wordListRequired;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof WordSlot))
            return false;
        WordSlot other = (WordSlot) obj;    
        if (_id == null)
        {
            if (other._id != null)
                return false;
        }
        else if (!_id.equals(other._id))
            return false;
        
        if (_rebuildMode != other._rebuildMode)
            return false;
        if (_type != other._type)
            return false;
        if (_wordListRequired != other._wordListRequired)
            return false;
        if (_wordLists == null)
        {
            if (other._wordLists != null)
                return false;
        }
        else if (!_wordLists.equals(other._wordLists))
            return false;
        
        if (_words == null)
        {
            if (other._words != null)
                return false;
        }
        else if (!_words.equals(other._words))
            return false;
        return true;
    }

    /** Gets the unique id of this word slot */
    public String getId()
    {
        return _id;
    }

    /** Gets the strongest rebuild mode of this word slot and the associated word lists (if any) */
    public int getRebuildType()
    {
        // Full is the strongest mode: it is returned either when set on the slot or when any
        // attached list needs a full update. Otherwise the slot's own mode is returned.
        if (_rebuildMode == RebuildModes.WORDSLOT_REBUILD_FULL)
        {
            return _rebuildMode;
        }

        for (WordList wl : _wordLists)
        {
            if (wl.fullUpdateRequired())
            {
                return RebuildModes.WORDSLOT_REBUILD_FULL;
            }
        }

        return _rebuildMode;
    }

    /** Gets the type of this wordslot */
    public int getType()
    {
        return _type;
    }

    public boolean getWordListRequired()
    {
        return _wordListRequired;
    }

    /**
     *  Gets an iterator of all words of this wordslot (used by ELVIS threads when building the wordslot).
     *  <p>
     *  The full iterators of the attached wordlists are used when requested or when the rebuild type is full,
     *  otherwise their modified iterators are used. If no wordlists are attached, the parameter has no effect.
     *  
     * @param requiresFullUpdate If true, getFullIterator() is called, else it depends on the rebuild type.
     */
    public WordIterator getWords(boolean requiresFullUpdate)
    {
        // A full rebuild type forces full iterators even when requiresFullUpdate is false.
        return new WordIterator(_words, _wordLists, requiresFullUpdate || (getRebuildType() == RebuildModes.WORDSLOT_REBUILD_FULL));
    }

    /** @exclude */
    public boolean hasWordList()
    {
        return !_wordLists.isEmpty();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_id == null) ? 0 : _id.hashCode());
        result = prime * result + _rebuildMode;
        result = prime * result + _type;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (_wordListRequired ? 1231 : 1237);
        result = prime * result + ((_wordLists == null) ? 0 : _wordLists.hashCode());
        result = prime * result + ((_words == null) ? 0 : _words.hashCode());
        return result;
    }

    /**
     * @exclude
     */
    public boolean isGeneric()
    {
        return ((_type == Types.WORDSLOT_GENERIC_SHORT) || (_type == Types.WORDSLOT_GENERIC_LONG));
    }

    /**
     *  Removes a collection of root words from the statically defined word list for this wordslot.
     *  
     *  @param words The root words to remove, cannot be null.
     */
    public void removeWords(Iterable<Word> words)
    {
        Checker.checkArgForNull("words", words);
        for (Word w : words)
        {
            // List.remove(Object) removes only the first equal occurrence for each word given.
            _words.remove(w);
        }
    }
    
    public void setWordListRequired(boolean required)
    {
        _wordListRequired = required;
    }
    
    @Override
    public JSONObject toJSON()
    {
        com.ixnotec.dragon.toolkit.oem.api.json.JSONObject json = new com.ixnotec.dragon.toolkit.oem.api.json.JSONObject();

        json.tryPut(JSON_KEY_ID, _id);
        json.tryPut(JSON_KEY_SLOT_TYPE, _type);
        json.tryPut(JSON_KEY_REBUILD_MODE, _rebuildMode);
        json.tryPut(JSON_KEY_REQUIRES_WORDLIST, _wordListRequired);

        // Generic slots omit "words", matching createFromJSON, which rebuilds them from the type.
        if (!isGeneric())
        {
            com.ixnotec.dragon.toolkit.oem.api.json.JSONArray wordArray = new com.ixnotec.dragon.toolkit.oem.api.json.JSONArray();
            for (Word word : _words)
            {
                wordArray.put(word.toJSON());
            }
            json.tryPut(JSON_KEY_WORDS, wordArray);
        }

        return json;
    }

    /** @exclude*/
    // internal use
    boolean useVariants()
    {
        // Only the name and music types report true.
        return (_type == Types.WORDSLOT_NAME || _type == Types.WORDSLOT_MUSIC);
    }

}
