package com.telteza.chestx_raytraining;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * End of a session: the score chart and the session's answered questions, in the order asked.
 */
public class SummaryActivity extends ActionBarActivity {
	public static final String PREFS = "MyPrefsFile";
	/**
	 * Static lists shared with QuestionListFragment; onCreate refills them from the session's
	 * answered attempts.
	 */
	public static List<String> recentPaths = new ArrayList<String>();
	public static List<Boolean> recentCorrects = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary);

		SharedPreferences gameSettings = getSharedPreferences(PREFS, MODE_PRIVATE);
		// Number of questions answered this session. It is 0 when unset, which loads no rows.
		int sessionIndex = gameSettings.getInt("sessionQuestionIndex", 0);
		QuestionsDataSource datasource = new QuestionsDataSource(this);
		datasource.open();
		// The lists are static, so they are cleared first to drop the rows from an earlier
		// summary.
		recentPaths.clear();
		recentCorrects.clear();
		// Newest first from the table, so each attempt goes to the front to keep the asked order.
		for (Question question : datasource.getNumberQuestions(String.valueOf(sessionIndex))) {
			recentPaths.add(0, question.getPath());
			recentCorrects.add(0, question.getCorrect() == 1);
		}
		datasource.close();

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Both fragments read the static lists, which is why the lists are filled before these
		// commits.
		fragmentManager.beginTransaction().replace(R.id.chart, new ChartFragment()).commit();
		fragmentManager.beginTransaction().replace(R.id.question_list, new QuestionListFragment()).commit();
	}

	@Override
	public void onBackPressed() {
		// Back always starts the home screen and closes this one, instead of returning through the
		// activity stack.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
