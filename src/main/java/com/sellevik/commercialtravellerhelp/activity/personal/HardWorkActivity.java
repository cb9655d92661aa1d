/*
 * Copies the string extra "class" into an int extra "cls" before DiligenceListActivity's onCreate
 * runs.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.os.Bundle;

import com.sellevik.commercialtravellerhelp.activity.diligence.DiligenceListActivity;

/**
 * 勤学榜：某模块("class" 1-4，没有时为1)的勤奋排行，与 DiligenceListActivity 同一界面
 */
public class HardWorkActivity extends DiligenceListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate, so the intent already holds "cls" then. Non-numeric
		// text makes Integer.parseInt throw NumberFormatException.
		String cls = getIntent().getStringExtra("class");
		if (cls != null) {
			getIntent().putExtra("cls", Integer.parseInt(cls));
		}
		super.onCreate(savedInstanceState);
	}
}
