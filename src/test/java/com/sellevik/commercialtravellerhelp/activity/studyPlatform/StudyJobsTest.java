package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	private Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void studyCheckShowsLevelAndOpensBasicStudyWithItsCourseware() throws Exception {
		app.login();
		Activity check = app.start(intent(StudyCheckActivity.class));
		assertTrue(app.waitForText(check, "三档"));
		assertTrue(app.texts(check).contains("投票进行中"));
		app.click(check, R.id.ll_basic_day);
		Intent next = app.nextIntent(check);
		assertEquals("1", next.getStringExtra("scene"));
		Activity basic = app.start(next);
		assertTrue(app.waitForText(basic, "降压药基础"));
		assertEquals("1", app.request("phone/study/courseware-page").fields.get("scene"));
	}
}
