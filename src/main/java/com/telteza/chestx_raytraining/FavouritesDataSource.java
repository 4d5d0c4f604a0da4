/*
 * Gives access to the favourites table, whose rows hold an _id and a question path, through
 * MyFavouritesSQLiteHelper. open must run before any other method, because it sets the database
 * handle they all use; close releases the helper. Favourites can be added, deleted by path,
 * cleared, listed with the highest id first, or checked for membership by path.
 */
package com.telteza.chestx_raytraining;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FavouritesDataSource {
	
	// Database fields
	private SQLiteDatabase database;
	private MyFavouritesSQLiteHelper dbHelper;
	/**
	 * The order matters: cursorToFavourite reads column 0 as the id and column 1 as the path.
	 */
	private String[] allColumns = { "_id",
			"path"};
		
		
	public FavouritesDataSource(Context context) {
		dbHelper = new MyFavouritesSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Inserts the row and then queries it back by its generated id, so the returned Favourite
	 * carries that id.
	 */
	public Favourite createFavourite(String path) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		long insertId = database.insert("favourites", null,
				values);
		Cursor cursor = database.query("favourites",
				allColumns, "_id = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		Favourite newFavourite = cursorToFavourite(cursor);
		cursor.close();
		return newFavourite;
	}
	
	public void deleteFavourite(String path) {
		// Removes every row whose path matches exactly, so duplicates go too.
		database.delete("favourites", "path = ?", new String[] { path });
	}
	
	public void deleteAllRows() {
		database.delete("favourites", null, null);
	}
	
	public List<Favourite> getAllFavourites() {
		List<Favourite> Favourites = new ArrayList<Favourite>();

		Cursor cursor = database.query("favourites",
				allColumns, null, null, null, null, "_id DESC");

		cursor.moveToFirst();
		// On an empty result, moveToFirst fails and isAfterLast is already true, so an empty list
		// is returned.
		while (!cursor.isAfterLast()) {
			Favourite favourite = cursorToFavourite(cursor);
			Favourites.add(favourite);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return Favourites;
	}
	
	public Boolean isQuestionFavourite(String question){
		Boolean favourite = false;
		Cursor cursor = database.query("favourites",
				allColumns, "path=?", new String[] { question }, null, null, null);
		// Any matching row counts, so duplicate paths still give true.
		if (cursor.getCount()>0){
			favourite =true;
			
		}
		cursor.close();
		return favourite;
	}
	
	/**
	 * The cursor must be positioned on a row from a query that used allColumns.
	 */
	private Favourite cursorToFavourite(Cursor cursor) {
		Favourite favourite = new Favourite();
		favourite.setId(cursor.getLong(0));
		favourite.setPath(cursor.getString(1));

		return favourite;
	}


}
