/*
 * Builds the About screen entirely in code: a single TextView with 32-pixel padding on every side
 * shows the about_text string as the whole content.
 */
package com.telteza.chestx_raytraining;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * The About screen.
 */
public class About extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView about = new TextView(this);
		about.setPadding(32, 32, 32, 32);
		about.setText(R.string.about_text);
		setContentView(about);
	}
}
