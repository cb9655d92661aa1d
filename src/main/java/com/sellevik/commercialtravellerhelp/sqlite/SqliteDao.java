/*
 * Provides the app's SQLite reads and writes. The region table goes through handles from
 * sqLdm.openDatabase; the products, gesterpwd (login user), roles and dict tables go through
 * dBhelper. Most methods open a handle, run one query or write, and close it before returning,
 * many in a finally block, so calls share no open connection. execSQL and the list form of
 * insertdata run a whole batch in one transaction and report to a Handler: what 0 for each item,
 * with the index and the total, then what 1 on success or what 2 on failure. Rows are copied by
 * column name into Product, UserInfo or RoleInfo objects, or into maps of strings.
 */
package com.sellevik.commercialtravellerhelp.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.entity.RoleInfo;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SqliteDao {
	//table name 
	private static final String KEY_golbal_dic = "dict";// 存储字典表
	private static final String KEY_golbal_role = "roles";// 角色表
	private static final String KEY_product = "products";//存储上传数据
	private static final String KEY_gesterpwd = "gesterpwd";//存储手势密码
	private Context context;
	/**
	 * Supplies the handle for the region table. selectedAddress, selectedProvince,
	 * selectedAddress1, select_city_name and execSQL return an empty, zero or blank result when it
	 * yields null.
	 */
	private SQLdm  sqLdm;
	/**
	 * Supplies handles for the products, gesterpwd, roles and dict tables. Most methods here close
	 * the handle after their single operation.
	 */
	private DBhelper dBhelper;
	public SqliteDao(Context context) {
		this.context = context;
		dBhelper = new DBhelper(context);
		sqLdm = new SQLdm();
	}
	/**
	 * Deletes one product row by its _id. Success is judged only by the result not being -1, so a
	 * call that matches no row (result 0) still returns true.
	 */
	public boolean delete(String _id){
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		int back = db.delete(KEY_product, "_id =?", new String[]{_id});
		db.close();
		if(back == -1){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Deletes every product row whose user_id column equals the argument. It returns true unless
	 * the result is -1.
	 */
	public boolean deleteAll(String taskId){
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		int back = db.delete(KEY_product, "user_id =?", new String[]{taskId});
		db.close();
		if(back == -1){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Deletes all product rows with this Guid, the same key that updataProduct and
	 * deleteProduct(Product) use.
	 */
	public boolean deleteGuid(String taskId){
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		int back = db.delete(KEY_product, "Guid =?", new String[]{taskId});
		db.close();
		if(back == -1){
			return false;
		}else{
			return true;
		}
	}
	//查询四级地址
	public ArrayList<Map<String, String>> selectedAddress(String level,String parent_id){
		// Collects the children of parent_id at the given level. Each row becomes a map of its
		// five region columns as strings, in cursor order.
		ArrayList<Map<String, String>> arr = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = sqLdm.openDatabase(context);
		String sql ="SELECT * FROM region where level=? and parent_id=?";
		Tools.Log(sql);
		// A null handle means the region database could not be opened, so the caller gets an empty
		// list instead of an exception.
		if(db == null){
			return arr;
		}
		// String.valueOf turns a null argument into the text "null", so a null level or parent_id
		// is bound as that text, not as SQL NULL.
		Cursor cursor =  db.rawQuery(sql, new String[]{String.valueOf(level), String.valueOf(parent_id)});
		while (cursor.moveToNext()) {
			HashMap<String, String>map = new HashMap<String, String>();
			map.put("level",cursor.getString(cursor.getColumnIndex("level")));
			map.put("name",cursor.getString(cursor.getColumnIndex("name")));
			map.put("parent_id",cursor.getString(cursor.getColumnIndex("parent_id")));
			map.put("region_id",cursor.getString(cursor.getColumnIndex("region_id")));
			map.put("tel_code",cursor.getString(cursor.getColumnIndex("tel_code")));
			arr.add(map);
		}
		if(cursor!= null){
			cursor.close();
		}
		if(db != null){
			db.close();
		}
		
		return arr;
	}
	/**
	 * 根据省ID查询省名字
	 * @param region_id
	 * @return
	 */
	public String selectedProvince(String region_id){
		// Returns the name from the first row whose region_id matches, or an empty string when
		// nothing matches or no database is available.
		SQLiteDatabase db = sqLdm.openDatabase(context);
		String sql ="SELECT * FROM region where region_id=?";
		Tools.Log(sql);
		if(db == null){
			return "";
		}
		String province = "";
		Cursor cursor =  db.rawQuery(sql, new String[]{String.valueOf(region_id)});
		if (cursor.moveToNext()) {
			province = cursor.getString(cursor.getColumnIndex("name"));
		}
		if(cursor!= null){
			cursor.close();
		}
		if(db != null){
			db.close();
		}
		
		return province;
	}
	//批量插入数据
	public Long execSQL(String sql,Handler handler){
		
		// Runs a script of several statements as one transaction and reports progress on the
		// handler.
		SQLiteDatabase db = sqLdm.openDatabase(context);
		Long count = null;
		if(db == null){
			return 0L;
		}
		db.beginTransaction();
		try{
			// Splits at every semicolon. String.split drops trailing empty pieces, so "A;B;C;"
			// gives three statements and the handler gets (0,0,3), (0,1,3), (0,2,3), then what 1.
			String []sql000 = sql.split(";");
			for (int i = 0; i <sql000.length; i++) {
				String sq = sql000[i];
				db.execSQL(sq);
				handler.sendMessage(handler.obtainMessage(0, i, sql000.length));
			}
			handler.sendEmptyMessage(1);
			// Success is marked only after the last statement. If any statement throws, what 2 is
			// sent and endTransaction in the finally block rolls back every statement already run.
			db.setTransactionSuccessful();
		}catch(Exception e){
			handler.sendEmptyMessage(2);
		}finally{
			db.endTransaction();
			db.close();
		}
		// count is never assigned, so a run that opened the database returns null; only a database
		// that could not be opened returns 0.
		return count;
	}
	/**
	 * 根据级别和区域id查询区域
	 * @param level
	 * @param parent_id
	 * @return
	 */
	public ArrayList<Map<String, String>> selectedAddress1(String level,String parent_id){
		ArrayList<Map<String, String>> arr = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = sqLdm.openDatabase(context);
		// Maps rows the same way as selectedAddress, but compares the second argument with
		// region_id, so it picks the region itself at that level, not its children.
		String sql ="SELECT * FROM region where level=? and region_id=?";
		Tools.Log(sql);
		if(db == null){
			return arr;
		}
		Cursor cursor =  db.rawQuery(sql, new String[]{String.valueOf(level), String.valueOf(parent_id)});
		while (cursor.moveToNext()) {
			HashMap<String, String>map = new HashMap<String, String>();
			map.put("level",cursor.getString(cursor.getColumnIndex("level")));
			map.put("name",cursor.getString(cursor.getColumnIndex("name")));
			map.put("parent_id",cursor.getString(cursor.getColumnIndex("parent_id")));
			map.put("region_id",cursor.getString(cursor.getColumnIndex("region_id")));
			map.put("tel_code",cursor.getString(cursor.getColumnIndex("tel_code")));
			arr.add(map);
			Tools.Log(cursor.getString(cursor.getColumnIndex("name")));
		}
		if(cursor!= null){
			cursor.close();
		}
		if(db != null){
			db.close();
		}
		
		return arr;
		
	}
	/**
	 * 根据省id或者市id查询市或者县
	 * @param level_id
	 * @return
	 */
	public String  select_city_name(String level_id){
		SQLiteDatabase db = sqLdm.openDatabase(context);
		String sql ="SELECT * FROM region  where region_id=?";
		String name="";
		if(db==null){
			return "";
		}
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(level_id)});
		// Loops over every match and keeps the name of the last one. It returns an empty string
		// when none match.
		while (cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndex("name"));
		}

		cursor.close();
		
		return name;
		
	}
	
	
	
	/**
	 * 插入数据
	 * @param product
	 * @return
	 */
	public String insertProducts(Product product){
		// Copies each Product field to its column, including Guid and ismeet, which updataProduct
		// does not write. The insert result is discarded: the method returns null whether or not
		// the row was stored.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("task_id", product.getTask_id());
			values.put("type", product.getType());
			values.put("display_mode", product.getDisplay_mode());
			values.put("display_position", product.getDiaplay_position());
			values.put("display_mode_id", product.getDisplay_mode_id());
			values.put("display_position_id", product.getDiaplay_position_id());
			values.put("desc", product.getDesc());
			values.put("path", product.getPath());
			values.put("status", product.getStatus());
			values.put("Guid", product.getGuid());
			values.put("time", product.getTime());
			values.put("ismeet", product.getIsmeeting());
			values.put("lat", product.getLat());
			values.put("lng", product.getLng());
			values.put("position_desc", product.getPosition());
			values.put("task_photo_id", product.getTask_photo_id());
			values.put("goods_id", product.getGoodsId());
			db.insert(KEY_product, null, values);
		} catch (Exception e) {
			// A failure is only printed, and the finally block still closes the handle.
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
		return null;
	}
	/**
	 * 查询数据
	 * @param taskid
	 * @param iscollect
	 * @return
	 */
	public ArrayList<Product> selectProducts(String taskid,String iscollect){
		ArrayList<Product> arr = new ArrayList<Product>();
		// Returns the rows for one task, newest first by descending _id. iscollect takes no part
		// in the query.
		SQLiteDatabase db = dBhelper.getReadableDatabase();
		Cursor cursor = db.query(KEY_product, null, " task_id=? ", new String[]{taskid}, null, null, "_id desc");
		while (cursor.moveToNext()) {
			Product p = new Product();
			p.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
			p.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
			p.setDiaplay_position(cursor.getString(cursor.getColumnIndex("display_position")));
			p.setDisplay_mode(cursor.getString(cursor.getColumnIndex("display_mode")));
			p.setDisplay_mode_id(cursor.getString(cursor.getColumnIndex("display_mode_id")));
			p.setDiaplay_position_id(cursor.getString(cursor.getColumnIndex("display_position_id")));
			p.setType(cursor.getString(cursor.getColumnIndex("type")));
			// _id becomes the Product id, the key that delete(String) takes.
			p.setId(cursor.getString(cursor.getColumnIndex("_id")));
			p.setPath(cursor.getString(cursor.getColumnIndex("path")));
			p.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			p.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
			p.setTime(cursor.getString(cursor.getColumnIndex("time")));
			p.setIsmeeting(cursor.getString(cursor.getColumnIndex("ismeet")));
			p.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			p.setLng(cursor.getString(cursor.getColumnIndex("lng")));
			p.setPosition(cursor.getString(cursor.getColumnIndex("position_desc")));
			p.setTask_photo_id(cursor.getString(cursor.getColumnIndex("task_photo_id")));
			p.setGoodsId(cursor.getString(cursor.getColumnIndex("goods_id")));
			arr.add(p);
		}
		if(cursor!=null){
			cursor.close();
		}
		if(db!=null){
			db.close();
		}
		return arr;
	}
	/**
	 * Counts the product rows for the task through the cursor without reading them. user_id is not
	 * used in the query.
	 */
	public int  selectProductsPicSize(String taskid,String user_id){
		ArrayList<Product> arr = new ArrayList<Product>();
		SQLiteDatabase db = dBhelper.getReadableDatabase();
		String sql ="SELECT * FROM products where task_id=?";
		Tools.Log(sql);
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(taskid)});
		int count = cursor.getCount();
		if(cursor!=null){
			cursor.close();
		}
		if(db!=null){
			db.close();
		}
		return count;
	}
	//更新数据
	public void updataProduct(Product p){
		// Overwrites the stored columns of every row whose Guid equals p's Guid. Guid, ismeet and
		// _id keep their stored values. Exceptions are swallowed, and nothing reports how many
		// rows changed.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("task_id", p.getTask_id());
			values.put("type", p.getType());
			values.put("display_mode", p.getDisplay_mode());
			values.put("display_position", p.getDiaplay_position());
			values.put("display_mode_id", p.getDisplay_mode_id());
			values.put("display_position_id", p.getDiaplay_position_id());
			values.put("desc", p.getDesc());
			values.put("path", p.getPath());
			values.put("status", p.getStatus());
			values.put("lat", p.getLat());
			values.put("lng", p.getLng());
			values.put("position_desc", p.getPosition());
			values.put("task_photo_id", p.getTask_photo_id());
			values.put("time", p.getTime());
			values.put("goods_id", p.getGoodsId());
			db.update(KEY_product, values, "Guid=?", new String[]{p.getGuid()});
		} catch (Exception e) {
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}
	//删除数据
	public void deleteProduct(Product p){
		// Removes every product row that shares p's Guid, swallowing any error.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			db.delete(KEY_product, "Guid=?", new String[]{p.getGuid()});
		} catch (Exception e) {
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}
	public void deleteProduct(String path){
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			// The path is wrapped in % for LIKE, so any stored path that contains it matches:
			// "img1" also deletes "img10.jpg". A % or _ inside path also acts as a wildcard.
			db.execSQL("DELETE FROM products WHERE path like ?", new Object[]{"%"+path+"%"});
		} catch (Exception e) {
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}

	/** 保存登陆成功的用户**/
	public Long insertUser(UserInfo user){
		// Writes the user into the gesterpwd table. role and sex pass through Integer.valueOf, so
		// a non-numeric value throws NumberFormatException out of this method before the insert
		// runs.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", user.getUser_id());
		values.put("parent_id", user.getParent_id());
		values.put("username", user.getUsername());
		values.put("head_pic", user.getHead_pic());
		values.put("realname", user.getRealname());
		values.put("province", user.getProvince());
		values.put("city", user.getCity());
		values.put("area", user.getArea());
		values.put("location", user.getLocation());
		values.put("location_pc", user.getLocation_pc());
		values.put("address", user.getAddress());
		values.put("tel", user.getTel());
		values.put("mobile", user.getMobile());
		values.put("email", user.getEmail());
		values.put("birthday_year", user.getBirthday_year());
		values.put("birthday_month", user.getBirthday_month());
		values.put("birthday_day", user.getBirthday_day());
		values.put("role", Integer.valueOf(user.getRole()));
		values.put("role_description", user.getRole_description());
		values.put("gender", Integer.valueOf(user.getSex()));
		values.put("frist", user.getFrist());
		values.put("pwd", user.getPwd());
		values.put("logintime", user.getLogintime());
		// Returns the new row id, or -1 when SQLite rejects the insert.
		Long backMtd = db.insert(KEY_gesterpwd, null, values);
		db.close();
		return backMtd;
	}
	/**
	 * 字典表
	 * @param user_role_id
	 * @param department_id
	 * @param name
	 * @return
	 */
	public Long insertDict(String user_role_id,String department_id,String name){
		// Adds one dict row and returns its row id, or -1 when the insert is rejected.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_role_id", user_role_id);
		values.put("department_id", department_id);
		values.put("name", name);
		Long backMtd = db.insert(KEY_golbal_dic, null, values);
		
		db.close();
		return backMtd;
	}
	/**
	 * 根据唯一ID删除
	 * @param department_id
	 */
	public void deleteDict(String department_id){
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		// Deletes only when select_user_role_id finds at least one dict row with this
		// department_id; otherwise the table is left as it is.
		boolean task = select_user_role_id(department_id);
		if(task){
			db.delete(KEY_golbal_dic, "department_id=? ", new String[]{department_id});
		}
		db.close();
	}
	/**
	 * 根据唯一ID查询
	 * @param user_role_id
	 */
	public ArrayList<HashMap<String, String>> selectDict(String user_role_id){
		ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String,String>>();
		// arr collects the rows in cursor order. arr1 holds the same maps in reverse order, and
		// arr1 is what the caller receives.
		ArrayList<HashMap<String, String>> arr1 = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = dBhelper.getReadableDatabase();
		Cursor cursor = db.query(KEY_golbal_dic, null," user_role_id=? ", new String[]{user_role_id}, null, null, null); 
		while (cursor.moveToNext()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("department_id", cursor.getString(cursor.getColumnIndex("department_id")));
			maps.put("name", cursor.getString(cursor.getColumnIndex("name")));
			arr.add(maps);
		}
		// Walks arr from the end: rows A, B, C come back as C, B, A.
		for (int i = arr.size()-1; i >=0; i--) {
			
			arr1.add(arr.get(i));
		}
		if(cursor!=null){
			cursor.close();
		}
		if(db!=null){
			db.close();
		}
		return arr1;
	}
	/**
	 * 根据department_id查询字典表是否有数据
	 * @param task_id
	 * @return
	 */
	public boolean select_user_role_id(String task_id){
		// True when any dict row has this department_id. Only the row count is read.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.query(KEY_golbal_dic, null , "department_id=?  ", new String[]{task_id}, null, null, null);
		boolean exists = cursor.getCount()>0;
		cursor.close();
		return exists;
	}
	/**
	 * 根据唯一表示删除表
	 */
	public void delete1(String user_id){
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		// Deletes the user's role rows only after select_role confirms that at least one exists.
		boolean task = select_role(user_id);
		if(task){
			db.delete(KEY_golbal_role, "user_id=? ", new String[]{user_id});
		}
		db.close();
	}
	/**
	 * 添加数据
	 * @param roles
	 */
	public Long insertRoleInfo(RoleInfo roles){
		// The role id is stored in the user_role_id column, which SelecttUser and SelecttRoles
		// match on and read back.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", roles.getUser_id());
		values.put("user_role_id", roles.getRole_id());
		values.put("parent_role_id", roles.getParent_role_id());
		values.put("provice_role_id", roles.getProvice_role_id());
		values.put("role_name", roles.getRole_name());
		values.put("role_description", roles.getRole_description());
		values.put("province", roles.getProvince());
		values.put("named", roles.getNamed());
		values.put("city", roles.getCity());
		values.put("location", roles.getLocation());
		Long back = db.insert(KEY_golbal_role, null, values);
		db.close();
		return back;
	}
	/**
	 * 根据唯一表示查询表
	 */
	public boolean select_role(String user_id){
		// True when the roles table holds at least one row for this user_id.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		Cursor cursor = db.query(KEY_golbal_role, null , "user_id=?  ", new String[]{user_id}, null, null, null);
		boolean exists = cursor.getCount()>0;
		cursor.close();
		return exists;
	}
	/**更新登陆成功的用户**/
	public int upDateUser(UserInfo info){
		// Updates every column except user_id on the rows with info's user_id. Returns the number
		// of rows changed, or 0 when nothing matches or an exception is thrown, such as from a
		// non-numeric role or sex.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		int back = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("parent_id", info.getParent_id());
			values.put("username", info.getUsername());
			values.put("head_pic", info.getHead_pic());
			values.put("realname", info.getRealname());
			values.put("province", info.getProvince());
			values.put("city", info.getCity());
			values.put("area", info.getArea());
			values.put("location", info.getLocation());
			values.put("location_pc", info.getLocation_pc());
			values.put("address", info.getAddress());
			values.put("tel", info.getTel());
			values.put("mobile", info.getMobile());
			values.put("email", info.getEmail());
			values.put("birthday_year", info.getBirthday_year());
			values.put("birthday_month", info.getBirthday_month());
			values.put("birthday_day", info.getBirthday_day());
			values.put("role", Integer.valueOf(info.getRole()));
			values.put("role_description", info.getRole_description());
			values.put("gender", Integer.valueOf(info.getSex()));
			values.put("frist", info.getFrist());
			values.put("pwd", info.getPwd());
			values.put("logintime", info.getLogintime());
			back = db.update(KEY_gesterpwd, values,"user_id=?", new String[]{info.getUser_id()});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return back;
	}
	public int updatafrist(String user_id,String first,String pwd){
		// Sets pwd and frist together for rows with this user_id. Returns the number of rows
		// changed, or 0 on failure.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		int back=0;
		try {
			ContentValues values = new ContentValues();
			values.put("pwd", pwd);
			values.put("frist", first);
			back=db.update(KEY_gesterpwd, values, "user_id=?", new String[]{user_id});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return back;
	}
	//根据用户名更新密码
	public int updatafristPhone(String username,String first,String pwd){
		// Does the same update as updatafrist but matches on username, so every row with that
		// username changes.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		int back=0;
		try {
			ContentValues values = new ContentValues();
			values.put("pwd", pwd);
			values.put("frist", first);
			back=db.update(KEY_gesterpwd, values, "username=?", new String[]{username});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return back;
	}
	//根据user_id查询本地用户的密码
		public String selectGesterPwd(String name) {
			// Reads only the pwd column of the first row whose user_id equals name. Returns an
			// empty string when no row matches or an error occurs.
			String pwd = "";
			SQLiteDatabase db = dBhelper.getWritableDatabase();
			try {
				Cursor query = db.query(KEY_gesterpwd, new String[] { "pwd" },"user_id=?", new String[]{name}, null, null, null);
				if (query.moveToFirst()) {
					pwd=query.getString(query.getColumnIndex("pwd"));
				}
				query.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db!= null) {
					db.close();
				}
			}
			return pwd;
		}
	/**查询登陆成功的用户**/
	public UserInfo SelecttUser(String user_role_id){
		// Takes the first row after sorting by logintime, descending, as the column's stored
		// values compare. The argument does not choose the user; it only chooses which role row is
		// merged in.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		UserInfo info = null;
		try {
			Cursor cursor = db.query(KEY_gesterpwd, null, null, null, null, null, "logintime desc");
			if(cursor.moveToNext()){
				info = new UserInfo();
				info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
				info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				info.setBirthday_day(cursor.getString(cursor.getColumnIndex("birthday_day")));
				info.setBirthday_month(cursor.getString(cursor.getColumnIndex("birthday_month")));
				info.setBirthday_year(cursor.getString(cursor.getColumnIndex("birthday_year")));
				info.setCity(cursor.getString(cursor.getColumnIndex("city")));
				info.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				info.setFrist(cursor.getString(cursor.getColumnIndex("frist")));
				info.setHead_pic(cursor.getString(cursor.getColumnIndex("head_pic")));
				info.setLocation(cursor.getString(cursor.getColumnIndex("location")));
				info.setLocation_pc(cursor.getString(cursor.getColumnIndex("location_pc")));
				info.setLogintime(cursor.getString(cursor.getColumnIndex("logintime")));
				info.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				info.setParent_id(cursor.getString(cursor.getColumnIndex("parent_id")));
				info.setParent_realname(cursor.getString(cursor.getColumnIndex("parent_realname")));
				info.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				info.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
				info.setRealname(cursor.getString(cursor.getColumnIndex("realname")));
				info.setSex(cursor.getString(cursor.getColumnIndex("gender")));
				info.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			}
			// Role values replace the user's own: city, province, location and parent_id come from
			// the role row, location_pc from named, and role from role_name. With no matching role
			// row, the stored user values stay.
			if(info!=null){
				Cursor cursor1 = db.query(KEY_golbal_role, null, "user_id=? and user_role_id =?",
						new String[]{info.getUser_id(),user_role_id}, null, null, null);
				if (cursor1.moveToNext()) {
					info.setArea(cursor1.getString(cursor1.getColumnIndex("area")));
					info.setCity(cursor1.getString(cursor1.getColumnIndex("city")));
					info.setLocation(cursor1.getString(cursor1.getColumnIndex("location")));
					info.setLocation_pc(cursor1.getString(cursor1.getColumnIndex("named")));
					info.setParent_id(cursor1.getString(cursor1.getColumnIndex("parent_role_id")));
					info.setProvice_role_id(cursor1.getString(cursor1.getColumnIndex("provice_role_id")));
					info.setProvince(cursor1.getString(cursor1.getColumnIndex("province")));
					info.setRole_id(cursor1.getString(cursor1.getColumnIndex("user_role_id")));
					info.setRole_description(cursor1.getString(cursor1.getColumnIndex("role_description")));
					info.setRole(cursor1.getString(cursor1.getColumnIndex("role_name")));
				}
				cursor1.close();
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		
		// Null when the table is empty, or when the first read fails before info is created.
		return info;
	}
	/**
	 * 根据当前ID查询几个身份
	 * @param user_role_id
	 * @return
	 */
	public int selecttRolesCount(String user_role_id){
		// Counts the role rows whose user_id equals the argument. Returns 0 on error.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		int size = 0;
		try {
			Cursor cursor = db.query(KEY_golbal_role, null, "user_id=? ", new String[]{user_role_id}, null, null, null);
			size = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return size;
	}
	/**查询用户的所有角色**/
	public ArrayList<RoleInfo> SelecttRoles(String user_role_id){
		// Builds one RoleInfo per role row of the user, in cursor order. If an exception occurs
		// partway, the roles read so far are returned.
		ArrayList<RoleInfo> arr = new ArrayList<RoleInfo>();
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		try {
			Cursor cursor1 = db.query(KEY_golbal_role, null, "user_id=? ", new String[]{user_role_id}, null, null, null);
			while (cursor1.moveToNext()) {
				RoleInfo info = new RoleInfo();
				info.setCity(cursor1.getString(cursor1.getColumnIndex("city")));
				info.setLocation(cursor1.getString(cursor1.getColumnIndex("location")));
				info.setParent_role_id(cursor1.getString(cursor1.getColumnIndex("parent_role_id")));
				info.setProvice_role_id(cursor1.getString(cursor1.getColumnIndex("provice_role_id")));
				info.setProvince(cursor1.getString(cursor1.getColumnIndex("province")));
				info.setRole_id(cursor1.getString(cursor1.getColumnIndex("user_role_id")));
				info.setRole_description(cursor1.getString(cursor1.getColumnIndex("role_description")));
				info.setRole_name(cursor1.getString(cursor1.getColumnIndex("role_name")));
				info.setNamed(cursor1.getString(cursor1.getColumnIndex("named")));
				arr.add(info);
			}
			cursor1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return arr;
	}
	/**
	 * Inserts into "region" through sqLdm, like the other region methods.
	 * Missing keys are stored as the text "null".
	 */
	public Long insertdata(HashMap<String, Object>map){
		// Returns the row id from SQLiteDatabase.insert, or -1 when the row is rejected.
		SQLiteDatabase db =sqLdm.openDatabase(context);
		ContentValues values= new ContentValues();
		values.put("level", map.get("level")+"");
		values.put("name", map.get("name")+"");
		values.put("parent_id", map.get("parent_id")+"");
		values.put("region_id", map.get("region_id")+"");
		values.put("tel_code", map.get("tel_code")+"");
		
		Long ge=db.insert("region", null, values);
		db.close();
		System.out.println(ge+"--");
		return ge;
		
	}
	
	
	public Long insertdata(ArrayList<HashMap<String, Object>> arr,Handler  handler){
		// Applies a list of region changes in one transaction. Each map's operation value picks
		// the action, and progress reaches the handler with the same what codes as execSQL.
		SQLiteDatabase db =sqLdm.openDatabase(context);
		Long ge = null;
		db.beginTransaction();
		try{

			for (int i = 0; i < arr.size(); i++) {
				HashMap<String, Object> hashMap = arr.get(i);
				// A missing or non-numeric operation throws here: what 2 is sent and the whole
				// batch rolls back.
				int operation = Integer.parseInt(hashMap.get("operation") + "");
				switch (operation) {
				// Code 1 inserts a row. ge keeps the row id of the latest insert, so a batch with
				// no inserts returns null.
				case 1:
					ContentValues values = new ContentValues();
					values.put("level", hashMap.get("level") + "");
					values.put("name", hashMap.get("name") + "");
					values.put("parent_id", hashMap.get("parent_id") + "");
					values.put("region_id", hashMap.get("region_id") + "");
					values.put("tel_code", hashMap.get("tel_code") + "");
				 ge = db.insert("region", null, values);
					break;
				// Code 2 rewrites all five columns of the rows with this region_id.
				case 2:
					ContentValues values1 = new ContentValues();
					values1.put("level", hashMap.get("level") + "");
					values1.put("name", hashMap.get("name") + "");
					values1.put("parent_id", hashMap.get("parent_id") + "");
					values1.put("region_id", hashMap.get("region_id") + "");
					values1.put("tel_code", hashMap.get("tel_code") + "");
					db.update("region", values1, "  region_id=?", new String[]{hashMap.get("region_id")+""});
					break;
				// Code 3 deletes only rows where both parent_id and region_id match.
				case 3:
					db.delete("region", " parent_id=? and  region_id=?", new String[]{hashMap.get("parent_id")+"",hashMap.get("region_id")+""});
					break;
				// Any other code changes nothing but still counts toward progress.
				default:
					break;
				}
				handler.sendMessage(handler.obtainMessage(0, i, arr.size()));
			}
			handler.sendEmptyMessage(1);
			db.setTransactionSuccessful();
		}catch (Exception e) {
			handler.sendEmptyMessage(2);
		}
		finally {
			db.endTransaction();
			db.close();
		}
		return ge;
	}
	
	public int deleteData(ArrayList<HashMap<String,Object>>arr,Handler handler){
		SQLiteDatabase db = sqLdm.openDatabase(context);
	    int  back=0;
	    db.beginTransaction();
		try{
			for (int i = 0; i < arr.size(); i++) {
				handler.sendMessage(handler.obtainMessage(0, i, arr.size()));
				
			}
			
		}catch (Exception e) {
			
		}
		finally {
			db.endTransaction();
			db.close();
		}
		return back;
		
	}
	

	public int upDatedata(HashMap<String, Object>map){
		// Rewrites the region rows matched by region_id and returns how many changed. On an error
		// the result stays 0.
		SQLiteDatabase db = sqLdm.openDatabase(context);
		int  back=0;
		try{
			ContentValues values= new ContentValues();
			values.put("level", map.get("level")+"");
			values.put("name", map.get("name")+"");
			values.put("parent_id", map.get("parent_id")+"");
			values.put("region_id", map.get("region_id")+"");
			values.put("tel_code", map.get("tel_code")+"");
			back=db.update("region", values, "region_id=?", new String[]{map.get("region_id")+""});
		}catch (Exception e) {
			
		}
		finally {
			db.close();
		}
		return  back;
	}
	//查询手势密码
	public String selectPwd(String user_id,String frist)
	{
		// Reads pwd where both user_id and frist match. If several rows match, the last one wins;
		// null means no match.
		SQLiteDatabase db = dBhelper.getWritableDatabase();
		String pwd=null;
		try {
			Cursor cursor=db.query(KEY_gesterpwd, null, "user_id=? and frist=? ", new String[] { user_id,frist }, null, null, null);
			while(cursor.moveToNext()){
				
				pwd=	cursor.getString(cursor.getColumnIndex("pwd"));

			}
			cursor.close();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return  pwd;
	}
	//查询frist标识
		public String selectfirst(String user_id)
		{
			// Looks up by user_id alone and returns the frist value of the last matching row, or
			// null.
			SQLiteDatabase db = dBhelper.getWritableDatabase();
			String frist=null;
			try {
				Cursor cursor=db.query(KEY_gesterpwd, null, "user_id=?", new String[] { user_id }, null, null, null);
				while(cursor.moveToNext()){
					
					frist=	cursor.getString(cursor.getColumnIndex("frist"));

				}
				cursor.close();
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}

			return  frist;
		}
		
		//查询用户角色
		public String selectRole(String user_id)
		{
			// Returns the role column as a string, although insertUser stored it through
			// Integer.valueOf. Null when the user has no row.
			SQLiteDatabase db = dBhelper.getWritableDatabase();
			String frist=null;
			try {
				Cursor cursor=db.query(KEY_gesterpwd, null, "user_id=?", new String[] { user_id }, null, null, null);
				while(cursor.moveToNext()){
					
					frist=	cursor.getString(cursor.getColumnIndex("role"));

				}
				cursor.close();
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}

			return  frist;
		}
	//查询该用户的记录条数
		public int  selectuser_id(String user_id)
		{
			// Returns the number of gesterpwd rows stored for this user, or 0 on error.
			SQLiteDatabase db = dBhelper.getWritableDatabase();
			int frist=0;
			try {
				Cursor cursor=db.query(KEY_gesterpwd, null, "user_id=?", new String[] { user_id }, null, null, null);
				frist=	cursor.getCount();
				cursor.close();
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}

			return  frist;
		}
		/**
		 * Removes the user's rows from gesterpwd and returns how many were removed. The roles rows
		 * stay; delete1 removes those.
		 */
		public int delete_1(String user_id){
			SQLiteDatabase db = dBhelper.getWritableDatabase();
			int back = 0;
			try {
				back = db.delete(KEY_gesterpwd, "user_id=?", new String[]{user_id});
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(db!=null){
					db.close();
				}
			}

			return back;
		}	
}
