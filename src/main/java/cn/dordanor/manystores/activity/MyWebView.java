/*
 * Opens the "url" extra in a WebView under a title bar showing the "title" extra, with JavaScript
 * and DOM storage turned on. Links keep navigating inside the same WebView, the back key walks its
 * history before closing the screen, and the WebView is destroyed together with the activity.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.zgjky.R;

/**
 * 网页界面：标题栏显示 intent 的 "title"，下面的 WebView 打开 "url"（协议、店铺简介、物流、消息详情等）。
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyWebView extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywebview);
		TextView title = (TextView) findViewById(R.id.title);
		ImageView back = (ImageView) findViewById(R.id.back);
		webView = (WebView) findViewById(R.id.myweb);

		title.setText(getIntent().getStringExtra("title"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// 网页里的链接在本界面打开，不跳到浏览器
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading here keeps every clicked link in this WebView
				// instead of handing it to another app.
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/** 返回键先在网页里后退，没有上一页再关闭 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView when the screen is closed.
		webView.destroy();
		super.onDestroy();
	}
}
