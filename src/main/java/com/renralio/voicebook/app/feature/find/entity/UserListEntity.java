/*
 * Holds a cursor string and a list of SocialUserEntity records, storing and returning both exactly
 * as set.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.util.List;

public class UserListEntity {

    private String cursor;
    private List<SocialUserEntity> list;

    public String getCursor() {
        return cursor;
    }

    public List<SocialUserEntity> getList() {
        return list;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setList(List<SocialUserEntity> list) {
        this.list = list;
    }


}
