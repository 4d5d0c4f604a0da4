package com.telteza.chestx_raytraining;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * Shows the five options passed in "question options" as radio buttons with a confirm button; the
 * clicks go to the hosting QuestionActivity.
 */
public class QuestionFragment extends Fragment {
	/**
	 * Argument key. The array must hold at least five options, or the loop in onActivityCreated
	 * throws.
	 */
	public static final String QUESTION_OPTIONS = "question options";
	private static final int[] OPTION_IDS = { R.id.option_1, R.id.option_2, R.id.option_3,
			R.id.option_4, R.id.option_5 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_question, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here, not in onCreateView, because getView() is null until onCreateView has
		// returned.
		String[] options = getArguments().getStringArray(QUESTION_OPTIONS);
		for (int i = 0; i < OPTION_IDS.length; i++) {
			// Each button holds the array's own String, which QuestionActivity compares with the
			// answer by reference.
			((RadioButton) getView().findViewById(OPTION_IDS[i])).setText(options[i]);
		}
	}
}
