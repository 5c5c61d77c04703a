/*
 * Plain mutable holder for four values: a handle type, an id, a module name and a seconds count.
 * Each value is read and written only through its getter and setter, and no method checks or
 * converts anything.
 */
package com.renralio.voicebook.entity.main;

public class ActTaskBean {
    private String handleType;
    private int id;
    private String module;
    private int seconds;

    public String getHandleType() {
        return handleType;
    }

    public int getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
