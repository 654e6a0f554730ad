/*
 * Shows a web page in a WebView and reports the visit to the server. show packs the title, URL and
 * post id into the Intent, and onCreate loads the URL and calls reportIn. The reply to reportIn
 * gives a scan id, which reportOn and reportOut send back later. reportOut runs from onDestroy, so
 * the visit is closed only if the reportIn reply arrived first.
 */
package com.welmenia.goldpanda.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseActivity;
import com.welmenia.goldpanda.net.APIClient;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;

public class WebViewActivity extends BaseActivity {
    private WebView mWebView;
    private String mTitle;
    private String mUrl;
    private String mPostId;
    private String mScanId;  //浏览量统计主键


    /**
     * Without a title, the toolbar title ends up empty.
     */
    public static void show(Context context, String url,String id){
        show(context,null,url,id);
    }

    public static void show(Context context, String title, String url,String id){
        // The Intent is built from the application context but started with the given context.
        Intent i = new Intent(context.getApplicationContext(), WebViewActivity.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        i.putExtra("post_id",id);
        context.startActivity(i);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolBar();

        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mPostId = getIntent().getStringExtra("post_id");
        // A null or empty title becomes an empty string.
        setTitle(TextUtils.isEmpty(mTitle) ? "": mTitle);

        mWebView = (WebView) findViewById(R.id.web_view);

        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            public void onPageFinished(WebView view, String url) {
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

        });

        WebSettings webSettings = mWebView.getSettings();
        // Overview mode together with a wide viewport scales the page to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        mWebView.loadUrl(mUrl);

        reportIn();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isItemSelected = false;
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            isItemSelected = true;
        }else {
            isItemSelected = super.onOptionsItemSelected(item);
        }
        return isItemSelected;
    }

    @Override
    public void onBackPressed(){
        // Closes the activity directly, so back never steps through the WebView's page history.
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The exit is reported before the WebView is torn down; reportOut needs only mScanId.
        reportOut();
        // The view is destroyed and the field cleared so the WebView's resources go with the
        // activity.
        if (mWebView != null){
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void reportIn(){
        // Skipped when no post id was passed; mScanId then stays null, and reportOn and reportOut
        // do nothing.
        if (!TextUtils.isEmpty(mPostId)){
            APIClient.get().reportIn(this,"post", mPostId, new KCallback.KNetCallback<String>() {
                @Override
                public void onSuccess(String s){
                    // Stores the server's id for this view record; errors are ignored and leave it
                    // unset.
                    mScanId = s;
                }

                @Override
                public void onError(KBaseException e) {

                }
            });
        }

    }

    public void reportOn(){
        // Sends an update for the current record only after reportIn has succeeded.
        if (!TextUtils.isEmpty(mScanId)){
            //刷新
            APIClient.get().reportOn(this, mScanId, new KCallback.KNetCallback<Void>() {
                @Override
                public void onError(KBaseException e) {

                }
            });
        }
    }
    private void reportOut(){
        if (!TextUtils.isEmpty(mScanId)){
            // Passes the application context, since the activity is being destroyed when this
            // runs.
            APIClient.get().reportOut(getApplicationContext(), mScanId, new KCallback.KNetCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e("main" , "上传reportOutSuccess");
                }

                @Override
                public void onError(KBaseException e) {
                }
            });
        }
    }
}
