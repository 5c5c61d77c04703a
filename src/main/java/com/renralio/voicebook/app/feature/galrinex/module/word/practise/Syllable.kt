/*
 * Holds one parsed syllable, with its positions, duration and dp_message, plus the phones that
 * parseResult collects inside it.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise

data class Syllable(
    val begPos: Int,
    val content: String,
    val endPos: Int,
    val dpMessage: String,
    val recNodeType: String,
    val symbol: String,
    val timeLen: Int,
    val phones: List<Phone2>
)
