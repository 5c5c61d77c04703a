/*
 * Reads speech-evaluation sentences into six pass/fail checks. The code walks sentences, words and
 * syllables and skips noise and silence syllables. It records one Boolean per phone and collects
 * the digits in word and syllable symbols. Six checks are then taken from fixed positions.
 */
package com.renralio.voicebook.util.iflytek

import com.renralio.voicebook.entity.iflytek.Phone
import com.renralio.voicebook.entity.iflytek.Sentence
import iflytek.IflytekCodeUtils

//提取数字
fun String.extractNumbers(): List<Int> {
    // "a12b3" yields [12, 3].
    val regex = "\\d+".toRegex()
    return regex.findAll(this).map { it.value.toInt() }.toList()
}

fun String.isNormal(): Boolean {
    return this=="正常"
}

fun ArrayList<Sentence>.buildCheckResults(): List<Boolean> {

    if (this.isEmpty()){
        return mutableListOf(false,false,false,false,false,false)
    }

    val symbolNumList = ArrayList<Int>()
    val symContentNumList = ArrayList<Int>()
    val phonesList = ArrayList<Boolean>()//phon正常以外都是错误

    //循环语句，开始遍历
    for (sentence in this) {
        if (sentence.words.isEmpty()) continue
        for (word in sentence.words) {

            symbolNumList.clear()
            // Cleared for every word, so only the last word's digits remain, while syllable digits
            // accumulate across all words.
            symbolNumList.addAll(word.symbol.toString().extractNumbers())

            if (word.sylls.isEmpty()) continue

            for (syll in word.sylls) {
                //过滤掉噪音和静音
                if (listOf("噪音","静音").contains(IflytekCodeUtils.getContentInfo(syll.content)))continue
                symContentNumList.addAll(syll.symbol.extractNumbers())

                if (syll.symbol.isNullOrEmpty()) continue

                for (phones: Phone in syll.phones) {

                    phonesList += IflytekCodeUtils.getDpMessageInfo(phones.dp_message).isNormal()

                }
            }
        }
    }
    // Needs at least four phone results and two numbers in each digit list, otherwise indexing
    // throws.
    return listOf(
        phonesList[0],//1号
        phonesList[1],//2号
        symbolNumList[0]==symContentNumList[0],//3号
        phonesList[2],//4号
        phonesList[3],//5号
        symbolNumList[1]==symContentNumList[1],//6号
    )
}
