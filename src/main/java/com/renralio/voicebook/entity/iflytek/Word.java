/*
 * Public-field holder for one scored word: positions, duration, score, a message code, text,
 * symbol, global and local indexes, and its syllables.
 */
package com.renralio.voicebook.entity.iflytek;

import java.util.ArrayList;

public class Word {
    public int beg_pos;
    public int end_pos;
    public int time_len;
    public float total_score;
    public int dp_message;
    public String content;
    public String symbol;
    public int global_index;
    public int index;
    public ArrayList<Syll> sylls;
}
