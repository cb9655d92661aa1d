/*
 * Reads and writes rows of the task, activity, schedule, doctor, sign, client_address, dict and
 * gesterpwd SQLite tables through one DBhelper, turning rows into HashMap records keyed by column
 * name and back. Nearly every method opens its own database handle from the helper and closes it
 * before returning, so the object keeps no connection in a field between calls. Most reads filter
 * on plan_time, using either a stamp from Utility's dateToStamp or dateToNextStamp or a value the
 * caller passes. Many also filter on the current user's role id from CtHelpApplication, which is
 * spliced into the SQL text. Insert and update methods turn each map value into a string with +
 * "", and the two delete methods clear rows by plan_time across the tables.
 */
package com.sellevik.commercialtravellerhelp.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离线表  task 拜访任务表  doctor 拜访任务对应的客户下面的相关联系人    sign 签到签退表
 */
public class OutLineDao {
	private Context context;
	/**
	 * The one helper every method asks for a database; handles are opened per call and closed by
	 * the method itself, so the helper outlives each handle.
	 */
	private DBhelper dBhelper;

	/**
	 * No database is opened here; each method calls getWritableDatabase or getReadableDatabase
	 * only when it runs.
	 */
	public OutLineDao(Context context) {
		this.context = context;
		dBhelper = new DBhelper(context);
	}
	/**
	 * Removes the doctor rows whose task_id equals the argument. delete returns the number of rows
	 * removed, so the method returns true whenever that count isn't -1, including when nothing
	 * matched (count 0).
	 */
	public boolean deleteTask(String task) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		int num = db.delete("doctor", "task_id =?", new String[] {task });
		db.close();
		if (num == -1) {
			return false;
		}
		return true;
	}
	// 查询到所有db中　task表中所有的　拜访类任务，或者非拜访类
	public ArrayList<HashMap<String, Object>> selectedTaskList(String isForDoctor) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		// Only is_for_doctor is bound as a ? argument; the stamp and the role id are spliced into
		// the SQL text as literals, e.g. role id 12 yields "... and execute_role_id=12".
		// getUserInfo() must return non-null here, or this line throws before any query runs.
		Cursor cursor = db.rawQuery("SELECT * FROM task where is_for_doctor=?"
				+ " and plan_time="
				+ Utility.dateToStamp() + " and execute_role_id="
				+ CtHelpApplication.getInstance().getUserInfo().getRole_id()+"",
				new String[] { isForDoctor + "" });
		// moveToNext starts before the first row and returns false after the last, so an empty
		// result gives an empty list rather than an error.
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();
			// getColumnIndex gives -1 for a name the result lacks and getString(-1) fails, so
			// every key read in this loop must be a real column of task.
			event.put("task_id", cursor.getString(cursor.getColumnIndex("task_id")));
			event.put("client_id", cursor.getString(cursor.getColumnIndex("client_id")));
			event.put("status", cursor.getString(cursor.getColumnIndex("status")));
			event.put("execute_role_id",cursor.getString(cursor.getColumnIndex("execute_role_id")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("class", cursor.getString(cursor.getColumnIndex("class")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("control",cursor.getString(cursor.getColumnIndex("control")));

			event.put("priority", cursor.getString(cursor.getColumnIndex("priority")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("client_name", cursor.getString(cursor.getColumnIndex("client_name")));
			event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
			event.put("lng",cursor.getString(cursor.getColumnIndex("lng")));

			event.put("client_level", cursor.getString(cursor.getColumnIndex("client_level")));//客户等级
			event.put("client_mobile", cursor.getString(cursor.getColumnIndex("client_mobile")));
			event.put("is_for_doctor", cursor.getString(cursor.getColumnIndex("is_for_doctor")));
			event.put("sign_in_date",cursor.getString(cursor.getColumnIndex("sign_in_date")));
			event.put("sign_radius",cursor.getString(cursor.getColumnIndex("sign_radius")));
			event.put("sign_out_date",cursor.getString(cursor.getColumnIndex("sign_out_date")));
			event.put("execute_realname",cursor.getString(cursor.getColumnIndex("execute_realname")));
			event.put("execute_role_description",cursor.getString(cursor.getColumnIndex("execute_role_description")));
			event.put("execute_mobile",cursor.getString(cursor.getColumnIndex("execute_mobile")));
			event.put("is_temporary",cursor.getString(cursor.getColumnIndex("is_temporary")));

			// Each row gets a fresh map, so entries in the list never share state.
			areaList.add(event);
		}
		// The cursor is closed before the database it reads from; the maps hold String copies from
		// getString, so the returned list stays usable after both are closed.
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}
	// 查询到所有db中　task表中所有的　拜访类任务，或者非拜访类
	public ArrayList<HashMap<String, Object>> selectedTaskList(String isForDoctor,String date) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		// date + "" turns a null date into the text "null"; because insertTask also stores a
		// missing plan_time as "null", such a call returns exactly those rows.
		Cursor cursor = db.rawQuery("SELECT * FROM task where is_for_doctor=?"
				+ " and plan_time=?"
				+ " and execute_role_id="
				+ CtHelpApplication.getInstance().getUserInfo().getRole_id()+"",
				new String[] { isForDoctor + "", date + "" });
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();
			event.put("task_id", cursor.getString(cursor.getColumnIndex("task_id")));
			event.put("client_id", cursor.getString(cursor.getColumnIndex("client_id")));
			event.put("status", cursor.getString(cursor.getColumnIndex("status")));
			event.put("execute_role_id",cursor.getString(cursor.getColumnIndex("execute_role_id")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("class", cursor.getString(cursor.getColumnIndex("class")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("control",cursor.getString(cursor.getColumnIndex("control")));

			event.put("priority", cursor.getString(cursor.getColumnIndex("priority")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("client_name", cursor.getString(cursor.getColumnIndex("client_name")));
			event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
			event.put("lng",cursor.getString(cursor.getColumnIndex("lng")));

			event.put("client_level", cursor.getString(cursor.getColumnIndex("client_level")));//客户等级
			event.put("client_mobile", cursor.getString(cursor.getColumnIndex("client_mobile")));
			event.put("is_for_doctor", cursor.getString(cursor.getColumnIndex("is_for_doctor")));
			event.put("sign_in_date",cursor.getString(cursor.getColumnIndex("sign_in_date")));
			event.put("sign_radius",cursor.getString(cursor.getColumnIndex("sign_radius")));
			event.put("sign_out_date",cursor.getString(cursor.getColumnIndex("sign_out_date")));
			event.put("execute_realname",cursor.getString(cursor.getColumnIndex("execute_realname")));
			event.put("execute_role_description",cursor.getString(cursor.getColumnIndex("execute_role_description")));
			event.put("execute_mobile",cursor.getString(cursor.getColumnIndex("execute_mobile")));
			event.put("is_temporary",cursor.getString(cursor.getColumnIndex("is_temporary")));

			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}

	// 查询到所有db中　task表中所有的　拜访类任务，或者非拜访类
	public ArrayList<HashMap<String, Object>> selectedyesTaskList(String isForDoctor) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		// The stamp Utility returns for the -86400 offset is spliced into the SQL as text, like
		// the role id, so only is_for_doctor takes a ? slot.
		Cursor cursor = db.rawQuery("SELECT * FROM task where is_for_doctor=?"
				+ " and plan_time="
				+ Utility.dateToNextStamp(-86400) + " and execute_role_id="
				+ CtHelpApplication.getInstance().getUserInfo().getRole_id()+"",
				new String[] { isForDoctor + "" });
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();
			event.put("task_id", cursor.getString(cursor.getColumnIndex("task_id")));
			event.put("client_id", cursor.getString(cursor.getColumnIndex("client_id")));
			event.put("status", cursor.getString(cursor.getColumnIndex("status")));
			event.put("execute_role_id",cursor.getString(cursor.getColumnIndex("execute_role_id")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("class", cursor.getString(cursor.getColumnIndex("class")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("control",cursor.getString(cursor.getColumnIndex("control")));

			event.put("priority", cursor.getString(cursor.getColumnIndex("priority")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("client_name", cursor.getString(cursor.getColumnIndex("client_name")));
			event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
			event.put("lng",cursor.getString(cursor.getColumnIndex("lng")));

			event.put("client_level", cursor.getString(cursor.getColumnIndex("client_level")));//客户等级
			event.put("client_mobile", cursor.getString(cursor.getColumnIndex("client_mobile")));
			event.put("is_for_doctor", cursor.getString(cursor.getColumnIndex("is_for_doctor")));
			event.put("sign_in_date",cursor.getString(cursor.getColumnIndex("sign_in_date")));
			event.put("sign_radius",cursor.getString(cursor.getColumnIndex("sign_radius")));
			event.put("sign_out_date",cursor.getString(cursor.getColumnIndex("sign_out_date")));
			event.put("execute_realname",cursor.getString(cursor.getColumnIndex("execute_realname")));
			event.put("execute_role_description",cursor.getString(cursor.getColumnIndex("execute_role_description")));
			event.put("execute_mobile",cursor.getString(cursor.getColumnIndex("execute_mobile")));
			event.put("is_temporary",cursor.getString(cursor.getColumnIndex("is_temporary")));

			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}
	/**
	 * Narrows selectedTaskList(String, String) to one task: plan_id is compared with the task_id
	 * column, and the list holds one map per row matching all four conditions.
	 */
	public ArrayList<HashMap<String, Object>> selectedLastTaskList(String isForDoctor,String time ,String plan_id) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		// Bound values fill the three ? slots left to right: isForDoctor, then time, then plan_id;
		// the role id between them is literal text and takes no slot.
		Cursor cursor = db.rawQuery("SELECT * FROM task where is_for_doctor=?"
				+ " and plan_time=?"
				+ " and execute_role_id="
				+ CtHelpApplication.getInstance().getUserInfo().getRole_id()+""+" and task_id=?",
				new String[] { isForDoctor + "", time + "", plan_id + "" });
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();
			event.put("task_id", cursor.getString(cursor.getColumnIndex("task_id")));
			event.put("client_id", cursor.getString(cursor.getColumnIndex("client_id")));
			event.put("status", cursor.getString(cursor.getColumnIndex("status")));
			event.put("execute_role_id",cursor.getString(cursor.getColumnIndex("execute_role_id")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("class", cursor.getString(cursor.getColumnIndex("class")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("control",cursor.getString(cursor.getColumnIndex("control")));

			event.put("priority", cursor.getString(cursor.getColumnIndex("priority")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("client_name", cursor.getString(cursor.getColumnIndex("client_name")));
			event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
			event.put("lng",cursor.getString(cursor.getColumnIndex("lng")));

			event.put("client_level", cursor.getString(cursor.getColumnIndex("client_level")));//客户等级
			event.put("client_mobile", cursor.getString(cursor.getColumnIndex("client_mobile")));
			event.put("is_for_doctor", cursor.getString(cursor.getColumnIndex("is_for_doctor")));
			event.put("sign_in_date",cursor.getString(cursor.getColumnIndex("sign_in_date")));
			event.put("sign_radius",cursor.getString(cursor.getColumnIndex("sign_radius")));
			event.put("sign_out_date",cursor.getString(cursor.getColumnIndex("sign_out_date")));
			event.put("execute_realname",cursor.getString(cursor.getColumnIndex("execute_realname")));
			event.put("execute_role_description",cursor.getString(cursor.getColumnIndex("execute_role_description")));
			event.put("execute_mobile",cursor.getString(cursor.getColumnIndex("execute_mobile")));
			event.put("is_temporary",cursor.getString(cursor.getColumnIndex("is_temporary")));

			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}
	/**
	 * Unlike the other task reads, it filters only on plan_time = Utility.dateToStamp(), so tasks
	 * of every role and both is_for_doctor values are returned. Its maps also carry task_type, a
	 * column that neither insertTask nor updataTaskList writes.
	 */
	public ArrayList<HashMap<String, Object>> selectedAllTaskList() {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		// selectionArgs may be null here because the SQL has no ? placeholders.
		Cursor cursor = db.rawQuery("SELECT * FROM task where plan_time="
				+ Utility.dateToStamp() + "", null);
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();
			event.put("task_id", cursor.getString(cursor.getColumnIndex("task_id")));
			event.put("client_id", cursor.getString(cursor.getColumnIndex("client_id")));
			event.put("status", cursor.getString(cursor.getColumnIndex("status")));
			event.put("execute_role_id",cursor.getString(cursor.getColumnIndex("execute_role_id")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("class", cursor.getString(cursor.getColumnIndex("class")));
			event.put("task_type", cursor.getString(cursor.getColumnIndex("task_type")));
			event.put("control",cursor.getString(cursor.getColumnIndex("control")));
			event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));//纬度
			event.put("lng", cursor.getString(cursor.getColumnIndex("lng")));//经度
			event.put("sign_radius",cursor.getString(cursor.getColumnIndex("sign_radius")));//签到容错半径
			event.put("priority", cursor.getString(cursor.getColumnIndex("priority")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("client_name", cursor.getString(cursor.getColumnIndex("client_name")));
			event.put("client_level", cursor.getString(cursor.getColumnIndex("client_level")));//客户等级
			event.put("client_mobile", cursor.getString(cursor.getColumnIndex("client_mobile")));
			event.put("is_for_doctor", cursor.getString(cursor.getColumnIndex("is_for_doctor")));
			event.put("sign_in_date",cursor.getString(cursor.getColumnIndex("sign_in_date")));
			event.put("sign_out_date",cursor.getString(cursor.getColumnIndex("sign_out_date")));
			event.put("execute_realname",cursor.getString(cursor.getColumnIndex("execute_realname")));
			event.put("execute_role_description",cursor.getString(cursor.getColumnIndex("execute_role_description")));
			event.put("execute_mobile",cursor.getString(cursor.getColumnIndex("execute_mobile")));
			event.put("is_temporary",cursor.getString(cursor.getColumnIndex("is_temporary")));
			
			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}
	/**
	 * Copies eight keys from the map into one new activity row. Each value goes through + "", so a
	 * missing key or null value is stored as the text "null" and a Long 5 as "5". Exceptions
	 * during the insert are printed and swallowed, the finally block closes the database on both
	 * paths, and the only return is null, so callers can't learn whether a row was written.
	 */
	public String insertActivity(HashMap<String, Object> mapinfo) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("activity_id",mapinfo.get("activity_id") + "");
			values.put("type",mapinfo.get("type") + "");
			values.put("title",mapinfo.get("title") + "");
			values.put("charge_role_id",mapinfo.get("charge_role_id") + "");
			values.put("plan_time",mapinfo.get("plan_time") + "");

			values.put("plan_date",mapinfo.get("plan_date") + "");
			values.put("sign_in_date",mapinfo.get("sign_in_date") + "");
			values.put("sign_out_date",mapinfo.get("sign_out_date") + "");
			// insert, unlike insertOrThrow, reports a constraint failure by returning -1 instead
			// of throwing; that value isn't kept.
			db.insert("activity", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return null;
	}
	
	/**
	 * Clears task, activity, schedule, doctor and sign rows whose plan_time equals either
	 * Utility.dateToNextStamp() or Utility.dateToNextStamp(0), and client_address rows whose
	 * plan_time is at or below dateToNextStamp(). Each execSQL runs as its own statement with no
	 * surrounding transaction, so if a later one throws, the deletes already done stay in effect.
	 */
	public void deleteAllLast(){
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		// Both stamp forms are tried for each table; when the two calls give the same value, the
		// second statement of the pair finds nothing left to delete.
		db.execSQL("DELETE  FROM task where plan_time = " + Utility.dateToNextStamp());
		db.execSQL("DELETE  FROM task where plan_time =" + Utility.dateToNextStamp(0));
		db.execSQL("DELETE  FROM activity where plan_time = " + Utility.dateToNextStamp());
		db.execSQL("DELETE  FROM activity where plan_time = " + Utility.dateToNextStamp(0));
		db.execSQL("DELETE  FROM schedule where plan_time = " + Utility.dateToNextStamp());
		db.execSQL("DELETE  FROM schedule where plan_time = " + Utility.dateToNextStamp(0));
		db.execSQL("DELETE  FROM doctor where plan_time = " + Utility.dateToNextStamp());
		db.execSQL("DELETE  FROM doctor where plan_time = " + Utility.dateToNextStamp(0));
		db.execSQL("DELETE  FROM sign where plan_time = " + Utility.dateToNextStamp());
		db.execSQL("DELETE  FROM sign where plan_time = " + Utility.dateToNextStamp(0));
		// client_address uses <= with only the no-argument stamp, so every address row at or below
		// that stamp goes, not only the rows of one stamp.
		db.execSQL("DELETE  FROM client_address where plan_time <= " + Utility.dateToNextStamp());
		db.close();
		
	}
	
	/**
	 * Removes task, activity, schedule, doctor and sign rows whose plan_time is at or below
	 * Utility.dateToNextStamp(-86400*7). The product is computed as int, -604800, well inside int
	 * range. client_address isn't cleared here; only deleteAllLast removes those rows.
	 */
	public void deleteAllLastWeek() {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		db.execSQL("DELETE  FROM task where plan_time <= "
				+ Utility.dateToNextStamp(-86400*7));
		
		db.execSQL("DELETE  FROM activity where plan_time <= "
				+ Utility.dateToNextStamp(-86400*7));
		db.execSQL("DELETE  FROM schedule where plan_time <= "
				+ Utility.dateToNextStamp(-86400*7));
			db.execSQL("DELETE  FROM doctor where plan_time <= "
					+ Utility.dateToNextStamp(-86400*7));
			db.execSQL("DELETE  FROM sign where plan_time <= "
					+ Utility.dateToNextStamp(-86400*7));
					db.close();
	}

	// 查询activity表中当前角色负责的活动
	public ArrayList<HashMap<String, Object>> selectedAllActivityList() {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		// Both values are spliced into the SQL, so selectionArgs is null; the trailing + "" pieces
		// add nothing to the text.
		Cursor cursor = db.rawQuery("SELECT * FROM activity where plan_time="
				+ Utility.dateToStamp() + "" + " and charge_role_id="
				+ CtHelpApplication.getInstance().getUserInfo().getRole_id()+"",
				null);
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();

			event.put("activity_id", cursor.getString(cursor.getColumnIndex("activity_id")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("title", cursor.getString(cursor.getColumnIndex("title")));
			event.put("charge_role_id", cursor.getString(cursor.getColumnIndex("charge_role_id")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("plan_date", cursor.getString(cursor.getColumnIndex("plan_date")));
			event.put("sign_in_date",cursor.getString(cursor.getColumnIndex("sign_in_date")));
			event.put("sign_out_date",cursor.getString(cursor.getColumnIndex("sign_out_date")));

			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}

	/**
	 * Overload taking the plan_time to match as last, bound as a parameter instead of using
	 * Utility.dateToStamp(); a null last is bound as the text "null".
	 */
	public ArrayList<HashMap<String, Object>> selectedAllActivityList(String last) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM activity where plan_time=?"
				+ " and charge_role_id="
				+ CtHelpApplication.getInstance().getUserInfo().getRole_id()+"",
				new String[] { last + "" });
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();

			event.put("activity_id", cursor.getString(cursor.getColumnIndex("activity_id")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("title", cursor.getString(cursor.getColumnIndex("title")));
			event.put("charge_role_id", cursor.getString(cursor.getColumnIndex("charge_role_id")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("plan_date", cursor.getString(cursor.getColumnIndex("plan_date")));
			event.put("sign_in_date",cursor.getString(cursor.getColumnIndex("sign_in_date")));
			event.put("sign_out_date",cursor.getString(cursor.getColumnIndex("sign_out_date")));

			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}
	/**
	 * Adds activity_id = plan_id to the filters of selectedAllActivityList(String); bound values
	 * are last then plan_id, in placeholder order.
	 */
	public ArrayList<HashMap<String, Object>> selectedLastActivityList(String last, String plan_id) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM activity where plan_time=?"
				+ " and charge_role_id="
				+ CtHelpApplication.getInstance().getUserInfo().getRole_id()+""+" and activity_id=?",
				new String[] { last + "", plan_id + "" });
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();

			event.put("activity_id", cursor.getString(cursor.getColumnIndex("activity_id")));
			event.put("type", cursor.getString(cursor.getColumnIndex("type")));
			event.put("title", cursor.getString(cursor.getColumnIndex("title")));
			event.put("charge_role_id", cursor.getString(cursor.getColumnIndex("charge_role_id")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("plan_date", cursor.getString(cursor.getColumnIndex("plan_date")));
			event.put("sign_in_date",cursor.getString(cursor.getColumnIndex("sign_in_date")));
			event.put("sign_out_date",cursor.getString(cursor.getColumnIndex("sign_out_date")));

			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}

	/**
	 * Writes one schedule row from fourteen map keys, every value converted with + "". plan_time
	 * comes from the map, so the reads that filter on Utility.dateToStamp() find the row only if
	 * the caller stored that same value. Errors are printed and swallowed and the only return is
	 * null.
	 */
	public String insertSchedule(HashMap<String, Object> mapinfo) {
		
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("schedule_id",mapinfo.get("schedule_id") + "");
			values.put("title",mapinfo.get("title") + "");
			values.put("priority",mapinfo.get("priority") + "");
			values.put("plan_time",mapinfo.get("plan_time") + "");

			values.put("status",mapinfo.get("status") + "");
			values.put("lat",mapinfo.get("lat") + "");
			values.put("lng",mapinfo.get("lng") + "");
			values.put("is_nonstandard",mapinfo.get("is_nonstandard") + "");
			values.put("execute_role_id",mapinfo.get("execute_role_id") + "");
			values.put("control",mapinfo.get("control") + "");
			values.put("class",mapinfo.get("class") + "");
			values.put("sign_in_date",mapinfo.get("sign_in_date") + "");
			values.put("sign_out_date",mapinfo.get("sign_out_date") + "");
			values.put("plan_date",mapinfo.get("plan_date") + "");
			db.insert("schedule", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return null;
	}
	// 查询schedule表
			public ArrayList<HashMap<String, Object>> selectedAllSchedule() {
				ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
				SQLiteDatabase db = dBhelper.getWritableDatabase();
				Cursor cursor = db.rawQuery("SELECT * FROM schedule where plan_time="
						+ Utility.dateToStamp()
								+ "" + " and execute_role_id="
								+ CtHelpApplication.getInstance().getUserInfo().getRole_id()+"",
						null);
				while (cursor.moveToNext()) {
					HashMap<String, Object> event = new HashMap<String, Object>();
						
						event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
						event.put("lng", cursor.getString(cursor.getColumnIndex("lng")));
						event.put("execute_role_id", cursor.getString(cursor.getColumnIndex("execute_role_id")));
						
						event.put("schedule_id", cursor.getString(cursor.getColumnIndex("schedule_id")));
						event.put("title", cursor.getString(cursor.getColumnIndex("title")));
						event.put("priority", cursor.getString(cursor.getColumnIndex("priority")));
						event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
						event.put("status", cursor.getString(cursor.getColumnIndex("status")));
                        event.put("control", cursor.getString(cursor.getColumnIndex("control")));
                        event.put("is_nonstandard", cursor.getString(cursor.getColumnIndex("is_nonstandard")));
						event.put("class", cursor.getString(cursor.getColumnIndex("class")));
						event.put("sign_in_date", cursor.getString(cursor.getColumnIndex("sign_in_date")));
						event.put("sign_out_date", cursor.getString(cursor.getColumnIndex("sign_out_date")));
						event.put("plan_date", cursor.getString(cursor.getColumnIndex("plan_date")));
					
					
					areaList.add(event);
				}
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				return areaList;
			}
			// 查询schedule表
			public ArrayList<HashMap<String, Object>> selectedAllSchedule(String date) {
				ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
				SQLiteDatabase db = dBhelper.getWritableDatabase();
				Cursor cursor = db.rawQuery("SELECT * FROM schedule where plan_time=?"
						+ " and execute_role_id="
						+ CtHelpApplication.getInstance().getUserInfo().getRole_id()+"",
						new String[] { date + "" });
				while (cursor.moveToNext()) {
					HashMap<String, Object> event = new HashMap<String, Object>();
					
					event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
					event.put("lng", cursor.getString(cursor.getColumnIndex("lng")));
					event.put("execute_role_id", cursor.getString(cursor.getColumnIndex("execute_role_id")));
					
					event.put("schedule_id", cursor.getString(cursor.getColumnIndex("schedule_id")));
					event.put("title", cursor.getString(cursor.getColumnIndex("title")));
					event.put("priority", cursor.getString(cursor.getColumnIndex("priority")));
					event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
					event.put("status", cursor.getString(cursor.getColumnIndex("status")));
					event.put("control", cursor.getString(cursor.getColumnIndex("control")));
					event.put("is_nonstandard", cursor.getString(cursor.getColumnIndex("is_nonstandard")));
					event.put("class", cursor.getString(cursor.getColumnIndex("class")));
					event.put("sign_in_date", cursor.getString(cursor.getColumnIndex("sign_in_date")));
					event.put("sign_out_date", cursor.getString(cursor.getColumnIndex("sign_out_date")));
					event.put("plan_date", cursor.getString(cursor.getColumnIndex("plan_date")));
					
					areaList.add(event);
				}
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				return areaList;
			}
			// 按schedule_id查询schedule表
			public ArrayList<HashMap<String, Object>> selectedLastSchedule(String last ,String id) {
				ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
				SQLiteDatabase db = dBhelper.getWritableDatabase();
				Cursor cursor = db.rawQuery("SELECT * FROM schedule where plan_time=?"
						+ " and execute_role_id="
						+ CtHelpApplication.getInstance().getUserInfo().getRole_id()+
						""+" and schedule_id=?",
						new String[] { last + "", id + "" });
				while (cursor.moveToNext()) {
					HashMap<String, Object> event = new HashMap<String, Object>();
					
					event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
					event.put("lng", cursor.getString(cursor.getColumnIndex("lng")));
					event.put("execute_role_id", cursor.getString(cursor.getColumnIndex("execute_role_id")));
					
					event.put("schedule_id", cursor.getString(cursor.getColumnIndex("schedule_id")));
					event.put("title", cursor.getString(cursor.getColumnIndex("title")));
					event.put("priority", cursor.getString(cursor.getColumnIndex("priority")));
					event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
					event.put("status", cursor.getString(cursor.getColumnIndex("status")));
					event.put("control", cursor.getString(cursor.getColumnIndex("control")));
					event.put("is_nonstandard", cursor.getString(cursor.getColumnIndex("is_nonstandard")));
					event.put("class", cursor.getString(cursor.getColumnIndex("class")));
					event.put("sign_in_date", cursor.getString(cursor.getColumnIndex("sign_in_date")));
					event.put("sign_out_date", cursor.getString(cursor.getColumnIndex("sign_out_date")));
					event.put("plan_date", cursor.getString(cursor.getColumnIndex("plan_date")));
					
					areaList.add(event);
				}
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				return areaList;
			}

	// 往db中插入一条任务信息
	public String insertTask(HashMap<String, Object> mapinfo) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("task_id", mapinfo.get("task_id") + "");
			values.put("client_id", mapinfo.get("client_id") + "");
			values.put("status", mapinfo.get("status") + "");
			values.put("execute_role_id", mapinfo.get("execute_role_id") + "");
			values.put("type", mapinfo.get("type") + "");
			values.put("class", mapinfo.get("class") + "");
			values.put("control", mapinfo.get("control") + "");
			
			values.put("priority", mapinfo.get("priority") + "");
			// plan_time is the column both delete methods and every dated task read key on, so it
			// must hold the same form Utility's stamp methods produce.
			values.put("plan_time", mapinfo.get("plan_time") + "");
			values.put("client_name", mapinfo.get("client_name") + "");

			values.put("lat", mapinfo.get("lat") + "");
			values.put("lng", mapinfo.get("lng") + "");
			values.put("sign_radius", mapinfo.get("sign_radius") + "");

			values.put("client_level", mapinfo.get("client_level") + "");
			values.put("client_mobile", mapinfo.get("client_mobile") + "");
			values.put("is_for_doctor", mapinfo.get("is_for_doctor") + "");
			
			values.put("sign_in_date", mapinfo.get("sign_in_date") + "");
			values.put("sign_out_date", mapinfo.get("sign_out_date") + "");
			values.put("execute_realname", mapinfo.get("execute_realname") + "");
			
			values.put("execute_role_description", mapinfo.get("execute_role_description") + "");
			values.put("execute_mobile", mapinfo.get("execute_mobile") + "");
			values.put("is_temporary", mapinfo.get("is_temporary") + "");

			db.insert("task", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * Stores one client_address row. plan_time is set from Utility.dateToStamp() at insert time
	 * rather than from the map, which is what lets selectedAllAddress find the row under the same
	 * stamp and deleteAllLast's <= condition remove it later.
	 */
	public String insertAddress(HashMap<String, Object> mapinfo) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("name", mapinfo.get("name") + "");
			values.put("province_id", mapinfo.get("province_id") + "");
			values.put("client_id", mapinfo.get("client_id") + "");
			values.put("client_address_id",
					mapinfo.get("client_address_id") + "");
			values.put("city_id", mapinfo.get("city_id") + "");
			values.put("area_id", mapinfo.get("area_id") + "");
			values.put("location", mapinfo.get("location") + "");
			values.put("address", mapinfo.get("address") + "");
			// put receives whatever type dateToStamp returns, without the + "" conversion the
			// other fields get.
			values.put("plan_time", Utility.dateToStamp());
			values.put("lat", mapinfo.get("lat") + "");
			values.put("lng", mapinfo.get("lng") + "");

			db.insert("client_address", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * Returns the client_address rows of one client_id whose plan_time equals
	 * Utility.dateToStamp(); rows stored by insertAddress under an earlier stamp aren't returned.
	 */
	public ArrayList<HashMap<String, Object>> selectedAllAddress(String cliend_id) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM client_address where client_id=?"
				+ " and plan_time=" + Utility.dateToStamp()
				+ "", new String[] { cliend_id + "" });
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();

			event.put("name", cursor.getString(cursor.getColumnIndex("name")));
			event.put("province_id", cursor.getString(cursor.getColumnIndex("province_id")));
			event.put("client_id", cursor.getString(cursor.getColumnIndex("client_id")));
			event.put("client_address_id",cursor.getString(cursor.getColumnIndex("client_address_id")));
			event.put("city_id", cursor.getString(cursor.getColumnIndex("city_id")));
			event.put("area_id", cursor.getString(cursor.getColumnIndex("area_id")));
			event.put("location", cursor.getString(cursor.getColumnIndex("location")));
			event.put("address", cursor.getString(cursor.getColumnIndex("address")));

			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
			event.put("lng",cursor.getString(cursor.getColumnIndex("lng")));

			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}

	/**
	 * Inserts one doctor row from twelve map keys. addlat, addlng and client_address_id are not
	 * among them; of the methods here only updataDoctorList writes those three columns. Errors are
	 * printed and swallowed and the only return is null.
	 */
	public String insertDoctor(HashMap<String, Object> mapinfo) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("task_plan_visit_id",mapinfo.get("task_plan_visit_id") + "");
			values.put("task_id", mapinfo.get("task_id") + "");
			values.put("doctor_id", mapinfo.get("doctor_id") + "");
			values.put("client_id", mapinfo.get("client_id") + "");
			values.put("department_id", mapinfo.get("department_id") + "");
			values.put("duty", mapinfo.get("duty") + "");
			values.put("self", mapinfo.get("self") + "");
			values.put("realname", mapinfo.get("realname") + "");
			values.put("sign_in_date", mapinfo.get("sign_in_date") + "");
			values.put("sign_out_date", mapinfo.get("sign_out_date") + "");
			values.put("plan_date", mapinfo.get("plan_date") + "");
			values.put("plan_time", mapinfo.get("plan_time") + "");

			db.insert("doctor", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * Doctor rows of one client_id at plan_time = Utility.dateToStamp(); task isn't consulted, so
	 * rows of every task of that client on that stamp are included.
	 */
	public ArrayList<HashMap<String, Object>> selectedAllDoctor(String cliend_id) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM doctor where client_id=?"
				+ " and plan_time=" + Utility.dateToStamp()
				+ "", new String[] { cliend_id + "" });
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();
			event.put("task_plan_visit_id",cursor.getString(cursor.getColumnIndex("task_plan_visit_id")));
			event.put("task_id", cursor.getString(cursor.getColumnIndex("task_id")));
			event.put("doctor_id", cursor.getString(cursor.getColumnIndex("doctor_id")));
			event.put("client_id", cursor.getString(cursor.getColumnIndex("client_id")));
			event.put("department_id", cursor.getString(cursor.getColumnIndex("department_id")));
			event.put("duty", cursor.getString(cursor.getColumnIndex("duty")));	
			event.put("realname", cursor.getString(cursor.getColumnIndex("realname")));	
			event.put("self", cursor.getString(cursor.getColumnIndex("self")));	
			
			event.put("sign_in_date", cursor.getString(cursor.getColumnIndex("sign_in_date")));	
			event.put("sign_out_date", cursor.getString(cursor.getColumnIndex("sign_out_date")));
			
			event.put("plan_date", cursor.getString(cursor.getColumnIndex("plan_date")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			// addlat, addlng and client_address_id are read here though insertDoctor never sets
			// them, so for a row their values come only from updataDoctorList among these methods.
			event.put("addlat", cursor.getString(cursor.getColumnIndex("addlat")));
			event.put("addlng", cursor.getString(cursor.getColumnIndex("addlng")));
			event.put("client_address_id", cursor.getString(cursor.getColumnIndex("client_address_id")));
			
			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}
	/**
	 * Same keys as selectedAllDoctor, but the plan_time to match is passed in as time and bound,
	 * so rows of another stamp can be read.
	 */
	public ArrayList<HashMap<String, Object>> selectedLastDoctor(String cliend_id,String time) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM doctor where client_id=?"
				+ " and plan_time=?", new String[] { cliend_id + "", time + "" });
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();
			event.put("task_plan_visit_id",cursor.getString(cursor.getColumnIndex("task_plan_visit_id")));
			event.put("task_id", cursor.getString(cursor.getColumnIndex("task_id")));
			event.put("doctor_id", cursor.getString(cursor.getColumnIndex("doctor_id")));
			event.put("client_id", cursor.getString(cursor.getColumnIndex("client_id")));
			event.put("department_id", cursor.getString(cursor.getColumnIndex("department_id")));
			event.put("duty", cursor.getString(cursor.getColumnIndex("duty")));	
			event.put("realname", cursor.getString(cursor.getColumnIndex("realname")));	
			event.put("self", cursor.getString(cursor.getColumnIndex("self")));	
			
			event.put("sign_in_date", cursor.getString(cursor.getColumnIndex("sign_in_date")));	
			event.put("sign_out_date", cursor.getString(cursor.getColumnIndex("sign_out_date")));
			
			event.put("plan_date", cursor.getString(cursor.getColumnIndex("plan_date")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("addlat", cursor.getString(cursor.getColumnIndex("addlat")));
			event.put("addlng", cursor.getString(cursor.getColumnIndex("addlng")));
			event.put("client_address_id", cursor.getString(cursor.getColumnIndex("client_address_id")));
			
			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}
	/**
	 * Rewrites every column insertDoctor sets plus addlat, addlng and client_address_id, on rows
	 * matching both doctor_id and task_id taken from the same map. Returns the number of rows
	 * changed, or 0 when an exception is caught, so 0 means either no match or a failure.
	 */
	public int updataDoctorList(HashMap<String, Object> mapinfo) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("task_plan_visit_id",mapinfo.get("task_plan_visit_id") + "");
			values.put("task_id", mapinfo.get("task_id") + "");
			values.put("doctor_id", mapinfo.get("doctor_id") + "");
			values.put("client_id", mapinfo.get("client_id") + "");
			values.put("department_id", mapinfo.get("department_id") + "");
			values.put("duty", mapinfo.get("duty") + "");
			values.put("realname", mapinfo.get("realname") + "");
			values.put("sign_in_date", mapinfo.get("sign_in_date") + "");
			values.put("sign_out_date", mapinfo.get("sign_out_date") + "");
			values.put("plan_date", mapinfo.get("plan_date") + "");
			values.put("plan_time", mapinfo.get("plan_time") + "");
			values.put("self", mapinfo.get("self") + "");

			values.put("addlat", mapinfo.get("addlat") + "");
			values.put("addlng", mapinfo.get("addlng") + "");
			values.put("client_address_id", mapinfo.get("client_address_id") + "");

			// doctor_id and task_id are set and matched from the same map entries, so those two
			// columns keep their values; a missing key gives "null" in both the SET and the WHERE,
			// matching only rows that stored "null".
			int update = db.update("doctor", values,
					"doctor_id=? and task_id=?", new String[] {
							mapinfo.get("doctor_id") + "",
							mapinfo.get("task_id") + "" });
			return update;
		} catch (Exception e) {
			// finally still runs after this return and after return update, so the database is
			// closed on every path through the try.
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * The WHERE clause matches on client_id together with task_id, so only the rows of that one
	 * task, on any plan_time, get all of these values.
	 */
	public int updataTaskList(HashMap<String, Object> mapinfo) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("task_id", mapinfo.get("task_id") + "");
			values.put("client_id", mapinfo.get("client_id") + "");

			values.put("status", mapinfo.get("status") + "");
			values.put("execute_role_id", mapinfo.get("execute_role_id") + "");
			values.put("type", mapinfo.get("type") + "");
			values.put("class", mapinfo.get("class") + "");
			values.put("control", mapinfo.get("control") + "");

			values.put("priority", mapinfo.get("priority") + "");
			// plan_time is overwritten from the map too, so a task given a different plan_time
			// drops out of reads that use the old stamp.
			values.put("plan_time", mapinfo.get("plan_time") + "");
			values.put("client_name", mapinfo.get("client_name") + "");

			values.put("lat", mapinfo.get("lat") + "");
			values.put("lng", mapinfo.get("lng") + "");
			values.put("sign_radius", mapinfo.get("sign_radius") + "");

			values.put("client_level", mapinfo.get("client_level") + "");
			values.put("client_mobile", mapinfo.get("client_mobile") + "");
			values.put("is_for_doctor", mapinfo.get("is_for_doctor") + "");

			values.put("sign_in_date", mapinfo.get("sign_in_date") + "");
			values.put("sign_out_date", mapinfo.get("sign_out_date") + "");
			values.put("execute_realname", mapinfo.get("execute_realname") + "");
			values.put("execute_role_description", mapinfo.get("execute_role_description") + "");
			values.put("execute_mobile", mapinfo.get("execute_mobile") + "");
			values.put("is_temporary", mapinfo.get("is_temporary") + "");

			// Other tasks for the same client are left as they are.
			int update = db.update("task", values, "client_id=? and task_id=?",
					new String[] { mapinfo.get("client_id") + "",
							mapinfo.get("task_id") + "" });
			return update;
		} catch (Exception e) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	/**
	 * Matches on activity_id alone, not on plan_time or role, so every stored copy of that
	 * activity, on any stamp, gets these eight values, plan_time included. Returns the changed-row
	 * count, or 0 after an exception.
	 */
	public int updataActivityList(HashMap<String, Object> mapinfo) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			
			values.put("activity_id",mapinfo.get("activity_id") + "");
			values.put("type",mapinfo.get("type") + "");
			values.put("title",mapinfo.get("title") + "");
			values.put("charge_role_id",mapinfo.get("charge_role_id") + "");
			values.put("plan_time",mapinfo.get("plan_time") + "");
			
			values.put("plan_date",mapinfo.get("plan_date") + "");
			values.put("sign_in_date",mapinfo.get("sign_in_date") + "");
			values.put("sign_out_date",mapinfo.get("sign_out_date") + "");

			int update = db.update("activity", values, "activity_id=?",
					new String[] { mapinfo.get("activity_id") + "" });
			return update;
		} catch (Exception e) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	/**
	 * Matches on schedule_id alone and sets thirteen columns; execute_role_id is not among them,
	 * so an existing row keeps the role it was inserted with and stays visible to the same
	 * role-filtered reads. Returns the changed-row count, or 0 after an exception.
	 */
	public int updataScheduleList(HashMap<String, Object> mapinfo) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("schedule_id",mapinfo.get("schedule_id") + "");
			values.put("title",mapinfo.get("title") + "");
			values.put("priority",mapinfo.get("priority") + "");
			values.put("plan_time",mapinfo.get("plan_time") + "");
			
			values.put("lat",mapinfo.get("lat") + "");
			values.put("lng",mapinfo.get("lng") + "");
			values.put("is_nonstandard",mapinfo.get("is_nonstandard") + "");
			values.put("status",mapinfo.get("status") + "");
			
			values.put("control",mapinfo.get("control") + "");
			values.put("class",mapinfo.get("class") + "");
			values.put("sign_in_date",mapinfo.get("sign_in_date") + "");
			values.put("sign_out_date",mapinfo.get("sign_out_date") + "");
			values.put("plan_date",mapinfo.get("plan_date") + "");
			
			int update = db.update("schedule", values, "schedule_id=?",
					new String[] { mapinfo.get("schedule_id") + "" });
			return update;
		} catch (Exception e) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 往db中插入一条签到信息
	public String insertData(HashMap<String, Object> mapinfo) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("status", mapinfo.get("status") + "");
			values.put("is_nonstandard", mapinfo.get("is_nonstandard") + "");
			values.put("is_abandon_synergy", mapinfo.get("is_abandon_synergy") + "");
			values.put("abandon_synergy_time",mapinfo.get("abandon_synergy_time") + "");
			values.put("client_address_id", mapinfo.get("client_address_id") + "");
			values.put("data_id", mapinfo.get("data_id") + "");
			
			values.put("data_type", mapinfo.get("data_type") + "");
			values.put("sign_time", mapinfo.get("sign_time") + "");
			values.put("operation", mapinfo.get("operation") + "");
			values.put("plan_time", Utility.dateToStamp());
			values.put("lat", mapinfo.get("lat") + "");
			values.put("lng", mapinfo.get("lng") + "");
			
			values.put("position", mapinfo.get("position") + "");
			values.put("distance", mapinfo.get("distance") + "");
			values.put("deviation_radius", mapinfo.get("deviation_radius") + "");

			db.insert("sign", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

	// 查询sign表中的签到数据
	public ArrayList<HashMap<String, Object>> selectedAllData() {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM sign where plan_time="
				+ Utility.dateToStamp() + "", null);
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();

			event.put("data_type", cursor.getString(cursor.getColumnIndex("data_type")));
			event.put("status", cursor.getString(cursor.getColumnIndex("status")));
			event.put("data_id", cursor.getString(cursor.getColumnIndex("data_id")));
			event.put("is_nonstandard", cursor.getString(cursor.getColumnIndex("is_nonstandard")));
			event.put("is_abandon_synergy", cursor.getString(cursor.getColumnIndex("is_abandon_synergy")));
			event.put("abandon_synergy_time",cursor.getString(cursor.getColumnIndex("abandon_synergy_time")));
			event.put("sign_time",cursor.getString(cursor.getColumnIndex("sign_time")));
			event.put("client_address_id", cursor.getString(cursor.getColumnIndex("client_address_id")));

			event.put("operation", cursor.getString(cursor.getColumnIndex("operation")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
			event.put("lng", cursor.getString(cursor.getColumnIndex("lng")));

			event.put("position", cursor.getString(cursor.getColumnIndex("position")));
			event.put("distance", cursor.getString(cursor.getColumnIndex("distance")));
			event.put("deviation_radius", cursor.getString(cursor.getColumnIndex("deviation_radius")));

			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}

	// 按data_id查询sign表中的签到数据
	public ArrayList<HashMap<String, Object>> selectedAllDataFormDataId(
			String data_id) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM sign where data_id=?",
				new String[] { data_id + "" });
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();
			event.put("data_type", cursor.getString(cursor.getColumnIndex("data_type")));
			event.put("status", cursor.getString(cursor.getColumnIndex("status")));
			event.put("data_id", cursor.getString(cursor.getColumnIndex("data_id")));
			event.put("is_nonstandard", cursor.getString(cursor.getColumnIndex("is_nonstandard")));
			event.put("is_abandon_synergy", cursor.getString(cursor.getColumnIndex("is_abandon_synergy")));
			event.put("abandon_synergy_time",cursor.getString(cursor.getColumnIndex("abandon_synergy_time")));
			event.put("sign_time",cursor.getString(cursor.getColumnIndex("sign_time")));
			event.put("client_address_id", cursor.getString(cursor.getColumnIndex("client_address_id")));
			
			event.put("operation", cursor.getString(cursor.getColumnIndex("operation")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
			event.put("lng", cursor.getString(cursor.getColumnIndex("lng")));
			
			event.put("position", cursor.getString(cursor.getColumnIndex("position")));
			event.put("distance", cursor.getString(cursor.getColumnIndex("distance")));
			event.put("deviation_radius", cursor.getString(cursor.getColumnIndex("deviation_radius")));
			
			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}
	/**
	 * Selects sign rows whose plan_time equals Utility.dateToNextStamp(_second). The offset goes
	 * into that call and the resulting stamp is spliced into the SQL, so any int offset works,
	 * e.g. -86400 as selectedyesTaskList passes for tasks.
	 */
	public ArrayList<HashMap<String, Object>> selectedAllDataOne(int _second) {
		ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM sign where plan_time="
				+ Utility.dateToNextStamp(_second) + "", null);
		while (cursor.moveToNext()) {
			HashMap<String, Object> event = new HashMap<String, Object>();
			event.put("data_type", cursor.getString(cursor.getColumnIndex("data_type")));
			event.put("status", cursor.getString(cursor.getColumnIndex("status")));
			event.put("data_id", cursor.getString(cursor.getColumnIndex("data_id")));
			event.put("is_nonstandard", cursor.getString(cursor.getColumnIndex("is_nonstandard")));
			event.put("is_abandon_synergy", cursor.getString(cursor.getColumnIndex("is_abandon_synergy")));
			event.put("abandon_synergy_time",cursor.getString(cursor.getColumnIndex("abandon_synergy_time")));
			event.put("sign_time",cursor.getString(cursor.getColumnIndex("sign_time")));
			event.put("client_address_id", cursor.getString(cursor.getColumnIndex("client_address_id")));
			
			event.put("operation", cursor.getString(cursor.getColumnIndex("operation")));
			event.put("plan_time", cursor.getString(cursor.getColumnIndex("plan_time")));
			event.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
			event.put("lng", cursor.getString(cursor.getColumnIndex("lng")));
			
			event.put("position", cursor.getString(cursor.getColumnIndex("position")));
			event.put("distance", cursor.getString(cursor.getColumnIndex("distance")));
			event.put("deviation_radius", cursor.getString(cursor.getColumnIndex("deviation_radius")));
			
			areaList.add(event);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaList;
	}
	/**
	 * Adds one dict row and returns insert's row id boxed as Long, or -1 when insert reports an
	 * error. Unlike the map-based inserts, a null argument is stored as SQL NULL, not the text
	 * "null".
	 */
	public Long insertDict(String user_role_id, String department_id, String name) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_role_id", user_role_id);
		contentValues.put("department_id", department_id);
		contentValues.put("name", name);
		Long insert = db.insert("dict", null, contentValues);
		db.close();
		return insert;
	}
	/**
	 * Returns department_id and name for each dict row whose user_role_id equals id, with values
	 * as String rather than Object.
	 */
	public ArrayList<HashMap<String, String>> selectDict(String id) {
		ArrayList<HashMap<String, String>> areaListData = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> areaList = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = dBhelper.getReadableDatabase();
		// query builds SELECT * FROM dict WHERE user_role_id=? with id bound; a null id in
		// selectionArgs makes the bind throw.
		Cursor cursor = db.query("dict", null, " user_role_id=? ", new String[]{id}, null, null, null);

		while (cursor.moveToNext()) {
			HashMap<String, String> event = new HashMap<String, String>();
			event.put("department_id", cursor.getString(cursor.getColumnIndex("department_id")));
			event.put("name", cursor.getString(cursor.getColumnIndex("name")));
			areaList.add(event);
		}
		
		// 倒序返回
		for (int i = areaList.size() -1 ; i >= 0; i--) {
			areaListData.add(areaList.get(i));
		}
		
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return areaListData;
	}
	/**
	 * Returns true when at least one dict row has a department_id equal to the argument, and false
	 * otherwise.
	 */
	public boolean select_user_role_id(String user_role_id) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.query("dict", null, "department_id=?  ", new String[]{user_role_id}, null, null, null);
		 // getCount runs the query to learn the row count; only whether it is above zero matters,
		 // no row is read.
		 if (cursor.getCount()>0) {
			 return true;
		}
		 cursor.close();
		return false;
		
	}
	
	/**
	 * Sets pwd and frist on the gesterpwd rows whose user_id equals the argument and returns how
	 * many rows changed.
	 */
	public int updatafrist(String user_id, String frist,String pwd) {
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		// Starts at 0 so that the exception path, which skips the assignment, also returns 0, the
		// same as an unknown user_id; the finally block closes the database either way.
		int update = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("pwd", pwd);
			values.put("frist", frist);
			update = db.update("gesterpwd", values, "user_id=?",
					new String[] { user_id });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return update;
	}
}
