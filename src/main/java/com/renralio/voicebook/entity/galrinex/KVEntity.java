package com.renralio.voicebook.entity.galrinex;

public class KVEntity<K, V> {
}
