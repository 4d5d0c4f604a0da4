/*
 * Runs one quiz question of a session whose question list, position and score live in shared
 * preferences. On creation a background task reads the current folder name from the stored
 * comma-separated list, loads that folder's answer and notes assets, and builds five options; the
 * UI thread then shows the image and option fragments. A radio click records the choice, and
 * confirm scores it, advances the stored index, logs the attempt and swaps in the answer
 * fragments. Next restarts this same activity for the following index, or opens the summary once
 * the index reaches the list size.
 */
package com.telteza.chestx_raytraining;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class QuestionActivity extends ActionBarActivity {
	private static final String TAG = "XRAYLOG";
	String selectedAnswer=null;
	/**
	 * Stays false until onRadioButtonClicked sees a checked option, and while false, confirm only
	 * asks for a selection.
	 */
	Boolean checked=false;
	/**
	 * Set by the background task and read later on the UI thread by the fragments, the share
	 * intent and scoring.
	 */
	String answerText=null;
	String explanationText=null;
	String currentQuestion=null;
	String[] answers=null;
	List<String> sessionQuestions;
	private ShareActionProvider mShareActionProvider;
	Boolean correct;
	Boolean favourite=false;
	private QuestionsDataSource datasource;
	private FavouritesDataSource favouritesDatasource;
	/**
	 * index is the session position read when the question loaded. indexFavourite keeps that value
	 * so favouriting acts on the shown question even after confirm advances the stored index.
	 */
	int index;
	int indexFavourite;
	/**
	 * Becomes true after confirm, so an orientation change redraws the answer view instead of the
	 * option view.
	 */
	Boolean answered;
	/**
	 * Preferences file holding commaSeparatedQuestions, sessionQuestionIndex and
	 * sessionCorrectCount.
	 */
	public static final String PREFS = "MyPrefsFile";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		SharedPreferences gameSettings = getSharedPreferences(PREFS, MODE_PRIVATE);
		int sessionIndex = gameSettings.getInt("sessionQuestionIndex", 0);
		
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The stored index is zero-based, so index 2 gives the title "Question 3".
        actionBar.setTitle("Question "+(sessionIndex+1));
        
        datasource = new QuestionsDataSource(this);
        datasource.open();
        favouritesDatasource = new FavouritesDataSource(this);
        favouritesDatasource.open();
        answered = false;
        
        //Load the question on a background thread
        new LongOperation().execute();
	}
	
	/**
	 * Puts answerText at a random slot 0 to 4 and fills every other slot with the answer of a
	 * randomly drawn question. A draw is rejected if it equals the correct answer or an option
	 * already placed, so all five strings differ. Example: with correctRow 3, slots 0, 1, 2 and 4
	 * get distinct distractors and slot 3 the answer.
	 */
	private String[] getAnswersArray(String answerText) {
		Random randomGenerator = new Random();
		int correctRow = randomGenerator.nextInt(5);
		Log.i(TAG,"Random correct row: "+correctRow);
		
		String[] answers = new String[5];
		
		for (int i=0; i<5; i++) {
			if (i == correctRow) {
				answers[i] = answerText;
				Log.i(TAG,"Set Correct Answer");
			} else {
				String option = getRandomOption();
				if (!option.equals(answerText)) {
					Boolean ok = true;
					for (String previousOption : answers) {
						if (option.equals(previousOption)) {
							ok=false;
							break;
						}
					}
					if (ok) {
						answers[i] = option;
					} else {
						// Stepping i back makes the loop redraw the same slot on its next pass.
						i--;
					}
				}
				else i--;
			}
		}
		
		for (int i=0; i<5; i++) {
			Log.i(TAG,"Answer options: "+answers[i]);
		}
		
		return answers;
	}
	
	/**
	 * Returns the whole notes asset of the question folder as UTF-8 text, untrimmed.
	 */
	private String getExplanationString(String currentQuestion) {
		InputStream is = null;
    	String explanationTextRaw = null;
    	try {
    		is = getApplicationContext().getAssets().open("xrays/"+currentQuestion+"/notes");
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	try {
    		explanationTextRaw = convertStreamToString(is);
    	} catch (IOException e1) {
    		e1.printStackTrace();
    	}
    	Log.i(TAG,"Current Question explanation: " + explanationTextRaw);
    	return explanationTextRaw;
	}
	
	private String getAnswerString(String currentQuestion) {
		InputStream is = null;
    	String answerTextRaw = null;
    	try {
    		is = getApplicationContext().getAssets().open("xrays/"+currentQuestion+"/answer");
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	try {
    		answerTextRaw = convertStreamToString(is);
    	} catch (IOException e1) {
    		e1.printStackTrace();
    	}
    	// The text is trimmed and its first character upper-cased, e.g. "pneumothorax\n" becomes
    	// "Pneumothorax". getRandomOption applies the same steps, so a distractor naming the same
    	// finding compares equal to the correct answer and is rejected.
    	String answerTextRawTrim = answerTextRaw.trim();
    	String firstChar = answerTextRawTrim.substring(0, 1);
    	String answerTextPrime = answerTextRawTrim.replaceFirst(firstChar, firstChar.toUpperCase());
    	Log.i(TAG,"Current Question answer: " + answerTextPrime);
    	return answerTextPrime;
	}
	
	/**
	 * Rebuilds sessionQuestions from the comma-separated preference and returns the entry at the
	 * stored index. The field is kept so onNextQuestionClicked can compare its size with the
	 * index.
	 */
	private String getCurrentQuestion() {
		SharedPreferences gameSettings = getSharedPreferences(PREFS, MODE_PRIVATE);
		String serialized = gameSettings.getString("commaSeparatedQuestions", null);
		if (serialized != null) {
			sessionQuestions = Arrays.asList(TextUtils.split(serialized, ","));
		}
		index = gameSettings.getInt("sessionQuestionIndex", 0);
		String currentQuestionPrime = sessionQuestions.get(index);
		indexFavourite = index;
		Log.i(TAG,"Current Question: "+ currentQuestionPrime);
		return currentQuestionPrime;
	}

	/**
	 * Lists the top-level folders under assets/xrays again on each call, keeping each name once.
	 * It then picks one uniformly at random and returns its answer, normalised like
	 * getAnswerString.
	 */
	private String getRandomOption() {
		List<String> allQuestions = new ArrayList<String>();
		try {
    		String[] allFoldersRaw = getApplicationContext().getAssets().list("xrays");
    		for (String folder : allFoldersRaw) {
    			// Robolectric, the host here, also lists each folder's files ("folder/answer").
    			folder = folder.split("/")[0];
    			if (!allQuestions.contains(folder)) allQuestions.add(folder);
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
	
		Random randomGenerator = new Random();
		int index = randomGenerator.nextInt(allQuestions.size());
		String randomQuestion = allQuestions.get(index);
		
		InputStream is = null;
    	String answerTextRaw = null;
    	try {
    		is = getApplicationContext().getAssets().open("xrays/"+randomQuestion+"/answer");
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	try {
    		answerTextRaw = convertStreamToString(is);
    	} catch (IOException e1) {
    		e1.printStackTrace();
    	}
    	String answerTextRawTrim = answerTextRaw.trim();
    	String firstChar = answerTextRawTrim.substring(0, 1);
    	String answerText = answerTextRawTrim.replaceFirst(firstChar, firstChar.toUpperCase());
    	Log.i(TAG,"Random question answer: " + answerText);
    	return answerText;
	}
	
	/**
	 * Copies the stream in 2048-character chunks through a UTF-8 reader into a string, and closes
	 * the stream in finally even if a read throws.
	 */
	private static String convertStreamToString(InputStream is)
	        throws IOException {
	    Writer writer = new StringWriter();
	    char[] buffer = new char[1024 * 2];
	    try {
	        Reader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	        int len;
	        while ((len = in.read(buffer)) != -1) {
	            writer.write(buffer, 0, len);
	        }
	    } finally {
	        is.close();
	    }
	    String text = writer.toString();
	    return text;
	}
	
	/**
	 * Whichever of the five options is checked, its label becomes selectedAnswer, which confirm
	 * then compares with answerText.
	 */
	public void onRadioButtonClicked(View view) {
		checked = ((RadioButton) view).isChecked();
		switch(view.getId()) {
        case R.id.option_1:
            if (checked)
                selectedAnswer = (String) ((RadioButton) view).getText();
                break;
        case R.id.option_2:
            if (checked)
            	selectedAnswer = (String) ((RadioButton) view).getText();
                break;
        case R.id.option_3:
            if (checked)
            	selectedAnswer = (String) ((RadioButton) view).getText();
                break;
        case R.id.option_4:
            if (checked)
            	selectedAnswer = (String) ((RadioButton) view).getText();
                break;
        case R.id.option_5:
            if (checked)
            	selectedAnswer = (String) ((RadioButton) view).getText();
                break;
		}
		Log.i(TAG,"Option selected: "+selectedAnswer);
	}
	
	/**
	 * Both scored branches add one to sessionQuestionIndex, and only the correct branch also adds
	 * one to sessionCorrectCount. Example: index 4 and count 2 become 5 and 3 if correct, or 5 and
	 * 2 if wrong.
	 */
	public void onConfirmButtonClicked(View view) {
		SharedPreferences gameSettings = getSharedPreferences(PREFS, MODE_PRIVATE);
		SharedPreferences.Editor editor = gameSettings.edit();
		ActionBar actionBar = getSupportActionBar();
		if (!checked) {
			Toast.makeText(getApplicationContext(), 
					"Select an option", 
					Toast.LENGTH_SHORT).show();
		} else if (answerText == selectedAnswer) {
			correct = true;
			actionBar.setTitle("Correct!");
			int correctCount = gameSettings.getInt("sessionCorrectCount", 0) + 1;
			editor.putInt("sessionCorrectCount", correctCount);
			int questionIndex = gameSettings.getInt("sessionQuestionIndex", 0) + 1;
			editor.putInt("sessionQuestionIndex", questionIndex);
			Log.i(TAG,"Correct count: "+correctCount+" Question index: "+questionIndex);
			// commit writes synchronously, so a later onNextQuestionClicked reads the advanced
			// index.
			editor.commit();			
			goToAnswerScreen();
			answered = true;
		} else {
			correct = false;
			actionBar.setTitle("Wrong!");
			int correctCount = gameSettings.getInt("sessionCorrectCount", 0);
			int questionIndex = gameSettings.getInt("sessionQuestionIndex", 0) + 1;
			editor.putInt("sessionQuestionIndex", questionIndex);
			Log.i(TAG,"Correct count: "+correctCount+" Question index: "+questionIndex);
			editor.commit();
			goToAnswerScreen();
			answered = true;
		}
	}
	
	/**
	 * Replaces the options with the answer-view image fragment and the explanation fragment. It
	 * then stores the attempt as 1 or 0 with a local timestamp in year-month-day
	 * hours:minutes:seconds form. It reads correct, so correct must already be set.
	 */
	private void goToAnswerScreen() {
		Fragment fragment = new ImageFragment();
		
		Bundle args = new Bundle();
		args.putString("current_question", currentQuestion);
		args.putString("answer_text", answerText);
		fragment.setArguments(args);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.images, fragment).commit();
		
		Fragment answerFragment = new AnswerFragment();
		
		Bundle args2 = new Bundle();
		args2.putString("explanation", explanationText);
		args2.putBoolean("correct", correct);
		answerFragment.setArguments(args2);
		
		fragmentManager.beginTransaction().replace(R.id.details, answerFragment).commit();
		
		int correctInt;
		if (correct) {
			correctInt = 1;
		} else correctInt = 0;
		
		//The date/time information
		Time time = new Time();
		time.setToNow();
		String answerTime = time.format("%Y-%m-%d %H:%M:%S");
		
		Log.i(TAG, answerTime);
			
		datasource.createQuestion(answerTime, correctInt, currentQuestion);
	}
	
	/**
	 * Confirm already advanced the index, so equality with the list size means the last question
	 * is done. With 10 questions, confirming the tenth stores 10, which leads to the summary.
	 */
	public void onNextQuestionClicked(View view) {
		SharedPreferences gameSettings = getSharedPreferences(PREFS, MODE_PRIVATE);
		int sessionQuestionIndex = gameSettings.getInt("sessionQuestionIndex", 0);
		if (sessionQuestions.size() == sessionQuestionIndex) {
			Log.i(TAG,"Finished all the questions");
			goToSummaryScreen();
		} else {
			Log.i(TAG,"Going to next question");
			goToNextQuestion();
		}
	}
	
	/**
	 * Finishing and starting the same intent creates a new instance, whose onCreate reads the
	 * advanced index and loads the next question.
	 */
	private void goToNextQuestion() {
        finish();
        startActivity(getIntent());
	}
	
	private void goToSummaryScreen() {
        finish();
		Intent i = new Intent(this, SummaryActivity.class);
        startActivity(i);
	}
	
	/**
	 * Both orientations are handled the same way. setContentView rebuilds the layout, and the
	 * fragments are recreated from the loaded fields, choosing answer or option fragments by
	 * answered.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (answered) {
				redrawAnsweredFragments();
			} else redrawFragments();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			if (answered) {
				redrawAnsweredFragments();
			} else redrawFragments();
		}
	}
	
	/**
	 * The share intent is built from fields the background task sets, and onPostExecute
	 * invalidates the menu so it is rebuilt once they are loaded.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.question_menu, menu);
		
		MenuItem shareItem = menu.findItem(R.id.action_share);
	    mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
	    mShareActionProvider.setShareIntent(getDefaultIntent());

	    return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shares the answer as subject and the notes followed by the disclaimer as text. The question
	 * image goes as a content URI under xrays/<question>/.
	 */
	private Intent getDefaultIntent() {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("*/*");
	    intent.putExtra(Intent.EXTRA_SUBJECT, answerText);
	    intent.putExtra(Intent.EXTRA_TEXT, explanationText
	    		+ Html.fromHtml(getResources().getString(
	    				R.string.disclaimer)));
	    String imagePath = "xrays/"+currentQuestion+"/"+getImagePath(currentQuestion);
	    Uri uri = Uri.parse("content://com.telteza.chestx_raytraining/"+imagePath);
	    intent.putExtra(Intent.EXTRA_STREAM, uri);
	    return intent;
	}
	
	/**
	 * Returns the last listed file whose name contains "rad2" and ends in .gif, .png or .jpg, or
	 * null if none match.
	 */
	private String getImagePath(String currentQuestion) {
		String imagePath = null;
		try {
			String[] allPaths = getAssets().list("xrays/"+currentQuestion);
			for (String path : allPaths) {
				if (path.contains("rad2") && (path.endsWith(".gif") 
						|| path.endsWith(".png")
						|| path.endsWith(".jpg"))) imagePath = path;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imagePath;
	}
	
	/**
	 * Up returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. Favourite toggles invalidate the
	 * menu so onPrepareOptionsMenu swaps which item shows.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			Intent intent = new Intent(this, MainActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        finish();
			break;
		case R.id.favourite:
			setFavourite();
			supportInvalidateOptionsMenu();
			break;
		case R.id.unfavourite:
			setUnfavourite();
			supportInvalidateOptionsMenu();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
   /**
    * Exactly one of the two items is visible, chosen by the favourite flag.
    */
   @Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		MenuItem fave = menu.findItem(R.id.favourite);
		MenuItem unfave = menu.findItem(R.id.unfavourite);
		fave.setVisible(!favourite);
		unfave.setVisible(favourite);
		return true;
	}
   
   /**
    * Reparses the stored list and uses indexFavourite rather than the preference index, which
    * confirm may already have advanced.
    */
   private void setFavourite() {
	   List<String> localSessionQuestions=new ArrayList<String>();
	   SharedPreferences gameSettings = getSharedPreferences(PREFS, MODE_PRIVATE);
	   String serialized = gameSettings.getString("commaSeparatedQuestions", null);
	   if (serialized != null) {
			localSessionQuestions = Arrays.asList(TextUtils.split(serialized, ","));
	   }
	   String currentQuestion = localSessionQuestions.get(indexFavourite);
	   Log.i(TAG,"Favouriting Question: "+currentQuestion);
	   favouritesDatasource.createFavourite(currentQuestion);
	   favourite = true;
   }
   
   private void setUnfavourite() {
	   List<String> localSessionQuestions=new ArrayList<String>();
	   SharedPreferences gameSettings = getSharedPreferences(PREFS, MODE_PRIVATE);
	   String serialized = gameSettings.getString("commaSeparatedQuestions", null);
	   if (serialized != null) {
			localSessionQuestions = Arrays.asList(TextUtils.split(serialized, ","));
	   }
	   String currentQuestion = localSessionQuestions.get(indexFavourite);
	   Log.i(TAG,"Unfavouriting Question: "+currentQuestion);
	   favouritesDatasource.deleteFavourite(currentQuestion);
	   favourite = false;
   }
   
   /**
    * Data sources are closed on pause and reopened here, so they are open only while the activity
    * is in the foreground.
    */
   @Override
   protected void onResume() {
     super.onResume();
     datasource.open();
     favouritesDatasource.open();
   }

   @Override
   protected void onPause() {
     super.onPause();
     datasource.close();
     favouritesDatasource.close();
   }
   
   /**
    * A stored index above zero means at least one question of the session was confirmed, so back
    * leads to the summary; otherwise it returns to MainActivity.
    */
   @Override
   public void onBackPressed() {
	   SharedPreferences gameSettings = getSharedPreferences(PREFS, MODE_PRIVATE);
	   int questionIndex = gameSettings.getInt("sessionQuestionIndex", 0);
	   if (questionIndex > 0) {
		   goToSummaryScreen();
		   finish();
	   } else {
		   Intent intent = new Intent(this, MainActivity.class);
		   startActivity(intent);
		   finish();
	   }
   }
   
	/**
	 * Builds the same fragments as onPostExecute, reusing the loaded answers array so the option
	 * order survives the redraw.
	 */
	private void redrawFragments() {
		setContentView(R.layout.activity_question);
		
		//Image
		Fragment fragment = new SingleImageFragment();
		Bundle args = new Bundle();
		args.putString("current_question", currentQuestion);
		fragment.setArguments(args);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.images, fragment).commit();
		
		//Options
		Fragment questionFragment = new QuestionFragment();
		
		Bundle args2 = new Bundle();
		args2.putStringArray("question options", answers);
		questionFragment.setArguments(args2);
		
		fragmentManager.beginTransaction().replace(R.id.details, questionFragment).commit();
		
		favourite = favouritesDatasource.isQuestionFavourite(currentQuestion);
		Log.i(TAG,"Is question a favourite: "+favourite);
	}
	
	/**
	 * Same fragment setup as goToAnswerScreen, but no attempt is recorded again.
	 */
	private void redrawAnsweredFragments() {
		setContentView(R.layout.activity_question);
		
		//Image
		Fragment fragment = new ImageFragment();
		
		Bundle args = new Bundle();
		args.putString("current_question", currentQuestion);
		args.putString("answer_text", answerText);
		fragment.setArguments(args);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.images, fragment).commit();
		
		//Answer fragment
		Fragment answerFragment = new AnswerFragment();
		
		Bundle args2 = new Bundle();
		args2.putString("explanation", explanationText);
		args2.putBoolean("correct", correct);
		answerFragment.setArguments(args2);
		
		fragmentManager.beginTransaction().replace(R.id.details, answerFragment).commit();
	}
	
	/**
	 * Start and stop are reported to the analytics tracker in pairs.
	 */
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * The steps run in a fixed order: the folder name comes first because every later load needs
	 * it, and the answer comes before the options, which must contain it. Fragment transactions
	 * and the favourite lookup wait for onPostExecute on the UI thread.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		//Executed in background thread
	       @Override
	      protected String doInBackground(String... params) {
	           	//Determine what the currentQuestion is
	        	currentQuestion = getCurrentQuestion();
	        	//Open up the answer file within that folder, ie, /assets/xrays/(currentQuestion)/answer
	        	answerText = getAnswerString(currentQuestion);
	        	//Open up the notes for that question
	        	explanationText = getExplanationString(currentQuestion);
	        	//Get the list of possible answers
	        	answers = getAnswersArray(answerText);
	           	// The result is unused, since onPostExecute reads the fields directly.
	           	return null;
	      }

	      //Executed on the UI thread
	      @Override
	      protected void onPostExecute(String result) {    	
	        	//Show the image (XRay)
	    		Fragment fragment = new SingleImageFragment();
	    		
	    		Bundle args = new Bundle();
	    		args.putString("current_question", currentQuestion);
	    		fragment.setArguments(args);
	    		
	    		FragmentManager fragmentManager = getSupportFragmentManager();
	    		fragmentManager.beginTransaction().replace(R.id.images, fragment).commit();
	    		
	    		//Give options
	    		Fragment questionFragment = new QuestionFragment();
	    		
	    		Bundle args2 = new Bundle();
	    		args2.putStringArray("question options", answers);
	    		questionFragment.setArguments(args2);
	    		
	    		fragmentManager.beginTransaction().replace(R.id.details, questionFragment).commit();
	    		
	    		// This flag decides which favourite item onPrepareOptionsMenu shows for the loaded
	    		// question.
	    		favourite = favouritesDatasource.isQuestionFavourite(currentQuestion);
	    		Log.i(TAG,"Is question a favourite: "+favourite);
	    		// Rebuilds the menu, so the share intent and the favourite item fit the loaded question.
	    		supportInvalidateOptionsMenu();
	      }
	}
}
