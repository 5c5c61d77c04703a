package com.renralio.voicebook.app.feature.capchat.data;

/**
 * One saved phrase of the phrase file (PrefStore.getPhraseFile, a JSON list); select marks the row
 * chosen in the phrase dialog.
 */
public class PhraseFileBean {

    private String content;
    private boolean select;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
