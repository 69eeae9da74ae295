/*
 * Shows one web page in a pull-to-refresh WebView, taking its title and URL from the intent
 * extras. onCreate connects PageWebViewClient and ProgressWebChromeClient to this activity's
 * package-private fields, which those clients read and update. The keep-out overlay covers the
 * page until HideProgressHandler hides it after the load. reload shows the overlay again with
 * refreshing off, while a pull-down reloads with refreshing on so the page client ends the
 * gesture.
 */
package com.torririo.android.partyschool.activity.content;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.base.BaseActivity;
import com.xhong.android.widget.view.KeepOutView;
import com.xhong.android.widget.view.OnKeepOutClickListener;
import com.xhong.android.widget.view.OnRefreshListener;
import com.xhong.android.widget.view.PullToRefreshLayout;
import com.xhong.android.widget.view.pullableview.PullableWebView;

/**
 * @ClassName: WebContentActivity
 * @Description: 网页视图页面
 */
public class WebContentActivity extends BaseActivity implements OnKeepOutClickListener, OnRefreshListener {
	
	ProgressBar progressBar;
	KeepOutView keepOutView;
	private PullableWebView webView;
	PullToRefreshLayout refreshLayout;
	
	// 标题
	private String title;
	private String url;
	
	/**
	 * Created with the activity on the main thread, so the page client's delayed messages are
	 * handled on the UI thread.
	 */
	Handler handler = new HideProgressHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_content);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// Bundle.getString returns null for a missing key; the empty-string defaults apply
			// only when there are no extras at all.
			title = bundle.getString("title");
			url = bundle.getString("url");
		}else {
			title = "";
			url = "";
		}
		getActionBar().setTitle(title);
		
		// 下拉刷新
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_web_view);
		refreshLayout.setOnRefreshListener(this);
		webView = (PullableWebView) findViewById(R.id.wv_web_comtent);
		// Pull-up is switched off, which is why onLoadMore is left empty.
		webView.setPullUp(false);
		keepOutView = (KeepOutView) findViewById(R.id.keepOutView);
		progressBar = (ProgressBar) findViewById(R.id.web_pb);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置可以运行JS脚本
		// Cached resources are used whenever they exist, even if stale; the network is used only
		// when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		keepOutView.setOnKeepOutClickListener(this);

		// 显示加载图
		keepOutView.showProgress();
		webView.loadUrl(url);

	}

	/**
	 * @Title: reload
	 * @Description: 重载Html界面
	 */
	@Override
	public void reload() {
		// Cleared so the page client does not call refreshFinish for a load started from the
		// overlay.
		refreshing = false;
		keepOutView.showProgress();
		webView.loadUrl(url);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The previous load may have hidden the bar at 100, so it is shown again before reloading.
		progressBar.setVisibility(View.VISIBLE);
		refreshing = true;
		webView.loadUrl(url);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed before the references are nulled. The handler and chrome client
		// check these fields for null because their callbacks can still arrive afterwards.
		webView.destroy();
		refreshLayout = null;
		webView = null;
		keepOutView = null;
		progressBar = null;
		title = null;
		url = null;
	}

}
