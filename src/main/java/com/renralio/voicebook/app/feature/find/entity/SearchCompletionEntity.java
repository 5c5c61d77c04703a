/*
 * Holds a list of completion items, each with a search type code, a text, a title and a topic id.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.util.List;

public class SearchCompletionEntity {

    private List<CompletionItem> list;


    public List<CompletionItem> getList() {
        return list;
    }

    public void setList(List<CompletionItem> list) {
        this.list = list;
    }

    /**
     * Declared without static, so each item keeps a hidden reference to an enclosing
     * SearchCompletionEntity and can only be created as outer.new CompletionItem(); code with no
     * outer instance cannot call its constructor directly.
     */
    public class CompletionItem {
        private int searchType;
        private String text;
        private String title;
        private int topicId;

        public int getSearchType() {
            return searchType;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setSearchType(int searchType) {
            this.searchType = searchType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }
    }
}
