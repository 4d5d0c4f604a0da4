/*
 * Shows a full-screen viewer for one image. The asset named by the intent's "drawable" extra is
 * decoded into an ImageView that is built in code.
 */
package com.telteza.chestx_raytraining;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows one question image full screen; its asset path comes in the extra "drawable".
 */
public class ImageViewActivity extends ActionBarActivity {
	private static final String TAG = "XRAYLOG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		String imagePath = getIntent().getStringExtra("drawable");
		try {
			image.setImageDrawable(Drawable.createFromStream(getAssets().open(imagePath), null));
		} catch (IOException e) {
			// A missing or unreadable asset is only logged, and the screen still opens with an
			// empty image.
			Log.e(TAG, "Cannot open image " + imagePath, e);
		}
		setContentView(image);
	}
}
