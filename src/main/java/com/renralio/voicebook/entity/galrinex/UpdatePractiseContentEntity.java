/*
 * Bundles four strings (module, type, level, key) with one payload of any type T in a single
 * generic holder. It can be built all at once through the five-argument constructor, or built
 * empty and filled through setters. getT returns the stored payload reference as T, with no
 * copying or checks.
 */
package com.renralio.voicebook.entity.galrinex;

public class UpdatePractiseContentEntity<T> {
    private String module;
    private String type;
    private String level;
    private String key;
    /**
     * When the holder is used as a raw type or through an unchecked cast, a payload of the wrong
     * type only fails with a ClassCastException at the point where a caller assigns getT's result.
     */
    private T t;

    public UpdatePractiseContentEntity() {
    }

    public UpdatePractiseContentEntity(String module, String type, String level, String key, T t) {
        this.module = module;
        this.type = type;
        this.level = level;
        this.key = key;
        this.t = t;
    }

    public String getKey() {
        return key;
    }

    public String getLevel() {
        return level;
    }

    public String getModule() {
        return module;
    }

    public T getT() {
        return t;
    }

    public String getType() {
        return type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setT(T t) {
        this.t = t;
    }

    public void setType(String type) {
        this.type = type;
    }
}
