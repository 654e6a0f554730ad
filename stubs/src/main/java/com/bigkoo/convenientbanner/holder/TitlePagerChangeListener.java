/*
 * Stand-in for TitlePagerChangeListener of the changed copy of ConvenientBanner
 * (com.bigkoo.convenientbanner; no registry serves it). Own code written from the app's callers:
 * told which page the banner shows, to put that page's title into the banner's title view.
 */
package com.bigkoo.convenientbanner.holder;

import android.widget.TextView;

public interface TitlePagerChangeListener<T> {
    void onTitlePagetChange(TextView tvTitle, int position, T data);
}
