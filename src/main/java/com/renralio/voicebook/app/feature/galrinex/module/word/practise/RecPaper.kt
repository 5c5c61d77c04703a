/*
 * Wraps a nullable ReadWordContent, so a paper can exist without any result.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise

data class RecPaper(val readWord: ReadWordContent?)
