/*
 * Shows the review screen for one question. The question ID comes from the intent, and a
 * background task reads the answer and notes text from assets and asks the favourites store
 * whether the question is saved. When that task ends, an image fragment and an explanation
 * fragment are placed in their containers and the menu is rebuilt. The answer, explanation and
 * favourite flag are shared fields: the task writes them, and the fragments, the share intent and
 * the favourite menu items read them. The favourites data source is opened in onCreate and on each
 * resume, and closed on each pause.
 */
package com.telteza.chestx_raytraining;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class ReviewQuestionActivity extends ActionBarActivity {


	private FavouritesDataSource favouritesDatasource;

	// Favourites Stuff
	Boolean favourite = false;
	int indexFavourite;
	public static final String PREFS = "MyPrefsFile";

	/**
	 * Null until the background task fills the first two from the question's answer and notes
	 * assets; currentQuestion comes straight from the intent.
	 */
	String answerText = null;
	String explanationText = null;
	String currentQuestion = null;

	private static final String TAG = "XRAYLOG";

	private ShareActionProvider mShareActionProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);

		//Opens connection to database
		favouritesDatasource = new FavouritesDataSource(this);
		favouritesDatasource.open();

		// ACTION BAR
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Review Question");

		// Get the question from intent
		Intent intent = getIntent();
		// Names a folder under xrays/ in the assets, and every asset path in this class is built
		// from it.
		currentQuestion = intent.getStringExtra("currentQuestion");
		
		// Decides which activity onBackPressed starts.
		caller = intent.getStringExtra("caller");

		// Calls background job to get answer and explanation text and load into fragments
		new LongOperation().execute();
	}

	/**
	 * Reads xrays/<question>/answer, trims it and upper-cases its first character. For example, "
	 * ground glass\n" becomes "Ground glass", because f is the character at index 0, so its first
	 * match is at index 0.
	 */
	private String getAnswerString(String currentQuestion) {

		InputStream is = null;
		try {
			is = getApplicationContext().getAssets().open("xrays/" + currentQuestion + "/answer");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String answerTextRaw = null;

		try {
			answerTextRaw = convertStreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
        // Capitalize first letter
        String answerTextRawTrim = answerTextRaw.trim();
        String f = answerTextRawTrim.substring(0,1);
		String answerTextPrime = answerTextRawTrim.replaceFirst(f, f.toUpperCase());

		Log.i(TAG, "Current Question answer: " + answerTextPrime);
		return answerTextPrime;
	}

	/**
	 * Decodes the whole stream as UTF-8 in 2048-char chunks, so a 5000-char file is read as 2048,
	 * 2048 and 904 chars.
	 */
	private static String convertStreamToString(InputStream is)
			throws IOException {
		Writer writer = new StringWriter();
		char[] buffer = new char[2048];
		try {
			Reader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
		} finally {
			// Runs even if a read throws, so the asset stream is always released.
			is.close();
		}
		String text = writer.toString();
		return text;
	}

	/**
	 * Unlike the answer, the notes text is returned untrimmed and unchanged.
	 */
	private String getExplanationString(String currentQuestion) {

		InputStream is = null;

		try {
			is = getApplicationContext().getAssets().open("xrays/" + currentQuestion + "/notes");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String explanationTextRaw = null;

		try {
			explanationTextRaw = convertStreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
				

		Log.i(TAG, "Current Question explanation: "
				+ explanationTextRaw);

		return explanationTextRaw;
	}

	/**
	 * Both fragments get their data through argument bundles, so it must be loaded into the fields
	 * before this runs. The image fragment reads the question under SingleImageFragment's key.
	 */
	private void goToAnswerScreen() {

		// Move to new fragment
		Fragment image_fragment = new ImageFragment();
		Bundle args = new Bundle();
		args.putString(SingleImageFragment.CURRENT_QUESTION,
				currentQuestion);
		args.putString("answer_text", answerText);
		image_fragment.setArguments(args);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.images,image_fragment);
		// Permits committing after the state is saved, as when the background task finishes while
		// the activity is stopped, at the cost of the transaction not being kept in saved state.
		ft.commitAllowingStateLoss();	
		// Initiate Answer Fragment
		Fragment answer = new AnswerFragment();
		Bundle args2 = new Bundle();
		args2.putString("explanation", explanationText);
		answer.setArguments(args2);

		FragmentManager fm2 = getSupportFragmentManager();
		FragmentTransaction ft2 = fm2.beginTransaction();
		ft2.replace(R.id.details,answer);
		ft2.commitAllowingStateLoss();
	}

	/**
	 * setContentView drops the old views, so both fragments are placed again. Orientations other
	 * than landscape or portrait leave the screen as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.activity_question);

			goToAnswerScreen();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.activity_question);

			goToAnswerScreen();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.question_menu, menu);

		// ShareProvider
		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.action_share);
		// Fetch and store ShareActionProvider
		mShareActionProvider = (ShareActionProvider) MenuItemCompat
				.getActionProvider(item);
		// May run before LongOperation finishes; onPostExecute then rebuilds the menu with the
		// loaded question.
		mShareActionProvider.setShareIntent(getDefaultIntent());

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Defines an intent for a general sharing action.
	 */
	private Intent getDefaultIntent() {
		// The broad type fits a share that carries both text and an image stream.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("*/*");

		intent.putExtra(Intent.EXTRA_SUBJECT, answerText);
		// Html.fromHtml renders the disclaimer markup, and string concatenation then turns the
		// result into plain text after the explanation.
		intent.putExtra(Intent.EXTRA_TEXT, explanationText + Html.fromHtml(getResources().getString(R.string.disclaimer)));

		
		String imagePath = "xrays/" + currentQuestion + "/" + getImagePath(currentQuestion);
		 
		Uri uri = Uri.parse("content://com.telteza.chestx_raytraining/" + imagePath);
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		return intent;
	}

	/**
	 * Picks the question's asset whose name contains "rad2" and ends in .gif, .png or .jpg. If
	 * several match, the last one listed wins; null if none match or the listing fails.
	 */
	private String getImagePath(String currentQuestion) {
		String imagePath = null;
		try {
			String[] list = getAssets().list("xrays/" + currentQuestion);
			for (String s : list) {
				if (s.contains("rad2")) {
					if (s.endsWith(".gif") || s.endsWith(".png")
							|| s.endsWith(".jpg")){
						imagePath = s;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imagePath;
	}

	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
		case android.R.id.home:
			// app icon in action bar clicked; goto parent activity.
			Intent intent = new Intent(this, MainActivity.class);
			// If MainActivity is already in the task, the activities above it are cleared instead
			// of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			return true;
		case R.id.favourite:
			setFavourite();
			// Causes onPrepareOptionsMenu to run again, which swaps the favourite and unfavourite
			// items.
			supportInvalidateOptionsMenu();
			return true;
		case R.id.unfavourite:
			setUnfavourite();
			supportInvalidateOptionsMenu();
			return true;
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Shows exactly one of the two favourite items, based on the current flag. Returning true
	 * keeps the menu shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Favourite Option
		MenuItem fave = menu.findItem(R.id.favourite);

		MenuItem unfave = menu.findItem(R.id.unfavourite);
		fave.setVisible(!favourite);
		unfave.setVisible(favourite);

		return true;
	}

	// For Favourites Option
	private void setFavourite() {
		favouritesDatasource.createFavourite(currentQuestion);
		
		favourite = true;
	}

	// For Favourites Option
	private void setUnfavourite() {
		favouritesDatasource.deleteFavourite(currentQuestion);

		favourite = false;
	}

	String caller = null;
	
	@Override
	public void onBackPressed() {
		
		Log.i(TAG,"Calling activity is: " + caller);
		
		// Only an exact "SummaryActivity" value leads back to the summary; any other value goes to
		// MainActivity.
		if (caller.contentEquals("SummaryActivity")){
			Intent i1 = new Intent(this,SummaryActivity.class);
			startActivity(i1);
		}
		else {
			Intent j = new Intent(this, MainActivity.class);
			startActivity(j);
		}
		
		// Removes this screen so that back does not return to it from the activity just started.
		finish();
		
	}

	
	/**
	 * Runs the asset and database reads off the UI thread. Its parameter and result are unused,
	 * and doInBackground returns null.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {


		@Override
		protected String doInBackground(String... params) {
			answerText = getAnswerString(currentQuestion);
			explanationText = getExplanationString(currentQuestion);
			// Written on the worker thread. AsyncTask makes these writes visible to onPostExecute
			// on the UI thread.
			favourite = favouritesDatasource.isQuestionFavourite(currentQuestion);
			Log.i(TAG, "Is question a favourite: " + favourite);
			return null;
		}

		@Override
		protected void onPostExecute(String imagePath) {
			goToAnswerScreen();
			// Rebuilds the menu, so the share intent and the favourite item fit the loaded question.
			supportInvalidateOptionsMenu();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the store that onPause closed, so favourite clicks, which occur while resumed,
		// find it open.
		favouritesDatasource.open();		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		favouritesDatasource.close();		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics sees the visible span of this screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
