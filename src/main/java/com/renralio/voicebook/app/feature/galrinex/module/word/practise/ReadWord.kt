/*
 * Groups language, type and version with a rec paper and rec tree.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise

data class ReadWord(
    val lan: String,
    val type: String,
    val version: String,
    val recPaper: RecPaper,
    val recTree: RecTree
)
