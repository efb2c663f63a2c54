/*
 * Shows the team center as a web page. After injection it hides the back button, loads the team
 * URL with the current user id as the id query parameter, and configures the WebView. Links open
 * inside the same WebView. The key listener lets the hardware back key step through the page
 * history before the fragment gives it up.
 */
package com.dordanor.fenxiao.fagment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.zgjky.R;

public class MyTeamFragment extends Fragment implements View.OnKeyListener {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private TextView tv_title;
	@InjectView
	private WebView webview;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_team, container, false);
		Handler_Inject.injectFragment(this, v);
		return v;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		iv_back.setVisibility(View.INVISIBLE);
		tv_title.setText("团队中心");
		
		//加载团队页面
		webview.loadUrl(Consts.TUAN_TUI+"?id="+ConstantValues.UserId);
		// WebView加载web资源
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);

		WebSettings webSettings = webview.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		WebSettings settings = webview.getSettings();
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);// 自适应屏幕
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Settings are applied in order, so this later call leaves the wide viewport off despite
		// the earlier true values.
		settings.setUseWideViewPort(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadsImagesAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Loading the URL here and returning true keeps every clicked link inside this WebView.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		webview.setOnKeyListener(this);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events are handled; the matching key-up falls through and returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {// 如果是按下就为真
			// Back is consumed only while there is history to return to; at the first page it
			// returns false so the host can handle it.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
				webview.goBack();
				return true;
			}
		}
		return false;
	}
}
