/*
 * Fragment whose whole view is one WebView loading a URL. newInstance puts the URL in the
 * arguments Bundle, which the framework keeps when it recreates the fragment, and onCreateView
 * reads it back.
 */
package com.welmenia.goldpanda.basemedia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A home tab that shows a web page (an "olink" module).
 */
public class WebViewFragment extends Fragment {

    public static Fragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code, so the inflater and container go unused.
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // links open inside the tab
        webView.setWebViewClient(new WebViewClient());
        // The fragment must come from newInstance, since a fragment made without arguments gets
        // null from getArguments.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
