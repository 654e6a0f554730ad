/*
 * Stand-in for xUtils3's org.xutils.image.ImageOptions (not served by any registry): own code
 * written from its callers. How x.image() shows an image: the loading and failure drawables with
 * their scale type, and the scale type of the loaded image.
 */
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {

    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private ImageView.ScaleType placeholderScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private int loadingDrawableId;
    private int failureDrawableId;

    protected ImageOptions() {
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public ImageView.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        /** Kept for the callers; this stand-in never crops, it shows the image by its scale type. */
        public Builder setCrop(boolean crop) {
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType imageScaleType) {
            options.imageScaleType = imageScaleType;
            return this;
        }

        public Builder setPlaceholderScaleType(ImageView.ScaleType placeholderScaleType) {
            options.placeholderScaleType = placeholderScaleType;
            return this;
        }

        public Builder setLoadingDrawableId(int loadingDrawableId) {
            options.loadingDrawableId = loadingDrawableId;
            return this;
        }

        public Builder setFailureDrawableId(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
