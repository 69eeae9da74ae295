/*
 * Drives the activity's progress bar from WebView load progress. The bar is shown at 0, updated in
 * between and hidden at 100.
 */
package com.torririo.android.partyschool.activity.content;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient{
	
	final WebContentActivity activity;
	
	ProgressWebChromeClient(WebContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The bar is null after onDestroy, so progress callbacks that arrive late are ignored.
		if(activity.progressBar != null){
			if (newProgress == 0) {
				if (View.GONE == activity.progressBar.getVisibility())
					activity.progressBar.setVisibility(View.VISIBLE);
			} else if (newProgress == 100) {
				activity.progressBar.setVisibility(View.GONE);
			} else {
				// For example, 40 sets the bar to 40. A value of exactly 0 only changes visibility
				// and leaves the bar's value as it was.
				activity.progressBar.setProgress(newProgress);
			}
		}
	}

}
