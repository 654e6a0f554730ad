/*
 * Delays building a fragment's real view until it is visible. When lazy and hidden, onCreateView
 * hands back an empty FrameLayout and keeps the saved state; once setUserVisibleHint reports it
 * visible, onCreateViewLazy runs and its setContentView calls land inside that placeholder. isInit
 * marks the real view as built and isStart whether start has been reported, so onFragmentStartLazy
 * and onFragmentStopLazy alternate, driven by visibility changes and by onStart and onStop.
 * onDestroyView resets both flags and the placeholder, so a recreated view takes the same path
 * again.
 */
package com.teltezo.baselibrary.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A fragment that builds its view only when it becomes visible to the user (as a ViewPager page).
 * The argument "intent_boolean_lazyLoad" (default true) turns the delay off when false.
 * onFragmentStartLazy/onFragmentStopLazy follow the page becoming visible or hidden.
 */
public abstract class KLazyFragment extends KBaseFragment {

    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    private boolean isInit = false;
    private boolean isStart = false;
    private boolean isLazyLoad = true;
    private Bundle savedInstanceState;
    private FrameLayout layout;

    @Override
    protected final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing argument keeps the current value, true by default.
            isLazyLoad = args.getBoolean(INTENT_BOOLEAN_LAZYLOAD, isLazyLoad);
        }
        // Not lazy or already visible: the real view is built now and, with layout null, becomes
        // the content view directly.
        if (!isLazyLoad || getUserVisibleHint()) {
            isInit = true;
            layout = null;
            onCreateViewLazy(savedInstanceState);
        } else {
            this.savedInstanceState = savedInstanceState;
            layout = new FrameLayout(getActivity());
            super.setContentView(layout);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint before onCreateView or after onDestroyView has no view to fill; onCreateView
        // checks the hint itself later.
        if (getContentView() == null) {
            return;
        }
        if (isVisibleToUser && !isInit) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            // Reported at once, since onResume may already have passed while only the placeholder
            // existed.
            onResumeLazy();
        }
        if (isInit) {
            if (isVisibleToUser && !isStart) {
                isStart = true;
                onFragmentStartLazy();
            } else if (!isVisibleToUser && isStart) {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    /**
     * While the view is delayed, the layout goes into the placeholder already handed to the pager.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(inflater.inflate(layoutResID, layout, false));
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a visible page reports start here; a hidden one waits for setUserVisibleHint(true).
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart: only a visible, started page reports stop.
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isStart = false;
        layout = null;
    }

    protected abstract void onCreateViewLazy(Bundle savedInstanceState);

    protected void onResumeLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }
}
