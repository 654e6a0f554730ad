/*
 * Finds the teltezo_toolbar view through a View or Activity, then initToolBar caches its title,
 * text, spinner and icon children so later calls reuse them instead of searching again. The
 * AppCompatActivity constructor also installs the toolbar as the support action bar, hides that
 * bar's own title and shows an up arrow drawn with icon_back; setBcakGone hides that arrow again
 * afterwards. setShare and setLike forward taps on the cached share and like views to a KCallback,
 * and the toggle methods hand the cached views to KUIUtils.
 */
package com.teltezo.baselibrary.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.utils.KUIUtils;
import com.teltezo.baselibrary.view.KToggleImageButton;

/**
 * Wraps the shared teltezo_toolbar layout and its child views, exposing them through getters, click
 * setters and visibility toggles.
 */
public class KToolBarHelper {

    private String TAG = KToolBarHelper.class.getSimpleName();

    private Toolbar toolbar;                //ToolBar
    private TextView toolbarTitle;          //标题
    private Spinner toolbarSpinner;         //选择器
    private View toolbarLike;               //like
    private View toolbarShare;              //分享
    private View toolbarMore;               //更多
    private View toolbarLeft;               //后退
    private TextView teltezo_toolbar_right_txt; //右按钮文字
    private TextView teltezo_toolbar_left_txt; //左按钮文字

    /**
     * A null view throws NullPointerException. A layout without teltezo_toolbar makes initToolBar
     * throw IllegalArgumentException.
     */
    public KToolBarHelper(View view) {
        initToolBar((Toolbar) view.findViewById(R.id.teltezo_toolbar));
    }

    public KToolBarHelper(Activity activity) {
        // Checked before the lookup so that a null activity fails with a clear message, not a
        // NullPointerException.
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        initToolBar((Toolbar) activity.findViewById(R.id.teltezo_toolbar));
    }

    public KToolBarHelper(AppCompatActivity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        initToolBar((Toolbar) activity.findViewById(R.id.teltezo_toolbar));
        // Order matters: initToolBar must set the toolbar field first, and the three calls below
        // configure the action bar this call installs.
        activity.setSupportActionBar(toolbar);
        // Turns off the action bar's built-in title, so the title shown is whatever
        // teltezo_toolbar_title holds.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.icon_back);
    }

    /**
     * Each child lookup is scoped to the given toolbar and yields null when the layout lacks that
     * id; setShare and setLike then throw NullPointerException for a missing share or like view.
     * Calling this again points the helper at another toolbar.
     */
    public void initToolBar(Toolbar toolbar) {
        if (toolbar == null) {
            throw new IllegalArgumentException("Toolbar R not find");
        }
        this.toolbar = toolbar;

        toolbarTitle = (TextView) toolbar.findViewById(R.id.teltezo_toolbar_title);
        teltezo_toolbar_left_txt =(TextView) toolbar.findViewById(R.id.teltezo_toolbar_left_txt);
        teltezo_toolbar_right_txt = (TextView) toolbar.findViewById(R.id.teltezo_toolbar_right_txt);
        toolbarSpinner = (Spinner) toolbar.findViewById(R.id.teltezo_toolbar_spinner);

        toolbarLike = toolbar.findViewById(R.id.teltezo_toolbar_like);
        toolbarShare = toolbar.findViewById(R.id.teltezo_toolbar_share);
        toolbarMore = toolbar.findViewById(R.id.teltezo_toolbar_more);
        toolbarLeft = toolbar.findViewById(R.id.teltezo_toolbar_left);
    }

    //分享事件
    public void setShare(Context context, final KCallback<View> callback) {
        // The new listener replaces any earlier one on the share view; with a null callback, taps
        // do nothing.
        toolbarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSuccess(v);
                }
            }
        });
    }

    //like事件
    public void setLike(Context context, final KCallback<KToggleImageButton> callback) {
        toolbarLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Assumes teltezo_toolbar_like is a KToggleImageButton; any other view type
                    // throws ClassCastException on the first tap with a non-null callback, not
                    // when the listener is set.
                    KToggleImageButton buttonView = (KToggleImageButton)v;
                    callback.onSuccess(buttonView);
                }
            }
        });
    }

    /**
     * Each toggle passes the cached view to KUIUtils.toggleVisibility, so it acts on the view
     * found by the last initToolBar call.
     */
    public void toggleVisibilityToolbarSpinner() {
        KUIUtils.toggleVisibility(toolbarSpinner);
    }

    public void toggleVisibilityToolbarTitle() {
        KUIUtils.toggleVisibility(toolbarTitle);
    }

    public void toggleVisibilityToolbarLike() {
        KUIUtils.toggleVisibility(toolbarLike);
    }

    public void toggleVisibilityToolbarShare() {
        KUIUtils.toggleVisibility(toolbarShare);
    }

    public void toggleVisibilityToolbarMore() {
        KUIUtils.toggleVisibility(toolbarMore);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    public Spinner getToolbarSpinner() {
        return toolbarSpinner;
    }

    public View getToolbarLike() {
        return toolbarLike;
    }

    public View getToolbarShare() {
        return toolbarShare;
    }

    public View getToolbarMore() {
        return toolbarMore;
    }

    public View getToolbarLeft() {
        return toolbarLeft;
    }

    public TextView getToolbarRightText() {
        return teltezo_toolbar_right_txt;
    }

    public TextView getToolbarLeftText() {
        return teltezo_toolbar_left_txt;
    }
    /**
     * Undoes the up arrow set by the AppCompatActivity constructor; a null activity is ignored,
     * but a non-null one must have a support action bar.
     */
    public void setBcakGone(AppCompatActivity activity) {
        if (activity != null ) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }
}
