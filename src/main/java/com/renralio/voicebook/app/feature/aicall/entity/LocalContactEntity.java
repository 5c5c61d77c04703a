package com.renralio.voicebook.app.feature.aicall.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One address-book contact as the assistant's contact list shows it: name, number, the system's
 * contact id and sort key, the index letter ("#" for names that do not start with a letter) and the
 * contact's position within its letter group (0 for the first, which gets the letter header).
 */
public class LocalContactEntity implements MultiItemEntity, Serializable {

    private String name;
    private String number;
    private long contactId;
    private String sortKey;
    private String letter;
    private int index;

    @Override
    public int getItemType() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
