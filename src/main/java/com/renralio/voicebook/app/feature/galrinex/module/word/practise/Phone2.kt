/*
 * Holds one phone entry's begin and end positions, duration, content and message fields, with a
 * custom toString that prints every field.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise

data class Phone2(
    val begPos: Int,
    val content: String,
    val endPos: Int,
    val dpMessage: String,
    val isYun: Int,
    val perrLevelMsg: String,
    val perrMsg: String,
    val recNodeType: String,
    val timeLen: Int,
    val monoTone: String?
) {
    /**
     * The printed label is "Phone(", not the class name "Phone2(".
     */
    override fun toString(): String {
        return "Phone(begPos=$begPos, content=$content, endPos=$endPos, dpMessage=$dpMessage, isYun=$isYun, "+
                "perrLevelMsg=$perrLevelMsg, perrMsg=$perrMsg, recNodeType=$recNodeType, timeLen=$timeLen, "+
                "monoTone=$monoTone)"
    }
}
