/*
 * Shows a question's X-ray images under its answer text in a horizontally scrolling row.
 * onCreateView builds the text and an empty row with fixed ids. Once the activity exists, a
 * background task lists the image files in the question's asset folder into imagePaths. Its
 * post-execute step then decodes each image on the UI thread, scales it to a share of the screen
 * height and adds it to the row. Tapping an image opens ImageViewActivity with that image's asset
 * path.
 */
package com.telteza.chestx_raytraining;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageFragment extends Fragment {
	private static final String TAG = "XRAYLOG";
	public static final String CURRENT_QUESTION = "current_question";
	public static final String ANSWER_TEXT = "answer_text";
	ArrayList<String> imagePaths = null;
	int heightFrame;
	// Kept for the background listing, which may run after the fragment has left its activity.
	private Context context;
	public ImageFragment() {
		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		String answerText = getArguments().getString(ANSWER_TEXT);
		
		final RelativeLayout relative = (RelativeLayout)inflater.inflate(R.layout.image_container, null);
		final HorizontalScrollView scroller = new HorizontalScrollView(getActivity());
		final LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.layout_single_image, null);
		// Id 1 lets onPostExecute find this row again with findViewById once the images are ready.
		linear.setId(1);
		Typeface titleFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-BoldCondensed.ttf");
		TextView answer = new TextView(getActivity());
		answer.setTypeface(titleFont);
		// Sixteen dp are converted to pixels, for example 32 px at density 2.0.
		answer.setPadding(dpToPx(16), 0, 0, 0);
		answer.setTextSize(22);
		answer.setTextColor(Color.parseColor("#1c82bd"));
		answer.setText(answerText);
		// Id 2 is the anchor for the BELOW rule that places the scrolling row under this text.
		answer.setId(2);
		
		relative.addView(answer);
		
		scroller.addView(linear);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW, answer.getId());
		relative.addView(scroller, lp);
		
		return relative;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    context = getActivity().getApplicationContext();
	    // The asset listing runs off the UI thread. The activity, and with it context, exist by
	    // the time this callback runs.
	    new LongOperation().execute();
	}
	
	/**
	 * The parameter and result types carry nothing here; the list of files passes to onPostExecute
	 * through the imagePaths field.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// The fragment may detach first; onPostExecute then finds no view and does nothing.
			String currentQuestion = getArguments().getString(CURRENT_QUESTION);
			imagePaths = getImagePaths(currentQuestion);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			if (getView() == null) return;
			String currentQuestion = getArguments().getString(CURRENT_QUESTION);
			LinearLayout linear = (LinearLayout) getView().findViewById(1);
		    scaleImage(currentQuestion, imagePaths, linear);
		}
	}

	/**
	 * Keeps only .gif, .png and .jpg files. Names containing rad2 go first, and other names
	 * containing rad1 are dropped. For example, a_rad2.png, b.jpg, c_rad1.gif and notes.txt give
	 * [a_rad2.png, b.jpg].
	 */
	private ArrayList<String> getImagePaths(String currentQuestion) {
		ArrayList<String> imagePaths = new ArrayList<String>();
		try {
				for (String path :context.getAssets()
					.list("xrays/" + currentQuestion)) {
				if (path.contains("rad2") && (path.endsWith(".gif") || path
					.endsWith(".png") || path.endsWith(".jpg"))) {
					// Because each rad2 file is inserted at index 0, several of them end up in
					// reverse listing order.
					imagePaths.add(0, path);
				} else if (!path.contains("rad1") && (path.endsWith(".gif") || path
					.endsWith(".png") || path.endsWith(".jpg"))) {
					imagePaths.add(path);
				}
			}
		} catch (IOException e) {
			// Whatever was collected before the failure is returned, possibly nothing, in which
			// case the row stays empty.
			e.printStackTrace();
		}
		return imagePaths;
	}


	/**
	 * Decodes, scales and appends one ImageView per file name to the given row, then returns that
	 * same row.
	 */
	private LinearLayout scaleImage(String currentQuestion, ArrayList<String> imagePaths, LinearLayout linear) {
		Drawable drawing = null;
		for (final String path : imagePaths){
			final String imagePath ="xrays/" + currentQuestion + "/" + path;
			try {
				InputStream stream = context.getAssets().open(imagePath);
				drawing = Drawable.createFromStream(stream, null);
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			final ImageView view = new ImageView(getActivity());
			view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			
			//
			// Scale image to 55% (landscape) or 35% (portrait) of the screen height
			//
	        Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();
	        int originalWidth=bitmap.getWidth();
	        int originalHeight=bitmap.getHeight();
	        // This is the display height in pixels, read again for each image.
	        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
	        
	        int bounding;
	        if(getResources().getConfiguration().orientation
	        		  == Configuration.ORIENTATION_LANDSCAPE){
	        	bounding =(int) (0.55*height);
	        } else {
	        	// For example, a 1920 px high portrait screen gives a bounding height of
	        	// (int)(0.35 * 1920) = 672.
	        	bounding =(int) (0.35*height);
	        }
	        Log.i("Test", "original width = " + Integer.toString(originalWidth));
	        Log.i("Test", "original height = " + Integer.toString(originalHeight));

	        Log.i("Test", "bounding = " + Integer.toString(bounding));

	        // Scale both axes by the same factor so the image height matches the bounding height
	        float xScale = (float) bounding / originalHeight;
	        // Using one factor for both axes keeps the aspect ratio. An 800x1000 image bounded at
	        // 672 gets a factor of 0.672 and becomes about 538x672.
	        float yScale = xScale;
	        // Create a matrix for the scaling and add the scaling data
	        Matrix matrix = new Matrix();
	        matrix.postScale(xScale, yScale);

	        // Create a new bitmap and convert it to a format understood by the ImageView 
	        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
	        // From here on these variables hold the scaled size, which sets the view's layout size
	        // below.
	        originalWidth = scaledBitmap.getWidth(); // re-use
	        originalHeight = scaledBitmap.getHeight(); // re-use
	        BitmapDrawable result = new BitmapDrawable(scaledBitmap);
	        
	        Log.i("Test", "scaled width = " + Integer.toString(originalWidth));
	        Log.i("Test", "scaled height = " + Integer.toString(originalHeight));
			view.setImageDrawable(result);
			
			// These layout params, sized to the scaled bitmap, replace the wrap_content ones set
			// when the view was created.
			view.setLayoutParams(new ViewGroup.LayoutParams(originalWidth,originalHeight));
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// imagePath is final and captured per loop pass, so each view opens its own
					// image.
					String drawable = imagePath;
					Intent intent = new Intent(getActivity(), ImageViewActivity.class);
					intent.putExtra("drawable", drawable);
					startActivity(intent);
				}
			});
			
			linear.addView(view);
			Log.i("Test", "done");
		}
		return linear;

	}
	/**
	 * Multiplies by the screen density and rounds, so 16 dp at density 1.5 gives 24 px.
	 */
	private int dpToPx(int dp) {
	    float density = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;
	    return Math.round(dp * density);
	}
}
