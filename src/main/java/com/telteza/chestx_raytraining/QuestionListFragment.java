/*
 * Lists the questions answered in the session from SummaryActivity's paths and results, and opens
 * a tapped one for review. Each path is shown as a title with underscores turned to spaces and the
 * first letter capitalised. On click the title is mapped back to a path and sent to
 * ReviewQuestionActivity, and the hosting activity is then finished.
 */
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

public class QuestionListFragment extends ListFragment {
	private static final String TAG = "XRAYLOG";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_question_list, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Titles and results share positions, so row i is coloured by
		// SummaryActivity.recentCorrects entry i.
		MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(getActivity().getBaseContext(),
				getHumanReadableStrings(SummaryActivity.recentPaths),
				SummaryActivity.recentCorrects);
		setListAdapter(adapter);
	}
	
	private List<String> getHumanReadableStrings(List<String> recentPaths) {
		List<String> recentStrings = new ArrayList<String>();
		for (String path : recentPaths) {
			while (path.indexOf("_") != -1) {
				Log.i(TAG,"what is in path "+path);
				int underscore = path.indexOf("_");
				// The underscore is taken with the following character, e.g. "_l" in "left_lung"
				// becomes " l". replace swaps every equal pair at once, and the loop repeats until
				// no underscore remains.
				String removeCharacters = path.substring(underscore, underscore + 2);
				String replaceCharacters = removeCharacters.replace("_", " ");
				path = path.replace(removeCharacters, replaceCharacters);
			}
			String firstChar = path.substring(0, 1);
	    	String readableTitle = path.replaceFirst(firstChar, firstChar.toUpperCase());
			recentStrings.add(readableTitle);
		}
		return recentStrings;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		String question = (String) getListAdapter().getItem(position);
		Log.i(TAG,"What is selected? "+getAndroidReadablePath(question));
		String path = getAndroidReadablePath(question);
		Intent intent = new Intent(getActivity(), ReviewQuestionActivity.class);
		intent.putExtra("currentQuestion", path);
		intent.putExtra("caller", "SummaryActivity");
		startActivity(intent);
		getActivity().finish();
	}
	
	private String getAndroidReadablePath(String question) {
		while (question.indexOf(" ") != -1) {
			Log.i(TAG,"what is in question "+question);
			int space = question.indexOf(" ");
			// Reverses the title mapping: "Left lung" becomes "Left_lung", then lowering the first
			// letter gives "left_lung".
			String removeCharacters = question.substring(space, space + 2);
			String replaceCharacters = removeCharacters.replace(" ", "_");
			question = question.replace(removeCharacters, replaceCharacters);
		}
		String firstChar = question.substring(0, 1);
    	String path = question.replaceFirst(firstChar, firstChar.toLowerCase());
		return path;
	}
}
