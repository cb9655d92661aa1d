/*
 * Keeps reminder alarms in one SQLite table and serves it as a content provider, and Alarms does
 * all its reads and writes through it. A URI with an id segment after /alarm narrows query, update
 * and delete to that row and drops the caller's selection, while the bare /alarm URI passes
 * selection and arguments through unchanged. Inserts replace any row that already has the same
 * primary key, and the nested helper opens the database on first use and creates the table at that
 * point.
 */
package com.sellevik.commercialtravellerhelp.alarm.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 提醒闹钟的数据表。content://AUTHORITY/alarm 为全部，content://AUTHORITY/alarm/{id} 为一个。
 */
public class AlarmProvider extends ContentProvider {

	public static final String AUTHORITY = "com.sellevik.commercialtravellerhelp.alarm";

	private static final String TABLE = "alarms";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened, and the table created, on the first
		// getReadableDatabase or getWritableDatabase call.
		helper = new DatabaseHelper(getContext());
		return true;
	}

	/** 路径带 id 时只作用于这一行 */
	private static boolean byId(Uri uri) {
		return uri.getPathSegments().size() > 1;
	}

	private static String[] idArgs(Uri uri) {
		// Turns the last path segment into the single bind argument for WHERE_ID, so /alarm/5
		// gives {"5"}; parseId throws NumberFormatException if that segment is not a number.
		return new String[] { "" + ContentUris.parseId(uri) };
	}

	private static final String WHERE_ID = Alarms._ID + "=?";

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (byId(uri)) {
			// For an id URI the caller's selection and selectionArgs are ignored and only the
			// matching row is read.
			return helper.getReadableDatabase().query(TABLE, projection, WHERE_ID, idArgs(uri), null, null, sortOrder);
		}
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The uri argument is not consulted; with CONFLICT_REPLACE, values that carry an existing
		// _ID replace that row instead of failing, and the returned URI is built from the row id
		// the database reports.
		long id = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		return ContentUris.withAppendedId(Alarms.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (byId(uri)) {
			return helper.getWritableDatabase().update(TABLE, values, WHERE_ID, idArgs(uri));
		}
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (byId(uri)) {
			return helper.getWritableDatabase().delete(TABLE, WHERE_ID, idArgs(uri));
		}
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return byId(uri) ? "vnd.android.cursor.item/alarms" : "vnd.android.cursor.dir/alarms";
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// onCreate runs only when alarms.db does not exist yet, so editing the CREATE
			// statement alone leaves databases already on a device with their old columns.
			super(context, "alarms.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Column names come from Alarms so the provider and Alarms.createContentValues agree;
			// _ID is INTEGER PRIMARY KEY, which SQLite uses as the rowid, and the enabled flag and
			// repeat days are stored as INTEGER.
			db.execSQL("CREATE TABLE " + TABLE + " (" + Alarms._ID + " INTEGER PRIMARY KEY, " + Alarms.HOUR
					+ " INTEGER, " + Alarms.MINUTES + " INTEGER, " + Alarms.DAYS_OF_WEEK + " INTEGER, "
					+ Alarms.ENABLED + " INTEGER, " + Alarms.ALARM_NAME + " TEXT, " + Alarms.TYPE + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
