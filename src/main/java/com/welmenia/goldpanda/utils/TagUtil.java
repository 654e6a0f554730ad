/*
 * Turns keywords into lists of Tag objects with checked state set. Each Tag's id is its position
 * in the input. Keywords arrive either as a list, as an array (which also gets the click-selector
 * background), or as one comma-separated string split by getKeyWords.
 */
package com.welmenia.goldpanda.utils;

import android.text.TextUtils;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.framework.tag.Tag;

import java.util.ArrayList;

/**
 *
 * 关键字帮助类
 *
 */
public class TagUtil {

    /**
     * key2Tag
     *
     * @param key keyword list
     *
     * @return Tag list
     */
    public static ArrayList<Tag> key2Tag(ArrayList<String> key) {
        // A null key list yields an empty list rather than null.
        ArrayList<Tag> keyList = new ArrayList<Tag>();
        if(key != null){
            keyList = new ArrayList<Tag>();
            for(int i=0;i<key.size();i++){
                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(key.get(i));
                tag.setChecked(true);
                keyList.add(tag);
            }
        }
        return keyList;
    }

   /**
    * word must not be null, because word.length is read without a check.
    */
   public static ArrayList<Tag> getKeywordList(String [] word) {
        ArrayList<Tag> keyList = new ArrayList<Tag>();
        int lenght = word.length;
        for(int i=0;i<lenght;i++){
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setBackgroundResId(R.drawable.bg_tag_click_selector);
            tag.setTitle(word[i]);
            keyList.add(tag);
        }
        return keyList;
    }

    /**
     * get Tag list by keywords of one article
     * @param word keywords of one article
     * @return Tag list
     */
   public static ArrayList<Tag> getKeywordList(String word) {
       // A null or empty string gives an empty array from getKeyWords, and so an empty list.
       String [] words = getKeyWords(word);
       ArrayList<Tag> keyList = new ArrayList<Tag>();
       int lenght = words.length;
       for(int i=0;i<lenght;i++){
           Tag tag = new Tag();
           tag.setId(i);
           tag.setChecked(true);
           tag.setTitle(words[i]);
           keyList.add(tag);
       }
       return keyList;
   }

    /**
     * split keywords
     *
     * @param word keywords
     * @return the string array
     */
   public static String[] getKeyWords(String word) {
       String [] words = new String[0];
        if(!TextUtils.isEmpty(word)){
	        String key = word;
	        // Pieces are not trimmed: "a, b" gives ["a", " b"], ",a" gives ["", "a"], and "a,b,"
	        // gives ["a", "b"] because trailing empty pieces are dropped.
	        words = key.split(",");
        }
       return words;
   }
}
