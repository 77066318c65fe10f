package com.lormerex.hunting.company.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormerex.hunting.company.R;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static String DB_PATH;
	private static final String DB_NAME = "hunting.db";
	private SQLiteDatabase myDataBase;
	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order
	 * to access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Creates the tables and fills them from the raw SQL resources.
	 * */
	@Override
	public void onCreate(SQLiteDatabase db) {
		myDataBase = db;
		try {
			initDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the tables and fills them from the raw SQL resources.
	 * */
	private void initDataBase() throws IOException {
		InputStream myInput = myContext.getResources().openRawResource(
				R.raw.createtable);
		InputStreamReader reader = new InputStreamReader(myInput);
		BufferedReader breader = new BufferedReader(reader);
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
		FileWriter myOutput = new FileWriter(outFileName, true);// 如果文件存在，则追加内容；如果文件不存在，则创建文件
		String line;
		myDataBase.beginTransaction();
		try {
			// execSQL runs a single statement, so each line of createtable must hold one complete
			// SQL statement.
			while ((line = breader.readLine()) != null) {
				myDataBase.execSQL(line);
			}
			myDataBase.setTransactionSuccessful();
		} finally {
			myDataBase.endTransaction();
		}
		InputStream myInputInsert = myContext.getResources().openRawResource(
				R.raw.insertdate);
		// This file is read as UTF-8, while createtable above is read with the platform default
		// charset.
		InputStreamReader reader2 = new InputStreamReader(myInputInsert,
				"UTF-8");
		BufferedReader breader2 = new BufferedReader(reader2);
		myDataBase.beginTransaction();
		try {
			// The first line of insertdate is read and skipped, so it is never executed.
			breader2.readLine();
			while ((line = breader2.readLine()) != null) {
				myDataBase.execSQL(line);
			}
			myDataBase.setTransactionSuccessful();
		} finally {
			myDataBase.endTransaction();
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {
		// There is no break here on purpose: an upgrade from 1 falls through, so later steps can
		// be added as further cases and run in order.
		case 1:
			// No column type is given, and SQLite accepts typeless columns.
			String SQL = "ALTER TABLE push_msg ADD COLUMN status";
			db.execSQL(SQL);
		case 2:
			break;
		}
	}
}
