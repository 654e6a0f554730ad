/*
 * Stand-in for OnTabSelectListener of FlycoTabLayout (com.flyco.tablayout; not served). Own code
 * written from the app's callers: told when the user taps a tab of a CommonTabLayout.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tap on a tab that was not the current one; it is now current. */
    void onTabSelect(int position);

    /** A tap on the current tab. */
    void onTabReselect(int position);
}
