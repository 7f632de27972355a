/*
 * HashMap-backed key-value holder; getOrDefault returns the fallback only for absent keys, so a
 * key stored with null yields null.
 */
package com.example.threelibrary.util;

import java.util.HashMap;
import java.util.Map;

public class DialogParams<K, V> {
    private Map<K, V> map = new HashMap<>();

    public V getOrDefault(K key, V defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public void put(K key, V value) {
        map.put(key, value);
    }
}
