/*
 * Stand-in for ClipSquareImageView of the clip-square library (com.maiziedu.clipsquare.lib; no
 * registry serves it). Own code written from the app's callers: shows a picture under a square
 * frame in the middle of the view; the picture can be dragged and pinched so the part wanted lies in
 * the frame, and clip() returns that square as a bitmap.
 */
package com.maiziedu.clipsquare.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ClipSquareImageView extends ImageView {
    private final Matrix mMatrix = new Matrix();
    private final Paint mShade = new Paint();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mSquare = new Rect();
    private final ScaleGestureDetector mScaleDetector;
    /** True once the picture has been placed to fill the frame; false places it again. */
    private boolean mIniting;
    private float mLastX, mLastY;
    private int mLastPointerCount;

    public ClipSquareImageView(Context context) {
        this(context, null);
    }

    public ClipSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mShade.setColor(0x99000000);
        mBorder.setColor(Color.WHITE);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                fitToSquare();
                return true;
            }
        });
    }

    /** With false the next picture (or the next layout) is placed afresh to fill the frame. */
    public void setIniting(boolean initing) {
        mIniting = initing;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        placeImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = Math.min(w, h) * 9 / 10;
        mSquare.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        mIniting = false;
        placeImage();
    }

    /** Scales the picture to cover the frame and centres it on the frame. */
    private void placeImage() {
        Drawable drawable = getDrawable();
        if (mIniting || drawable == null || mSquare.isEmpty()
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        float scale = Math.max(mSquare.width() / (float) dw, mSquare.height() / (float) dh);
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(mSquare.centerX() - dw * scale / 2, mSquare.centerY() - dh * scale / 2);
        setImageMatrix(mMatrix);
        mIniting = true;
    }

    /** Keeps the picture at least as large as the frame and the frame inside the picture. */
    private void fitToSquare() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(bounds);
        float minScale = Math.max(mSquare.width() / bounds.width(), mSquare.height() / bounds.height());
        if (minScale > 1) {
            mMatrix.postScale(minScale, minScale, mSquare.centerX(), mSquare.centerY());
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(bounds);
        }
        float dx = 0, dy = 0;
        if (bounds.left > mSquare.left) dx = mSquare.left - bounds.left;
        if (bounds.right < mSquare.right) dx = mSquare.right - bounds.right;
        if (bounds.top > mSquare.top) dy = mSquare.top - bounds.top;
        if (bounds.bottom < mSquare.bottom) dy = mSquare.bottom - bounds.bottom;
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        int pointers = event.getPointerCount();
        for (int i = 0; i < pointers; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointers;
        y /= pointers;
        if (pointers != mLastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = pointers;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            fitToSquare();
            mLastX = x;
            mLastY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mLastPointerCount = 0;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, mSquare.top, mShade);
        canvas.drawRect(0, mSquare.bottom, w, h, mShade);
        canvas.drawRect(0, mSquare.top, mSquare.left, mSquare.bottom, mShade);
        canvas.drawRect(mSquare.right, mSquare.top, w, mSquare.bottom, mShade);
        canvas.drawRect(mSquare, mBorder);
    }

    /** The part of the picture inside the frame, as a square bitmap of the frame's size. */
    public Bitmap clip() {
        Drawable drawable = getDrawable();
        int side = Math.max(1, mSquare.width());
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-mSquare.left, -mSquare.top);
            canvas.concat(mMatrix);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
