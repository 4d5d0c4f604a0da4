/*
 * Shows the explanation for an answered question, read from the fragment's arguments under
 * EXPLANATION. It hides the next-question button when the hosting activity is
 * ReviewQuestionActivity.
 */
package com.telteza.chestx_raytraining;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class AnswerFragment extends Fragment {
	public static final String EXPLANATION = "explanation";
	public static final String CORRECT = "correct";
	private static final String TAG = "XRAYLOG";
	public AnswerFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onActivityCreated runs after this, so getView there returns this inflated layout, which
		// holds the button and the text view.
		return inflater.inflate(R.layout.fragment_answer, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    // The arguments must be set before the fragment is attached, since both values are read
	    // from them here.
	    String explanationText = getArguments().getString(EXPLANATION);
	    Boolean correctAnswer = getArguments().getBoolean(CORRECT);
	    
	    Button nextQuestionBtn = (Button)getView().findViewById(R.id.next_question);
	    
	    Log.i(TAG, "Calling class is: " + getActivity().getClass().getSimpleName());
	    // The check compares the activity's simple class name. Any other host, including a
	    // subclass with a different name, keeps the button visible.
	    if (getActivity().getClass().getSimpleName().contentEquals("ReviewQuestionActivity")){
	    	nextQuestionBtn.setVisibility(View.GONE);
	    }

	    
	    TextView explanationView = (TextView)getView().findViewById(R.id.explanation);
	    explanationView.setText(explanationText);
	}
}
