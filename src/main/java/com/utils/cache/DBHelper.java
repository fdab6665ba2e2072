/*
 * SQLite store in fyjs.db, kept as one shared instance in dbhelper, which must be assigned before
 * getDBHelper is used. weibomg holds one row per share account with its bind mark, userid and
 * username. listitemfa and listitempicfa have one column per public instance field of Listitem and
 * are read and written by reflection through select_Obj and insertObject. readtime logs reading
 * spans.
 */
package com.utils.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fyjs.R;
import com.palmtrends.entity.Listitem;
import com.palmtrends.weibo.WeiboUserInfor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库: accounts (weibomg), saved articles and pictures, reading time.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static DBHelper dbhelper;
	private Context context;

	public DBHelper(Context context) {
		// The database is at version 1 and onUpgrade is empty, so a schema change made in onCreate
		// only reaches fresh installs.
		super(context, "fyjs.db", null, 1);
		this.context = context;
	}

	public static DBHelper getDBHelper() {
		return dbhelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table weibomg (c_id integer primary key, sname text, mark text, userid text, username text)");
		// These columns are built without types, so SQLite keeps each value as given; insertObject
		// always gives text.
		String columns = "";
		for (Field f : fields(Listitem.class)) {
			columns += (columns.length() > 0 ? "," : "") + f.getName();
		}
		db.execSQL("create table listitemfa (" + columns + ")");
		db.execSQL("create table listitempicfa (" + columns + ")");
		db.execSQL("create table readtime (nid text, type text, start_time integer, end_time integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * First run: one unbound account row per share account.
	 */
	public void initparts() {
		// Each call inserts a fresh row per name, and weibomg has no unique constraint on sname.
		for (String sname : context.getResources().getStringArray(R.array.wb_list_name)) {
			ContentValues cv = new ContentValues();
			cv.put("sname", sname);
			cv.put("mark", "false");
			// userid starts as the text "null", not SQL NULL.
			cv.put("userid", "null");
			cv.put("username", " ");
			getWritableDatabase().insert("weibomg", null, cv);
		}
	}

	/**
	 * The result is keyed by sname (column 0). Each value maps all four column names to their
	 * text, for example "mark" to "true". With a duplicated sname, the row read last wins.
	 */
	public Map<String, Map<String, String>> select_weibomar() {
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		Cursor c = getReadableDatabase().rawQuery("select sname,mark,userid,username from weibomg", null);
		while (c.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				row.put(c.getColumnName(i), c.getString(i));
			}
			map.put(c.getString(0), row);
		}
		c.close();
		return map;
	}

	public void insertRead(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public void up_webo(String sname, String mark, String userid) {
		// The values are bound as parameters, so names containing quotes need no escaping.
		getWritableDatabase().execSQL("update weibomg set mark=?, userid=? where sname=?",
				new Object[] { mark, userid, sname });
	}

	public void up_webouserinfo(String sname, String username) {
		getWritableDatabase().execSQL("update weibomg set username=? where sname=?",
				new Object[] { username, sname });
	}

	/**
	 * An unknown sname gives a holder with both fields null, never a null result.
	 */
	public WeiboUserInfor select_one(String sname) {
		WeiboUserInfor info = new WeiboUserInfor();
		Map<String, String> row = select_weibomar().get(sname);
		if (row != null) {
			info.userid = row.get("userid");
			info.username = row.get("username");
		}
		return info;
	}

	public <T> T select_Obj_1(String table, Class<T> c, String where, String... args) throws Exception {
		// where is inserted into the SQL as it stands, so it must be a plain condition: "nid=?"
		// becomes "... where nid=? limit 1".
		List<T> list = select_Obj(table, c, where + " limit 1", args);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> select_Obj(String table, Class<T> c, String where, String... args) throws Exception {
		List<T> list = new ArrayList<T>();
		// table and where are concatenated into the statement, and only args are bound.
		Cursor cursor = getReadableDatabase().rawQuery("select * from " + table + " where " + where, args);
		while (cursor.moveToNext()) {
			T obj = c.newInstance();
			for (Field f : fields(c)) {
				int i = cursor.getColumnIndex(f.getName());
				// Only int fields get a numeric read. Every other field is set from the column's
				// string, so a mapped class may only have int or String fields.
				if (f.getType() == int.class) {
					f.setInt(obj, cursor.getInt(i));
				} else {
					f.set(obj, cursor.getString(i));
				}
			}
			list.add(obj);
		}
		cursor.close();
		return list;
	}

	public void insertObject(Object obj, String table) throws Exception {
		ContentValues cv = new ContentValues();
		for (Field f : fields(obj.getClass())) {
			Object v = f.get(obj);
			// Every value is stored as its toString text, and null stays NULL. select_Obj reads
			// int fields back with getInt.
			cv.put(f.getName(), v == null ? null : v.toString());
		}
		getWritableDatabase().insert(table, null, cv);
	}

	public void delete_fav(String table, String where, String[] args) {
		getWritableDatabase().delete(table, where, args);
	}

	/**
	 * 记录阅读时间
	 */
	public void up_end_time(Date start, Date end, String nid, String type) {
		// Times are stored as epoch milliseconds.
		getWritableDatabase().execSQL("insert into readtime (nid,type,start_time,end_time) values(?,?,?,?)",
				new Object[] { nid, type, start.getTime(), end.getTime() });
	}

	// the public fields that make a table's columns
	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : c.getFields()) {
			// Static fields are skipped so constants never become columns. getFields also returns
			// inherited public fields.
			if (!Modifier.isStatic(f.getModifiers())) {
				list.add(f);
			}
		}
		return list;
	}
}
