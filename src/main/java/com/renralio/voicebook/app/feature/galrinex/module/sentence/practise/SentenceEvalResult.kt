/*
 * Turns one XML result string into a score record. It reads the attributes of the first
 * read_sentence element that sits directly under the first rec_paper element. A document with no
 * such element gives null. A parse error is logged and also gives null, so callers see only one
 * failure value.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise

import com.blankj.utilcode.util.LogUtils
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.xml.sax.InputSource

data class SentenceEvalResult(
    val begPos: Int,
    val content: String,
    val endPos: Int,
    val fluencyScore: Float,
    val phoneScore: Float,
    val timeLen: Int,
    val toneScore: Float,
    val totalScore: Float,
    val interScore: Float
) {
    companion object {
        /**
         * Only the first matching read_sentence is read, and later siblings are ignored. A
         * read_sentence nested deeper than rec_paper's direct children is never found.
         */
        fun parse(xmlString: String): SentenceEvalResult? {
            return try {
                // 创建 DocumentBuilderFactory
                val factory = DocumentBuilderFactory.newInstance()
                // 禁用外部实体，解析器不支持该特性时忽略
                runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
                runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
                // Leaves entity references as reference nodes instead of replacing them with their
                // text.
                factory.isExpandEntityReferences = false
                val builder = factory.newDocumentBuilder()
                val inputSource = InputSource(StringReader(xmlString))

                // 解析 XML
                val document: Document = builder.parse(inputSource)
                document.documentElement.normalize()

                // 获取 rec_paper 节点下的 read_sentence 节点
                val recPaperNodes = document.getElementsByTagName("rec_paper")
                if (recPaperNodes.length > 0) {
                    val recPaperNode = recPaperNodes.item(0)
                    val childNodes = recPaperNode.childNodes
                    // childNodes also holds text nodes such as whitespace between tags, so each
                    // child is checked by name rather than taking item 0.
                    for (i in 0 until childNodes.length) {
                        val node = childNodes.item(i)
                        if (node.nodeName == "read_sentence") {
                            // 获取属性
                            val attributes = node.attributes
                            // Each missing or malformed attribute falls back to 0, or to "" for
                            // content. For example, beg_pos="12.5" fails toIntOrNull and gives 0,
                            // so an absent value cannot be told apart from a real zero.
                            val begPos = attributes.getNamedItem("beg_pos")?.nodeValue?.toIntOrNull() ?: 0
                            val content = attributes.getNamedItem("content")?.nodeValue ?: ""
                            val endPos = attributes.getNamedItem("end_pos")?.nodeValue?.toIntOrNull() ?: 0
                            val fluencyScore = attributes.getNamedItem("fluency_score")?.nodeValue?.toFloatOrNull() ?: 0f
                            val phoneScore = attributes.getNamedItem("phone_score")?.nodeValue?.toFloatOrNull() ?: 0f
                            val timeLen = attributes.getNamedItem("time_len")?.nodeValue?.toIntOrNull() ?: 0
                            val toneScore = attributes.getNamedItem("tone_score")?.nodeValue?.toFloatOrNull() ?: 0f
                            val totalScore = attributes.getNamedItem("total_score")?.nodeValue?.toFloatOrNull() ?: 0f
                            // interScore is filled from the integrity_score attribute.
                            val interScore = attributes.getNamedItem("integrity_score")?.nodeValue?.toFloatOrNull() ?: 0f

                            return SentenceEvalResult(
                                begPos, content, endPos, fluencyScore, phoneScore, timeLen,
                                toneScore, totalScore, interScore
                            )
                        }
                    }
                }
                // Reached when rec_paper is missing or none of its direct children is a
                // read_sentence.
                null
            } catch (e: Exception) {
                // Any exception, including malformed XML, is logged and swallowed, and the caller
                // gets null.
                LogUtils.e("SentenceEvalResult", "XML parsing error: ${e.message}")
                e.printStackTrace()
                null
            }
        }
    }
}
