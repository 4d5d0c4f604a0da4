/*
 * Keeps the attempt log on top of a database handle owned by MySQLiteHelper. The database field
 * stays null until open() runs, and close() shuts the helper. createQuestion adds one row per
 * answer, and getNumberQuestions reads the newest rows back as Question objects.
 */
package com.telteza.chestx_raytraining;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the "questions" table of answered attempts; open() must be called before any query.
 */
public class QuestionsDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	public QuestionsDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void createQuestion(String time, int correct, String path) {
		ContentValues values = new ContentValues();
		values.put("time", time);
		values.put("correct", correct);
		values.put("path", path);
		database.insert("questions", null, values);
	}

	/**
	 * The n most recent attempts, newest first.
	 */
	public List<Question> getNumberQuestions(String n) {
		List<Question> questions = new ArrayList<Question>();
		// The limit is bound as a string. Because _id autoincrements, descending _id means newest
		// first: with twelve rows, "5" returns rows 12 down to 8.
		Cursor cursor = database.rawQuery(
				"SELECT _id, time, correct, path FROM questions ORDER BY _id DESC LIMIT ?",
				new String[] { n });
		// On an empty result, moveToFirst fails and isAfterLast is already true, so the method
		// returns an empty list.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			questions.add(cursorToQuestion(cursor));
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return questions;
	}

	private Question cursorToQuestion(Cursor cursor) {
		Question question = new Question();
		// Indexes 0 to 3 follow the SELECT column order, so any change to that list must be
		// matched here.
		question.setId(cursor.getLong(0));
		question.setTime(cursor.getString(1));
		question.setCorrect(cursor.getInt(2));
		question.setPath(cursor.getString(3));
		return question;
	}
}
