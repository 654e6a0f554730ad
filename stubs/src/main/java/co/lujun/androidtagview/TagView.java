/*
 * Stand-in for TagView of AndroidTagView (co.lujun.androidtagview; not served, and the app calls a
 * three-argument onTagClick that the published library lacks). Own code written from the app's
 * callers: one clickable tag of a TagContainerLayout, with its text, whether it may not be removed,
 * and a cross shown on removable tags while the container is edited.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    /** Told when a tag of a TagContainerLayout is tapped or long pressed. */
    public interface OnTagClickListener {
        void onTagClick(int position, String text, boolean isNotDelete);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    private final String mText;
    private final boolean mNotDelete;

    public TagView(Context context, String text, boolean notDelete) {
        super(context);
        mText = text;
        mNotDelete = notDelete;
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        setTextColor(notDelete ? Color.GRAY : Color.DKGRAY);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        background.setColor(Color.rgb(0xF2, 0xF2, 0xF2));
        background.setStroke((int) density, Color.LTGRAY);
        setBackground(background);
        setEdit(false);
    }

    public String getTagText() {
        return mText;
    }

    public boolean isNotDelete() {
        return mNotDelete;
    }

    void setEdit(boolean edit) {
        setText(edit && !mNotDelete ? mText + "  ×" : mText);
    }
}
