package com.teltezo.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The toolbar's like button: an ImageButton whose image the screen sets for the liked state.
 */
public class KToggleImageButton extends ImageButton {

    public KToggleImageButton(Context context) {
        super(context);
    }

    public KToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
