/*
 * Shows the question's main image, scaled to a share of the screen height inside a centred
 * horizontal scroller. The view tree is built in onCreateView. Once the activity exists, a
 * background task looks up the "rad1" image name in the question's asset folder, which is taken
 * from the fragment arguments. Back on the UI thread, the bitmap is decoded and scaled by one
 * factor on both axes, then added to the scroller's inner layout. Tapping the image opens
 * ImageViewActivity with the asset path.
 */
package com.telteza.chestx_raytraining;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class SingleImageFragment extends Fragment {

	public static final String CURRENT_QUESTION = "current_question"; // Bundle
	private static final String TAG = "XRAYLOG";
	// Kept for the background listing, which may run after the fragment has left its activity.
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the scroller's layout parameters are set in code below.
		RelativeLayout relative = (RelativeLayout) inflater.inflate(R.layout.image_container, null);
		
		HorizontalScrollView scroller = (HorizontalScrollView) inflater.inflate(R.layout.scroller_images, null);

		LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.layout_single_image, null);
				
		// onPostExecute finds this layout again through findViewById(1), so the ID must stay
		// unique within this view tree.
		linear.setId(1);
		
		scroller.addView(linear);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		scroller.setLayoutParams(lp);
		
		relative.addView(scroller);

		return relative;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before the task starts, because getImagePath and scaleImage read it.
		context = getActivity().getApplicationContext();
		new LongOperation().execute();
	}

	/**
	 * Returns the last listed asset whose name contains "rad1" and ends in .gif, .png or .jpg, or
	 * null if there is none or the listing fails.
	 */
	private String getImagePath(String currentQuestion) {

		String imagePath = null;
		try {
			String[] list = context.getAssets().list("xrays/" + currentQuestion);
			for (String s : list) {
				if (s.contains("rad1")) {
					if (s.endsWith(".gif") || s.endsWith(".png")
							|| s.endsWith(".jpg"))
						imagePath = s;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imagePath;
	}

	/**
	 * Decodes the asset and scales it so its height equals 65% of the display height in landscape
	 * or 35% in portrait, keeping the aspect ratio. For example, an 800x1000 bitmap in portrait on
	 * a 1920-pixel display gets a bounding height of 672, a scale of 0.672 and about 538x672
	 * pixels. A wide result can exceed the screen width, which the horizontal scroller handles.
	 */
	private LinearLayout scaleImage(String currentQuestion, String path, LinearLayout linear) {

		Drawable drawing = null;
		final String imagePath = "xrays/" + currentQuestion + "/" + path;
		try {
			InputStream stream = context.getAssets().open(imagePath);
			drawing = Drawable.createFromStream(stream, null);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Set up image view
		ImageView img = new ImageView(getActivity());
		img.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Get current dimensions AND the desired bounding box
		int width = 0;
		int height = 0;

		Bitmap bd = null;
		Bitmap scaledBitmap = null;
		int heightScreen;
		
		// No image was found or it could not be decoded: nothing is shown.
		if (!(drawing instanceof BitmapDrawable)) return linear;
		bd = ((BitmapDrawable) drawing).getBitmap();
		width = bd.getWidth();
		height = bd.getHeight();
		
		// This is the full display height in the current orientation, not the height of this
		// fragment's container.
		int heightPhone = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				heightScreen = (int) (heightPhone * 0.65);
			}else {
				heightScreen = (int) (heightPhone * 0.35);
			}
		
			Log.i(TAG, "What is heightScreen: " + heightScreen);
		int boundingPx = heightScreen;

		Log.i(TAG, "What is desired image height: "
				+ boundingPx);

		Log.i("Test", "original width = " + Integer.toString(width));
		Log.i("Test", "original height = " + Integer.toString(height));
		Log.i("Test", "bounding = " + Integer.toString(boundingPx));

		int scaledHeight = boundingPx;
		float yScale = ((float) scaledHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(yScale, yScale);
		scaledBitmap = Bitmap.createBitmap(bd, 0, 0, width, height, matrix, true);
		width = scaledBitmap.getWidth();
		height = scaledBitmap.getHeight();
		
		
		Drawable d = new BitmapDrawable(scaledBitmap);

		Log.i("Test", "scaled width = " + Integer.toString(width));
		Log.i("Test", "scaled height = " + Integer.toString(height));

		img.setImageDrawable(d);

		// Centre the scaled image within its parent
		img.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String drawable = imagePath;
				// Create intent
				Intent intent = new Intent(getActivity(),
						ImageViewActivity.class);
				intent.putExtra("drawable", drawable);
				
				// Start activity
				startActivity(intent);

			}
		});
		
		linear.addView(img);

		Log.i("Test", "done");
		return linear;
	}

	/**
	 * Converts density-independent pixels to pixels by multiplying and rounding; for example, 10dp
	 * at density 1.5 gives 15px.
	 */
	private int dpToPx(int dp) {
		float density = getActivity()
				.getApplicationContext().getResources().getDisplayMetrics().density;
		int px = Math.round(dp * density);
		return px;
	}

	private class LongOperation extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {
			// The asset listing runs off the UI thread; decoding and view changes wait for
			// onPostExecute.
			String currentQuestion = getArguments().getString(CURRENT_QUESTION);
			String imagePath = getImagePath(currentQuestion);
			return imagePath;
		}

		@Override
		protected void onPostExecute(String imagePath) {
			
			String currentQuestion = getArguments().getString(CURRENT_QUESTION);
			// The fragment's view is gone if the user moved on before the task ended.
			if (getView() == null) return;
			LinearLayout linear = (LinearLayout) getView().findViewById(1);
			scaleImage(currentQuestion, imagePath, linear);
		}

	}

}
