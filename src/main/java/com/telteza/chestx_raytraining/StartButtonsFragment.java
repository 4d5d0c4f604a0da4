/*
 * Inflates the start buttons layout and, once the activity exists, stores the activity's progress
 * bar in a static field. Because the field is static, displayProgressBar can show the bar without
 * a fragment reference, but only after onActivityCreated has run; the latest instance's bar is the
 * one used.
 */
package com.telteza.chestx_raytraining;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class StartButtonsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_start_buttons,
				container, false);
	}

	static ProgressBar progress;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		progress = (ProgressBar) getActivity().findViewById(R.id.progressBar1);
	}
	
	public static void displayProgressBar() {
		progress.setVisibility(View.VISIBLE);
	}

}
