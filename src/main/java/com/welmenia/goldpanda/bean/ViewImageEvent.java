package com.welmenia.goldpanda.bean;

import java.util.ArrayList;

/**
 * Asks the current screen to show images in the image browser, starting at position.
 */
public class ViewImageEvent {
    private int position;
    private ArrayList<String> mImageUrls;

    public ViewImageEvent(int position, ArrayList<String> mImageUrls) {
        this.position = position;
        this.mImageUrls = mImageUrls;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<String> getmImageUrls() {
        return mImageUrls;
    }
}
