/*
 * Shows a fixed photo layout on creation and has no logic, data loading or user interaction of its
 * own.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Activity;
import android.os.Bundle;

import com.sellevik.commercialtravellerhelp.R;

public class HavetryPhotoActivity extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_havetry_photo);
	}
}
