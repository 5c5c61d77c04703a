/*
 * Same shape as RecPaper: one nullable ReadWordContent, allowing an absent result.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise

data class RecTree(val readWord: ReadWordContent?)
