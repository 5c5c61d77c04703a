package com.renralio.voicebook.app.feature.galrinex.module.word.practise

/**
 * 语音评分结果XML数据类定义
 */

// 顶层结果数据类
data class SpeechEvalResult(
    val readWord: ReadWord
)
