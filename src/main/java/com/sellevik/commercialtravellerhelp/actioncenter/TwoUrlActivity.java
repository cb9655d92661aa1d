package com.sellevik.commercialtravellerhelp.actioncenter;

import android.os.Bundle;
import android.view.View;

import com.sellevik.commercialtravellerhelp.activity.activities.WebViewActivity;

import java.util.HashMap;

/**
 * 活动问卷: shows the questionnaire page of "activityQuestionnaireRow" at its "url". Opened with
 * "isPreview" from the questionnaire choice, the right button "选择" returns RESULT_OK so the
 * caller marks the previewed questionnaire as chosen.
 */
public class TwoUrlActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The questionnaire's title becomes the "title" that WebViewActivity shows.
		HashMap<String, Object> row = (HashMap<String, Object>) getIntent().getSerializableExtra("activityQuestionnaireRow");
		if (row != null) {
			getIntent().putExtra("title", "" + row.get("title"));
		}
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("isPreview", false)) {
			setRight("选择", new TitleClick() {
				@Override
				public void onRightClick(View v) {
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}
}
