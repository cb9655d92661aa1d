/*
 * Robolectric tests that start the visit module's photo viewers and member list with hand-built
 * intent extras. Each test then checks the counter text, the pager position, the server requests
 * and the returned results. The photos helper builds the serializable map the viewers read: a list
 * under one key, whose entries each carry an id and a file path derived from it. openRecord starts
 * the record viewer in delete mode on two photos, and memberRow finds a rendered member row by its
 * text.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.activityExtend;
import com.sellevik.commercialtravellerhelp.utils.JsonUtils;
import com.sellevik.commercialtravellerhelp.utils.SharePreUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** The photo viewers, opened with the extras their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

	/**
	 * Shared by every test; each one first starts the activity app.login() returns, then starts
	 * the screen it checks.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	/**
	 * One entry per value: the value under the given key plus a file_path built from it, so "a"
	 * gives a path ending in "a.jpg".
	 */
	private static HashMap<String, Object> photo(String key, String value) {
		HashMap<String, Object> photo = new HashMap<String, Object>();
		photo.put(key, value);
		photo.put("file_path", "http://127.0.0.1/upload/" + value + ".jpg");
		return photo;
	}

	/**
	 * Entries go into the list in argument order; HashMap and ArrayList keep the whole map
	 * Serializable, so it can travel as the "map" extra.
	 */
	private static HashMap<String, Object> photos(String listKey, String key, String... values) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (String value : values) {
			list.add(photo(key, value));
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(listKey, list);
		return map;
	}

	/** A question's photos (type 7, as the question screens open it): the tapped one of all, and swiping moves the count. */
	@Test
	public void bigPicShowsTheTappedPhotoOfAllAndFollowsTheSwipe() throws Exception {
		app.start(app.login());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPicActivity.class);
		intent.putExtra("map", photos("photoList", "file_name", "a", "b", "c"));
		intent.putExtra("type", 7);
		// The position is zero-based, so index 1 of three photos shows the counter as 2/3.
		intent.putExtra("position", 1);
		Activity big = app.start(intent);
		assertTrue(app.texts(big).contains("照片2/3"));
		ViewPager pager = big.findViewById(R.id.pic_pager);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		// The page change is handled on the main looper, so idling it lets the counter update to
		// 3/3 before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.texts(big).contains("照片3/3"));
	}

	/** The work record's photo viewer (delete mode): deleting the shown photo asks the server, and the rest stay. */
	@Test
	public void recordBigPicDeletesTheShownPhotoAndReturnsTheRest() throws Exception {
		// Position 1 opens on the second photo (id 62), so the counter reads 2/2 and the first
		// delete posts 62.
		Activity record = openRecord(1);
		assertTrue(app.texts(record).contains("照片2/2"));
		app.click(record, R.id.btn_ok);
		assertEquals("62", app.request("phone/work-task/photo-del").fields.get("work_task_photo_id"));
		// One photo (61) is left and shown as 1/1; the second click deletes it too, and the viewer
		// finishes.
		assertTrue(app.waitForText(record, "照片1/1"));
		app.click(record, R.id.btn_ok);
		assertTrue(app.waitFor(record::isFinishing));
		@SuppressWarnings("unchecked")
		HashMap<String, Object> left = (HashMap<String, Object>) shadowOf(record).getResultIntent().getSerializableExtra("map");
		assertEquals(0, ((ArrayList<?>) left.get("photoList")).size());
		// Checked over all recorded requests, because the earlier delete of 62 matches the same
		// path.
		assertTrue(app.requests().stream().anyMatch(r -> r.path.endsWith("photo-del") && "61".equals(r.fields.get("work_task_photo_id"))));
	}

	/** The work record's photo viewer opened at the first photo: deleting it, unswiped, asks the server too. */
	@Test
	public void recordBigPicDeletesTheFirstPhotoOnTheServer() throws Exception {
		// Position 0 with no swipe: the first delete must still name the first photo, 61.
		Activity record = openRecord(0);
		app.click(record, R.id.btn_ok);
		assertEquals("61", app.request("phone/work-task/photo-del").fields.get("work_task_photo_id"));
	}

	/** The work record's photo viewer in delete mode, on photos 61 and 62, opened at the position. */
	private Activity openRecord(int position) throws Exception {
		app.start(app.login());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordBigPicActivity.class);
		intent.putExtra("map", photos("photoList", "work_task_photo_id", "61", "62"));
		intent.putExtra("position", position);
		// Delete mode, as the record tests rely on; type is passed as an empty string here, where
		// the question viewer gets the int 7.
		intent.putExtra("isShow", false);
		intent.putExtra("type", "");
		return app.start(intent);
	}

	/** The member row (of the activity's members list) whose texts contain the name. */
	private android.view.View memberRow(Activity members, String name) {
		// Only the rows the recycler has laid out are searched; the inner member item view is
		// returned as the click target, and a missing name fails the test with an AssertionError.
		android.view.ViewGroup rows = members.findViewById(R.id.rcl_member_list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (app.texts(rows.getChildAt(i)).stream().anyMatch(t -> t.contains(name))) {
				return rows.getChildAt(i).findViewById(R.id.ll_activity_member_item);
			}
		}
		throw new AssertionError("no row of " + name);
	}

	/**
	 * An activity field's members, stored as the action's detail stores them: a member's answers open on their own
	 * screen, one line an option; a photo field without photos says so.
	 */
	@Test
	public void memberAnswersOpenAsTheirOwnListAndEmptyPhotosAreTold() throws Exception {
		app.start(app.login());
		// Two members of the same field: one with style "2" and a comma-separated option string,
		// one with style "4" and an empty photoList.
		String json = "{\"status\":0,\"msg\":\"\",\"data\":{\"activityExtendList\":["
				+ "{\"title\":\"陈列方式\",\"duty\":\"1\",\"realname\":\"王晓明\",\"role_description\":\"医药代表\",\"update_date\":\"2024-03-07\",\"style\":\"2\",\"option\":\"堆头,端架\"},"
				+ "{\"title\":\"陈列方式\",\"duty\":\"0\",\"realname\":\"李娜\",\"role_description\":\"医药代表\",\"update_date\":\"2024-03-08\",\"style\":\"4\",\"photoList\":[]}]}}";
		// Must be stored before the member list starts, since the list reads the members from this
		// preference.
		SharePreUtil.putObject("activityExtend", RuntimeEnvironment.getApplication(), "activityExtend", activityExtend.class,
				JsonUtils.gsonToBean(json, activityExtend.class));
		Activity members = app.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMemberListActivity.class));
		assertTrue(app.texts(members).containsAll(java.util.Arrays.asList("陈列方式", "医药代表: 王晓明", "2024-03-08")));
		// The member whose photoList is empty only gets a toast and no new screen, so the next
		// screen opened comes from the other member's row.
		app.click(memberRow(members, "李娜"));
		assertEquals("暂无图片", ShadowToast.getTextOfLatestToast());
		app.click(memberRow(members, "王晓明"));
		Activity answers = app.next(members);
		assertEquals(PicDetailListActivity.class, answers.getClass());
		// The comma-separated option string is split into one line per option on the answers
		// screen.
		assertTrue(app.texts(answers).containsAll(java.util.Arrays.asList("陈列方式", "堆头", "端架")));
	}
}
