/*
 * Stores the app's chat data in a local SQLite database and offers insert, query, update, delete
 * and count calls over it. Five tables are built from the column-name arrays when the file is
 * first created, and onUpgrade later adds two columns to t_chat_message if they are absent. Most
 * data methods take the instance lock, get a handle from getWritableDatabase, run one statement,
 * copy the rows into ChatMsgEntity objects or maps, and close the handle in finally, so callers
 * never hold a live cursor. Most failures are swallowed: queries give null or 0, inserts and
 * updates give false, and the boolean deletes return true either way.
 */
package com.sellevik.commercialtravellerhelp.chattools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLiteOpenHelper subclass holding one-to-one chat, group chat, talk, contact and store-map rows.
 * Each call opens its own handle, and the result is copied into plain objects before the handle is
 * closed, so entities and maps stay valid after a call returns. Boolean-like flags such as IsRead
 * and SendSuccess are stored as text and matched by exact string equality, so callers must pass
 * the same spelling that was written, for example "false" or "true".
 */
public class DBHelper extends SQLiteOpenHelper {
    private final Context mContext;
    /**
     * Database file name used by the one-argument constructor.
     */
    private static final String DB_DBNAME = "dayi";
    /**
     * Schema version handed to SQLiteOpenHelper. When the file on disk has a lower version,
     * onUpgrade runs and adds TypeName and ClassType to t_chat_message if they are missing, so any
     * new column must be handled there as well.
     */
    private static final int DB_VERSION = 8;
    /**
     * Static, so one handle is shared by every DBHelper instance. Only createTable and openDb set
     * it, and close() closes it. While the helper's cached handle is open, getWritableDatabase
     * returns that same object, so the db.close() at the end of the other methods can leave this
     * field pointing at a closed handle.
     */
    public static SQLiteDatabase dbInstance;
    /**
     * Per-instance monitor. It orders calls only on the same DBHelper object; two separate
     * instances do not exclude each other through it.
     */
    private Object lock = new Object();
    private final static int ASSETS_SUFFIX_BEGIN = 101;
    private final static int ASSETS_SUFFIX_END = 103;

    /**
     * Column-name arrays. The first entry of each array becomes the key column when the array is
     * passed to createSql or createSqlAuto, and every other entry becomes a varchar column.
     * onCreate builds tables only from t_chat_message, t_chat_group_message, t_contacts, t_maps
     * and t_talk_message.
     */
    public static final String[] t_product = {"flId", "flName", "flPhotoPath",
            "flFactory", "flModel", "flSamplingRate", "flImpedance", "flPassage", "flOperatingSystem", "flEnvironmentalRequirements", "flProductsDesc", "flUseMethod", "flGnDesc", "flLcDesc", "categoryName", "isCollect", "flUserId", "flProductId"};

    public static final String[] t_program = {"flId", "flProgramName",
            "flBusinessDesc", "flProductDesc", "flXiFxDesc", "flCompetitiveComparison", "flUserList", "flServiceCommitments", "flPath", "isCollect", "flUserId"};

    public static final String[] t_download = {"flId", "flName", "parentName", "childName",
            "flPhotoPath", "flDate", "flDownPath", "flDownSize", "state", "flUserId", "sdName"};

    public static final String[] t_program_photo = {"flId", "flName",
            "flPath", "flPhotoId"};

    public static final String[] t_device_info = {"flId", "flName",
            "flEquimentName", "surveyId", "flYear", "flHealth", "flAfterSales"};
    public static final String[] t_program_native_photo = {"flId", "flSDPath", "flPhotoId"};

    public static final String[] t_questionnaire_list = {"flId", "flName", "flAge", "flSurveyPath", "flVisitObject", "flVisitName", "flVisistBirth", "flVisistJob", "flDemandInfo", "flSales", "flGrade", "flVisistTime", "flVististResult"};

    public static final String[] t_brand_list = {"flId", "flName"};

    public static final String[] tbSurveyBrand = {"flId", "flSurveyId", "flBrandInfoId"};
    public static final String[] tbEqumentBrand = {"flId", "flName", "surveyId", "brandId"};
    public static final String[] tbTimeBrand = {"id", "surveyId", "time"};
    public static final String[] tbuser = {"id", "user_name", "user_pwd"};
    /**
     * Columns of the one-to-one chat table; _id becomes the autoincrement key. TypeName and
     * ClassType are the two columns onUpgrade adds to databases created before they existed, so
     * this array and onUpgrade must change together.
     */
    public static final String[] t_chat_message = {"_id", "loginuserid", "Guid", "MsgType", "SendId", "ReceiveId", "IsRead",
            "IsSendToReceive", "DateTime", "Text", "SendSuccess", "UserHead", "PhotoUrl", "base64", "Type", "SecType", "TypeName", "ClassType"};
    /**
     * Columns of the group chat table. The lastname column holds the sender's username:
     * insertChatGroup writes getUsername into it, and the group readers copy it back through
     * setUsername.
     */
    public static final String[] t_chat_group_message = {"_id", "loginuserid", "Guid", "MsgType", "SendId", "ReceiveId", "IsRead",
            "IsSendToReceive", "DateTime", "Text", "SendSuccess", "UserHead", "PhotoUrl", "base64", "lastname", "Type", "SecType"};
    /**
     * Contact table columns. In this class only dropContacts and queryContactsSize touch
     * t_contacts, and both ignore the column layout.
     */
    public static final String[] t_contacts = {"_id", "loginuserid", "userid", "subcompanyname", "departmentname", "lastname", "mobile", "jobtitle", "userImage", "departmentCode",
            "email", "telephone", "loginid", "subdepartName", "lastname_pinyin", "departmentname_pinyin"};
    /**
     * Talk table columns: the chat layout without TypeName and ClassType. Rows are written by
     * insertTalk and read by queryTalkMsg.
     */
    public static final String[] t_talk_message = {"_id", "loginuserid", "Guid", "MsgType", "SendId", "ReceiveId", "IsRead",
            "IsSendToReceive", "DateTime", "Text", "SendSuccess", "UserHead", "PhotoUrl", "base64", "Type", "SecType"};
    /**
     * Store-map columns. queryMaps filters on districtName and StorelevelName, and returns
     * yinxiaoid under the map key "id".
     */
    public static final String[] t_maps = {"_id", "yinxiaoid", "StorenameName", "StoreaddressName", "telephoneName", "latitudeValue", "longitudeValue",
            "districtName", "StorelevelName", "imageValue", "OpeningnumberName", "OrganizationalName", "RegionName", "customermanagerName", "OrganizationalValue",
            "RegionValue", "areaValue", "marketingValue", "providerValue", "principalValue", "customermanagerValue","organizationalName_pinyin"};


    /**
     * Opens the named database file at the current DB_VERSION.
     */
    public DBHelper(Context context, String name) {
        this(context, name, DB_VERSION);
    }

    /**
     * Opens the default database file at the current DB_VERSION.
     */
    public DBHelper(Context context) {
        this(context, DB_DBNAME, DB_VERSION);
    }

    /**
     * The factory argument is not forwarded; the superclass always receives null, so
     * the default cursor factory is used.
     */
    public DBHelper(Context context,
                    String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, null, version);
        this.mContext = context;

    }

    /**
     * Delegates with a null factory, which the four-argument constructor does not forward anyway.
     */
    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Opens a writable handle into the shared dbInstance and leaves it open. The table created
     * here has three columns (id, name, sex) and does not use the t_download array. Because of "if
     * not exists", an existing t_download table keeps its columns. A SQLException is printed and
     * not rethrown.
     */
    public void createTable() {
        dbInstance = getWritableDatabase();
        try {

            String sq = "create table if not exists t_download(id int primary key,name varchar,sex varchar)";

            dbInstance.execSQL(sq);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询聊天记录
     */
    public List<Map<String, Object>> queryChatMessage(String tableName, String loginuserid, String sendid, String daottime) {

        // Reads one conversation from tableName in two passes and merges them. Unlike most methods
        // here, it takes no lock. The first pass matches rows sent by loginuserid to sendid with
        // isSend "0". The second swaps the two ids and needs isSend "1". Both passes also require
        // an exact createTime match. Any exception returns null, and finally closes the last
        // cursor and the handle.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.query(tableName, null, "formUserId=? and toUserId=? and createTime=? and isSend=?", new String[]{loginuserid, sendid, daottime, "0"}, null,
                    null, null);

            List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
            Map<String, Object> map;
            while (cursor.moveToNext()) {
                map = new HashMap<String, Object>();
                map.put("flImagePath", cursor.getString(cursor.getColumnIndex("flImagePath")));
                map.put("toUserId", cursor.getString(cursor.getColumnIndex("toUserId")));
                map.put("formUserId", cursor.getString(cursor.getColumnIndex("formUserId")));
                // The "flId" key is filled from formUserId, not from the flId column. The row's
                // own flId goes under "primaryKey", and only first-pass rows carry that key.
                map.put("flId", cursor.getString(cursor.getColumnIndex("formUserId")));
                // Display name: the flName text followed by flSendTime in full-width parentheses.
                // A null column shows up as the text "null" through string concatenation.
                map.put("flName", cursor.getString(cursor.getColumnIndex("flName")) + "（" + cursor.getString(cursor.getColumnIndex("flSendTime")) + "）");
                map.put("flMessageContent", cursor.getString(cursor.getColumnIndex("flMessageContent")));
                map.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
                map.put("flSendTime", cursor.getString(cursor.getColumnIndex("flSendTime")));
                map.put("primaryKey", cursor.getString(cursor.getColumnIndex("flId")));
                result.add(map);
            }
            // Closes the first cursor before the variable is reused. The finally block only sees
            // whatever the variable holds last, so without this close the first cursor would never
            // be released.
            if (cursor != null) {
                cursor.close();
            }
            cursor = db.query(tableName, null, "formUserId=? and toUserId=? and createTime=? and isSend=?", new String[]{sendid, loginuserid, daottime, "1"}, null,
                    null, null);
            // Second-pass maps carry the same keys as the first-pass maps except "primaryKey".
            List<Map<String, Object>> result2 = new ArrayList<Map<String, Object>>();
            while (cursor.moveToNext()) {
                map = new HashMap<String, Object>();
                map.put("flImagePath", cursor.getString(cursor.getColumnIndex("flImagePath")));
                map.put("toUserId", cursor.getString(cursor.getColumnIndex("toUserId")));
                map.put("formUserId", cursor.getString(cursor.getColumnIndex("formUserId")));
                map.put("flId", cursor.getString(cursor.getColumnIndex("formUserId")));
                map.put("flName", cursor.getString(cursor.getColumnIndex("flName")) + "（" + cursor.getString(cursor.getColumnIndex("flSendTime")) + "）");
                map.put("flMessageContent", cursor.getString(cursor.getColumnIndex("flMessageContent")));
                map.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
                map.put("flSendTime", cursor.getString(cursor.getColumnIndex("flSendTime")));
                result2.add(map);
            }
            // Concatenates first-pass rows, then second-pass rows. This order matters for ties,
            // because Collections.sort is stable and keeps equal elements in their incoming order.
            List<Map<String, Object>> result3 = new ArrayList<Map<String, Object>>();
            result3.addAll(result);
            result3.addAll(result2);
            // Sorts ascending by flSendTime. If flSendTime is null in either map, toString throws
            // NullPointerException, which leaves the sort and reaches the outer catch, so the
            // whole method returns null.
            Collections.sort(result3, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                    String str1 = lhs.get("flSendTime").toString();
                    String str2 = rhs.get("flSendTime").toString();
                    // Pattern with one-or-two-digit month and day, slashes as separators, and a
                    // 24-hour clock. A new formatter is built for each comparison, so no instance
                    // is shared between calls.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
                    long time1 = 0L;
                    long time2 = 0L;
                    // If the first string fails to parse, both times stay 0 and the pair compares
                    // equal. If only the second fails, time2 stays 0, so the unparsable entry
                    // sorts before any parsed one.
                    try {
                        time1 = sdf.parse(str1).getTime();
                        time2 = sdf.parse(str2).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (time1 < time2) {
                        return -1;
                    }
                    if (time1 > time2) {
                        return 1;
                    }
                    return 0;
                }
            });

            return result3;
        } catch (Exception ex) {

            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Puts a writable handle into the static dbInstance. It stays open until close() or CloseDb
     * runs, unless one of the data methods closes the same cached handle first.
     */
    public void openDb() {
        dbInstance = getWritableDatabase();
    }

    /**
     * Same as close(): closes dbInstance, then the helper's own handle.
     */
    public void CloseDb() {
        this.close();
    }

    /**
     * Closes the static handle first and then lets SQLiteOpenHelper close its cached one. Because
     * dbInstance is static, this also closes a handle that another DBHelper instance opened. The
     * field is not cleared, so it still refers to the closed handle afterwards.
     */
    @Override
    public synchronized void close() {
        if (dbInstance != null)
            dbInstance.close();

        super.close();
    }

    /**
     * 创建数据库表
     */
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database file is first created. It builds the five tables with
        // createSqlAuto, so each gets an autoincrement integer first column. The statements run in
        // order, so a SQLException on one skips the remaining tables. The exception is printed,
        // not rethrown, so SQLiteOpenHelper still records DB_VERSION as applied.
        try {

            db.execSQL(createSqlAuto("t_chat_message", t_chat_message));
            db.execSQL(createSqlAuto("t_chat_group_message", t_chat_group_message));
            db.execSQL(createSqlAuto("t_contacts", t_contacts));
            db.execSQL(createSqlAuto("t_maps", t_maps));
            db.execSQL(createSqlAuto("t_talk_message", t_talk_message));

        } catch (SQLException sex) {
            sex.printStackTrace();
        }

    }


    /**
     * 生成建表sql语句
     */
    private String createSql(String tableName, String[] col) {
        // Builds a CREATE TABLE statement whose first column is a varchar primary key and whose
        // other columns are varchar. Example: table "t" with {"a","b","c"} gives "create table if
        // not exists t(a varchar primary key,b varchar,c varchar)". A one-element array gives "t(a
        // varchar primary key)". An empty array throws ArrayIndexOutOfBoundsException at col[0].
        // Names are inserted unquoted.
        String sql = "create table if not exists " + tableName + "(" + col[0] + " varchar primary key,";
        for (int i = 1, length = col.length; i < length; i++) {
            sql += col[i] + " varchar,";
        }
        // Every step appends a trailing comma, including the key part, so the last character is
        // always a comma and is cut here before ")" is added.
        sql = sql.substring(0, sql.length() - 1);
        sql += ")";

        return sql;
    }

    private String createSqlAuto(String tableName, String[] col) {
        // Same construction as createSql, but the first column becomes an autoincrement integer
        // key. Example: {"_id","Guid"} for table "x" gives "create table if not exists x(_id
        // Integer primary key autoincrement,Guid varchar)". SQLite then assigns _id itself, so
        // inserts leave it out.
        String sql = "create table if not exists " + tableName + "(" + col[0] + " Integer primary key autoincrement,";
        for (int i = 1, length = col.length; i < length; i++) {
            sql += col[i] + " varchar,";
        }
        sql = sql.substring(0, sql.length() - 1);
        sql += ")";

        return sql;
    }

    //插入聊天记录
    public boolean insertChat(ChatMsgEntity cme) {

        // Inserts one row into t_chat_message under the lock, with 17 placeholders that match the
        // 17 listed columns in order. Returns false only if an exception is thrown. base64 is
        // always stored as an empty string here, whatever the entity holds.
        synchronized (lock) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                // Most values are turned into text with +"", so a null getter result is stored as
                // the string "null". Guid and loginuserid are passed as they are, so a null there
                // is bound as SQL NULL. "classType" reaches the ClassType column because SQLite
                // column names ignore case. IsRead is stored as text, and readers later match it
                // against "true" or "false".
                db.execSQL("insert into t_chat_message (Guid,loginuserid, MsgType, SendId, ReceiveId, IsRead, IsSendToReceive, DateTime, Text, SendSuccess, UserHead, PhotoUrl, base64, Type, SecType , TypeName ,classType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{cme.getGuid(), cme.getLoginuserid(), cme.getMsgType() + "", cme.getSendId() + "", cme.getReceiveId() + "", cme.getIsRead() + "", cme.getIsSendToReceive() + "",
                                cme.getDateTime() + "", cme.getText() + "", cme.getSendSuccess() + "", cme.getUserhead() + "", cme.getPhotoUrl() + "", "", cme.getType() + "", cme.getSecType() + "", cme.getTypeName() + "", cme.getClassType() + ""});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    //插入群聊聊天记录
    public boolean insertChatGroup(ChatMsgEntity cme) {

        // Inserts one row into t_chat_group_message under the lock. Here loginuserid comes before
        // Guid, and the value array follows that order. The entity's username goes into lastname,
        // and base64 is taken from the entity instead of being blanked. Null values other than the
        // first two become the text "null".
        synchronized (lock) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                db.execSQL("insert into t_chat_group_message (loginuserid, Guid, MsgType, SendId, ReceiveId, IsRead, IsSendToReceive, DateTime, Text, SendSuccess, UserHead, PhotoUrl, base64, lastname,Type,SecType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{cme.getLoginuserid(), cme.getGuid(), cme.getMsgType() + "", cme.getSendId() + "", cme.getReceiveId() + "", cme.getIsRead() + "", cme.getIsSendToReceive() + "",
                                cme.getDateTime() + "", cme.getText() + "", cme.getSendSuccess() + "", cme.getUserhead() + "", cme.getPhotoUrl() + "", cme.getBase64() + "", cme.getUsername() + "", cme.getType() + "", cme.getSecType() + ""});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    // 获取未读消息数
    public int queryChatMsgSize(String sendid, String receiveid, String type, String isRead) {
        // Counts t_chat_message rows whose SendId, ReceiveId, IsSendToReceive and IsRead equal the
        // four arguments as text. The count comes from the cursor's row count. Any exception gives
        // 0, so a database error cannot be told apart from an empty result.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_message", null, "SendId=? and ReceiveId=? and IsSendToReceive=? and IsRead=?", new String[]{sendid, receiveid, type, isRead},
                        null, null, null);
                if (cursor == null) {
                    return 0;
                }
                return cursor.getCount();
            } catch (Exception ex) {
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 获取消息数 根据接收人
    public int queryChatMsgSize1(String sendid, String receiveid, String type, String isRead) {
        // Same count as queryChatMsgSize, but the first argument is compared with the loginuserid
        // column, not SendId, and the IsRead filter is fixed at "false".
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_message", null, "loginuserid=? and ReceiveId=? and IsSendToReceive=? and IsRead=?", new String[]{sendid, receiveid, type, "false"},
                        null, null, null);
                if (cursor == null) {
                    return 0;
                }
                return cursor.getCount();
            } catch (Exception ex) {
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 获取未读群消息数
    public int queryChatGroupMsgSize(String sendid, String receiveid, String type, String isRead) {
        // Counts group rows for one login user in one group (ReceiveId) that have the given
        // direction flag and read state. Any failure returns 0.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_group_message", null, "loginuserid =? and ReceiveId=? and IsSendToReceive=? and IsRead=?", new String[]{sendid, receiveid, type, isRead},
                        null, null, null);
                if (cursor == null) {
                    return 0;
                }
                return cursor.getCount();
            } catch (Exception ex) {
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 获取未读群消息数 不分群
    public int queryChatGroupMsgSize(String sendid, String type, String isRead) {
        // Same as the four-argument count, but across every group of the login user, because
        // ReceiveId is not filtered.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_group_message", null, "loginuserid =? and IsSendToReceive=? and IsRead=?", new String[]{sendid, type, isRead},
                        null, null, null);
                if (cursor == null) {
                    return 0;
                }
                return cursor.getCount();
            } catch (Exception ex) {
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 获取未读好友消息数
    public int queryChatMsgFriendsSize(String sendid, String receiveid, String type, String isRead) {
        // Grouping by SendId makes the cursor hold one row per distinct sender, so this counts
        // senders rather than messages. Example: three matching rows from sender 7 and two from
        // sender 9 give 2.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_message", null, "loginuserid=? and ReceiveId=? and IsSendToReceive=? and IsRead=?", new String[]{sendid, receiveid, type, isRead},
                        "SendId", null, null);
                if (cursor == null) {
                    return 0;
                }
                return cursor.getCount();
            } catch (Exception ex) {
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 获取未读群好友消息数
    public int queryChatGroupMsgFriendsSize(String loginuserid, String type, String isRead) {
        // Grouping by ReceiveId counts distinct groups that have matching rows, not the messages
        // in them. Example: unread rows in groups 3, 3 and 5 give 2.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_group_message", null, "loginuserid=? and IsSendToReceive=? and IsRead=?", new String[]{loginuserid, type, isRead},
                        "ReceiveId", null, null);
                if (cursor == null) {
                    return 0;
                }
                return cursor.getCount();
            } catch (Exception ex) {
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 查询聊天记录
    public List<ChatMsgEntity> queryChatMsg(String loginuserid, String sendid, String receiveid, String type, String sendid2, String receiveid2, String type2, String unused) {
        // Loads both directions of a one-to-one conversation for one login user. Each branch has
        // its own SendId, ReceiveId and IsSendToReceive arguments, and both share loginuserid.
        // Rows are ordered by the DateTime text, so the order follows time only when the stored
        // strings sort chronologically. An exception is printed and gives null.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_message", null, "(loginuserid=? and SendId=? and ReceiveId=? and IsSendToReceive=? ) or (loginuserid=? and SendId=? and ReceiveId=? and IsSendToReceive=?)",
                        new String[]{loginuserid, sendid, receiveid, type, loginuserid, sendid2, receiveid2, type2}, null, null, "DateTime asc", null);
                while (cursor != null && cursor.moveToNext()) {
                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    // SendId and ReceiveId are read through getInt and then turned back into text,
                    // so the entity gets the integer form of the stored value rather than the raw
                    // string.
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor.getColumnIndex("ReceiveId")) + "");
                    // The +"" turns a NULL TypeName, as in rows written before the column existed,
                    // into the string "null".
                    cme.setTypeName(cursor.getString(cursor.getColumnIndex("TypeName")) + "");
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    list.add(cme);
                }
                return list;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 查询聊天记录
    public HashMap<String, Object> queryChatMsg1(String sendid, String receiveid, String type, String sendid2, String receiveid2, String type2, String isRead) {
        // Returns a map with "entity", a conversation summary, and "entitys", the unread rows. Two
        // queries run: cursor1 reads the whole two-way conversation oldest first, and cursor reads
        // only rows matching the second parameter set with IsRead "false". Each unread row is
        // logged as it is read. The isRead argument does not reach either query.
        HashMap<String, Object> hashmaps = new HashMap<String, Object>();
        ArrayList<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
        list.clear();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            Cursor cursor1 = null;
            try {
                db = getWritableDatabase();
                // The two-direction query is used only for the summary's last message; its rows
                // are not added to the list.
                cursor1 = db.query("t_chat_message", null, "(SendId=? and ReceiveId=? and IsSendToReceive=? ) or (SendId=? and ReceiveId=? and IsSendToReceive=? )",
                        new String[]{sendid, receiveid, type, sendid2, receiveid2, type2}, null, null, "DateTime asc", null);
                cursor = db.query("t_chat_message", null, " (SendId=? and ReceiveId=? and IsSendToReceive=? and IsRead=?)",
                        new String[]{sendid2, receiveid2, type2, "false"}, null, null, "DateTime asc", null);
                while (cursor != null && cursor.moveToNext()) {
                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor.getColumnIndex("ReceiveId")) + "");
                    cme.setTypeName(cursor.getString(cursor.getColumnIndex("TypeName")) + "");
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    list.add(cme);
                    Tools.Log(cme.getSendId() + "--" + cme.getReceiveId() + "--" + cme.getGuid() + "--" + cme.getText());
                }
                ChatMsgEntity cme = new ChatMsgEntity();
                // The summary gets the query's ids swapped: ReceiveId is set to sendid and SendId
                // to receiveid. This happens before the row check, so the ids are present even
                // when the conversation is empty.
                cme.setReceiveId(sendid);
                cme.setSendId(receiveid);
                // With ascending DateTime order, moveToLast lands on the newest row. It returns
                // false on an empty result, and then the summary holds only the two ids and no
                // count.
                if (cursor1 != null && cursor1.moveToLast()) {
                    cme.setGuid(cursor1.getString(cursor1.getColumnIndex("Guid")));
                    cme.setText(cursor1.getString(cursor1.getColumnIndex("Text")));
                    cme.setDateTime(cursor1.getString(cursor1.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor1.getString(cursor1.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor1.getString(cursor1.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor1.getString(cursor1.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor1.getString(cursor1.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor1.getString(cursor1.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor1.getString(cursor1.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor1.getInt(cursor1.getColumnIndex("MsgType")));
                    cme.setSecType(cursor1.getInt(cursor1.getColumnIndex("SecType")));
                    cme.setType(cursor1.getInt(cursor1.getColumnIndex("Type")));
                    // The unread count is the size of the list built from the second cursor, for
                    // example 4 unread rows give a count of 4. It is set only when the
                    // conversation has at least one row.
                    cme.setCount(list.size());
                }
                hashmaps.put("entity", cme);
                hashmaps.put("entitys", list);
                return hashmaps;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (cursor1 != null) {
                    cursor1.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 查询聊天记录
    public ArrayList<ChatMsgEntity> queryChatMsgYd(String sendid, String receiveid, String type, String sendid2, String receiveid2, String type2, String isRead) {
        // Returns rows from the second parameter set that are already read (IsRead "true"), newest
        // first by DateTime text. Only sendid2, receiveid2 and type2 reach the query. An exception
        // is printed and gives null; an empty result gives an empty list.
        ArrayList<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                cursor = db.query("t_chat_message", null, " (SendId=? and ReceiveId=? and IsSendToReceive=? and IsRead=?)",
                        new String[]{sendid2, receiveid2, type2, "true"}, null, null, "DateTime desc", null);
                while (cursor != null && cursor.moveToNext()) {
                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor.getColumnIndex("ReceiveId")) + "");
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    cme.setTypeName(cursor.getString(cursor.getColumnIndex("TypeName")) + "");
                    list.add(cme);
                }
                return list;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 查询聊天记录
    public ArrayList<ChatMsgEntity> queryChatMsgWd(String sendid, String receiveid, String type, String sendid2, String receiveid2, String type2, String isRead) {
        // Same as queryChatMsgYd, but for unread rows (IsRead "false"), newest first.
        ArrayList<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                cursor = db.query("t_chat_message", null, " (SendId=? and ReceiveId=? and IsSendToReceive=? and IsRead=?)",
                        new String[]{sendid2, receiveid2, type2, "false"}, null, null, "DateTime desc", null);
                while (cursor != null && cursor.moveToNext()) {
                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor.getColumnIndex("ReceiveId")) + "");
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setTypeName(cursor.getString(cursor.getColumnIndex("TypeName")) + "");
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    list.add(cme);
                }
                return list;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 查询群聊天记录
    public List<ChatMsgEntity> queryChatGroupMsg2(String loginuserid, String receiveid, String type) {
        // Loads every message of one group for the login user with the given IsSendToReceive
        // value, oldest first by DateTime text. The sender's username is copied from the lastname
        // column. An exception gives null.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_group_message", null, "(loginuserid = ?   and ReceiveId=? and IsSendToReceive=? )",
                        new String[]{loginuserid, receiveid, type}, null, null, "DateTime asc", null);
                while (cursor != null && cursor.moveToNext()) {
                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setLoginuserid(cursor.getString(cursor.getColumnIndex("loginuserid")));
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor.getColumnIndex("ReceiveId")) + "");
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setUsername(cursor.getString(cursor.getColumnIndex("lastname")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    list.add(cme);
                }
                return list;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 获取最后一条聊天数据
    public ChatMsgEntity queryChatGroupLastMsg(String loginuserid, String receiveid, String type, String isRead) {
        // Builds a summary of one group in two phases: first the unread count, then the newest
        // message. ReceiveId is set from the argument up front, so it is present even if both
        // queries find nothing.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            ChatMsgEntity cme = new ChatMsgEntity();
            cme.setReceiveId(receiveid);
            try {
                // The first phase fixes IsRead at "false" and does not store its handle in db. The
                // handle stays open into the second phase, where getWritableDatabase returns the
                // same cached object, and that phase's finally closes it.
                cursor = getWritableDatabase().query("t_chat_group_message", null, "loginuserid =? and  ReceiveId =? and IsSendToReceive=? and IsRead=?",
                        new String[]{loginuserid, receiveid, type, "false"}, null, null, null);
                if (cursor != null) {
                    cme.setCount(cursor.getCount());
                }
            } catch (Exception e) {
            } finally {
                // Closes the counting cursor before the variable is reused for the message query,
                // which the second finally alone would not release.
                if (cursor != null) {
                    cursor.close();
                }
            }
            try {
                db = getWritableDatabase();
                cursor = db.query("t_chat_group_message", null, "(loginuserid = ?   and ReceiveId=? and IsSendToReceive=? )",
                        new String[]{loginuserid, receiveid, type}, null, null, "DateTime asc", null);
                // moveToLast on ascending DateTime order picks the newest message. ReceiveId is
                // not read from the row, so the argument value set earlier stays.
                if (cursor != null && cursor.moveToLast()) {
                    cme.setLoginuserid(cursor.getString(cursor.getColumnIndex("loginuserid")));
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setUsername(cursor.getString(cursor.getColumnIndex("lastname")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                }
                return cme;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 查询群聊天记录
    public List<ChatMsgEntity> queryChatGroupMsg(String loginuserid, String receiveid, String type, String sendid2, String receiveid2, String type2, String isRead, int id, int size) {
        // Returns one page of group messages, newest first. The first branch matches rows in group
        // receiveid with direction type. The second matches rows from sendid2 to receiveid2 with
        // direction type2. Both branches share loginuserid and isRead.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_group_message", null,
                        "(loginuserid = ? and ReceiveId=? and IsSendToReceive=? and IsRead=?) or (loginuserid = ? and SendId=? and ReceiveId=? and IsSendToReceive=? and IsRead=?)",
                        new String[]{loginuserid, receiveid, type, isRead, loginuserid, sendid2, receiveid2, type2, isRead}, null, null, "DateTime desc",
                        id + "," + size);
                while (cursor != null && cursor.moveToNext()) {
                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setLoginuserid(cursor.getString(cursor.getColumnIndex("loginuserid")));
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor.getColumnIndex("ReceiveId")) + "");
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setUsername(cursor.getString(cursor.getColumnIndex("lastname")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    list.add(cme);
                }
                return list;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 查询聊天记录
    public List<ChatMsgEntity> queryChatMsg1(String loginuserid, String type) {
        // Returns every t_chat_message row for the login user with the given Type. No ORDER BY is
        // given, so the row order is whatever SQLite yields. An exception gives null without being
        // printed.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_message", null, "loginuserid=? and Type=?",
                        new String[]{loginuserid, type}, null, null, null);
                while (cursor != null && cursor.moveToNext()) {

                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor.getColumnIndex("ReceiveId")) + "");
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));

                    list.add(cme);
                }

                return list;
            } catch (Exception ex) {

                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 查询聊天记录
    public List<ChatMsgEntity> queryChatMsgPostion(String loginuserid, String type, String ReceiveId) {
        // Filters on loginuserid and MsgType, but the loginuserid column is matched against the
        // ReceiveId argument and MsgType against type. The loginuserid argument does not reach the
        // query.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_message", null, "loginuserid =? and MsgType=?",
                        new String[]{ReceiveId, type}, null, null, null);
                while (cursor != null && cursor.moveToNext()) {

                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor.getColumnIndex("ReceiveId")) + "");
                    // loginuserid is read through getInt, so text ids come back in integer form.
                    cme.setLoginuserid(cursor.getInt(cursor.getColumnIndex("loginuserid")) + "");
                    cme.setTypeName(cursor.getString(cursor.getColumnIndex("TypeName")) + "");
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    list.add(cme);
                }
                return list;
            } catch (Exception ex) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    /**
     * Inserts into t_talk_message with ContentValues. Like the chat inserts, it takes the lock,
     * and base64 is always stored as an empty string. db.insert returns -1 rather than
     * throwing on a failed insert, so this method still returns true in that case.
     */
    public boolean insertTalk(ChatMsgEntity cme) {

        synchronized (lock) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Guid", cme.getGuid());
            values.put("loginuserid", cme.getLoginuserid());
            values.put("MsgType", cme.getMsgType());
            values.put("SendId", cme.getSendId());
            values.put("ReceiveId", cme.getReceiveId());
            values.put("IsRead", cme.getIsRead());// 是否已读
            values.put("IsSendToReceive", cme.getIsSendToReceive());
            values.put("DateTime", cme.getDateTime());
            values.put("Text", cme.getText());
            values.put("SendSuccess", cme.getSendSuccess());
            values.put("UserHead", cme.getUserhead());
            values.put("PhotoUrl", cme.getPhotoUrl());
            values.put("base64", "");
            values.put("Type", cme.getType());
            values.put("SecType", cme.getSecType());
            // The new row id goes into the autoincrement _id column. Here it is only printed to
            // standard output.
            long s = db.insert("t_talk_message", null, values);
            System.out.println(s);
            db.close();
        } catch (Exception sex) {
            sex.printStackTrace();
            return false;
        }
        }
        return true;
    }

    /**
     * Loads talk rows with the given Guid for the user the application currently reports as logged
     * in. That user id is looked up inside the try, so an exception from the lookup also ends in
     * the catch and returns null.
     */
    public List<ChatMsgEntity> queryTalkMsg(String Guid) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_talk_message", null, "loginuserid =? and Guid=?",
                        new String[]{CtHelpApplication.getInstance().getUserInfo().getUser_id(), Guid}, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor.getColumnIndex("ReceiveId")) + "");
                    cme.setLoginuserid(cursor.getInt(cursor.getColumnIndex("loginuserid")) + "");
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    list.add(cme);
                }
                return list;
            } catch (Exception ex) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 查询聊天记录
    public List<ChatMsgEntity> queryChatMsg(String userid, String sendId, String usertype) {
        // Only usertype reaches the query, as the loginuserid filter; userid and sendId do not.
        // This is the only reader of t_chat_message that also fills ClassType. An exception gives
        // null.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_message", null, "loginuserid =?",
                        new String[]{usertype}, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setGuid(cursor.getString(cursor.getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor.getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor.getColumnIndex("ReceiveId")) + "");
                    cme.setLoginuserid(cursor.getInt(cursor.getColumnIndex("loginuserid")) + "");
                    cme.setTypeName(cursor.getString(cursor.getColumnIndex("TypeName")) + "");
                    cme.setClassType(cursor.getString(cursor.getColumnIndex("ClassType")));
                    cme.setText(cursor.getString(cursor.getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor.getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor.getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor.getString(cursor.getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor.getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor.getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    list.add(cme);
                }
                return list;
            } catch (Exception ex) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    // 查询群聊天记录
    public List<ChatMsgEntity> queryChatGroupMsg(String loginuserid, String sendid, String usertype, String isRead) {
        // Loads group rows for one login user where ReceiveId equals sendid and IsSendToReceive
        // equals usertype, with the given read state. No ORDER BY is given. An exception gives
        // null without printing.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_chat_group_message", null, "loginuserid=? and ReceiveId=? and IsSendToReceive=? and IsRead=?",
                        new String[]{loginuserid, sendid, usertype, isRead}, null, null, null);

                while (cursor != null && cursor.moveToNext()) {
                    ChatMsgEntity cme = new ChatMsgEntity();
                    cme.setLoginuserid(cursor.getString(cursor.getColumnIndex("loginuserid")));
                    cme.setGuid(cursor.getString(cursor
                            .getColumnIndex("Guid")));
                    cme.setSendId(cursor.getInt(cursor
                            .getColumnIndex("SendId")) + "");
                    cme.setReceiveId(cursor.getInt(cursor
                            .getColumnIndex("ReceiveId")) + "");
                    cme.setText(cursor.getString(cursor
                            .getColumnIndex("Text")));
                    cme.setDateTime(cursor.getString(cursor
                            .getColumnIndex("DateTime")));
                    cme.setUserhead(cursor.getString(cursor
                            .getColumnIndex("UserHead")));
                    cme.setPhotoUrl(cursor.getString(cursor
                            .getColumnIndex("PhotoUrl")));
                    cme.setIsRead(cursor.getString(cursor
                            .getColumnIndex("IsRead")));
                    cme.setIsSendToReceive(cursor
                            .getString(cursor
                                    .getColumnIndex("IsSendToReceive")));
                    cme.setBase64(cursor.getString(cursor
                            .getColumnIndex("base64")));
                    cme.setSendSuccess(cursor.getString(cursor
                            .getColumnIndex("SendSuccess")));
                    cme.setMsgType(cursor.getInt(cursor
                            .getColumnIndex("MsgType")));
                    cme.setUsername(cursor.getString(cursor
                            .getColumnIndex("lastname")));
                    cme.setSecType(cursor.getInt(cursor.getColumnIndex("SecType")));
                    cme.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                    list.add(cme);
                }
                return list;
            } catch (Exception ex) {

                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    /**
     * Sets IsRead on every t_chat_message row that matches Guid, SendId and ReceiveId. All three
     * key values go through +"", so a null field becomes "null" and usually matches no row. The
     * update count is not checked, so true means no exception, not that a row changed.
     */
    public boolean updateChat1(ChatMsgEntity cme, String isRead) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("IsRead", isRead);
                String sql = "Guid=? and SendId=? and ReceiveId=?";
                db.update("t_chat_message", values, sql, new String[]{cme.getGuid() + "", cme.getSendId() + "", cme.getReceiveId() + ""});
                Tools.Log(cme.getGuid() + "--" + cme.getSendId() + "--" + cme.getReceiveId() + "--" + cme.getText());
                db.close();
            } catch (Exception sex) {
                sex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Sets SendSuccess on matching group rows. The key also includes loginuserid, so the same Guid
     * stored for different login users is updated separately.
     */
    public boolean updateChatGroupSuccess(ChatMsgEntity cme, String issuccess) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("SendSuccess", issuccess);
                String sql = "loginuserid=? and Guid=? and SendId=? and ReceiveId=?";
                db.update("t_chat_group_message", values, sql, new String[]{cme.getLoginuserid() + "", cme.getGuid() + "", cme.getSendId() + "", cme.getReceiveId() + ""});
                db.close();
            } catch (Exception sex) {
                sex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Updates UserHead and IsRead on rows matching Guid, SendId and ReceiveId. Guid is bound
     * without +"", and Android rejects a null string bind with IllegalArgumentException, so a null
     * Guid ends in the catch and returns false.
     */
    public boolean updateChat(ChatMsgEntity cme, String isRead,
                              String userHead) {
        synchronized (lock) {

            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("UserHead", userHead);
                values.put("IsRead", isRead);
                String sql = "Guid=? and SendId=? and ReceiveId=?";
                db.update("t_chat_message", values, sql, new String[]{cme.getGuid(), cme.getSendId() + "", cme.getReceiveId() + ""});

                db.close();
            } catch (Exception sex) {
                sex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Updates only IsRead, with the same key and null-Guid behaviour as the three-argument
     * updateChat.
     */
    public boolean updateChat(ChatMsgEntity cme, String isRead) {
        synchronized (lock) {

            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("IsRead", isRead);
                String sql = "Guid=? and SendId=? and ReceiveId=?";
                db.update("t_chat_message", values, sql, new String[]{cme.getGuid(), cme.getSendId() + "", cme.getReceiveId() + ""});
                db.close();
            } catch (Exception sex) {
                sex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Overwrites SendSuccess, Text and base64 from the entity. ContentValues stores a null getter
     * value as SQL NULL, so passing an entity with an empty field clears that column.
     */
    public boolean updateChat(ChatMsgEntity cme) {
        synchronized (lock) {

            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("SendSuccess", cme.getSendSuccess());
                values.put("Text", cme.getText());
                values.put("base64", cme.getBase64());

                String sql = "Guid=? and SendId=? and ReceiveId=?";
                db.update("t_chat_message", values, sql, new String[]{cme.getGuid(), cme.getSendId() + "", cme.getReceiveId() + ""});
                db.close();
            } catch (Exception sex) {
                sex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Updates SendSuccess on group rows keyed by loginuserid, Guid, SendId and ReceiveId. A null
     * loginuserid or Guid makes the string bind fail and the method return false.
     */
    public boolean updateChatGroup(ChatMsgEntity cme) {
        synchronized (lock) {

            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("SendSuccess", cme.getSendSuccess());
                String sql = "loginuserid=? and Guid=? and SendId=? and ReceiveId=?";
                db.update("t_chat_group_message", values, sql, new String[]{cme.getLoginuserid(), cme.getGuid(), cme.getSendId() + "", cme.getReceiveId() + ""});
                db.close();
            } catch (Exception sex) {
                sex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Sets IsRead on every row of one group for the login user, whatever the sender or direction.
     * The sendid argument is matched against ReceiveId, the group id.
     */
    public boolean updateChatGroup(String loginuserid, String sendid, String isRead) {
        synchronized (lock) {

            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("IsRead", isRead);
                String sql = "loginuserid=?  and ReceiveId=?";
                db.update("t_chat_group_message", values, sql, new String[]{loginuserid, sendid});
                db.close();
            } catch (Exception sex) {
                sex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Updates UserHead, PhotoUrl and IsRead together on t_chat_message rows with the usual
     * Guid/SendId/ReceiveId key.
     */
    public boolean updateChat(ChatMsgEntity cme, String isRead, String userHead, String photoPath) {
        synchronized (lock) {

            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("UserHead", userHead);
                values.put("PhotoUrl", photoPath);
                values.put("IsRead", isRead);
                String sql = "Guid=? and SendId=? and ReceiveId=?";
                db.update("t_chat_message", values, sql, new String[]{cme.getGuid(), cme.getSendId() + "", cme.getReceiveId() + ""});
                db.close();
            } catch (Exception sex) {
                sex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Writes PhotoUrl and IsRead into t_chat_message, not t_chat_group_message, using the
     * one-to-one key without loginuserid.
     */
    public boolean updateChatGroup(ChatMsgEntity cme, String isRead, String photoPath) {
        synchronized (lock) {

            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("PhotoUrl", photoPath);
                values.put("IsRead", isRead);

                String sql = "Guid=? and SendId=? and ReceiveId=?";
                db.update("t_chat_message", values, sql, new String[]{cme.getGuid(), cme.getSendId() + "", cme.getReceiveId() + ""});
                db.close();
            } catch (Exception sex) {
                sex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Removes every row from t_contacts; the table itself stays. There is no try block, so an
     * exception reaches the caller and the close below is skipped.
     */
    public void dropContacts() {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("t_contacts", null, null);
            db.close();
        }
    }

    /**
     * Counts all contact rows. Any failure returns 0.
     */
    public int queryContactsSize() {
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_contacts", null, null, null, null,
                        null, null);
                if (cursor == null) {
                    return 0;
                }
                return cursor.getCount();
            } catch (Exception ex) {
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    // 删除所有消息
    public boolean deleteallmsg(String sendid, String receiveid) {
        // Removes one direction of a conversation only: rows from sendid to receiveid. Returns
        // true even when the delete throws. DeleteGrMsg removes both directions.
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                String sql = "SendId=? and ReceiveId=?";
                db.delete("t_chat_message", sql, new String[]{sendid, receiveid});
            } catch (Exception ex) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        return true;
    }

    // 删除所有消息
    public boolean deleteall(String loginuserid) {
        // Removes every one-to-one message stored for this login user. Always returns true.
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                db.delete("t_chat_message", "loginuserid=?", new String[]{loginuserid});
            } catch (Exception ex) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        return true;
    }

    /**
     * Runs without taking the lock, unlike the other deletes, and removes every row with this
     * MsgType for all login users.
     */
    public boolean deleteMsg(String MsgType) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.delete("t_chat_message", "MsgType=?", new String[]{MsgType});
        } catch (Exception ex) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return true;
    }

    /**
     * Two separate deletes with no transaction. If the second throws, the rows removed by the
     * first stay removed, and the method still returns true.
     */
    public boolean deleteMsg2(String MsgType, String MsgType2) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.delete("t_chat_message", "MsgType=?", new String[]{MsgType});
            db.delete("t_chat_message", "MsgType=?", new String[]{MsgType2});
        } catch (Exception ex) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return true;
    }

    /**
     * Three deletes, one per MsgType, with the same no-transaction, always-true behaviour as
     * deleteMsg2.
     */
    public boolean deleteMsg3(String MsgType, String MsgType2, String MsgType3) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.delete("t_chat_message", "MsgType=?", new String[]{MsgType});
            db.delete("t_chat_message", "MsgType=?", new String[]{MsgType2});
            db.delete("t_chat_message", "MsgType=?", new String[]{MsgType3});
        } catch (Exception ex) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return true;
    }

    /**
     * Deletes by exact DateTime text, so messages from any conversation or login user that share
     * that timestamp string are removed together.
     */
    public boolean deleteMsgTime(String DateTime) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                db.delete("t_chat_message", "DateTime=?", new String[]{DateTime});
            } catch (Exception ex) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        return true;
    }

    // 删除所有群消息
    public boolean DeleteGroupMsg(String loginuserid, String ReceiveId) {
        // Removes every message of one group for one login user, in both directions.
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                db.delete("t_chat_group_message", "loginuserid=? and ReceiveId=?", new String[]{loginuserid, ReceiveId});
            } catch (Exception ex) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        return true;
    }

    // 删除群内某个发送人的消息
    public boolean DeleteGroupMsg(String loginuserid, String ReceiveId, String SendId) {
        // Removes only one sender's messages within one group for one login user.
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                String sql = "loginuserid=? and ReceiveId=? and SendId=?";
                db.delete("t_chat_group_message", sql, new String[]{loginuserid, ReceiveId, SendId});
            } catch (Exception ex) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        return true;
    }

    // 删除一条单聊消息
    public boolean DeleteMsg(String GuId, final int i) {
        // Removes every t_chat_message row with this Guid, regardless of login user or direction.
        // Only the Guid reaches the filter.
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                String sql = "Guid=?";
                db.delete("t_chat_message", sql, new String[]{GuId});
            } catch (Exception ex) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        return true;
    }

    // 删除所有聊天消息
    public boolean DeleteGrMsg(String fromId, String todId) {
        // Clears a conversation in both directions. Example: fromId A and todId B first removes
        // rows sent by B to A, then rows sent by A to B. The two deletes are not in a transaction,
        // and the result is always true.
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                String sql = "ReceiveId=? and SendId=?";
                db.delete("t_chat_message", sql, new String[]{fromId, todId});
                db.delete("t_chat_message", sql, new String[]{todId, fromId});
            } catch (Exception ex) {
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        return true;
    }

    /**
     * 根据区域和门店等级获取地图数据
     */
    public ArrayList<HashMap<String, Object>> queryMaps(String district, String level) {
        // Filters stores by substring match on district and store level. A null argument becomes
        // "", so the pattern "%%" matches any non-NULL value. Rows whose column is NULL never
        // match LIKE. Any % or _ inside the arguments acts as a wildcard.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                if (level == null) {
                    level = "";
                }
                if (district == null) {
                    district = "";
                }
                cursor = db.query("t_maps", null, "districtName like ? and StorelevelName like ?", new String[]{"%" + district + "%", "%" + level + "%"}, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    // The marketing id column yinxiaoid is returned under the plain key "id";
                    // every other key repeats its column name.
                    hashMap.put("id", cursor.getString(cursor.getColumnIndex("yinxiaoid")));
                    hashMap.put("StorenameName", cursor.getString(cursor.getColumnIndex("StorenameName")));
                    hashMap.put("StoreaddressName", cursor.getString(cursor.getColumnIndex("StoreaddressName")));
                    hashMap.put("telephoneName", cursor.getString(cursor.getColumnIndex("telephoneName")));
                    hashMap.put("latitudeValue", cursor.getString(cursor.getColumnIndex("latitudeValue")));
                    hashMap.put("longitudeValue", cursor.getString(cursor.getColumnIndex("longitudeValue")));
                    hashMap.put("districtName", cursor.getString(cursor.getColumnIndex("districtName")));
                    hashMap.put("StorelevelName", cursor.getString(cursor.getColumnIndex("StorelevelName")));
                    hashMap.put("imageValue", cursor.getString(cursor.getColumnIndex("imageValue")));
                    hashMap.put("districtName", cursor.getString(cursor.getColumnIndex("districtName")));
                    hashMap.put("OpeningnumberName", cursor.getString(cursor.getColumnIndex("OpeningnumberName")));
                    hashMap.put("OrganizationalName", cursor.getString(cursor.getColumnIndex("OrganizationalName")));
                    hashMap.put("RegionName", cursor.getString(cursor.getColumnIndex("RegionName")));
                    hashMap.put("customermanagerName", cursor.getString(cursor.getColumnIndex("customermanagerName")));
                    hashMap.put("OrganizationalValue", cursor.getString(cursor.getColumnIndex("OrganizationalValue")));
                    hashMap.put("RegionValue", cursor.getString(cursor.getColumnIndex("RegionValue")));
                    hashMap.put("areaValue", cursor.getString(cursor.getColumnIndex("areaValue")));
                    hashMap.put("marketingValue", cursor.getString(cursor.getColumnIndex("marketingValue")));
                    hashMap.put("providerValue", cursor.getString(cursor.getColumnIndex("providerValue")));
                    hashMap.put("principalValue", cursor.getString(cursor.getColumnIndex("principalValue")));
                    hashMap.put("customermanagerValue", cursor.getString(cursor.getColumnIndex("customermanagerValue")));
                    hashMap.put("organizationalName_pinyin", cursor.getString(cursor.getColumnIndex("organizationalName_pinyin")));
                    list.add(hashMap);
                }
                return list;
            } catch (Exception ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        // Reached only when the try block threw, because the normal path returns the list from
        // inside it. Callers therefore get null only on failure and an empty list when nothing
        // matches.
        return null;

    }

    /**
     * @return 获取地图数据条数
     */
    public int queryMapSize() {
        // Counts all store-map rows. Any failure returns 0.
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                cursor = db.query("t_maps", null, null, null, null,
                        null, null);
                if (cursor == null) {
                    return 0;
                }
                return cursor.getCount();
            } catch (Exception ex) {
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Handles version increases by adding TypeName and ClassType to t_chat_message, each only when
     * the current column list lacks it. Other tables are left as they are. The columns are added
     * without a declared type, which SQLite accepts. Each ALTER is skipped when Tools.isNull
     * reports the column list as empty.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String columns = "";
        columns = getColumnNames(db, "t_chat_message");
        if (!Tools.isNull(columns)) {
            // contains is a substring test on the comma-joined names, so any existing column whose
            // name contains "TypeName" also counts as present.
            if (!columns.contains("TypeName")) {
                db.execSQL("ALTER TABLE t_chat_message ADD COLUMN TypeName");
            }
        }
        if (!Tools.isNull(columns)) {
            if (!columns.contains("ClassType")) {
                db.execSQL("ALTER TABLE t_chat_message ADD COLUMN ClassType");
            }
        }
    }

    protected String getColumnNames(SQLiteDatabase db, String name) {
        Cursor c = null;
        StringBuffer columnBuff = null;
        try {
            final String sql = "PRAGMA table_info(" + name + ")";
            c = db.rawQuery(sql, null);

            if (c != null) {
                int nameIndex = c.getColumnIndex("name");
                if (-1 == nameIndex) {
                    return null;
                }

                // The row count only sets the buffer's starting capacity; the buffer still grows
                // as names are appended.
                columnBuff = new StringBuffer(c.getCount());
                // On an empty result, moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs and "" is returned, for example when the table does not
                // exist.
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    String columnName = c.getString(nameIndex);
                    columnBuff.append(columnName).append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return columnBuff == null ? null : columnBuff.toString();
    }

}
