/*
 * Lets subclasses build their view like an Activity: onCreateView keeps the inflater and
 * container, calls the subclass's onCreateView(Bundle), and returns whatever view setContentView
 * stored there, or null when none was set.
 */
package com.teltezo.baselibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment written like an Activity: subclasses build their view in onCreateView(Bundle) with
 * setContentView and look views up with findViewById.
 */
public class KBaseFragment extends Fragment {

    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before the hook runs, because setContentView(int) inflates with them.
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        return contentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view dropped, findViewById returns null instead of reaching into a destroyed
        // layout.
        contentView = null;
        container = null;
    }

    public Context getApplicationContext() {
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }

    public void setContentView(int layoutResID) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the returned view itself.
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }
}
