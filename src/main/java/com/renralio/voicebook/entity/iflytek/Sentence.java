/*
 * Public-field holder for one scored sentence: score, start and end positions, duration, text,
 * word count and its words.
 */
package com.renralio.voicebook.entity.iflytek;

import java.util.ArrayList;

public class Sentence {
    public float total_score;
    public int beg_pos;
    public int end_pos;
    public int index;
    public int time_len;
    public String content;
    public int word_count;
    public ArrayList<Word> words;
}
