/*
 * Holds the string parameters used to reach a destination: qq, topic, user, origin, post and
 * comment ids, plus a path and a url. All eight fields are plain Strings that stay null until set,
 * and even numeric-looking ids are kept as text. The class has no toString, equals or hashCode, so
 * printing it shows only the default Object form.
 */
package com.renralio.voicebook.app.feature.main.data;

public class WhereDataBean {

    private String qq;
    private String topicId;
    private String uid;
    private String originId;
    private String path;
    private String postId;
    private String commentId;
    /**
     * Separate from the url and webUrl fields on WelfareLiftListBean; each is set independently.
     */
    private String url;

    public String getCommentId() {
        return commentId;
    }

    public String getOriginId() {
        return originId;
    }

    public String getPath() {
        return path;
    }

    public String getPostId() {
        return postId;
    }

    public String getQq() {
        return qq;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
