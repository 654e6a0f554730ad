package com.welmenia.goldpanda.base;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of a CommonTabLayout: its title, its two icons and the object the tab shows (the page
 * fragment of the main screen, or nothing for a text-only strip).
 */
public class TabEntity implements CustomTabEntity {
    private String title;
    private int selectedIcon;
    private int unSelectedIcon;
    private Object object;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this(title, selectedIcon, unSelectedIcon, null);
    }

    public TabEntity(String title, int selectedIcon, int unSelectedIcon, Object object) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
        this.object = object;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }

    @Override
    public Object getObject() {
        return object;
    }
}
