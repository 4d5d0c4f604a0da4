package com.telteza.chestx_raytraining;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists favourites then the recent questions, each under a section header, turning stored
 * underscore paths into readable titles.
 */
public class HomeListFragment extends ListFragment{
	private static final String TAG = "XRAYLOG";
	/**
	 * Static, so the adapter outlives this fragment instance and is shared across recreations.
	 */
	public static EntryAdapter adapter;
	List<String> favourites;
	List<String> recentQuestions;
	 
	ArrayList <Item> items = new ArrayList<Item>();
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, null);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    	
        adapter = new EntryAdapter(getActivity().getBaseContext(), items);

        // Clear the contents of the adapter before filling it
        adapter.clear();
        items.add(new SectionItem("FAVOURITES", R.drawable.ic_colourstar));
 		favourites = getHumanReadableStrings(MainActivity.favourites); // MainActivity.favourites is populated from the database
 	
 		for(String favourite : favourites){
 			items.add(new EntryItem(favourite));
 		}
 		items.add(new SectionItem("RECENT QUESTIONS", R.drawable.ic_recent));
 		recentQuestions = getHumanReadableStrings(MainActivity.recentPaths);
 		for (String question: recentQuestions){
 			items.add(new EntryItem(question));
 		}
           
        setListAdapter(adapter);     
    }

	/**
	 * Turns "left_lower_lobe" into "Left lower lobe": each underscore becomes a space, then the
	 * first letter is capitalised.
	 */
	private List<String> getHumanReadableStrings(List<String> recentPaths) {
		List<String> recentStrings = new ArrayList<String>();
		for (String path: recentPaths){
			while(path.indexOf("_")!=-1){
				Log.i(TAG, "what is in path "+path);
				int start = path.indexOf("_");
				// A trailing underscore makes end past the string length, so substring throws.
				int end = start+2;
				String target = path.substring(start, end); // get _letter where letter is the first letter of the next word
				String replacement =target.replace("_", " "); //convert _letter to  letter
				// replace acts on every occurrence of the two-character target, which is fine
				// since all underscores become spaces anyway.
				path = path.replace(target, replacement); //replace the chars in path
				
			}
			// Make first letter upper case
			String first = path.substring(0, 1);
			// replaceFirst treats first as a regex, so a leading regex metacharacter would
			// misbehave; an empty path throws on substring.
			path= path.replaceFirst(first, first.toUpperCase());
			recentStrings.add(path);
		}
		return recentStrings;
	}
	
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	// Clicking a section header would fail this cast, as headers are SectionItem.
    	EntryItem ei = (EntryItem)getListAdapter().getItem(position);
    	String question = ei.title;
    	Log.i(TAG, "What is selected? " + getAndroidReadablePath(question));
    	String path = getAndroidReadablePath(question); 
    	Intent intent = new Intent(getActivity(), ReviewQuestionActivity.class);
    	intent.putExtra("currentQuestion", path);
    	intent.putExtra("caller", "MainActivity");
		startActivity(intent);
		// Finishing means back from the review screen does not return here.
		getActivity().finish();
		
    }
	/**
	 * Inverse of getHumanReadableStrings: "Left lower lobe" becomes "left_lower_lobe". A trailing
	 * space makes substring throw.
	 */
	private String getAndroidReadablePath(String question) {
		while(question.indexOf(" ")!=-1){
			Log.i(TAG, "what is in question "+question);
			int start = question.indexOf(" ");
			int end = start+2;
			String target = question.substring(start, end); // get " letter" where letter is the first letter of the next word
			String replacement =target.replace(" ", "_"); //convert " letter" to _letter
			question = question.replace(target, replacement); //replace the chars in question
		}
		// Make first letter lower case
		String first = question.substring(0, 1);
		question= question.replaceFirst(first, first.toLowerCase());
		return question;
		
	}
	
}
