/*
 * One hot word, a single string read through getWord.
 */
package com.welmenia.goldpanda.bean;

import java.io.Serializable;

/**
 * 热词 of cms/hotword/lists.
 */
public class HotWordBean implements Serializable {
    private String word;

    public String getWord() {
        return word;
    }
}
