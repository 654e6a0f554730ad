/*
 * Stand-in for CoverFlowAdapter of the image cover flow library (package imagecoverflow; a changed
 * copy that no registry serves). Own code written from the app's callers: gives a CoverFlowView its
 * covers and their titles, and redraws it when notifyDataSetChanged is called.
 */
package imagecoverflow;

import android.view.View;

public abstract class CoverFlowAdapter {
    private View mView;

    public abstract int getCount();

    /** The cover at position (0 &lt;= position &lt; getCount()). */
    public abstract CoverBean getImage(int position);

    public abstract String getText(int position);

    public void notifyDataSetChanged() {
        if (mView != null) {
            mView.invalidate();
        }
    }

    void setView(View view) {
        mView = view;
    }
}
