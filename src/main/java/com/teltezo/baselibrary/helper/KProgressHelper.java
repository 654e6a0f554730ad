package com.teltezo.baselibrary.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.teltezo.baselibrary.R;

/**
 * 进度条的显示与隐藏
 */
public class KProgressHelper {

    private ProgressBar mProgressBar;

    public KProgressHelper(Activity activity) {
        mProgressBar = (ProgressBar) activity.findViewById(R.id.teltezo_progress);
        validate();
    }

    public KProgressHelper(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.teltezo_progress);
        validate();
    }

    public static KProgressHelper with(View view) {
        return new KProgressHelper(view);
    }

    public static KProgressHelper with(Activity activity) {
        // Searches the whole decor view rather than calling activity.findViewById. Either way,
        // validate throws if teltezo_progress is absent.
        return new KProgressHelper(activity.getWindow().getDecorView());
    }

    public static KProgressHelper with(ProgressBar progressBar) {
        return new KProgressHelper(progressBar);
    }

    /**
     * Guards only the Activity and View constructors. Without it, a missing teltezo_progress would
     * surface later as silent no-ops.
     */
    private void validate() {
        if (mProgressBar == null) {
            throw new IllegalStateException("ProgressBar is null");
        }
    }

    /**
     * Skips validate(), so a null bar is accepted. VISIBLE and GONE then do nothing.
     */
    public KProgressHelper(ProgressBar mProgressBar) {
        this.mProgressBar = mProgressBar;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void VISIBLE(){
        if(mProgressBar != null){
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void GONE(){
        if(mProgressBar != null){
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
