/*
 * Shows a fixed layout with no data loading; newInstance sets the lazy-load flag in the arguments,
 * and the view is only built in onCreateViewLazy.
 */
package com.welmenia.goldpanda.main.fragment;

import android.os.Bundle;

import com.welmenia.goldpanda.R;
import com.teltezo.baselibrary.base.KLazyFragment;

/**
 * Describe:发现界面
 */
public class FoundFragment extends KLazyFragment {
    public static FoundFragment newInstance() {
        FoundFragment foundFragment = new FoundFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        foundFragment.setArguments(bundle);
        return foundFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_found);
    }
}
