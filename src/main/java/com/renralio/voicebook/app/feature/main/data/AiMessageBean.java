/*
 * Holds one AI chat entry: an int type plus the problem text and the message text. Values come
 * from the three-argument constructor or the setters, and the no-argument constructor leaves type
 * at 0 and both strings null.
 */
package com.renralio.voicebook.app.feature.main.data;

public class AiMessageBean {
    private int type;
    private String problem;
    private String message;

    public AiMessageBean() {
    }

    public AiMessageBean(int type, String problem, String message) {
        this.type = type;
        this.problem = problem;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getProblem() {
        return problem;
    }

    public int getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setType(int type) {
        this.type = type;
    }
}
