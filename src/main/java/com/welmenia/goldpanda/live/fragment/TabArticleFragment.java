/*
 * Shows an article tab by asking the server for a page address for the tab id and loading that
 * address into a WebView with JavaScript enabled.
 */
package com.welmenia.goldpanda.live.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.net.ApiLiveClient;
import com.teltezo.baselibrary.base.KBaseFragment;
import com.teltezo.baselibrary.base.KCallback;

public class TabArticleFragment extends KBaseFragment {


    private String mTabId;
    private WebView mWebView;

    public static TabArticleFragment newInstance(String tabId) {
        TabArticleFragment newsFragment = new TabArticleFragment();
        Bundle bundle = new Bundle();
        //是否需要延时加载
        bundle.putBoolean("intent_boolean_lazyLoad", true);
        bundle.putSerializable("tab_id", tabId);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_tab_article);
        mTabId = getArguments().getString("tab_id");
        initView();
        loadData();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.liva_tab_article_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * No request is sent when no tab id was passed in the arguments.
     */
    private void loadData(){
        if ( mTabId != null ){
            ApiLiveClient.get().getLiveAerticleTab(this, mTabId, new KCallback.KNetCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The server's string reply is loaded as a URL, not rendered as HTML content.
                    mWebView.loadUrl(s);
                }
            });
        }
    }
}
