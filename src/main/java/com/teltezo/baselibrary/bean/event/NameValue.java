/*
 * Holds a name and a value of any two types, both set once in the constructor.
 */
package com.teltezo.baselibrary.bean.event;

/**
 * A pair of values.
 */
public class NameValue<N, V> {

    private N name;
    private V value;

    public NameValue(N name, V value) {
        this.name = name;
        this.value = value;
    }

    public N getName() {
        return name;
    }

    public V getValue() {
        return value;
    }
}
