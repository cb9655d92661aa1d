// Stand-in for afinal's FinalDb, an ORM over SQLite: a small working version of the calls the app
// makes. An entity is stored in a table named after its class (the full name, dots made
// underscores), one column per field of a plain type (text, number, boolean, date as
// milliseconds); a field named "id" or "_id" of an integer type is the auto-increment key. Values
// go in as SQL parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FinalDb {

    private static final String TAG = "FinalDb";

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase db;
    private final boolean debug;

    private FinalDb(Context context, String dbName, boolean isDebug, int dbVersion, final DbUpdateListener listener) {
        debug = isDebug;
        db = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made as the entities are first saved
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
    }

    /**
     * Opens (making it if need be) the database of that name in the app's database folder.
     */
    public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener listener) {
        return new FinalDb(context, dbName, isDebug, dbVersion, listener);
    }

    /** Inserts the entity as a new row, making its table first if it is not there. */
    public void save(Object entity) {
        String table = entity.getClass().getName().replace('.', '_');
        List<Field> fields = columns(entity.getClass());
        Field id = null;
        for (Field f : fields) {
            if (("id".equals(f.getName()) || "_id".equals(f.getName())) && isInteger(f.getType())) {
                id = f;
                break;
            }
        }
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            create.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ")
                    .append(f == id ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
        }
        create.append(')');
        if (debug) {
            Log.d(TAG, create.toString());
        }
        db.execSQL(create.toString());

        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                if (f != id) {
                    put(values, f.getName(), f.get(entity));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (debug) {
            Log.d(TAG, "insert into " + table + ": " + values);
        }
        db.insertOrThrow('"' + table + '"', id == null ? null : id.getName(), values);
    }

    /** Deletes every row of the entity's table; a table not made yet has none. */
    public void deleteAll(Class<?> clazz) {
        String table = clazz.getName().replace('.', '_');
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?", new String[] { table }) > 0) {
            db.delete('"' + table + '"', null, null);
        }
    }

    /** The fields of the class and its superclasses that are stored: not static, not transient, of a plain type. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /** The column type of a plain field type; null for any other type (not stored). */
    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (isInteger(t) || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || Date.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(key, ((Date) v).getTime());
        } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(key, ((Number) v).longValue());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else {
            values.put(key, v.toString());
        }
    }
}
