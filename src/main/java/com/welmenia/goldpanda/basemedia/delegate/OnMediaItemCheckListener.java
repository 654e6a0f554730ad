/*
 * Callback through which the delegates report a checkbox change as the item's adapter position and
 * its new checked state.
 */
package com.welmenia.goldpanda.basemedia.delegate;

public interface OnMediaItemCheckListener {
    void OnMediaItemChecked(int position, boolean isChecked);
}
