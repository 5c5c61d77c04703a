package com.renralio.voicebook.entity.galrinex;

/** A key and its text, as the "findTestContent" event lists the syllables of the pronunciation test. */
public class SimpleKeyValueEntity {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
