/*
 * Handles page-load outcomes for WebContentActivity. A finished page schedules the overlay hide
 * and ends any pull-to-refresh with 0. An error blanks the page, puts the overlay into its error
 * state and ends the refresh with -1.
 */
package com.torririo.android.partyschool.activity.content;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
	
	final WebContentActivity activity;
	
	PageWebViewClient(WebContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets this WebView follow links itself rather than passing them to
		// another app.
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.handler.sendEmptyMessageDelayed(0, 500);// 延迟一个时间，让webview有时间渲染
		if (activity.refreshing) {
			activity.refreshLayout.refreshFinish(0);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description,
				failingUrl);
		// Empties the document body so nothing the WebView rendered for the failed load stays
		// visible.
		view.loadUrl("javascript:document.body.innerHTML=\"\"");
		activity.keepOutView.hideProgress(true, -1);// 通知进度框显示错误信息
		if (activity.refreshing) {
			activity.refreshLayout.refreshFinish(-1);
		}
	}

}
