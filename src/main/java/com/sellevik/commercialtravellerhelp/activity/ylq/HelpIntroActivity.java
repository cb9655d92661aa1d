/*
 * Displays a static help screen from its layout with its title set and the right-hand title
 * control hidden; it loads no data.
 */
package com.sellevik.commercialtravellerhelp.activity.ylq;

import android.os.Bundle;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

public class HelpIntroActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_intro);
		setTitle("帮助说明");
		hideRight();
	}

}
