/*
 * Stand-in for CoverBean of the image cover flow library (package imagecoverflow; a changed copy that
 * no registry serves). Own code written from the app's callers: the picture of one cover and the
 * news type of its item (CoverFlowView marks video covers with a play sign).
 */
package imagecoverflow;

import android.graphics.Bitmap;

public class CoverBean {
    private Bitmap bitmap;
    private int newsType;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }
}
