/*
 * Shows the session score. It reads the question index and correct count from the MyPrefsFile
 * preferences and draws them as a two-slice pie chart. It also writes the percentage and a
 * "count/index" tally as text.
 */
package com.telteza.chestx_raytraining;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.kenyang.piechart.PieChart;

public class ChartFragment extends Fragment {
	public static final String PREFS = "MyPrefsFile";
	private static final String TAG = "XRAYLOG";
	public ChartFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chart, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
		    
		PieChart twoParts = (PieChart)getView().findViewById(R.id.pieChart);
		// Mode 0 is private mode. Both keys default to 0 when absent, so a fresh install shows 0%.
		SharedPreferences gameSettings = getActivity().getSharedPreferences(PREFS, 0);
		int index = gameSettings.getInt("sessionQuestionIndex", 0);
		int count = gameSettings.getInt("sessionCorrectCount", 0);
		Log.i(TAG, "index is "+index + " correct count is " + count);
		// Integer division before the float conversion truncates: 7 correct of 9 gives 700/9 = 77,
		// not 77.8. With no question answered (index 0) the score is 0%.
		float percentage = index == 0 ? 0 : (count*100)/index;
		// The two slices always add up to 100, which the chart adapter requires. For example, a
		// score of 77 gives slices of 77 and 23.
		float remainder = 100-percentage;
		Log.i(TAG, "percentage is "+percentage + " remainder is "+ remainder);
		ArrayList<Float> alPercentage = new ArrayList<Float>();
		alPercentage.add(percentage);
		alPercentage.add(remainder);

		try {
		    twoParts.setAdapter(alPercentage);
			Log.i(TAG, "Pie Adapter set!");
		} catch (Exception e) {
		    // The adapter reports slices that do not sum to 100 through this exception message.
		    // The error is only logged, and the text views below are still filled in.
		    if (e.getMessage().equals("NOT_EQUAL_TO_100")) {
			Log.e("kenyang", "percentage is not equal to 100");
		    }
		}
		TextView percentageCorrect = (TextView)getView().findViewById(R.id.percentage_correct);
		TextView numberCorrect = (TextView)getView().findViewById(R.id.number_correct);
	    // The percentage already holds a whole number, so the cast only drops the ".0" and the
	    // label reads "77%" rather than "77.0%".
	    int percentageInt = (int) percentage;
		String percentageString = String.valueOf(percentageInt);
		percentageCorrect.setText(new StringBuilder(percentageString).append("%").toString());
		// With nothing answered this reads "You got 0/0 correct".
		numberCorrect.setText("You got "+ count + "/" + index + " correct");

	}

}
