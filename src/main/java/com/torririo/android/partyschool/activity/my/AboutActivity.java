/*
 * Shows the static about screen, which consists only of the activity_about_us layout set on
 * creation.
 */
package com.torririo.android.partyschool.activity.my;

import android.os.Bundle;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.base.BaseActivity;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
	}
	
}
