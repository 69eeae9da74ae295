/*
 * Hides the page's keep-out overlay when the delayed message from PageWebViewClient arrives; the
 * null check skips messages that arrive after onDestroy cleared the view.
 */
package com.torririo.android.partyschool.activity.content;

import android.os.Handler;
import android.os.Message;

class HideProgressHandler extends Handler {
	
	final WebContentActivity activity;
	
	HideProgressHandler(WebContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(activity.keepOutView != null){
			activity.keepOutView.hideProgress(false, 0);
		}
	}
	
}
