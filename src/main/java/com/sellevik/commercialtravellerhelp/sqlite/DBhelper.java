package com.sellevik.commercialtravellerhelp.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

public class DBhelper extends SQLiteOpenHelper {
	// 数据库版本
		public final static int DATABASE_VERSION = 36;
		// 表名
		public static final String DATABASE_PRODUCTS = "products";
		public static final String DATABASE_ASSIST = "assistant";
		public static final String DATABASE_ACCOUNT_INFO = "gesterpwd";
		public static final String DATABASE_SIGN = "sign";

		public static final String DATABASE_ACTIVITY = "activity";
		public static final String DATABASE_SCHEDULE = "schedule";
		public static final String DATABASE_TASK = "task";
		public static final String DATABASE_DOCTOR = "doctor";
		public static final String DATABASE_CLIENTADDRESS = "client_address";
		public static final String DATABASE_ROLE = "roles";
		public static final String DATABASE_Dict = "dict";
		/**
		 * Serves both as the database file name passed to the constructor and as the name of the
		 * address table created in onCreate.
		 */
		public static final String DATABASE_NAME = "address";
		public static final String DATABASE_NAME_REGION = "region";
		/**
		 * Computed once at class load from the application context, so CtHelpApplication must
		 * already have a context when this class is first used; the suffix depends on
		 * ScreenUtils.isOpen("38").
		 */
		public final static String DATABASE_NAME_UPDATA = CtHelpApplication
				.getAppContext().getString(R.string.code)
				+ (ScreenUtils.isOpen("38") ? "address_updata_2.6"
						: "address_updata_2.7_4");

		public DBhelper(Context context) {
			// A null factory means the default cursor factory; the database opens lazily on the
			// first request, and onCreate or onUpgrade runs at that point.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is new; IF NOT EXISTS leaves an existing table
			// untouched.
			db.execSQL("CREATE TABLE IF NOT EXISTS address( region_id VARCHAR,level INTERGER,name VARCHAR,parent_id INTERGER,sort VARCHAR,tel_code VARCHAR)");
			// Products starts with the columns that onUpgrade otherwise has to add one by one:
			// lat, lng, position_desc, goods_id, display_mode_id and display_position_id.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_PRODUCTS
					+ "(_id integer primary key autoincrement, task_id VARCHAR,"
					+ "type VARCHAR,desc VARCHAR,display_mode VARCHAR,display_position VARCHAR,"
					+ "path VARCHAR,status VARCHAR,Guid VARCHAR,task_photo_id VARCHAR,time VARCHAR,ismeet VARCHAR,"
					+ "lat VARCHAR,lng VARCHAR,position_desc VARCHAR,goods_id VARCHAR,display_mode_id VARCHAR,display_position_id VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_ASSIST
					+ "(_id integer primary key autoincrement, time VARCHAR,"
					+ "type VARCHAR,text VARCHAR,path VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_ACCOUNT_INFO
					+ "(_id integer primary key autoincrement, user_id VARCHAR,"
					+ "parent_id VARCHAR,username VARCHAR,head_pic VARCHAR,realname VARCHAR,"
					+ "province VARCHAR,city VARCHAR,area VARCHAR,location VARCHAR,location_pc VARCHAR,address VARCHAR,"
					+ "tel VARCHAR,mobile VARCHAR,email VARCHAR,birthday_year VARCHAR,birthday_month VARCHAR,birthday_day VARCHAR,"
					+ "role VARCHAR,is_initpwd VARCHAR,role_description VARCHAR,gender VARCHAR,parent_realname VARCHAR ,frist VARCHAR,pwd VARCHAR, "
					+ "logintime VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_ROLE
					+ "(_id integer primary key autoincrement, user_id  VARCHAR, user_role_id  VARCHAR,"
					+ "provice_role_id VARCHAR,parent_role_id \t VARCHAR,role_name  VARCHAR,"
					+ "role_description VARCHAR,province VARCHAR,city VARCHAR,location VARCHAR,named VARCHAR,area VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_Dict
					+ "(_id integer primary key autoincrement, user_role_id  VARCHAR,department_id  VARCHAR,name VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_ACTIVITY
					+ "(_id integer primary key autoincrement, activity_id  VARCHAR,type  VARCHAR,"
					+ "title VARCHAR,charge_role_id VARCHAR,plan_time VARCHAR,plan_date VARCHAR,sign_in_date VARCHAR,sign_out_date VARCHAR)");
			// Schedule, task, doctor and sign get their full column lists here; the shorter
			// definitions in onUpgrade rely on addColumnIfMissing to reach the same shape.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_SCHEDULE
					+ "(_id integer primary key autoincrement, schedule_id  VARCHAR,schedule_type  VARCHAR,"
					+ "title VARCHAR,priority VARCHAR,plan_time VARCHAR,plan_date VARCHAR,sign_in_date VARCHAR,"
					+ "sign_out_date VARCHAR, status VARCHAR,control VARCHAR,class VARCHAR,lat VARCHAR,lng VARCHAR,execute_role_id VARCHAR,is_nonstandard VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_TASK
					+ "(_id integer primary key autoincrement, task_id  VARCHAR,"
					+ "client_id  VARCHAR,status VARCHAR,execute_role_id VARCHAR,"
					+ "type VARCHAR,class VARCHAR,control VARCHAR,priority VARCHAR,plan_time VARCHAR,"
					+ "client_name VARCHAR,client_level VARCHAR,client_mobile VARCHAR,is_for_doctor VARCHAR,"
					+ "sign_in_date VARCHAR,sign_out_date VARCHAR,execute_realname VARCHAR,execute_role_description VARCHAR,"
					+ "execute_mobile VARCHAR, is_temporary VARCHAR,lat VARCHAR,lng VARCHAR,sign_radius VARCHAR,is_nonstandard VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_DOCTOR
					+ "(_id integer primary key autoincrement, task_plan_visit_id  VARCHAR,task_id  VARCHAR,"
					+ "doctor_id VARCHAR,client_id VARCHAR,department_id VARCHAR,duty VARCHAR,"
					+ "realname VARCHAR,sign_in_date VARCHAR, sign_out_date VARCHAR,plan_date VARCHAR,plan_time VARCHAR,self VARCHAR,addlat VARCHAR,addlng VARCHAR,client_address_id VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_SIGN
					+ "(_id integer primary key autoincrement, data_type  VARCHAR,data_id  VARCHAR,"
					+ "is_nonstandard VARCHAR,status VARCHAR,is_abandon_synergy VARCHAR,"
					+ "abandon_synergy_time VARCHAR,sign_time VARCHAR,operation VARCHAR,"
					+ "lat VARCHAR,lng VARCHAR,position VARCHAR,distance VARCHAR,deviation_radius VARCHAR,plan_time VARCHAR,client_address_id VARCHAR)");
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ DATABASE_CLIENTADDRESS
					+ "(_id integer primary key autoincrement, name  VARCHAR,province_id  VARCHAR,client_id VARCHAR,"
					+ "client_address_id VARCHAR,city_id VARCHAR,area_id VARCHAR,location VARCHAR,address VARCHAR,"
					+ "lat VARCHAR,lng VARCHAR,plan_time VARCHAR)");
		}

		/**
		 * The same steps run whatever oldVersion is. CREATE TABLE IF NOT EXISTS makes them
		 * repeatable, but a table that already exists keeps its old columns. Missing columns are
		 * added with ALTER TABLE.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Everything sits in one try with an empty catch. The first failing statement skips
			// every later step, yet onUpgrade still returns normally, and SQLiteOpenHelper then
			// records the new version.
			try {
				// Only these seven tables are recreated here; address, products, assistant,
				// gesterpwd and roles are never created by an upgrade.
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ DATABASE_Dict
						+ "(_id integer primary key autoincrement, user_role_id  VARCHAR,department_id  VARCHAR,name VARCHAR)");
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ DATABASE_ACTIVITY
						+ "(_id integer primary key autoincrement, activity_id  VARCHAR,type  VARCHAR,"
						+ "title VARCHAR,charge_role_id VARCHAR,plan_time VARCHAR,plan_date VARCHAR,sign_in_date VARCHAR,sign_out_date VARCHAR)");
				// This schedule definition lacks lat, lng, execute_role_id and is_nonstandard; a
				// table created here gets them from the calls below, so it ends up matching
				// onCreate.
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ DATABASE_SCHEDULE
						+ "(_id integer primary key autoincrement, schedule_id  VARCHAR,schedule_type  VARCHAR,"
						+ "title VARCHAR,priority VARCHAR,plan_time VARCHAR,plan_date VARCHAR,sign_in_date VARCHAR,"
						+ "sign_out_date VARCHAR, status VARCHAR,control VARCHAR,class VARCHAR)");
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ DATABASE_TASK
						+ "(_id integer primary key autoincrement, task_id  VARCHAR,"
						+ "client_id  VARCHAR,status VARCHAR,execute_role_id VARCHAR,"
						+ "type VARCHAR,class VARCHAR,control VARCHAR,priority VARCHAR,plan_time VARCHAR,"
						+ "client_name VARCHAR,client_level VARCHAR,client_mobile VARCHAR,is_for_doctor VARCHAR,"
						+ "sign_in_date VARCHAR,sign_out_date VARCHAR,execute_realname VARCHAR,execute_role_description VARCHAR,"
						+ "execute_mobile VARCHAR, is_temporary VARCHAR,lat VARCHAR,lng VARCHAR,sign_radius VARCHAR)");
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ DATABASE_DOCTOR
						+ "(_id integer primary key autoincrement, task_plan_visit_id  VARCHAR,task_id  VARCHAR,"
						+ "doctor_id VARCHAR,client_id VARCHAR,department_id VARCHAR,duty VARCHAR,"
						+ "realname VARCHAR,sign_in_date VARCHAR, sign_out_date VARCHAR,plan_date VARCHAR,plan_time VARCHAR)");
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ DATABASE_SIGN
						+ "(_id integer primary key autoincrement, data_type  VARCHAR,data_id  VARCHAR,"
						+ "is_nonstandard VARCHAR,status VARCHAR,is_abandon_synergy VARCHAR,"
						+ "abandon_synergy_time VARCHAR,sign_time VARCHAR,operation VARCHAR,"
						+ "lat VARCHAR,lng VARCHAR,position VARCHAR,distance VARCHAR,deviation_radius VARCHAR,plan_time VARCHAR)");
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ DATABASE_CLIENTADDRESS
						+ "(_id integer primary key autoincrement, name  VARCHAR,province_id  VARCHAR,client_id VARCHAR,"
						+ "client_address_id VARCHAR,city_id VARCHAR,area_id VARCHAR,location VARCHAR,address VARCHAR,"
						+ "lat VARCHAR,lng VARCHAR,plan_time VARCHAR)");

				// The order of these calls does not matter, because each one reads the column list
				// afresh before it alters anything.
				addColumnIfMissing(db, DATABASE_SCHEDULE, "lat");
				addColumnIfMissing(db, DATABASE_SCHEDULE, "lng");
				addColumnIfMissing(db, DATABASE_SCHEDULE, "execute_role_id");
				addColumnIfMissing(db, DATABASE_SCHEDULE, "is_nonstandard");
				addColumnIfMissing(db, DATABASE_TASK, "is_nonstandard");
				addColumnIfMissing(db, DATABASE_DOCTOR, "self");
				addColumnIfMissing(db, DATABASE_DOCTOR, "addlat");
				addColumnIfMissing(db, DATABASE_DOCTOR, "addlng");
				addColumnIfMissing(db, DATABASE_DOCTOR, "client_address_id");
				addColumnIfMissing(db, DATABASE_SIGN, "client_address_id");

				// The products list is read once. Each test below is a substring match on the
				// whole list, unlike the comma-bounded match in addColumnIfMissing, so any
				// existing column whose name contains the text counts as present. Columns added
				// here get no declared type.
				String columName = getColumnNames(db, DATABASE_PRODUCTS);
				if (!Tools.isNull(columName)) {
					if (!columName.contains("lat")) {
						db.execSQL("ALTER TABLE products ADD COLUMN lat");
					}
				}
				if (!Tools.isNull(columName)) {
					if (!columName.contains("lng")) {
						db.execSQL("ALTER TABLE products ADD COLUMN lng");
					}
				}
				if (!Tools.isNull(columName)) {
					if (!columName.contains("position_desc")) {
						db.execSQL("ALTER TABLE products ADD COLUMN position_desc");
					}
				}
				if (!Tools.isNull(columName)) {
					if (!columName.contains("display_mode_id")) {
						db.execSQL("ALTER TABLE products ADD COLUMN display_mode_id");
					}
				}
				if (!Tools.isNull(columName)) {
					if (!columName.contains("display_position_id")) {
						db.execSQL("ALTER TABLE products ADD COLUMN display_position_id");
					}
				}
				if (!Tools.isNull(columName)) {
					if (!columName.contains("goods_id")) {
						db.execSQL("ALTER TABLE products ADD COLUMN goods_id");
					}
				}

			} catch (Exception e) {

			}

		}

		/**
		 * Adds the column as VARCHAR only when it is absent. A comma is put in front of the list
		 * and the test looks for ",column," so only whole names match against getColumnNames'
		 * list, which ends with a comma. For example, ",_id,schedule_id,lat," contains ",lat," so
		 * the column is skipped, while "at" would find no match.
		 */
		private void addColumnIfMissing(SQLiteDatabase db, String table, String column) {
			String names = getColumnNames(db, table);
			if (!Tools.isNull(names) && !("," + names).contains("," + column + ",")) {
				db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " VARCHAR");
			}
		}

		/**
		 * Moves a table aside under a temporary name and recreates it with the products-style
		 * column set. colName is expected to end with one separator character, as getColumnNames'
		 * output does, and that character is cut off before use.
		 */
		private void updateTable(SQLiteDatabase db, String tableName,
				String colName) {
			// For table "products" at version 36 the temporary name is products_texp_temptable36.
			String temptable = tableName + "_texp_temptable" + DATABASE_VERSION;
			try {
				// The rename, drop and create run in one transaction; endTransaction in finally
				// commits only if setTransactionSuccessful was reached and rolls back otherwise.
				db.beginTransaction();
				colName = colName.substring(0, colName.length() - 1);
				String colNames = colName;
				db.execSQL("alter table " + tableName + " rename to "
						+ temptable);
				db.execSQL("drop table if exists " + tableName);

				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ tableName
						+ "(_id integer primary key autoincrement, task_id VARCHAR,"
						+ "type VARCHAR,desc VARCHAR,display_mode VARCHAR,display_position VARCHAR,"
						+ "path VARCHAR,status VARCHAR,Guid VARCHAR,task_photo_id VARCHAR,time VARCHAR)");

				colNames = colNames + "," + "ismeet";

				String selectsql = "insert into " + tableName + " (" + colNames
						+ ") select " + colName + "  from " + temptable;
				db.equals(selectsql);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.i("tag", e.getMessage());

			} finally {
				db.endTransaction();
			}

		}

		/**
		 * Returns the table's column names with a comma after each, e.g.
		 * "_id,time,type,text,path," for assistant. It returns null when the cursor is null, the
		 * query throws, or the result has no name column. A table that does not exist yields no
		 * rows and so an empty string.
		 */
		protected String getColumnNames(SQLiteDatabase database, String tableName) {
			String columns = null;
			Cursor cursor = null;
			try {
				cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")",
						null);

				if (null != cursor) {
					int columnIndex = cursor.getColumnIndex("name");
					if (-1 == columnIndex) {
						return columns;
					}

					// The row count only sets the initial capacity; the buffer grows as names are
					// appended.
					StringBuffer buffer = new StringBuffer(cursor.getCount());
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
							.moveToNext()) {
						String columnName = cursor.getString(columnIndex);
						buffer.append(columnName).append(",");
					}

					columns = buffer.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed on every path, including the early return and the exception
				// path.
				if (null != cursor) {
					cursor.close();
				}
			}

			return columns;
		}
}
