/*
 * Holds a sentence's text, its begPos to endPos span and timeLen, tied to one non-null
 * PractiseWord.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise

data class Sentence(
    val begPos: Int,
    val content: String,
    val endPos: Int,
    val timeLen: Int,
    val word: PractiseWord,
)
