package com.welmenia.goldpanda.special.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web header of a custom special: shows the special's page and tells when it has loaded, so the
 * post list below can follow.
 */
public class CustomSpecialOhterHeadView extends WebView {

    public interface OnLoadFinishListener {
        void OnLoadFinish();
    }

    private OnLoadFinishListener onLoadFinishListener;

    public CustomSpecialOhterHeadView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.OnLoadFinish();
                }
            }
        });
    }

    public void setUrl(String url) {
        loadUrl(url);
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }
}
