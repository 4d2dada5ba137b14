/*
 * Gives each DAO a shared SQLite database and generic table queries. The first DAO built creates a
 * Helper on the application context, and opening the writable database runs the SCHEMA statements
 * once when the file is new. Each subclass supplies its table, its columns and a row mapper, and
 * query, queryOrderBy, exists, insert, update and delete all act on that table alone. DAOs built
 * on the same application context share one Helper, which keeps the database opened through it.
 */
package com.seldador.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seldador.model.LoginCustomer;

import java.util.ArrayList;

/**
 * Base of the DAOs: owns the app's SQLite database (created on first use) and runs the queries of
 * one table, mapping each row through fromCursor.
 */
public abstract class BaseDao {

	private static final String DB_NAME = "runner.db";
	private static final int DB_VERSION = 1;

	/**
	 * Run in this order, only when the database file is first created; since DB_VERSION is 1, a
	 * change here does not reach a database that already exists.
	 */
	private static final String[] SCHEMA = {
		"CREATE TABLE run_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, record_distance INTEGER, "
				+ "record_time INTEGER, record_result INTEGER, record_calorie INTEGER, record_steps INTEGER, "
				+ "record_steps_rate REAL, record_avg_speed REAL, recrod_avg_mile_speed INTEGER, record_max_altitude INTEGER, "
				+ "record_min_altitude INTEGER, record_move_time INTEGER, record_avg_move_mile_speed INTEGER, "
				+ "record_best_mile_speed INTEGER, record_run_mode INTEGER, record_run_sub_mode INTEGER, "
				+ "record_run_target INTEGER, record_run_status INTEGER, record_div_path BLOB, record_path BLOB, "
				+ "record_server_id INTEGER DEFAULT -1)",
		"CREATE TABLE customer (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, password TEXT, email TEXT, "
				+ "gender TEXT, uptime TEXT, weight TEXT, faceurl TEXT, nick_name TEXT, mainlevel TEXT, sublevel TEXT, "
				+ "total_run_count TEXT, total_run_distance TEXT, total_run_time TEXT)",
		"CREATE TABLE friend (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, friendId INTEGER, nick_name TEXT, "
				+ "mainlevel TEXT, sublevel TEXT, faceurl TEXT, gender TEXT)",
		"CREATE TABLE notice (_id INTEGER PRIMARY KEY AUTOINCREMENT, sender_id TEXT, receiver_id TEXT, id TEXT, "
				+ "message TEXT, uptime INTEGER, status TEXT, type_id TEXT, nick_name TEXT, faceurl TEXT)",
		"CREATE TABLE blog (_id INTEGER PRIMARY KEY AUTOINCREMENT, blog_server_id INTEGER, customer_id INTEGER, "
				+ "nick_name TEXT, faceurl TEXT, uptime INTEGER, comment_count INTEGER, content TEXT, image_original TEXT, "
				+ "image_thumbnail TEXT, praise_count INTEGER, comment TEXT, owner_id INTEGER)",
	};

	/**
	 * Passes a null cursor factory, so the default cursors are used.
	 */
	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Each statement creates one table: run records, customers, friends, notices and
			// blogs.
			for (String sql : SCHEMA) {
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static Helper helper;
	private static Context helperContext;

	private final SQLiteDatabase db;

	public BaseDao(Context context) {
		Context app = context.getApplicationContext();
		synchronized (BaseDao.class) {
			// A new Helper is built only when there is none yet or the application context has
			// changed; otherwise every DAO reuses the same one.
			if (helper == null || helperContext != app) {
				helper = new Helper(app);
				helperContext = app;
			}
			// Opened inside the lock, so two DAOs built at the same moment cannot both create a
			// Helper.
			db = helper.getWritableDatabase();
		}
	}

	/** The logged-in customer's id. */
	public Long getUserId() {
		return LoginCustomer.getInstance().getIdLong();
	}

	protected abstract Object fromCursor(Cursor cursor);

	protected abstract String[] getColumns();

	protected abstract String getTableName();

	/**
	 * Same as queryOrderBy with no ordering, so rows come back in whatever order SQLite returns
	 * them.
	 */
	public ArrayList query(String where, String[] args) {
		return queryOrderBy(where, args, null);
	}

	public ArrayList queryOrderBy(String where, String[] args, String orderBy) {
		ArrayList list = new ArrayList();
		// where uses ? placeholders filled from args in order; a null where returns every row of
		// the table. Each row becomes one fromCursor result.
		Cursor cursor = db.query(getTableName(), getColumns(), where, args, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public boolean exists(String where, String[] args) {
		// Counts rows instead of fetching them; COUNT always yields one row, so the test rests on
		// the count, e.g. 0 rows gives false and 3 gives true.
		Cursor cursor = db.query(getTableName(), new String[] { "COUNT(*)" }, where, args, null, null, null);
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	public long insert(ContentValues values) {
		// Returns the new row id, or -1 when SQLite rejects the row.
		return db.insert(getTableName(), null, values);
	}

	public int update(ContentValues values, String where, String[] args) {
		// Returns the number of rows changed; a null where updates every row.
		return db.update(getTableName(), values, where, args);
	}

	public int delete(String where, String[] args) {
		return db.delete(getTableName(), where, args);
	}
}
