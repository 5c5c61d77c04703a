/*
 * Holds one evaluated word: its begin and end positions, content, symbol, time length and
 * syllables.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise

data class PractiseWord(
    val begPos: Int,
    val content: String,
    val endPos: Int,
    val symbol: String,
    val timeLen: Int,
    val sylls: List<Syllable>
) {
    override fun toString(): String {
        return "Word(begPos=$begPos, content=$content, endPos=$endPos, symbol=$symbol, timeLen=$timeLen, sylls=$sylls)"
    }
}
