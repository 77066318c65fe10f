/*
 * Gives subclasses a DatabaseHelper for hunting.db at version 2, built from the application
 * context. Callers must call open() to set mDb before any query or close(), since mDb is null
 * until then.
 */
package com.lormerex.hunting.company.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lormerex.framework.utils.base.HuntContext;

public class BaseDBHelper {
	protected SQLiteDatabase mDb;
	private DatabaseHelper databaseHelper;
	protected static final String DATABASE_NAME = "hunting.db";
	protected static final int DATABASE_VERSION = 2;
	public BaseDBHelper() {
		databaseHelper = new DatabaseHelper(HuntContext.getContext(), DATABASE_NAME,
				null, DATABASE_VERSION);
	}

	public void close() {
		mDb.close();
	}

	/**
	 * If a writable handle cannot be had, a read-only one is used instead, so later writes through
	 * mDb may fail.
	 */
	public void open() throws SQLiteException {
		try {
			mDb = databaseHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			mDb = databaseHelper.getReadableDatabase();
		}
	}
	protected boolean checkItemExists(String KEY_TABLE_NAME,String KEY_ID,long id) {
		boolean flag = false;
		// Table and column names are pasted into the SQL as given. The result is true when at
		// least one row has that id.
		String SQL = "SELECT * FROM " + KEY_TABLE_NAME + " WHERE " + KEY_ID + "=" + id;
		Cursor cursor = mDb.rawQuery(SQL, null);
		if (cursor != null && cursor.getCount() > 0) {
			flag = true;
		}
		return flag;
	}

}
