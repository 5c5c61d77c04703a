/*
 * Turns a speech-evaluation XML string into nested result objects, then flattens one branch of
 * that tree into scores for each syllable. parseResult walks the pull-parser events once and keeps
 * a current object for each nesting level, along with running phone and syllable lists. Each start
 * tag creates a node with placeholder children, and the matching end tag copies the collected
 * children into it. Two flags record whether the walk is inside rec_paper or rec_tree, which
 * decides where a finished inner read_word is stored. extractWords reads only the rec_paper side
 * of a parsed result.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise

import android.util.Xml
import com.blankj.utilcode.util.LogUtils
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * XML评分结果解析器
 *
 * 解析XML格式的评分结果，并提取各个单词的声母、韵母、声调分数。
 */
object XmlResultParser {
    /**
     * 从SpeechEvalResult提取所有单词的音素结果
     */
    fun extractWords(result: SpeechEvalResult): List<PhonemeResult> {
        // Follows only the rec_paper branch; if any link down to the word's syllable list is null,
        // the method returns an empty list instead of failing.
        val sylls = result.readWord.recPaper.readWord?.sentence?.word?.sylls ?: return emptyList()
        // Each syllable yields one PhonemeResult in document order, so the output has as many
        // entries as the one word kept by parseResult has syllables.
        return sylls.map { syll ->
            var initial: String? = null; var finalPh: String? = null; var tone: String? = null
            // When several phones share a role, the last one wins because each match overwrites
            // the variable; is_yun values other than 0 and 1 set neither the initial nor the
            // final.
            for (p in syll.phones) {
                when {
                    // parseResult stores a missing is_yun as 0, so such a phone counts as the
                    // initial.
                    p.isYun == 0 -> initial = p.dpMessage
                    p.isYun == 1 -> finalPh = p.dpMessage
                }
                // A phone carrying mono_tone (the final) also gives the tone result.
                if (p.monoTone != null) tone = p.dpMessage
            }
            // Worked example: phones [is_yun 0, dp_message "0"] and [is_yun 1, dp_message "16",
            // mono_tone present] give PhonemeResult(content, "0", "16", "16"), and a syllable with
            // no phones gets "0" for all three parts.
            PhonemeResult(syll.content, initial ?: "0", finalPh ?: "0", tone ?: "0")
        }
    }


    /**
     * 解析评分结果 XML 字符串
     *
     * @param xmlString 评分结果 XML 字符串
     * @return SpeechEvalResult 解析后的评分结果对象
     */
    fun parseResult(xmlString: String): SpeechEvalResult {
        // The parser is created on each call, so the object keeps no parse state between calls.
        val xmlPullParser = Xml.newPullParser()
        xmlPullParser.setInput(StringReader(xmlString))

        var eventType = xmlPullParser.eventType
        // These hold the node under construction at each level; start tags replace them and end
        // tags complete them through copy.
        var currentReadWord: ReadWord? = null
        var currentRecPaper: RecPaper? = null
        var currentRecTree: RecTree? = null
        var currentReadWordContent: ReadWordContent? = null
        var currentSentence: Sentence? = null
        var currentWord: PractiseWord? = null
        var currentSyll: Syllable? = null

        // Running child lists, replaced with fresh lists whenever a new syll or word starts so
        // that children never carry over into the next parent.
        var phones = mutableListOf<Phone2>()
        var sylls = mutableListOf<Syllable>()
        // Set by the rec_paper and rec_tree start tags and cleared by their end tags; at most one
        // is true at a time.
        var isRecPaper = false
        var isRecTree = false
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when {
                eventType == XmlPullParser.START_TAG -> {
                    when (xmlPullParser.name) {
                        "read_word" -> {
                            // The outer read_word carries lan and becomes the result root, while
                            // an inner read_word without it holds one branch's scores. Missing or
                            // unparsable positions become 0 and missing scores stay null.
                            if (xmlPullParser.getAttributeValue(null, "lan") == null) {
                                val begPos = xmlPullParser.getAttributeValue(null, "beg_pos")?.toIntOrNull() ?: 0
                                val content = xmlPullParser.getAttributeValue(null, "content") ?: ""
                                val endPos = xmlPullParser.getAttributeValue(null, "end_pos")?.toIntOrNull() ?: 0
                                val timeLen = xmlPullParser.getAttributeValue(null, "time_len")?.toIntOrNull() ?: 0
                                val exceptInfo = xmlPullParser.getAttributeValue(null, "except_info")
                                val fluencyScore = xmlPullParser.getAttributeValue(null, "fluency_score")?.toFloatOrNull()
                                val integrityScore = xmlPullParser.getAttributeValue(null, "integrity_score")?.toFloatOrNull()
                                val phoneScore = xmlPullParser.getAttributeValue(null, "phone_score")?.toFloatOrNull()
                                val toneScore = xmlPullParser.getAttributeValue(null, "tone_score")?.toFloatOrNull()
                                val totalScore = xmlPullParser.getAttributeValue(null, "total_score")?.toFloatOrNull()
                                // Placeholder sentence, replaced by the parsed one when this
                                // read_word closes.
                                val sentence = Sentence(0, "", 0, 0, PractiseWord(0, "", 0, "", 0, emptyList()))
                                currentReadWordContent = ReadWordContent(begPos, content, endPos, timeLen, exceptInfo, fluencyScore, integrityScore, phoneScore, toneScore, totalScore, sentence)
                            } else {
                                val lan = xmlPullParser.getAttributeValue(null, "lan")
                                val type = xmlPullParser.getAttributeValue(null, "type")
                                val version = xmlPullParser.getAttributeValue(null, "version")
                                // Default branches let the root exist before any rec_paper or
                                // rec_tree is parsed; the return step swaps in the parsed ones
                                // when they exist.
                                val defaultRecPaper = RecPaper(
                                    readWord = ReadWordContent(
                                        begPos = 0, content = "", endPos = 0, timeLen = 0,
                                        sentence = Sentence(0, "", 0, 0, PractiseWord(0, "", 0, "", 0, emptyList()))
                                    )
                                )
                                val defaultRecTree = RecTree(
                                    readWord = ReadWordContent(
                                        begPos = 0, content = "", endPos = 0, timeLen = 0,
                                        sentence = Sentence(0, "", 0, 0, PractiseWord(0, "", 0, "", 0, emptyList()))
                                    )
                                )
                                currentReadWord = ReadWord(lan, type, version, defaultRecPaper, defaultRecTree)
                            }
                        }
                        "rec_paper" -> { isRecPaper = true; isRecTree = false }
                        "rec_tree" -> { isRecTree = true; isRecPaper = false }
                        "sentence" -> {
                            val begPos = xmlPullParser.getAttributeValue(null, "beg_pos")?.toIntOrNull() ?: 0
                            val content = xmlPullParser.getAttributeValue(null, "content") ?: ""
                            val endPos = xmlPullParser.getAttributeValue(null, "end_pos")?.toIntOrNull() ?: 0
                            val timeLen = xmlPullParser.getAttributeValue(null, "time_len")?.toIntOrNull() ?: 0
                            // The word stays a placeholder until the sentence end tag copies in
                            // currentWord.
                            currentSentence = Sentence(begPos, content, endPos, timeLen, PractiseWord(0, "", 0, "", 0, emptyList()))
                        }
                        "word" -> {
                            val begPos = xmlPullParser.getAttributeValue(null, "beg_pos")?.toIntOrNull() ?: 0
                            val content = xmlPullParser.getAttributeValue(null, "content") ?: ""
                            val endPos = xmlPullParser.getAttributeValue(null, "end_pos")?.toIntOrNull() ?: 0
                            val symbol = xmlPullParser.getAttributeValue(null, "symbol") ?: ""
                            val timeLen = xmlPullParser.getAttributeValue(null, "time_len")?.toIntOrNull() ?: 0
                            // Starting a word resets the syllable list, so if a sentence held
                            // several word elements, only the last word and its syllables would
                            // reach the sentence.
                            currentWord = PractiseWord(begPos, content, endPos, symbol, timeLen, emptyList())
                            sylls = mutableListOf()
                        }
                        "syll" -> {
                            val begPos = xmlPullParser.getAttributeValue(null, "beg_pos")?.toIntOrNull() ?: 0
                            val content = xmlPullParser.getAttributeValue(null, "content") ?: ""
                            val endPos = xmlPullParser.getAttributeValue(null, "end_pos")?.toIntOrNull() ?: 0
                            val dpMessage = xmlPullParser.getAttributeValue(null, "dp_message")
                            // Logs each syllable's raw dp_message through LogUtils before a
                            // missing value becomes an empty string.
                            LogUtils.i("syll dp_message: $dpMessage");
                            val recNodeType = xmlPullParser.getAttributeValue(null, "rec_node_type") ?: ""
                            val symbol = xmlPullParser.getAttributeValue(null, "symbol") ?: ""
                            val timeLen = xmlPullParser.getAttributeValue(null, "time_len")?.toIntOrNull() ?: 0
                            currentSyll = Syllable(begPos, content, endPos, dpMessage ?: "", recNodeType, symbol, timeLen, emptyList())
                            // Fresh phone list for this syllable, which the syll end tag
                            // snapshots.
                            phones = mutableListOf()
                        }
                        "phone" -> {
                            val begPos = xmlPullParser.getAttributeValue(null, "beg_pos")?.toIntOrNull() ?: 0

                            val content = xmlPullParser.getAttributeValue(null, "content") ?: ""
                            val endPos = xmlPullParser.getAttributeValue(null, "end_pos")?.toIntOrNull() ?: 0
                            val dpMessage = xmlPullParser.getAttributeValue(null, "dp_message") ?: ""
                            // A non-numeric is_yun also becomes 0; mono_tone stays null when
                            // absent, which is what extractWords checks for the tone.
                            val isYun = xmlPullParser.getAttributeValue(null, "is_yun")?.toIntOrNull() ?: 0
                            val perrLevelMsg = xmlPullParser.getAttributeValue(null, "perr_level_msg") ?: ""
                            val perrMsg = xmlPullParser.getAttributeValue(null, "perr_msg") ?: ""
                            val recNodeType = xmlPullParser.getAttributeValue(null, "rec_node_type") ?: ""
                            val timeLen = xmlPullParser.getAttributeValue(null, "time_len")?.toIntOrNull() ?: 0
                            val monoTone = xmlPullParser.getAttributeValue(null, "mono_tone")
                            phones.add(Phone2(begPos, content, endPos, dpMessage, isYun, perrLevelMsg, perrMsg, recNodeType, timeLen, monoTone))
                        }
                    }
                }
                eventType == XmlPullParser.END_TAG -> {
                    when (xmlPullParser.name) {
                        "syll" -> {
                            // toList copies the running list, so phones added later cannot change
                            // the stored syllable.
                            currentSyll = currentSyll?.copy(phones = phones.toList())
                            if (currentSyll != null) {
                                sylls.add(currentSyll!!)
                            }
                        }
                        "word" -> {
                            currentWord = currentWord?.copy(sylls = sylls.toList())
                        }
                        "sentence" -> {
                            // A sentence with no word element gets an empty placeholder word.
                            currentSentence = currentSentence?.copy(
                                word = currentWord ?: PractiseWord(0, "", 0, "", 0, emptyList())
                            )
                        }
                        "read_word" -> {
                            // Only a completed inner read_word is stored, and the flag set by the
                            // enclosing rec_paper or rec_tree picks its destination; when neither
                            // flag is set, the content is dropped.
                            if (xmlPullParser.getAttributeValue(null, "lan") == null && currentReadWordContent != null) {
                                currentReadWordContent = currentReadWordContent.copy(
                                    sentence = currentSentence ?: Sentence(0, "", 0, 0, PractiseWord(0, "", 0, "", 0, emptyList()))
                                )
                                if (isRecPaper) {
                                    currentRecPaper = RecPaper(readWord = currentReadWordContent!!)
                                } else if (isRecTree) {
                                    currentRecTree = RecTree(readWord = currentReadWordContent!!)
                                }
                            }
                        }
                        "rec_tree" -> { isRecTree = false }
                        "rec_paper" -> { isRecPaper = false }
                    }
                }
            }
            // The loop ends at END_DOCUMENT, and any parser exception raised by next on malformed
            // XML is not caught here.
            eventType = xmlPullParser.next()
        }

        // If a root read_word was seen, any parsed rec_paper and rec_tree replace its defaults;
        // otherwise, as with XML that has no read_word carrying lan, an all-default result of
        // empty strings and zeros is returned, so the method never returns null.
        return currentReadWord?.copy(recPaper = currentRecPaper ?: currentReadWord.recPaper,
            recTree = currentRecTree ?: currentReadWord.recTree)?.let {
            SpeechEvalResult(readWord = it)
        } ?: SpeechEvalResult(
            readWord = ReadWord("", "", "",
                RecPaper(readWord = ReadWordContent(0, "", 0, 0, sentence = Sentence(0, "", 0, 0, PractiseWord(0, "", 0, "", 0, emptyList())))),
                RecTree(readWord = ReadWordContent(0, "", 0, 0, sentence = Sentence(0, "", 0, 0, PractiseWord(0, "", 0, "", 0, emptyList()))))
            )
        )
    }
}
