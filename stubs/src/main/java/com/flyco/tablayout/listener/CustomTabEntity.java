/*
 * Stand-in for CustomTabEntity of FlycoTabLayout (com.flyco.tablayout; not served, and the app
 * calls a getObject() that the published library lacks). Own code written from the app's callers:
 * one tab of a CommonTabLayout, with the object (a Fragment for MainTabPagerAdapter) it stands for.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Icon resource shown while the tab is selected; 0 for a text-only tab. */
    int getTabSelectedIcon();

    /** Icon resource shown while the tab is not selected; 0 for a text-only tab. */
    int getTabUnselectedIcon();

    /** What the tab stands for (MainActivity's tabs hold their Fragment). */
    Object getObject();
}
