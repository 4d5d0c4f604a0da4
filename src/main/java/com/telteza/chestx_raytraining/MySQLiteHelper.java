/*
 * Opens questions.db for the attempt log. On first open SQLiteOpenHelper creates the questions
 * table, which keeps time and path as text and correct as an integer.
 */
package com.telteza.chestx_raytraining;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the "questions" table of answered attempts.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "questions.db";
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table questions(_id integer primary key autoincrement, time text not null, correct integer not null, path text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DATABASE_VERSION wipes the whole attempt history, so every query afterwards
		// starts from an empty table.
		db.execSQL("DROP TABLE IF EXISTS questions");
		onCreate(db);
	}
}
