package com.renralio.voicebook.entity.iflytek;

import java.util.ArrayList;

/**
 * A syllable entry with public fields: its character, its pinyin symbol ("ping2"), the
 * evaluator's message code for it, and its phones.
 */
public class Syll {
    public int beg_pos;
    public int end_pos;
    public String content;
    public String symbol;
    public int dp_message;
    public String rec_node_type;
    public ArrayList<Phone> phones = new ArrayList<>();
}
