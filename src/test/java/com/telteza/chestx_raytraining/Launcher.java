/*
 * Renders the home screen without a device. It starts MainActivity from a launcher intent, lets
 * pending main-thread work run, then draws the window into a bitmap and saves it as a PNG. Native
 * graphics mode makes drawing produce real pixels.
 */
package com.telteza.chestx_raytraining;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app under Robolectric: launches MainActivity from the launcher
 * intent and writes a PNG of its window to target/home.png. Run with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Posted main-thread work runs before the capture, so the picture shows the screen after
		// that work.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Wrote " + screenshot(activity, "home"));
	}

	static String screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Measuring with EXACTLY specs and laying out at the window's current size fix the bounds
		// of the view tree before drawing. A zero-size window would make createBitmap throw.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist,
		// otherwise the stream fails to open.
		File file = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}
}
