/*
 * Stand-in for TagContainerLayout of AndroidTagView (co.lujun.androidtagview; not served, and the
 * app calls addTag(String, boolean) and setEdit forms that the published library lacks). Own code
 * written from the app's callers: tags laid out in rows that wrap; a tap or long press on a tag
 * tells the OnTagClickListener its position and text; with dragging on, a tag dragged onto another
 * takes that one's place.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {
    private final int mGap;
    private final int mTouchSlop;
    private TagView.OnTagClickListener mListener;
    private boolean mEdit;
    private boolean mDragEnable;
    private View mDragView;
    private float mDownX, mDownY;
    private boolean mDragging;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Adds a tag at the end; a notDelete tag is marked as one that may not be removed. */
    public void addTag(String text, boolean notDelete) {
        final TagView tag = new TagView(getContext(), text, notDelete);
        tag.setEdit(mEdit);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTagClick(indexOfChild(tag), tag.getTagText(), tag.isNotDelete());
                }
            }
        });
        tag.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null && !mDragEnable) {
                    mListener.onTagLongClick(indexOfChild(tag), tag.getTagText());
                }
                return !mDragEnable;
            }
        });
        addView(tag);
    }

    /**
     * A position out of range is silently ignored in this stub, whereas AndroidTagView's
     * TagContainerLayout throws a RuntimeException for an illegal position.
     */
    public void removeTag(int position) {
        if (position >= 0 && position < getChildCount()) {
            removeViewAt(position);
        }
    }

    /** The texts of the tags, in the order shown. */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            tags.add(((TagView) getChildAt(i)).getTagText());
        }
        return tags;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mListener = listener;
    }

    /** While edited, removable tags show a cross. */
    public void setEdit(boolean edit) {
        mEdit = edit;
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setEdit(edit);
        }
    }

    /** Whether tags can be dragged to another place. */
    public void setDragEnable(boolean enable) {
        mDragEnable = enable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxRight - getPaddingLeft()), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mGap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mGap;
            widest = Math.max(widest, x - mGap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = widest + getPaddingRight();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mGap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mGap;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int childIndexAt(float x, float y, View except) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != except && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mDragEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                int index = childIndexAt(mDownX, mDownY, null);
                mDragView = index < 0 ? null : getChildAt(index);
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragView != null && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging || mDragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragView.setTranslationX(ev.getX() - mDownX);
                mDragView.setTranslationY(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View dragged = mDragView;
                dragged.setTranslationX(0);
                dragged.setTranslationY(0);
                int target = ev.getActionMasked() == MotionEvent.ACTION_UP ? childIndexAt(ev.getX(), ev.getY(), dragged) : -1;
                if (target >= 0) {
                    removeView(dragged);
                    addView(dragged, target);
                }
                mDragView = null;
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
