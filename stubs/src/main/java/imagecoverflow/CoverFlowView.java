/*
 * Stand-in for CoverFlowView of the image cover flow library (package imagecoverflow; a changed copy
 * that no registry serves). Own code written from the app's callers: the adapter's covers in a row,
 * the top one in the middle at full size with its title, its neighbours smaller behind it; a swipe
 * turns the row (it wraps around), a tap on the top cover and the cover that comes to the top are
 * told to the CoverFlowListener.
 */
package imagecoverflow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CoverFlowView extends View {

    public interface CoverFlowListener {
        void imageOnTop(CoverFlowView view, int imageIndex, float left, float top, float right, float bottom);

        void topImageClicked(CoverFlowView coverFlowView, int imageIndex);

        void invalidationCompleted();
    }

    private static final int SIDE_COVERS = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTopRect = new RectF();
    private final GestureDetector mGestures;
    private CoverFlowAdapter mAdapter;
    private CoverFlowListener mListener;
    /** Position of the row: the cover at this (wrapped) index is on top; fractions while moving. */
    private float mOffset;
    private ValueAnimator mSettle;

    public CoverFlowView(Context context) {
        this(context, null);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (mSettle != null) {
                    mSettle.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                getParent().requestDisallowInterceptTouchEvent(true);
                mOffset += distanceX / spacing();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                settleTo(Math.round(mOffset - Math.signum(velocityX) * 0.5f));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null && getCount() > 0 && mTopRect.contains(e.getX(), e.getY())) {
                    mListener.topImageClicked(CoverFlowView.this, topIndex());
                }
                return true;
            }
        });
    }

    public void setAdapter(CoverFlowAdapter adapter) {
        mAdapter = adapter;
        adapter.setView(this);
        mOffset = 0;
        invalidate();
    }

    public void setCoverFlowListener(CoverFlowListener listener) {
        mListener = listener;
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private int wrap(int position) {
        int count = getCount();
        return ((position % count) + count) % count;
    }

    private int topIndex() {
        return wrap(Math.round(mOffset));
    }

    private float spacing() {
        return Math.max(1, getWidth() * 0.3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int center = Math.round(mOffset);
        int sides = Math.min(SIDE_COVERS, (count - 1) / 2);
        // farthest covers first, so nearer ones are drawn over them
        for (int d = sides; d >= 0; d--) {
            drawCover(canvas, center - d);
            if (d > 0) {
                drawCover(canvas, center + d);
            }
        }
    }

    private void drawCover(Canvas canvas, int position) {
        float distance = position - mOffset;
        float scale = Math.max(0.4f, 1 - 0.2f * Math.abs(distance));
        float coverHeight = getHeight() * scale;
        float coverWidth = Math.min(getWidth() * 0.6f * scale, coverHeight * 16 / 9);
        float cx = getWidth() / 2f + distance * spacing();
        float top = (getHeight() - coverHeight) / 2;
        RectF rect = new RectF(cx - coverWidth / 2, top, cx + coverWidth / 2, top + coverHeight);
        int index = wrap(position);
        CoverBean bean = mAdapter.getImage(index);
        Bitmap bitmap = bean == null ? null : bean.getBitmap();
        mPaint.setAlpha((int) (255 * Math.max(0.3f, 1 - 0.35f * Math.abs(distance))));
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, rect, mPaint);
        } else {
            mPaint.setColor(Color.GRAY);
            canvas.drawRect(rect, mPaint);
        }
        if (bean != null && (bean.getNewsType() == 1 || bean.getNewsType() == 4)) {
            drawPlaySign(canvas, rect);
        }
        if (position == Math.round(mOffset)) {
            mTopRect.set(rect);
            String text = mAdapter.getText(index);
            if (!TextUtils.isEmpty(text)) {
                float line = mTextPaint.getTextSize() * 1.6f;
                mPaint.setColor(0x88000000);
                canvas.drawRect(rect.left, rect.bottom - line, rect.right, rect.bottom, mPaint);
                String shown = TextUtils.ellipsize(text, new android.text.TextPaint(mTextPaint),
                        rect.width() - line / 2, TextUtils.TruncateAt.END).toString();
                canvas.drawText(shown, rect.left + line / 4, rect.bottom - line / 3, mTextPaint);
            }
        }
        mPaint.setColor(Color.BLACK);
    }

    private void drawPlaySign(Canvas canvas, RectF rect) {
        float r = Math.min(rect.width(), rect.height()) / 8;
        Path triangle = new Path();
        triangle.moveTo(rect.centerX() - r * 0.6f, rect.centerY() - r);
        triangle.lineTo(rect.centerX() + r, rect.centerY());
        triangle.lineTo(rect.centerX() - r * 0.6f, rect.centerY() + r);
        triangle.close();
        int alpha = mPaint.getAlpha();
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(alpha);
        canvas.drawPath(triangle, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return super.onTouchEvent(event);
        }
        boolean handled = mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (mSettle == null || !mSettle.isRunning())) {
            settleTo(Math.round(mOffset));
        }
        return handled;
    }

    /** Moves the row so that the cover at position is on top, then tells the listener. */
    private void settleTo(int position) {
        if (mSettle != null) {
            mSettle.cancel();
        }
        mSettle = ValueAnimator.ofFloat(mOffset, position);
        mSettle.setDuration(200);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettle.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled || getCount() == 0) {
                    return;
                }
                // keep the offset small; the row wraps around anyway
                mOffset = topIndex();
                invalidate();
                if (mListener != null) {
                    mListener.imageOnTop(CoverFlowView.this, topIndex(), mTopRect.left, mTopRect.top, mTopRect.right, mTopRect.bottom);
                    mListener.invalidationCompleted();
                }
            }
        });
        mSettle.start();
    }
}
