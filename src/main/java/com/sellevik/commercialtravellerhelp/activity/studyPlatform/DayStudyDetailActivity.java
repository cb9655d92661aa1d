/*
 * Adds a share button to WebViewActivity's page; a share uses the page title at the moment of the
 * tap and the "share_url" extra, not the loaded address.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.os.Bundle;
import android.view.View;

import com.sellevik.commercialtravellerhelp.activity.activities.WebViewActivity;
import com.sellevik.commercialtravellerhelp.utils.ShareHelper;

/**
 * 学习日课件的文章：网页打开 "url"，右上角分享 "share_url"
 */
public class DayStudyDetailActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRight("分享", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				ShareHelper.share(mActivity, webView.getTitle(), getIntent().getStringExtra("share_url"));
			}
		});
	}
}
