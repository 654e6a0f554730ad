/*
 * Stand-in for OnItemClickListener of ConvenientBanner (com.bigkoo.convenientbanner; the app uses a
 * changed copy that no registry serves). Own code written from the app's callers: told the position
 * of a tapped banner page.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
