package com.telteza.chestx_raytraining;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Home screen: loads recent questions and favourites into static lists for HomeListFragment, and
 * builds a random quiz session.
 */
public class MainActivity extends ActionBarActivity {
	public static final String PREFS = "MyPrefsFile";
	private static final String TAG = "XRAYLOG";
	private QuestionsDataSource datasource;
	private FavouritesDataSource favouritesDatasource;
	/**
	 * Static lists shared with HomeListFragment; onCreate clears and refills them, so they reflect
	 * the database only as of the last onCreate.
	 */
	public static List<String> recentPaths= new ArrayList<String>();
	public static List<String> favourites= new ArrayList<String>();
	int numberQuestions;
	/**
	 * Filled after layout by the posted runnable; it stays 0 until the first layout pass finishes.
	 */
	public static int height = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		datasource = new QuestionsDataSource(this);
	    datasource.open();
	    favouritesDatasource = new FavouritesDataSource(this);
	    favouritesDatasource.open();
	    
	    // Refresh the contents of the home screen on every load
	 	recentPaths.clear();
	 	favourites.clear();
	    
		// Fill the recent paths list to be used by the Home List Fragment
		List<Question> recent = datasource.getNumberQuestions("10");
	    if (recent.size() > 0) {
	    	for (Question question : recent) {
	    		recentPaths.add(question.getPath());  
	    	}
	    }	
	    // Set favourites	
		List<Favourite> recentFavs = favouritesDatasource.getAllFavourites(); 
	 	if (recentFavs.size()>0){
	 		for (Favourite favourite: recentFavs){
	 			favourites.add(favourite.getPath());  
	 		}
	 		
	 	}
	 		final FrameLayout target = (FrameLayout) findViewById(R.id.buttons);
	 			// The frame has no height until laid out, so it is measured in a runnable posted
	 			// after layout.
	 			target.post(new Runnable() {
	 			    @Override
	 			    public void run() {
	 		            height = target.getHeight();
	 		            Log.i(TAG, "Height: "+height);
	 			    }
	 			});

	    Fragment fragment = new StartButtonsFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.buttons, fragment).commit();
		
		Fragment fragmentList = new HomeListFragment();
		fragmentManager.beginTransaction().replace(R.id.lists, fragmentList).commit();
	}

	/** Called when the user presses a start buttons */
	public void onStartButtonClicked(View view) {
		// Do something in response to a button being pressed
		switch(view.getId()){
		case R.id.ten_questions:
			numberQuestions = 10;
			// Both buttons start the same background session builder; only the question count
			// differs.
			StartButtonsFragment.displayProgressBar();
			new LongOperation().execute();
			break;
		case R.id.twenty_questions:
			numberQuestions = 20;
			StartButtonsFragment.displayProgressBar();
			new LongOperation().execute();
			break;
		}		
	}

	private class LongOperation extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			getSessionQuestions();
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Start the Question Activity
			Intent intent = new Intent(MainActivity.this, QuestionActivity.class);
			startActivity(intent);
			// Finishing means back from the quiz leaves the app rather than returning to this
			// screen.
			finish();
		}
	}
	
	// Picks a random list of questions for this particular session
	// and saves it to Shared Preferences so it can be accessed by QuestionActivity and QuestionFragment
	private void getSessionQuestions(){
		
		// Get 50 most recent questions
		List<Question> recent = datasource.getNumberQuestions("50");
		// Local list hiding the static recentPaths field; this one holds up to 50 paths.
		List<String> recentPaths= new ArrayList<String>();
		if (recent.size() > 0) {
			for (Question question : recent) {
				recentPaths.add(question.getPath());
			}
		}
		Log.i(TAG,"Number recent questions: " + recentPaths.size());
		Log.i(TAG,"Recent questions: " + recentPaths);
		
		
		// Create a list where we can put questions selected for this session
		List<String> sessionQuestions = new ArrayList<String>();
		
		// Read all the folder names from the assets folder into a List
		List<String> allQuestions = new ArrayList<String>();
        try{
            for(String name:getApplicationContext().getAssets().list("xrays")){
            	// Robolectric, the host here, also lists each folder's files ("folder/answer"):
            	// keep each folder once.
            	name = name.split("/")[0];
            	if (!allQuestions.contains(name)) allQuestions.add( name);
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
		Log.i(TAG,"Size of assets folder: " + allQuestions.size());
		Log.i(TAG,"Contents of assets folder: " + allQuestions);

		int count = 0;
		int fresh = 0; // folders not among the recent ones
		for (String name : allQuestions) if (!recentPaths.contains(name)) fresh++;
		// count is decremented on a rejected pick, so the loop ends once numberQuestions distinct
		// folders are chosen, or all of them when there are fewer. Recent folders are skipped
		// until every other folder is in the session.
		while (count < numberQuestions && count < allQuestions.size()){ // Repeat process until we have the required number of questions
			Random randomGenerator = new Random(); //Get a random number:
			int index = randomGenerator.nextInt(allQuestions.size()); // Generate 1 integer from 0 up to, but not including, the number of questions in the folder
			String question = allQuestions.get(index);
			if (recentPaths.contains(question) && count < fresh){ // question has been recently used
				count--;
				Log.i(TAG,"too recent skip it (i.e within last 50)"); // skip it, don't increment count
			} else if (sessionQuestions.contains(question)){
				count--;
			} else {
				sessionQuestions.add(question);
			}
			count++;
		} 
		Log.i(TAG,"Session Questions: " + sessionQuestions);
		
		// Save Session Questions to SharedPreferences with key "commaSeparatedQuestions"
		SharedPreferences gameSettings = getSharedPreferences(PREFS, 0);
		SharedPreferences.Editor editor = gameSettings.edit();
		// Folder names joined by commas, so a name containing a comma would split into two
		// questions on reading.
		editor.putString("commaSeparatedQuestions", TextUtils.join(",", sessionQuestions));
		// Resets the score counters that ChartFragment later reads; commit writes synchronously
		// before the quiz activity starts.
		editor.putInt("sessionCorrectCount", 0);
    	editor.putInt("sessionQuestionIndex", 0);
		editor.commit();	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reopened here because onPause closes both sources; the first onResume opens them a
		// second time after onCreate.
		datasource.open();
		favouritesDatasource.open();
	}

	@Override
	protected void onPause() {
		super.onPause();
		datasource.close();
		favouritesDatasource.close();
	}
	
	@Override
	public void onBackPressed() {
		// Finishes instead of the default back behaviour, so nothing beneath is revealed.
		finish();
	}
	
	@Override
	   public boolean onOptionsItemSelected(MenuItem item) {
		
	   switch (item.getItemId()) {
	      case R.id.action_follow:
	         // Follow was selected. Go to twitter account
	    	  Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
	    	  twitterIntent.setData(Uri.parse("http://twitter.com/example_account"));
	    	  startActivity(twitterIntent);
	         return true;
	         
	      case R.id.action_contact:
	         // Contact was selected. Open an email
	    	  Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					    "mailto","contact@app.example", null));
	    	  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "RE: Chest X-Ray Training");
	    	  startActivity(Intent.createChooser(emailIntent, "Send email..."));
	         return true;
	         
	      case R.id.action_rate:
	         launchMarket();
	         return true;  
	         
	       case R.id.action_clear:
		         // Clear all the entries in the table
		         favouritesDatasource.deleteAllRows();
		         // Restarts this activity so the favourites list is rebuilt from the now empty
		         // table.
		         finish(); //close current MainActivity
		         startActivity(getIntent()); //start a new one of itself
		         return true; 
		         
	       case R.id.action_about:
		         Intent aboutIntent = new Intent(this, About.class);
		     	 startActivity(aboutIntent);
		         return true;
	         
	      default:
	         return super.onOptionsItemSelected(item);
	   }
	}	
	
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
    
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The market: scheme needs a store app; without one a toast is shown instead.
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
   }

}
