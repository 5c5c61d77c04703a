package com.renralio.voicebook.entity.galrinex;

/** A key with a changeable value (a questionnaire option and whether it is chosen). */
public class KVEntity<K, V> {
    private K key;
    private V value;

    public KVEntity(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
