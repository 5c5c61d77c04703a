package com.renralio.voicebook.entity.iflytek;

/**
 * A phone entry with public fields: the phone, the evaluator's message code, whether it is a
 * final (is_yun 1) or an initial (0), the error and tone it found.
 */
public class Phone {
    public int beg_pos;
    public int end_pos;
    public String content;
    public int dp_message;
    public int is_yun;
    public int perr_msg;
    public String mono_tone;
    public String rec_node_type;
}
