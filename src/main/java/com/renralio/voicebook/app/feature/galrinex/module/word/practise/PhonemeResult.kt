package com.renralio.voicebook.app.feature.galrinex.module.word.practise

// 定义数据类来承载音素信息
data class PhonemeResult(
    val content: String,
    val shengmuDp: String, // 声母
    val yunmuDp: String,   // 韵母
    val shengdiaoDp: String // 声调
)
