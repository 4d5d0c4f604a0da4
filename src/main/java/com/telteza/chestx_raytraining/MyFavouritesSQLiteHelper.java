/*
 * Opens favourites.db through SQLiteOpenHelper. The helper calls onCreate on first use to build
 * the favourites table, and calls onUpgrade once DATABASE_VERSION goes above the stored version.
 */
package com.telteza.chestx_raytraining;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the "favourites" table of favourited question folders.
 */
public class MyFavouritesSQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "favourites.db";
	private static final int DATABASE_VERSION = 1;

	public MyFavouritesSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table favourites(_id integer primary key autoincrement, path text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade does not migrate rows: it discards every stored favourite and rebuilds the
		// table empty.
		db.execSQL("DROP TABLE IF EXISTS favourites");
		onCreate(db);
	}
}
