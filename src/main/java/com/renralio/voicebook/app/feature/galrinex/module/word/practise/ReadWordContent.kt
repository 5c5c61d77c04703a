/*
 * Immutable data for one reading result: text spanning begPos to endPos, a length, optional scores
 * and note, plus a required Sentence.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise

/**
 * The five scores and exceptInfo default to null, so callers may omit them; all other fields must
 * be supplied.
 */
data class ReadWordContent(
    val begPos: Int,
    val content: String,
    val endPos: Int,
    val timeLen: Int,
    val exceptInfo: String? = null,
    val fluencyScore: Float? = null,
    val integrityScore: Float? = null,
    val phoneScore: Float? = null,
    val toneScore: Float? = null,
    val totalScore: Float? = null,
    val sentence: Sentence
)
