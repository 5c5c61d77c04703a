package com.renralio.voicebook.entity.iflytek;

import java.util.ArrayList;

/**
 * A speech-evaluation result: what was read (category read_syllable, read_word, read_sentence or
 * read_chapter), its text, its total score, the exception the evaluator noted (except_info, "0" when
 * none), whether the reading was rejected, and its sentences.
 */
public class Result {
    public String language;
    public String category;
    public String content;
    public float total_score;
    public String except_info;
    public boolean is_rejected;
    public ArrayList<Sentence> sentences = new ArrayList<>();

    @Override
    public String toString() {
        return "Result{category=" + category + ", content=" + content + ", total_score=" + total_score
                + ", except_info=" + except_info + ", is_rejected=" + is_rejected + "}";
    }
}
