/*
 * Collects one n-best hypothesis (a constraint name, a score and words added in order) and turns
 * it into an ElvisNbestList.Entry once a Grammar is known. addWord stores every word with its
 * generic flag false. createRealEntry looks up each word's slot in the grammar and rebuilds the
 * word with the flag true when that slot is generic.
 */
package com.ixnotec.dragon.toolkit.elvis;

import java.util.ArrayList;

class NbestEntryJni {

    final String constraint;
    final int score;
    /**
     * Keeps addWord order, and createRealEntry adds the words to the entry in that same order.
     */
    private final ArrayList<ElvisNbestList.Entry.Word> _words;

    NbestEntryJni(String slmNameOrConstraint, int score) {
        this.constraint = slmNameOrConstraint;
        this.score = score;
        _words = new ArrayList<ElvisNbestList.Entry.Word>();
    }

    void addWord(String wordSlot, String surfaceForm, String spokenForm, String fullPhrase, int[] words, int rawScore) {
        // The final false is the generic flag; createRealEntry corrects it per slot.
        _words.add(new ElvisNbestList.Entry.Word(wordSlot, surfaceForm, spokenForm, fullPhrase, words, rawScore, false));
    }

    ElvisNbestList.Entry createRealEntry(Grammar grammar) {
        final ElvisNbestList.Entry entry = new ElvisNbestList.Entry(constraint, score);

        for (final ElvisNbestList.Entry.Word word : _words) {
            WordSlot slot = null;
            // With a null grammar, or a slot name the grammar lacks, the word is passed on with
            // generic false.
            if (grammar != null) {
                slot = grammar.getWordSlotByName(word.wordSlot);
            }

            final boolean generic = slot != null && slot.isGeneric();
            if (generic) {
                // Create a new temporary word that is correctly marked as generic
                entry.addWord(new ElvisNbestList.Entry.Word(word.wordSlot, word.surfaceForm,
                        word.spokenForm, word.fullPhrase, word.wordIds, word.rawScore, true));
            } else {
                // Non-generic words are the same objects held in _words, shared rather than
                // copied.
                entry.addWord(word);
            }
        }

        return entry;
    }

    ArrayList<ElvisNbestList.Entry.Word> getWords() {
        // Returns the live list, so changes to it affect later createRealEntry calls.
        return _words;
    }
}
