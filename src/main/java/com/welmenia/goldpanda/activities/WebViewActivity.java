/*
 * Shows the page named by the NEWS_JSON_URL extra in a com.tencent.smtt WebView with JavaScript
 * and DOM storage on, framed by tab buttons for closing, history back and forward, reload and
 * sharing. Links with http or https schemes stay in this view, while other schemes are handed to
 * any app that can view them. Sharing builds a ShareSDK OnekeyShare panel from the page URL plus
 * the title and imageurl extras, with fixed fallbacks when those are empty.
 */
package com.welmenia.goldpanda.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.base.BaseSwipeActivity;
import com.welmenia.goldpanda.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseSwipeActivity {
	private WebView webView;
	private String url;
	private String ImageUrl;
	private String Title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);
		super.init(false);

		url = getIntent().getStringExtra("NEWS_JSON_URL");
		ImageUrl = getIntent().getStringExtra("imageurl");
		Title = getIntent().getStringExtra("title");

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		webView = (WebView) findViewById(R.id.webview);
		// 启用 JavaScript
		webView.getSettings().setJavaScriptEnabled(true); 
		// 启用 DOM 存储
		webView.getSettings().setDomStorageEnabled(true);  
		
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// If no app can handle the intent, returning false lets the WebView try the URL
				// itself.
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					// 非 http(s) 链接交给系统中能处理的应用打开
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						return false;
					}
				} else
					webView.loadUrl(url);

				return true;
			}

			@Override
			public void onReceivedSslError(WebView webView,
					SslErrorHandler sslErrorHandler, SslError sslError) {
				// Cancelling means a page with a certificate error is not loaded at all, and
				// nothing is shown to the user.
				sslErrorHandler.cancel();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.loadUrl(url);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_tab_1:
		case R.id.bottom_tab_4:
			this.onBackPressed();
			this.finish();
			break;
		case R.id.bottom_tab_1:
			// Back walks the page history first and closes the screen only once there is nothing
			// to go back to.
			if (webView.canGoBack()) {
				webView.goBack();
				clickEventStatistical("goBack");
			}
			else{
				this.onBackPressed();
				this.finish();
			}
			break;
		case R.id.bottom_tab_2:
			// Without forward history this button acts as the system back key instead.
			if (webView.canGoForward()) {
				webView.goForward();
				clickEventStatistical("goForward");
			}
			else
				this.onBackPressed();
			break;
		case R.id.bottom_tab_3:
			webView.reload();
			clickEventStatistical("webReload");
			break;
		case R.id.top_tab_5:
			clickEventStatistical("share");
			ShareSDK.initSDK(this);

			OnekeyShare oks = new OnekeyShare();
			// An empty title falls back to a fixed string, while setVenueDescription below still
			// receives the raw, possibly empty, Title.
			if (TextUtils.isEmpty(Title)) {
				oks.setTitle("金熊猫");
			} else {
				oks.setTitle(Title);
			}
			oks.setTitleUrl(url);
			oks.setText(url);

			// 多张图片以分号分隔时只取第一张
			if (TextUtils.isEmpty(ImageUrl)) {
				oks.setImageUrl("http://api.newsapp.example:2115/trs/xwzd/icon/24@2x.png");
			} else {
				String imgStr = ImageUrl;
				if (imgStr.contains(";")) {
					imgStr = imgStr.split(";")[0];
				}
				logE("NewsDetailActivity", "imgStr->\n" + imgStr);
				oks.setImageUrl(imgStr);
			}
			oks.setUrl(url);
			oks.setVenueDescription(Title);
			oks.setSiteUrl("http://www.newsapp.example");
			oks.setSite(getString(R.string.app_name));
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

				@Override
				public void onShare(Platform platform,
						Platform.ShareParams paramsToShare) {
					if ("Twitter".equals(platform.getName())) {

					}
					LogUtil.d(
							"shareSDK",
							"platform:" + platform.getName() + " other:"
									+ platform.toString() + " shareParams:"
									+ paramsToShare.toString());

				}
			});
			oks.show(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		webView.reload();

		// The WebView's onPause here and onResume below are both gated on Honeycomb, so they are
		// always called as a pair.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void initTitlebar() {
	}

	@Override
	protected void initComponent() {
		// All six tabs route to onClick, which switches on the view id.
		View top1 = findViewById(R.id.top_tab_1);
		View top5 = findViewById(R.id.top_tab_5);
		
		View bottom1 = findViewById(R.id.bottom_tab_1);
		View bottom2 = findViewById(R.id.bottom_tab_2);
		View bottom3 = findViewById(R.id.bottom_tab_3);
		View bottom4 = findViewById(R.id.bottom_tab_4);
		
		top1.setOnClickListener(this);
		top5.setOnClickListener(this);
		
		bottom1.setOnClickListener(this);
		bottom2.setOnClickListener(this);
		bottom3.setOnClickListener(this);
		bottom4.setOnClickListener(this);
		
	}

}
