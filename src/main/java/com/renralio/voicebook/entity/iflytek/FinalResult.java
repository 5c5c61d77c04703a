/*
 * Adds a return code and an overall score to Result; toString prints them with the Chinese labels
 * for "return value" and "total score".
 */
package com.renralio.voicebook.entity.iflytek;

public class FinalResult extends Result {
    public int ret;
    public float total_score;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("返回值：" + ret).append("，");
        sb.append("总分：" + total_score);

        return sb.toString();
    }

}
