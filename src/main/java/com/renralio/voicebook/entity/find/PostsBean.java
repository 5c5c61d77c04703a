/*
 * Pairs a text value with an int type code. The constructor sets both, the setters can change
 * them, and the class has no other logic.
 */
package com.renralio.voicebook.entity.find;

public class PostsBean {
    private String  postTest;
    private int typeTest;

    public PostsBean(String postTest, int typeTest) {
        this.postTest = postTest;
        this.typeTest = typeTest;
    }

    public String getPostTest() {
        return postTest;
    }

    public int getTypeTest() {
        return typeTest;
    }

    public void setPostTest(String postTest) {
        this.postTest = postTest;
    }

    public void setTypeTest(int typeTest) {
        this.typeTest = typeTest;
    }
}
