/*
 * Picasso transformation that shrinks any bitmap whose longer side exceeds maxSize, using one
 * scale for both sides so the shape is kept; key() includes maxSize so Picasso caches each size
 * apart.
 */
package com.teltezo.baselibrary.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a bitmap down, keeping its shape, so that its longer side is at most maxSize pixels.
 */
public class KCompressTransformation implements Transformation {

    private final int maxSize;

    public KCompressTransformation(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int longer = Math.max(source.getWidth(), source.getHeight());
        if (longer <= maxSize) {
            return source;
        }
        // E.g. 4000x3000 with maxSize 1000: scale 0.25 gives 1000x750; Math.max keeps a very thin
        // side at least 1 pixel.
        float scale = (float) maxSize / longer;
        Bitmap result = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        // Picasso expects the source to be recycled when a new bitmap is returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "compress" + maxSize;
    }
}
